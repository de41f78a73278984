/*
 * Multi-item list entry carrying a title, a subtitle and an id.
 */
package com.galmerel.chow.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SkillsLevel1 implements MultiItemEntity {
    public String title;
    public String subTitle;
    public int id;
    public SkillsLevel1(String title, String subTitle, int id) {
        this.subTitle = subTitle;
        this.title = title;
        this.id = id;
    }
    @Override
    public int getItemType() {
        return 1;
    }

}
