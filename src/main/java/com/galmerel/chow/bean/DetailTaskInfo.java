/*
 * Full task details: everything in LiteTaskInfo plus status, timing, coordinates, images and the
 * operation history that OperateListAdapter displays.
 */
package com.galmerel.chow.bean;

import java.util.List;

/**
 * 任务详情
 */
public class DetailTaskInfo extends LiteTaskInfo {

    public TaskEnum.TaskStatus status;

    public long duration;
    public long startTime;

    public double latitude;
    public double longitude;

    public List<String> images;
    public List<HistoryRecord> historyRecords;
}
