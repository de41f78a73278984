/*
 * Serializable pair of a bank's code and its name.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class Bank implements Serializable {
    public String code;
    public String name;
}
