package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

public class CircleInfo implements Serializable{
    public int circleId;//	int	圈子ID

    public int sourceId;
    public PositionParameter positionParameter;
    public String location;//	string	位置名
    public String publisher;//	string	发布者电话号
    public String publisherImg;//	string	发布者头像
    public String publisherNick;//	string	发布者昵称
    public long publishTime;//	long	发布时间
    public String content;//	string	内容
    public List<String> images;//	Array[String]	图片列表
    public int likeCount;//	int	点赞数量
    public boolean isCopy;//	boolean	是否已点赞
    public List<CircleComment> comments;//	Array[CircleComment]	评论列表
    /**
     * like and likeImg are separate lists. Nothing here keeps their sizes equal to each other or
     * to likeCount.
     */
    public List<String> likeImg;
    public List<String> like;
}
