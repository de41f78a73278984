/*
 * Checks phone-number validation in Utils and PatternUtils, and the masking pattern in
 * PhoneNumUtil, against fixed sample numbers.
 */
package com.galmerel.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void mobileNumbersAreElevenDigitsWithAKnownPrefix() {
        assertTrue(Utils.isMobileNO("13812345678"));
        assertFalse(Utils.isMobileNO("12812345678"));
        // Ten digits fail even when the prefix is valid.
        assertFalse(Utils.isMobileNO("1381234567"));
        assertFalse(Utils.isMobileNO(""));
        assertTrue(Utils.isMobileNO("14712345678") && Utils.isMobileNO("16612345678") && Utils.isMobileNO("19912345678"));
        assertTrue(PatternUtils.isMobileNO("19912345678"));
        assertFalse(PatternUtils.isMobileNO("12812345678"));
    }

    @Test
    public void phoneMaskKeepsFirstThreeAndLastFour() {
        // Replacing with REX and PHONE must keep 138 and 5678 and put exactly four asterisks
        // between them.
        assertEquals("138****5678", "13812345678".replaceAll(PhoneNumUtil.REX, PhoneNumUtil.PHONE));
    }
}
