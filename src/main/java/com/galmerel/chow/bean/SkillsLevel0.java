/*
 * A top-level skill group with a title and subtitle that expands to show its SkillsLevel1
 * children.
 */
package com.galmerel.chow.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A skill category in the expandable list; its children are SkillsLevel1 tags.
 */
public class SkillsLevel0 extends AbstractExpandableItem<SkillsLevel1> implements MultiItemEntity {
    public String title;
    public String subTitle;

    public SkillsLevel0(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int getItemType() {
        // Item type 0 and level 0 mark this entry as the expandable top row.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
