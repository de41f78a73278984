/*
 * One leaderboard row: user name, image url, phone number, rank and the distince value.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

/**
 * Title: RankInfo.java
 * Description: 排行榜信息
 */

public class RankInfo implements Serializable{

    public String userName;
    public int rank;
    public int distince;
    public String imgUrl;
    public String phoneNumber;

}
