/*
 * Collects the fields of a new task through setters only. Nothing here reads them back, so the
 * object is filled and then handed on whole.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of publishTask.
 */
public class TaskContent implements Serializable {
    private String title;
    private String detailDesc;
    private TaskEnum.TaskType taskType;
    private List<Skills.TagsBean> needSkills;
    /**
     * epoch ms
     */
    private long startTime;
    /**
     * Validity after startTime, in ms.
     */
    private long duration;
    private int count;
    /**
     * isDonated says whether a reward is offered, and donation holds its amount, e.g. 5.5 for five
     * and a half yuan.
     */
    private boolean isDonated;
    /**
     * Reward in yuan.
     */
    private double donation;
    private String detailAddress;
    /**
     * latitude and longitude are stored as given and stay 0.0 until set.
     */
    private double latitude;
    private double longitude;
    private List<String> imageUrls;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setTaskType(TaskEnum.TaskType taskType) {
        this.taskType = taskType;
    }

    public void setNeedSkills(List<Skills.TagsBean> needSkills) {
        this.needSkills = needSkills;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * With startTime 1,000,000 and duration 3,600,000, the task ends at 4,600,000 ms, one hour
     * later.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDonated(boolean donated) {
        // The field is named isDonated, so this setter assigns it without the this prefix.
        isDonated = donated;
    }

    public void setDonation(double donation) {
        this.donation = donation;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
