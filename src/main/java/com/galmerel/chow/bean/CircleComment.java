/*
 * One comment on a circle post, from one user to another, with its content and a timestamp.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class CircleComment implements Serializable{
    public String fromId;
    public String fromNick;
    public String toId;
    public String toNick;
    public String content;
    public long time;
}
