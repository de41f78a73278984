/*
 * Event carrying an integer id; ids come from a static counter, so REFRESH_USERINFO is 1 and the
 * counter then sits at 2.
 */
package com.galmerel.chow.event;

/**
 * 消息事件
 */
public class MessageEvent {
    public static final int REFRESH_USERINFO;
    private static int totalEvents = 1;
    static {
        REFRESH_USERINFO = totalEvents++;
    }
    private int id;

    public MessageEvent(int id) {
        this.id = id;
    }

    public int getMessage() {
        return id;
    }

    public void setMessage(int id) {
        this.id = id;
    }

}
