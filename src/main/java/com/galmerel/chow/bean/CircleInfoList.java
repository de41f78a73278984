/*
 * One page of circle posts together with a count value.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

public class CircleInfoList implements Serializable{
    public int count;
    public List<CircleInfo> circleInfos;
}
