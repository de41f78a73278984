/*
 * Summary of a task as shown in lists: title, type, publisher, reward figures, location and tags.
 * DetailTaskInfo extends it, so any field added here also appears on every DetailTaskInfo.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 简要任务信息
 */
public class LiteTaskInfo implements Serializable {
    public String title;
    public TaskEnum.TaskType taskType;
    public String desc;

    public String publisher;
    public String publisherImg;
    public int distance;

    public int count;
    public int award;
    public BigDecimal donation;

    public double star;
    public String publisherNumber;
    public long publishTime;
    public String detailAddress;

    public int taskId;
    public boolean isDonated;

    public List<Skills.TagsBean> tags;

    public long countDown;


}
