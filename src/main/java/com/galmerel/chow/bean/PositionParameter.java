/*
 * Latitude and longitude pair.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class PositionParameter implements Serializable{
    public double latitude;
    public double longitude;

    public PositionParameter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves both coordinates at 0.0; LocationInfo's implicit constructor calls this one.
     */
    public PositionParameter() {

    }
}
