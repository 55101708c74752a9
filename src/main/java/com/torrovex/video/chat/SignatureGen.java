/*
 * Converts between query strings and key/value maps, and builds an MD5 signature over a map after
 * sorting its keys.
 */
package com.torrovex.video.chat;

import android.text.TextUtils;

import com.app.common.util.MD5Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignatureGen {

    /**
     * Splits on & and then on =, without URL-decoding. "a=1&b=&c" gives a=1, with b and c both
     * empty, because split drops a trailing empty part. A pair such as "a=1=2" is skipped, and a
     * repeated key keeps its last value.
     */
    public static HashMap<String, String> getRequestHashMap(String paras) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(paras))
            return map;

        String[] arr = paras.split("&");

        for (int i = 0; i < arr.length; i++) {
            String[] attrs = arr[i].split("=");
            if (attrs.length == 2) {
                map.put(attrs[0], attrs[1]);
            } else if (attrs.length == 1) {
                map.put(attrs[0], "");// 允许请求参数值为空
            }
        }

        return map;
    }

    /**
     * Joins pairs in the map's own iteration order, URL-encodes only non-empty values and cuts the
     * trailing &. An empty or null map gives an empty string.
     */
    public static String getRequestString(Map<String, String> hashMap) {
        String requestString = "";
        if (hashMap != null && hashMap.size() > 0) {
            Set<String> keys = hashMap.keySet();
            for (String k : keys) {
                String v = hashMap.get(k);
                if (!TextUtils.isEmpty(v)) {
                    requestString += k + "=" + URLEncoder.encode(v) + "&";
                } else {
                    // 允许参数值为空
                    requestString += k + "=" + v + "&";
                }
            }
            requestString = requestString.substring(0, requestString.length() - 1);

        }
        return requestString;
    }

    /**
     * Sorts keys by String.compareTo, so "B" comes before "a". Each key and its value are then
     * concatenated with no separators before hashing, so {b:2, a:1} hashes "a1b2". Values are not
     * encoded here. Returns null for a null or empty map.
     */
    public static String sign(HashMap<String, String> hashMap) {
        if (hashMap != null && hashMap.size() > 0) {
            List<String> keys = new ArrayList<String>();
            for (String key : hashMap.keySet()) {
                keys.add(key);
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String object1, String object2) {
                    return object1.compareTo(object2);
                }

            });

            StringBuilder sb = new StringBuilder();
            for (String s : keys) {
                String v = hashMap.get(s);
                sb.append(s);
                sb.append(v);
            }
            return MD5Util.getMD5String(sb.toString());
        }
        return null;
    }

}
