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
        assertFalse(Utils.isMobileNO("1381234567"));
        assertFalse(Utils.isMobileNO(""));
    }

    @Test
    public void phoneMaskKeepsFirstThreeAndLastFour() {
        assertEquals("138****5678", "13812345678".replaceAll(PhoneNumUtil.REX, PhoneNumUtil.PHONE));
    }
}
