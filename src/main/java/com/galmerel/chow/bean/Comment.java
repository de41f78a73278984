/*
 * Comment text with sender and addressee ids and nicknames, without the timestamp that
 * CircleComment carries.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class Comment implements Serializable{
    public String fromId;
    public String fromNick;
    public String toId;
    public String toNick;
    public String content;
}
