package com.bravovio.shopapp6.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The text checks the forms and beans rest on.
 */
public class StringUtilsTest {

    @Test
    public void blankIsEmptyOrWhitespaceButEmptyIsOnlyNothing() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void lengthLimitsCountWideCharactersTwice() {
        // EditNameDialog trims to 32 and the discontinue reason is refused above 20.
        assertEquals(4, StringUtils.getBytesLength("ab中"));
        assertEquals(20, StringUtils.getBytesLength("一二三四五六七八九十"));
        assertEquals(0, StringUtils.getBytesLength(null));
    }
}
