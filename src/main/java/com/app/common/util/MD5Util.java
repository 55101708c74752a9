package com.app.common.util;

import com.app.crash.Md5Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits; null or a digest failure gives "".
 */
public class MD5Util {
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return Md5Util.encodeHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5String(String text) {
        return md5(text);
    }
}
