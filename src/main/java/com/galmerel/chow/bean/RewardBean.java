/*
 * One reward ranking row: user, amount, rank, phone number and image url.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class RewardBean implements Serializable {
    public String userName;
    public double amount;
    public int rank;
    public String phoneNumber;
    public String imgUrl;
}
