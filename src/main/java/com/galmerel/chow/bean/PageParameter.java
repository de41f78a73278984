package com.galmerel.chow.bean;

import java.io.Serializable;

public class PageParameter implements Serializable {
    /**
     * offset and limit are ints, so both are 0 when never set.
     */
    public int offset;//	Integer	偏移量
    public int limit;//	Integer	限制数
}
