/*
 * One status change of a task, with who made it and when; shown by OperateListAdapter.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class HistoryRecord implements Serializable {
    public TaskEnum.TaskStatus status;
    public String operaterName;
    public String phoneNumber;
    public long operateTime;

}
