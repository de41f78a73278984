/*
 * Regex and replacement pair that masks the middle four phone digits.
 */
package com.galmerel.chow.util;

public class PhoneNumUtil {
    /**
     * For example, "13800001111".replaceAll(REX, PHONE) gives "138****1111".
     */
    public static final String REX = "(\\d{3})\\d{4}(\\d{4})";
    public static final String PHONE="$1****$2";
}
