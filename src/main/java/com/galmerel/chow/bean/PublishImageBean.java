package com.galmerel.chow.bean;

import java.io.Serializable;

/**
 * action and image are plain strings, and nothing here limits action to the values its comment
 * lists.
 */
public class PublishImageBean implements Serializable{
    public String action;//	string	动作[add delete]
    public String image;//	string	图片地址[本地图片]
}
