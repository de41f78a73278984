/*
 * A rating left on a task: which task, whether the publisher or the accepter wrote it, two star
 * scores and a text.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class TaskComment implements Serializable{
    public int taskId;
    public TaskCommentType type;
    public int speedStar;
    public int serviceStar;
    public String desc;
    public static enum TaskCommentType{
        PUBLISHER_COMMENT(1, "发布者评论"),
        ACCEPTER_COMMENT(2, "接收者评论f");

        TaskCommentType(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int value() {
            return this.value;
        }


        public int value;
        public String desc;

        /**
         * Linear scan over the codes: 1 and 2 map to the two constants, and any other value
         * returns null.
         */
        public static TaskCommentType getType(int value) {
            for (TaskCommentType type : TaskCommentType.values()) {
                if (type.value == value)
                    return type;
            }

            return null;
        }

    }


}
