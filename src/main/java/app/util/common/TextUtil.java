/*
 * Offers small string helpers: comparing a string with an int's decimal text, shortening text to
 * 12 characters, and collapsing spaces after trimming ordinary, ideographic and no-break spaces.
 */
package app.util.common;

import android.text.TextUtils;

public class TextUtil {
    /**
     * 字符串为数字类型，转化为String 进行比较，不区分大小写
     *
     * @param aNum   字符串
     * @param bValue 数字
     */
    public static boolean isCodeEqual(String aNum, int bValue) {
        // Compares against the exact decimal text, so "42" matches 42 but "042" and " 42" do not.
        if ((aNum != null) && String.valueOf(bValue).equalsIgnoreCase(aNum)) {
            return true;
        }
        return false;
    }

    public static String ellipsize(String text) {
        if (!TextUtils.isEmpty(text)) {
            // For example, a 15-character string returns its first 12 characters followed by
            // "...". Null or empty input returns "".
            if (text.length() > 12) {
                return (text.substring(0, 12) + "...");
            }
            return text;
        }
        return "";
    }

    /**
     * 去掉首尾空白，并把句子中连续的空格合并为一个
     */
    public static String collapseSpaces(String str) {
        String outStr;
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        str = str.trim();
        str = trimSpecialSpaces(str).trim();
        // Only the ASCII space is a separator, so tabs and other whitespace inside the text are
        // kept. For "a   b", the split gives ["a", "", "", "b"], the empty pieces are skipped, and
        // the result is "a b".
        String[] tempStr = str.split(" ");
        if (tempStr == null || tempStr.length == 1) { //没有空格可合并
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tempStr.length; i++) {
            if (!TextUtils.isEmpty(tempStr[i])) {
                sb.append(tempStr[i] + " ");
            }
        }
        outStr = sb.toString().trim();
        return outStr;
    }

    public static String trimSpecialSpaces(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        char[] val = str.toCharArray();
        int len = val.length;
        int st = 0;
        // 12288 is U+3000, the ideographic space, and 160 is U+00A0, the no-break space. Only
        // these two characters are removed here, and only at the ends.
        while ((st < len) && (val[st] == 12288 || val[st] == 160)/* 去除首尾的全角空格和不换行空格 */) {
            st++;
        }
        while ((st < len) && (val[len - 1] == 12288 || val[len - 1] == 160)) {
            len--;
        }
        str = new String(val, st, len - st);
        return str;
    }
}
