/*
 * Task id with the publisher's and accepter's numbers and positions, matching SyncResult.TaskInfo
 * field for field.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class SynscInfo implements Serializable{
    public int taskId;
    public String publisherNumber;
    public PositionParameter publisherPosition;
    public String accepterNumber;
    public PositionParameter accepterPosition;
}
