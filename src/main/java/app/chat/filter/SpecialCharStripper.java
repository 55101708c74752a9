/*
 * Removes control, punctuation and symbol characters from text. A character equal to the last one
 * kept is also dropped, even when removed characters stand between them, so a--aa!b becomes ab.
 * Empty or null input is returned as it is.
 */
package app.chat.filter;

import android.text.TextUtils;

public class SpecialCharStripper {
    public String stripSpecialChars(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        StringBuilder strMore = new StringBuilder(content.length());
        int last = 0;
        int n = content.length();
        for (int i = 0; i < n; i++) {
            // The test uses the code point starting at index i, while the appended value is the
            // single char at i.
            int cp = content.codePointAt(i);
            if (cp != last) {
                if (!SpecialCharStripper.isSpecialCodePoint(cp)) {
                    strMore.append(content.charAt(i));
                    last = cp;
                }
            }
        }
        return strMore.toString();
    }

    /*
     * 控制字符、标点及各类符号区段返回 true。
     */
    public static boolean isSpecialCodePoint(int codePoint) {

        // From ASCII, this leaves only letters and digits, because space through slash, colon
        // through @, bracket through backtick and brace through tilde all count. The other ranges
        // cover the C1 controls, Latin-1 symbols, general punctuation, CJK symbols and
        // compatibility blocks, and fullwidth and vertical punctuation.
        return ((codePoint >= 0x0000 && codePoint <= 0x001F)
                || (codePoint == 0x007F)
                || (codePoint >= 0x0080 && codePoint <= 0x009F)
                || (codePoint >= 0x2000 && codePoint <= 0x206F)
                || (codePoint >= 0x0020 && codePoint <= 0x002F)
                || (codePoint >= 0x003A && codePoint <= 0x0040)
                || (codePoint >= 0x005B && codePoint <= 0x0060)
                || (codePoint >= 0x007B && codePoint <= 0x007E)
                || (codePoint >= 0x00A0 && codePoint <= 0x00BF)
                || (codePoint >= 0x2000 && codePoint <= 0x206F)
                || (codePoint >= 0x2E00 && codePoint <= 0x2E7F)
                || (codePoint >= 0x3000 && codePoint <= 0x303F)
                || (codePoint >= 0xFF01 && codePoint <= 0xFF0F)
                || (codePoint >= 0xFF1A && codePoint <= 0xFF20)
                || (codePoint >= 0xFF3B && codePoint <= 0xFF40)
                || (codePoint >= 0xFF5B && codePoint <= 0xFF5E)
                || (codePoint >= 0xFE10 && codePoint <= 0xFE1F)
                || (codePoint >= 0x3300 && codePoint <= 0x33FF)
        );
    }
}
