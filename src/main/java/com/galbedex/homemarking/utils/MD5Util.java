package com.galbedex.homemarking.utils;

import java.nio.charset.Charset;

/**
 * MD5 of a text's UTF-8 bytes as 32 lowercase hex digits; callers upper-case it where needed.
 */
public class MD5Util {

    public static String md5(String text) {
        return WxUtils.getMessageDigest(text.getBytes(Charset.forName("UTF-8")));
    }
}
