/*
 * Holds a task id together with a position.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;

public class Accept implements Serializable{
    public int taskId;
    public PositionParameter positionParameter;
}
