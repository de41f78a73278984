/*
 * A report against a source item, with its type, a reason id and text, and a description.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class Report implements Serializable {
    public int sourceId;
    public ReportType type;
    public String reasonId;
    public String reason;
    public String description;
}
