/*
 * A skill category with its tags; TagsBean entries are what SkillAdapter lists and what
 * LiteTaskInfo attaches to a task.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

public class Skills implements Serializable{
    public int categoryId;
    public String categoryName;
    public List<TagsBean> tags;

    public static class TagsBean implements Serializable {
        public int id;
        public String tag;
    }


}
