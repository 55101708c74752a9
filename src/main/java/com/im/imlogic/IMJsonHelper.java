package com.im.imlogic;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers of the IM layer.
 */
public class IMJsonHelper {
    /** The top-level members of a JSON object as strings; null when data is no JSON object. */
    public static Map<String, String> toStringKVMap(byte[] data) {
        if (data == null || data.length == 0) return null;
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
