package com.minonex.util;

/**
 * String helpers.
 */
public class MeStrUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
