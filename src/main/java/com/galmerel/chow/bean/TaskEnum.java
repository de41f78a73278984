/*
 * Defines the enums used by task records: the publishing type, the lifecycle status and the
 * trigger events. TaskType and TaskStatus each map an integer code to a constant by scanning all
 * constants, and return null for an unknown code. TaskStatus also marks which state starts a task
 * and which states end it. TaskTrigger carries only a description, which appears in its string
 * form.
 */
package com.galmerel.chow.bean;

public class TaskEnum {
    public enum TaskType {
        PROFESSIONAL(1, "专业发布"), Common(2, "普通发布");
        public int value;
        public String desc;

        private TaskType(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public int value() {
            return value;
        }

        /**
         * Scans the constants in declaration order, so getType(1) yields PROFESSIONAL and
         * getType(3) yields null; callers must handle the null.
         */
        public static TaskType getType(int value) {
            for (TaskType type : TaskType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum TaskStatus {

        /**
         * 等待支付
         */
        PUBLISHING(1, "等待支付", true, false),
        /**
         * 等待接收
         */
        PAYING(2, "等待接收"),
        /**
         * 支付失败
         */
        PAYING_FAILURE(3, "支付失败"),
        /**
         * 已接收
         */
        ACCEPTING(4, "已被接收"),

        /**
         * 待确认完成
         */
        DONE(5, "待确认完成"),

        /**
         * 任务完成
         */
        CONFIRMED(6, "任务完成", false, true),

        /**
         * 任务取消
         */
        CANCELED(8, "任务取消", false, true),

        /**
         * 任务未能完成
         */
        UNCOMPLETED(9, "任务未能完成"),

        /**
         * 支付超时
         */
        PAYING_TIMEOUT(11, "支付超时", false, true),

        /**
         * 接收超时
         */
        ACCEPT_TIMEOUT(12, "接收超时", false, true);

        int value;
        String desc;

        /**
         * Both flags are set only by the four-argument constructor. CONFIRMED, CANCELED,
         * PAYING_TIMEOUT and ACCEPT_TIMEOUT are final, and PUBLISHING is the only initial state.
         */
        boolean isFinal = false;
        boolean initialState = false;

        TaskStatus(int value, String desc, boolean initialState, boolean isFinal) {
            // Every code listed here lies between 1 and 12, so the short cast leaves it unchanged.
            this.value = (short) value;
            this.desc = desc;
            this.initialState = initialState;
            this.isFinal = isFinal;
        }

        /**
         * Leaves both flags false, so a status built here is neither initial nor final.
         */
        TaskStatus(int value, String desc) {
            this.value = (short) value;
            this.desc = desc;
        }

        /**
         * Codes 7 and 10 are not assigned, so getStatus(7) returns null, as does any other
         * unlisted code.
         */
        public static TaskStatus getStatus(int value) {
            for (TaskStatus status : TaskStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }

        public String getDesc() {
            return desc;
        }

        public int value() {
            return value;
        }
    }


    /**
     * 任务触发事件
     */
    public enum TaskTrigger {
        PUBLISH_ACCEPT("已发布，待接收"), ACCEPT_DONE("已接收，待完成"), MULTI_ACCEPT("已接收，待多次接收"), CONFIRM_DONE("已完成，待确认完成");
        private String desc;

        TaskTrigger(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            // Produces, for example, ACCEPT_DONE(已接收，待完成).
            return name() + "(" + desc + ")";
        }
    }
}
