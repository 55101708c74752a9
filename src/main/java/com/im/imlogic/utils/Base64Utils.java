package com.im.imlogic.utils;

import android.util.Base64;

/**
 * Base64 (no line wraps) for the IM layer's payloads.
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }
}
