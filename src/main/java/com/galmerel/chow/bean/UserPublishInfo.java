/*
 * Serializable record of one published task: timestamps and a duration stored as longs, the type
 * and status enums, the skill tags, and whether a donation amount applies.
 */
package com.galmerel.chow.bean;


import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UserPublishInfo implements Serializable {
    public int taskId;
    public String title;
    public String desc;
    public long startTime;
    public long duration;
    public long publishTime;
    public int count;
    public String detailAddress;
    public TaskEnum.TaskType taskType;
    public TaskEnum.TaskStatus taskStatus;
    public List<Skills.TagsBean> tags;
    public boolean isDonated;
    public BigDecimal donation;
}
