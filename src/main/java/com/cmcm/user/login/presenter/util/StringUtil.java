/*
 * Provides string helpers for user input: trimming ordinary spaces as well as ideographic (U+3000)
 * and no-break (U+00A0) spaces, and comparing a string with an integer's decimal form.
 */
package com.cmcm.user.login.presenter.util;

import android.text.TextUtils;

public class StringUtil {
    public static String trimAndCollapseSpaces(String str) {
        String strResult = str;
        if (TextUtils.isEmpty(str)) return strResult;

        // ASCII whitespace is trimmed, then wide spaces, then ASCII again, because removing one
        // kind can expose the other at the ends.
        strResult = trimFullWidthSpaces(str.trim()).trim();
        // Only single ASCII spaces split; tabs or wide spaces inside the text stay. For example,
        // "a   b" splits into a, two empty pieces, and b, and becomes "a b".
        String[] tempStr = strResult.split(" ");
        if (tempStr == null || tempStr.length == 1) return strResult;
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < tempStr.length; i++) {
            if (TextUtils.isEmpty(tempStr[i])) continue;
            strBuilder.append(tempStr[i] + " ");
        }
        strResult = strBuilder.toString().trim();
        return strResult;
    }

    public static String trimFullWidthSpaces(String str) {
        String strResult = str;
        if (str == null || str.length() == 0) return strResult;
        char[] val = str.toCharArray();
        int st = 0;
        int len = val.length - 1;
        // If every character is a wide space, st passes len and the result is an empty string.
        while (len >= st && (val[st] == 0x3000 || val[st] == 0xA0)) {
            st++;
        }
        while (len >= st && (val[len] == 0x3000 || val[len] == 0xA0)) {
            len--;
        }
        strResult = new String(val, st, len - st + 1);
        return strResult;
    }

    /**
     * 判断字符串与整数的字符串形式是否相同，不区分大小写
     */
    public static boolean equalsIntIgnoreCase(String str1, int str2) {
        boolean isEqual = false;
        // A null string gives false. Matching uses the plain decimal form, so "12" matches 12 but
        // "012" does not.
        if (str1 != null && String.valueOf(str2).equalsIgnoreCase(str1)) {
            isEqual = true;
        }
        return isEqual;
    }
}
