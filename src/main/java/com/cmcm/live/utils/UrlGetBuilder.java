/*
 * Collects query parameters for a GET URL in a HashMap, optionally seeded with the common request
 * parameters, and renders them after the base URL. sign must run after the last put: it hashes the
 * sorted keys with their decoded values plus signKey and stores the MD5 under "sig", so later puts
 * are not covered.
 */
package com.cmcm.live.utils;

import android.text.TextUtils;

import com.cm.common.util.MD5Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlGetBuilder {

    public static String signKey = "SIGN_KEY_PLACEHOLDER";
    public String mUrl;
    public HashMap<String, String> mMap = new HashMap<String, String>();

    public static Set<String> sortKeys(Set<String> keys) {

        List<String> valueList = new ArrayList<String>(keys);
        Collections.sort(valueList, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareTo(right);
            }
        });
        // LinkedHashSet keeps the sorted order; for example, {uid, aid, b} iterates as aid, b,
        // uid.
        return new LinkedHashSet<String>(valueList);
    }

    public static String joinParams(HashMap<String, String> map) {
        String sig = "";
        for (String key : sortKeys(map.keySet())) {
            // Keys and values are joined with no separator: {b: "2", a: "x%20y"} gives "ax yb2".
            sig = sig + key + URLDecoder.decode(map.get(key));
        }
        return sig;
    }

    public static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String keyValue(String key, String value) {
        return key + "=" + nullToEmpty(value);
    }

    public String token = "";

    public UrlGetBuilder(String url, boolean addCommon) {
        mUrl = url;
        if (addCommon) {
            putAll(this, CommonsSDK.getCommonRequestParams());
        }
    }

    public void sign() {
        String sig = joinParams(mMap);
        sig = sig + UrlGetBuilder.signKey;
        // A second call would also hash the earlier "sig" entry, since it is already in mMap.
        mMap.put("sig", MD5Util.md5(sig));
    }

    public HashMap<String, String> getMap() {
        return mMap;
    }

    @Override
    public String toString() {
        return buildUrl();
    }

    public String buildUrl() {
        Set<String> keySet = mMap.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append(mUrl);
        if (keySet != null && keySet.size() > 0) {
            sb.append("?");
            // Order follows the HashMap, not the sorted signing order, and values are appended
            // without encoding; with mUrl "/api" and {a: "1"}, the trailing "&" is cut, giving
            // "/api?a=1".
            for (String key : keySet) {
                sb.append(UrlGetBuilder.keyValue(key, mMap.get(key)));
                sb.append("&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    public void put(String key, String value) {
        mMap.put(key, value);
    }

    public void putAll(UrlGetBuilder builder, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.put(key, params.get(key));
            }
        }
    }
}
