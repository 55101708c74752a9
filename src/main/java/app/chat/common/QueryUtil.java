/*
 * Converts between a string map and query text of the form key=value&key=value. buildQuery
 * percent-encodes non-empty values, and parseQuery splits text back into a map without decoding.
 */
package app.chat.common;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryUtil {
    public static String buildQuery(Map<String, String> params) {
        String ret = "";
        if (params != null && params.size() > 0) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String v = params.get(key);
                if(!TextUtils.isEmpty(v)){
                    // Only the value is encoded, so {a:"1", b:"x y"} gives "a=1&b=x+y&" in the
                    // map's iteration order; an empty value gives "key=".
                    ret += key + "=" + URLEncoder.encode(v) + "&";
                } else {
                    ret += key+"="+v+"&";
                }

            }
            // The map is non-empty here, so at least one trailing '&' exists to drop.
            ret = ret.substring(0, ret.length() - 1);
            return ret;
        } else {
            return "";
        }
    }

    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> paramDict = new HashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return paramDict;
        }
        String[] params = query.split("&");
        for (int i = 0; i < params.length; i++) {
            // "a=1&b" gives {a:"1", b:""}; a piece such as "a=b=c" splits into three parts and is
            // skipped; a repeated key keeps its last value.
            String[] value = params[i].split("=");
            if (value.length == 2) {
                paramDict.put(value[0], value[1]);
            } else if (value.length == 1) {
                paramDict.put(value[0], "");
            }

        }
        return paramDict;
    }
}
