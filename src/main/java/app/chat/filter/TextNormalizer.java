/*
 * Maps lookalike characters to plain letters, one char at a time, through a static table. Some
 * digits and the dollar sign map to lower-case letters, and circled letters map to their plain
 * letters with case kept. Characters not in the table pass through unchanged, and normalize turns
 * empty or null input into an empty string.
 */
package app.chat.filter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于将一段文本规范化为纯文本：把数字、符号及圈形字母替换为对应的普通字母。
 */

public class TextNormalizer {
    public static Map<Character, Character> LEET_MAP;
    static {
        LEET_MAP = new HashMap<Character, Character>();
        LEET_MAP.put('4', 'a');
        LEET_MAP.put('3', 'e');
        LEET_MAP.put('6', 'g');
        LEET_MAP.put('1', 'i');
        LEET_MAP.put('0', 'o');
        LEET_MAP.put('5', 's');
        LEET_MAP.put('\u0024', 's');
        LEET_MAP.put('7', 't');



        char from[] =
                "".toCharArray();
        char to[] =
                "abcdefghijklmnopqrstuvwxyz".toCharArray();

        for (int i = 0; i < from.length; ++i) {
            LEET_MAP.put(from[i], to[i]);
        }

        String fromLetters =
                "ⓐⓑⓒⓓⓔⓕⓖⓗⓘⓙⓚⓛⓜⓝⓞⓟⓠⓡⓢⓣⓤⓥⓦⓧⓨⓩ";
        String toLetters =
                "abcdefghijklmnopqrstuvwxyz";
        String fromCapLetters =
                "ⒶⒷⒸⒹⒺⒻⒼⒽⒾⒿⓀⓁⓂⓃⓄⓅⓆⓇⓈⓉⓊⓋⓌⓍⓎⓏ";
        String toCapLetters =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        // Each circled letter is a single Java char, so index i pairs the circled string with the
        // plain alphabet directly.
        for (int i = 0; i < fromLetters.length(); ++i) {
            LEET_MAP.put(fromLetters.charAt(i), toLetters.charAt(i));
            LEET_MAP.put(fromCapLetters.charAt(i), toCapLetters.charAt(i));
        }
    }

    public static String replaceLookalikes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < key.length(); ++i) {
            char c = key.charAt(i);
            Character nc = null;
            // A char missing from the table is kept as is.
            if ((nc = LEET_MAP.get(c)) == null) {
                nc = c;
            }
            builder.append(nc);
        }
        return builder.toString();
    }

    public String normalize(String text) {
        String nt = replaceLookalikes(text);
        return nt == null ? "" : nt;
    }

}
