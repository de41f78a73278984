/*
 * Generic response envelope: a status code, messages and a date, plus a payload of type T.
 */
package com.galmerel.chow.bean;

public class ChowResult<T> {
    public String date;
    public int code;
    public String message;
    public String innerMessage;
    public T result;
}
