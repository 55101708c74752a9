/*
 * Parses a decimal long, returning def for null or unparsable input, so "12x" gives def.
 */
package app.push.util;

public class PushLongParser {
    public static long parseLong(String str, long def) {
        long res = def;
        try {
            if (str != null) {
                res = Long.valueOf(str);
            }
        } catch (Exception e) {}

        return res;
    }
}
