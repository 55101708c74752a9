/*
 * Null-tolerant text helpers: a length that treats null as 0, and a guess at whether a string is
 * Arabic.
 */
package com.app.util;

public class MyTextUtils {
    /**
     * 公共字符串计算长度方法，防止空指针
     */
    public static int calculateLength(CharSequence source) {
        if (source == null) {
            return 0;
        } else {
            return source.length();
        }
    }

    /**
     * @return true：阿拉伯语言 false：不是该语言或者不能判定
     */
    public static boolean isProbablyArabic(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        Character ch = null;
        // The first character that is not an ASCII digit decides, so a leading space or Latin
        // letter returns false even if Arabic text follows.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                continue;
            }
            ch = c;
            break;
        }
        if (ch == null) {
            // 全是数字,返回是否是RTL的语言环境
            return LanguageUtil.isLayoutRTL();
        }
        // The range 0x0600 to 0x06E0 lies inside the Unicode Arabic block.
        return ch >= 0x0600 && ch <= 0x06E0;
    }
}
