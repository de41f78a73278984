/*
 * Holds a phone-number check that accepts exactly eleven digits starting with 1 and then 3 to 9.
 */
package com.galmerel.chow.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的方法集合
 */
public class Utils {
    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches() needs the whole string to fit: "13800001111" passes and "12800001111" fails.
        Pattern pattern = Pattern.compile("[1][3-9]\\d{9}");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }
}
