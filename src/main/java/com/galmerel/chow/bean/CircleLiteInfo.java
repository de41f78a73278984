package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of publicRecord: a new circle post, or a forward of one (isCopy with sourceId).
 */
public class CircleLiteInfo implements Serializable {
    public String content;
    public List<String> images;
    /**
     * Place text shown with the post, "" when it is not shared.
     */
    public String location;
    public PositionParameter positionParameter;
    /**
     * Visible range in metres, -1 = 无限制.
     */
    public int miles;
    public boolean isCopy;
    public int sourceId;

    public void setImages(List<String> images) {
        this.images = images;
    }
}
