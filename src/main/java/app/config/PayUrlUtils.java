/*
 * Appends pay_srctype to a URL and picks the separator from the URL's end: a URL with no "?" gets
 * "?", one ending in "?" or "&" gets nothing, and any other gets "&". "a?x=1" with 3 gives
 * "a?x=1&pay_srctype=3", and a null or empty URL returns an empty string.
 */
package app.config;

import android.text.TextUtils;

public class PayUrlUtils {

    public static String appendPaySrcType(String url, int srcType) {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuilder stringBuilder = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("?"))
                stringBuilder.append("?");
            else if (!url.endsWith("?") && !url.endsWith("&"))
                stringBuilder.append("&");
            stringBuilder.append("pay_srctype=" + srcType);
        }
        return stringBuilder.toString();
    }
}
