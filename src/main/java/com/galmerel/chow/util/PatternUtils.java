package com.galmerel.chow.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class PatternUtils {

    private static final Pattern MOBILE = Pattern.compile("[1][3-9]\\d{9}");

    /**
     * @return whether mobiles is an 11-digit mainland mobile number
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return MOBILE.matcher(mobiles).matches();
    }
}
