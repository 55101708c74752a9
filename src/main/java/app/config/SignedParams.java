/*
 * Collects request parameters, signs them and renders them as a URL. The constructor can seed the
 * map from CommonsSDK.getRequestParams(), and put and putAll add more. sign() builds its source
 * from the sorted keys, each followed by its URL-decoded value, appends SIGN_SECRET and stores the
 * MD5 hex as "sig". sign() reads the map as it stands, so it must run after the last put. A second
 * call folds the earlier "sig" into its source.
 */
package app.config;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;

import app.live.config.Md5Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SignedParams {

    public static String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    public String baseUrl;
    public HashMap<String, String> params = new HashMap<>();

    public SignedParams(String baseUrl, boolean includeCommonParams) {
        this.baseUrl = baseUrl;

        if (includeCommonParams) {
            putAll(this, CommonsSDK.getRequestParams());
        }
    }

    public static String buildParam(String key, String value) {
        return key + "=" + emptyIfNull(value);
    }

    public static String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * For {b: "2", a: "x%20y"} the keys sort to a, b and the result is "ax y" + "b2" = "ax yb2".
     */
    public static String buildSignSource(Map<String, String> map) {
        Set<String> keys = map.keySet();
        keys = sortedKeys(keys);
        Iterator it = keys.iterator();
        String urlStr = "";
        while (it.hasNext()) {
            String key = (String) it.next();
            urlStr += key + URLDecoder.decode(map.get(key));
        }
        return urlStr;
    }

    public static String buildValueConcat(HashMap<String, String> map) {
        Set<String> keys = map.keySet();
        keys = sortedKeys(keys);
        Iterator it = keys.iterator();
        String urlStr = "";
        while (it.hasNext()) {
            String key = (String) it.next();
            urlStr += URLDecoder.decode(map.get(key));
        }
        return urlStr;
    }

    /**
     * Sorts with String.compareTo, so the order is by UTF-16 code unit and "Z" comes before "a";
     * the LinkedHashSet keeps that order for iteration.
     */
    public static Set<String> sortedKeys(Set<String> keys) {
        ArrayList<String> sortList = new ArrayList<>(keys);
        Collections.sort(sortList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        return new LinkedHashSet<>(sortList);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void sign() {
        String signSource = buildSignSource(params);
        String sig = Md5Utils.md5Hex(signSource + SIGN_SECRET);
        params.put("sig", sig);
    }

    /**
     * Copies into the instance passed in, not necessarily this one. A null or empty map adds
     * nothing, and existing keys are overwritten.
     */
    public void putAll(SignedParams signedParam, Map<String, String> map) {
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                signedParam.put(key, map.get(key));
            }
        }
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Values are written as stored, not encoded, and they follow HashMap iteration order rather
     * than the sorted signing order. Base "h" with {a: "1"} gives "h?a=1", and an empty map gives
     * the base URL alone.
     */
    public String toUrl() {
        Set<String> keys = params.keySet();
        StringBuilder sb = new StringBuilder();
        sb.append(this.baseUrl);
        if (keys != null && keys.size() > 0) {
            sb.append("?");
            for (String key : keys) {
                sb.append(buildParam(key, params.get(key)));
                sb.append("&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toUrl();
    }
}
