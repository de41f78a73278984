/*
 * Adds place names to PositionParameter. BaseApplication keeps one static instance and fills all
 * five fields on each successful fix.
 */
package com.galmerel.chow.bean;

/**
 * 位置信息
 */
public class LocationInfo extends PositionParameter {
    public String aoiName;  //位置信息
    public String district;
    public String city;

    @Override
    public String toString() {
        return "LocationInfo{" +
                "aoiName='" + aoiName + '\'' +
                ", district='" + district + '\'' +
                ", city='" + city + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
