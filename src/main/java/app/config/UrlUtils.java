package app.config;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Query-string helpers for share links. */
public class UrlUtils {

    /** Trims the url and drops a trailing '?' or '&', so parameters can be appended; null gives "". */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        while (s.endsWith("?") || s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** Appends key=value (value URL-encoded) with '?' or '&'. An empty url is returned as it is. */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = "";
        }
        String base = formatUrl(url);
        return base + (base.indexOf('?') >= 0 ? "&" : "?") + key + "=" + encoded;
    }
}
