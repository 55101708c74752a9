/*
 * Holds shared string key constants so that callers use identical key text.
 */
package com.app.util;

/**
 * 常量键值对用这个类做统一
 */

public class ConstantsUtils {
    public static final String KEY_AUTHORIZE = "authorize_key";
    public static final String KEY_ISVCALL = "isVcall_key";
    public static final String KEY_SHOW_RED = "show_red_key";
}
