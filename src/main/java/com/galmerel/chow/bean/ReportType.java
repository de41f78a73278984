package com.galmerel.chow.bean;

/**
 * What a report is about: a task or a circle post.
 */
public enum ReportType {
    TASK, CIRCLE
}
