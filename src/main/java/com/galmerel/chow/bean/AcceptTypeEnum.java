/*
 * Task accept types, real-time or booked, each with an int code and a display text.
 */
package com.galmerel.chow.bean;

/**
 * 接受任务类型
 */
public enum AcceptTypeEnum {
    IMMEDIATE(1, "实时"),    //实时
    SUBSCRIBE(2, "预约");        //预约

    AcceptTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
    public int value() {
        return this.value;
    }

    public int value;
    public String desc;

    /**
     * Linear scan over the codes; an unknown code such as 3 returns null.
     */
    public static AcceptTypeEnum getType(int value) {
        for (AcceptTypeEnum type : AcceptTypeEnum.values()) {
            if (type.value == value)
                return type;
        }

        return null;
    }



}
