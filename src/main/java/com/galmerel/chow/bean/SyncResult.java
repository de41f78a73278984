/*
 * Result of a sync call: two counts plus a task snapshot. Its nested TaskInfo has the same fields
 * as SynscInfo.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class SyncResult implements Serializable{
    public int count;
    public int circleCount;
    public TaskInfo taskInfo;
    public static class TaskInfo implements Serializable{
        public int taskId;
        public String publisherNumber;
        public PositionParameter publisherPosition;
        public String accepterNumber;
        public PositionParameter accepterPosition;

    }

}
