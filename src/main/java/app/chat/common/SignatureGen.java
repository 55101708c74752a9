/*
 * Turns a string map into a URL query string and parses one back into a HashMap, with no signing
 * of its own. buildQuery encodes values and parseQuery splits on "&" and "=", but it does not
 * decode them.
 */
package app.chat.common;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SignatureGen {

    /**
     * 参数集合
     */
    public static String buildQuery(Map<String, String> params) {
        // Stays empty for a null or empty map, so the trailing-"&" trim below runs only when at
        // least one pair was appended.
        String str = "";

        if (null != params && params.size() > 0) {
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    // Pairs follow the map's key iteration order, and each value is URL-encoded,
                    // so {a: "x y"} becomes "a=x+y&" and then "a=x+y" after the trim.
                    str ="" + str + key + "=" + URLEncoder.encode(value) + "&";
                } else {
                    str ="" + str + key + "=" + value + "&";
                }
            }

            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * 解析参数为hashmap
     */
    public static HashMap<String, String> parseQuery(String queryString) {
        HashMap<String, String> query_pairs = new HashMap<String, String>();
        if (TextUtils.isEmpty(queryString)) {
            return query_pairs;
        }

        String[] pairs = queryString.split("&");

        for (int i = 0; i < pairs.length; i++) {
            // A pair with more than one "=" splits into three or more parts and is dropped, and
            // "a=" or "a" both map a to an empty string.
            String[] kv = pairs[i].split("=");
            if (kv.length == 2) {
                query_pairs.put(kv[0], kv[1]);
            } else if (kv.length == 1) {
                query_pairs.put(kv[0], "");
            }
        }
        return query_pairs;
    }
}
