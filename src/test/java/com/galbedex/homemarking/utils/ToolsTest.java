/*
 * Feeds boundary inputs to the static checks in Tools and to MD5Util.md5 and asserts each answer;
 * no state is shared, so the four tests can run in any order.
 */
package com.galbedex.homemarking.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules of the login, register and bank-card screens, and the password hash the server compares. */
public class ToolsTest {

    @Test
    public void mobileIsElevenDigitsFrom13To19() {
        // Both ends of the second-digit range pass while 12 fails; lengths of ten and twelve, a
        // letter, and null all give false rather than throwing.
        assertTrue(Tools.isAvailableMobile("13800000000"));
        assertTrue(Tools.isAvailableMobile("19912345678"));
        assertFalse(Tools.isAvailableMobile("12800000000"));
        assertFalse(Tools.isAvailableMobile("1380000000"));
        assertFalse(Tools.isAvailableMobile("138000000001"));
        assertFalse(Tools.isAvailableMobile("1380000000a"));
        assertFalse(Tools.isAvailableMobile(null));
    }

    @Test
    public void passwordIsSixToTwentyLettersOrDigits() {
        assertTrue(Tools.isAvailablePassword("abc123"));
        assertTrue(Tools.isAvailablePassword("abcdefghij0123456789"));
        // Six and twenty characters pass while five and twenty-one fail; the space and the Chinese
        // characters fail even though both strings have a length inside the range.
        assertFalse(Tools.isAvailablePassword("abc12"));
        assertFalse(Tools.isAvailablePassword("abcdefghij01234567890"));
        assertFalse(Tools.isAvailablePassword("abc 123"));
        assertFalse(Tools.isAvailablePassword("密码123456"));
        assertFalse(Tools.isAvailablePassword(null));
    }

    @Test
    public void bankCardPassesLuhn() {
        assertTrue(Tools.luhmCheck("6222021234567890128"));
        // Worked Luhn sum: doubling every second digit from the right gives 8 + 7×2 + 8×1 = 30, a
        // multiple of ten; ending in 2 makes 31, so the next card fails.
        assertTrue(Tools.luhmCheck("4111111111111111"));
        assertFalse(Tools.luhmCheck("4111111111111112"));
        assertFalse(Tools.luhmCheck("4111 1111 1111 1111"));
        assertFalse(Tools.luhmCheck(""));
        assertFalse(Tools.luhmCheck(null));
    }

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.md5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));
        // The non-ASCII input pins the UTF-8 encoding, and each expected digest is lowercase hex.
        assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5Util.md5("密码"));
    }
}
