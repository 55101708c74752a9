/*
 * Turns a skin JSON document into a SkinEntity that holds the theme name, image host, timestamp,
 * colour entries and text-size entries, and can serialise it again with Gson. fromJson is
 * all-or-nothing: one malformed entry discards the whole result.
 */
package com.cmcm.skinengine.entity;

import android.text.TextUtils;

import com.cmcm.live.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinEntity {
    public String themeName;

    public String imgHostName;

    public long timestamp;

    public List<RecourceObject> resourceObjects;

    public List<RecourceObject> textSizes;

    /**
     * Key/value pair used for both lists: colour values are Strings and text-size values are
     * Doubles.
     */
    public static class RecourceObject {
        public String key;

        public Object value;

        public RecourceObject(String k, Object v) {
            key = k;
            value = v;
        }
    }

    /**
     * Returns null for null or empty input and for any JSON error. Missing scalar fields fall back
     * to 0 or an empty string, and missing arrays leave the lists empty rather than null.
     */
    public static SkinEntity fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return null;
        try {
            SkinEntity skinEntity = new SkinEntity();

            JSONObject jsonObject = new JSONObject(jsonString);

            skinEntity.resourceObjects = new ArrayList<>();
            skinEntity.textSizes = new ArrayList<>();

            skinEntity.timestamp = jsonObject.optLong("timestamp", 0L);
            skinEntity.themeName = jsonObject.optString("theme_name");
            skinEntity.imgHostName = jsonObject.optString("img_host_name");

            JSONArray colors = jsonObject.optJSONArray("colors");
            if (colors != null && colors.length() > 0) {
                for (int i = 0; i < colors.length(); i++) {
                    // Each entry must be an object with both "Key" and "Value"; otherwise
                    // getJSONObject or getString throws, and the catch below returns null for the
                    // whole document.
                    JSONObject temp = colors.getJSONObject(i);

                    String Key = temp.getString("Key");
                    String Value = temp.getString("Value");

                    skinEntity.resourceObjects.add(new RecourceObject(Key, Value));
                }
            }

            JSONArray textsize = jsonObject.optJSONArray("textsize");
            if (textsize != null && textsize.length() > 0) {
                for (int i = 0; i < textsize.length(); i++) {
                    JSONObject temp = textsize.getJSONObject(i);

                    String Key = temp.getString("Key");
                    // getDouble also accepts a numeric string, so "14" and 14 both become 14.0.
                    Double Value = temp.getDouble("Value");

                    skinEntity.textSizes.add(new RecourceObject(Key, Value));
                }
            }

            return skinEntity;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("SkinEngine", e.toString());
        }

        return null;
    }

    /**
     * Gson names the keys after the Java fields, such as imgHostName, not the snake-case keys that
     * fromJson reads.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public boolean valid() {
        return !TextUtils.isEmpty(themeName);
    }
}
