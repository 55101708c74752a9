/*
 * Static string helpers that compare a string with an int's decimal text, shorten display names
 * and strip ordinary, ideographic (U+3000) and no-break (U+00A0) spaces. removeSequentialBlank
 * builds on this class's own trim, which removes only U+3000 and U+00A0 at the ends, and on
 * String.trim, which removes ASCII whitespace and control characters.
 */
package com.app.user.login.presenter.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {
    public static boolean equalsToString(String str, int i) {
        // The match ignores case against the decimal text of i, so "12" matches 12 but " 12" and
        // "012" do not. A null string gives false.
        if (str != null && String.valueOf(i).equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    public static String getSizeLimitName(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Longer names keep their first 12 characters and gain "...", so a 15-character name
            // comes back as 15 characters. Null or empty input becomes the empty string.
            if (str.length() > 12) {
                str = str.substring(0, 12) + "...";
            }
        } else {
            str = "";
        }
        return str;
    }

    public static String removeSequentialBlank(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // The order matters. The inner String.trim exposes any U+3000 or U+00A0 at the ends to the
        // custom trim, and the outer trim then removes the ASCII spaces left behind them.
        str = trim(str.trim()).trim();
        String[] split = str.split(" ");
        if (split == null || split.length == 1) {
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Runs of spaces give empty tokens from split, and these are skipped, so "a  b" becomes "a
        // b".
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                stringBuilder.append(split[i] + " ");
            }
        }
        return stringBuilder.toString().trim();
    }

    public static String replaceBlank(String str) {
        return str != null ? Pattern.compile("\u00a0|\u3000|\\s*|\t|\r|\n").matcher(str).replaceAll("") : "";
    }

    public static String replaceBlank2(String str) {
        // A null argument is not guarded here, unlike replaceBlank. No-break spaces are kept,
        // because \s in this pattern does not match U+00A0.
        return str.replaceAll("[\u3000\\s\t\r\n]", "");
    }

    public static String trim(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        char[] toCharArray = str.toCharArray();
        int i = 0;
        int length = toCharArray.length - 1;
        // The two indices close in from each end. If every character is U+3000 or U+00A0, i ends
        // past length and the count is zero, so the result is empty.
        while (length >= i && (toCharArray[i] == '\u3000' || toCharArray[i] == '\u00a0')) {
            i++;
        }
        while (length >= i && (toCharArray[length] == '\u3000' || toCharArray[length] == '\u00a0')) {
            length--;
        }
        return new String(toCharArray, i, (length - i) + 1);
    }
}
