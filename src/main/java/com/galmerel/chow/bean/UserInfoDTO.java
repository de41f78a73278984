/*
 * Plain holder of a user's profile. Its getters and setters only pass values through, with no
 * checks or conversion.
 */
package com.galmerel.chow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息. The field names are the JSON names of getUserInfo / updateUserInfo, and the copy kept
 * in SP user_info.
 */
public class UserInfoDTO implements Serializable {
    /**
     * phoneNumber, miles and star have getters but no setters here. Code using this class can read
     * them but not change them.
     */
    private String phoneNumber;
    private String username;
    private String imgUrl;
    /**
     * true = 男
     */
    private boolean sex;
    /**
     * The user's reach in metres.
     */
    private int miles;
    /**
     * Credit score.
     */
    private double star;
    private List<Skills.TagsBean> skills;
    /**
     * Says whether the user already has a pay password. It is read with isSetPayPassword and
     * changed with setSetPayPassword.
     */
    private boolean setPayPassword;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The getter is named getSex, not isSex, though it returns the boolean. true means 男.
     */
    public boolean getSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public int getMiles() {
        return miles;
    }

    public double getStar() {
        return star;
    }

    public List<Skills.TagsBean> getSkills() {
        return skills;
    }

    public void setSkills(List<Skills.TagsBean> skills) {
        this.skills = skills;
    }

    public boolean isSetPayPassword() {
        return setPayPassword;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        this.setPayPassword = setPayPassword;
    }
}
