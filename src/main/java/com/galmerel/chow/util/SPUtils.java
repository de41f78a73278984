/*
 * Stores and reads strings in one private SharedPreferences file through a single instance, with
 * helpers that decode the cached user JSON. Writes use commit(), so they finish before returning,
 * and reads give "" when a key is missing.
 */
package com.galmerel.chow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.bean.UserInfoDTO;

/**
 * SharedPreference缓存类，单例模式
 */
public class SPUtils {

    private static final String CACHE_TYPE = "chow_cache";

    /**
     * The JVM creates INSTANCE when Holder is first used, which is the first getInstance call, and
     * does so once.
     */
    private static class Holder {
        private static final SPUtils INSTANCE = new SPUtils();
    }

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return Holder.INSTANCE;
    }

    //记录登录状态
    public static String LOGIN_STATUS = "LOGIN_STATUS";
    //登录用户token
    public static String LOGIN_TOKEN = "login_token";
    //登录用户手机号
    public static String PHONE_NUMBER = "phone_number";
    //登录用户的信息
    public static String USER_INFO = "user_info";

    //用户的密码
    public static String USER_PASSWORD = "user_password";

    /**
     * 更新用户信息
     */
    public boolean updateUserInfo(UserInfoDTO data) {
        // A null result from the conversion is stored as "", so later reads see an empty string,
        // not a missing key.
        String value = GsonUtil.objectToJson(data);
        if (value == null) value = "";
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(USER_INFO, value);
        // commit() writes synchronously and reports success, unlike apply().
        return editor.commit();
    }


    public boolean putString(String key, String value) {
        if (value == null) value = "";
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(key, value);
        return editor.commit();
    }


    /**
     * 通过缓存key获取存储在sp中的对象值
     */
    public String getString(String key) {
        // The default is "", so callers never get null from this method.
        return getSharedPreference().getString(key, "");
    }

    /**
     * 获取用户昵称
     */
    public static String getNickName() {
        // When the cached user JSON is absent or json2b returns null, the method returns ""
        // instead of a name.
        UserInfoDTO userInfoDTO = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        if (userInfoDTO == null) {
            return "";
        }
        return userInfoDTO.getUsername();
    }


    public static String getAvatar() {
        // Uses the same "" fallback as getNickName.
        UserInfoDTO userInfoDTO = GsonUtil.json2b(SPUtils.getInstance().getString(SPUtils.USER_INFO), UserInfoDTO.class);
        if (userInfoDTO == null) {
            return "";
        }
        return userInfoDTO.getImgUrl();
    }


    /**
     * 获取SP缓存文件对象
     */
    private static SharedPreferences getSharedPreference() {
        return BaseApplication
                .mContext
                .getSharedPreferences(CACHE_TYPE,
                        Context.MODE_PRIVATE);
    }

}
