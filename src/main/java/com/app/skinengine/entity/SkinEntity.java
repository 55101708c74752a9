/*
 * Describes one skin: a status, a timestamp, a theme name, an image host and two key/value lists,
 * colors with string values and textsize with double values. parseSkinJson reads these from a
 * nested "data" object, and parseThemeJsonObj reads them from the top level without status. Both
 * return null for empty input or for any parsing exception. valid accepts a skin only when
 * theme_name is non-empty, and toJson serializes the public fields with Gson.
 */
package com.app.skinengine.entity;

import android.text.TextUtils;

import com.app.live.utils.AppLogger;
import com.app.skinengine.SkinManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 皮肤引擎的皮肤  实体类
 */
public class SkinEntity {

    public int status;
    public long timestamp;
    public String theme_name;
    public String img_host_name;
    public List<RecourceObject> colors;
    public List<RecourceObject> textsize;

    /**
     * One resource entry. The value is a String for colors and a boxed Double for text sizes, so
     * readers must cast it or call toString.
     */
    public static class RecourceObject {
        public String key;
        public Object value;

        public RecourceObject(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 解析json
     */
    public static SkinEntity parseSkinJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            SkinEntity entity= new SkinEntity();
            entity.colors = new ArrayList<>();
            entity.textsize = new ArrayList<>();
            // getJSONObject throws when "data" is missing, which reaches the catch and makes the
            // method return null. The scalar fields use opt getters and fall back to 0 or an empty
            // string.
            JSONObject dataObj = jsonObj.getJSONObject("data");
            entity.status = dataObj.optInt("status");
            entity.timestamp = dataObj.optLong("timestamp", 0);
            entity.theme_name = dataObj.optString("theme_name");
            entity.img_host_name = dataObj.optString("img_host_name");
            JSONArray colorsArray = dataObj.optJSONArray("colors");
            JSONObject item;
            String key;
            String value;
            if (colorsArray != null && colorsArray.length() > 0) {
                for (int index = 0; index < colorsArray.length(); index++) {
                    item = colorsArray.getJSONObject(index);
                    // Each item must carry capitalized Key and Value fields; if either is missing,
                    // the whole entity is discarded rather than only that item.
                    key = item.getString("Key");
                    value = item.getString("Value");
                    entity.colors.add(new RecourceObject(key, value));
                }
            }
            JSONArray txtArray = dataObj.optJSONArray("textsize");
            if (txtArray != null && txtArray.length() > 0) {
                double txtValue;
                for (int index = 0; index < txtArray.length(); index++) {
                    item = txtArray.getJSONObject(index);
                    String array = item.getString("Key");
                    // getDouble also accepts numeric strings, so "14" becomes 14.0. A non-numeric
                    // value throws and fails the whole parse.
                    txtValue = item.getDouble("Value");
                    entity.textsize.add(new RecourceObject(array, txtValue));
                }
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(SkinManager.TAG, e.toString());

        }
        return null;
    }

    /**
     * 解析json
     */
    public static SkinEntity parseThemeJsonObj(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            SkinEntity entity= new SkinEntity();
            entity.colors = new ArrayList<>();
            entity.textsize = new ArrayList<>();
            // Same layout as parseSkinJson but read from the root object; status is never set
            // here, so it stays 0.
            entity.timestamp = jsonObj.optLong("timestamp", 0);
            entity.theme_name = jsonObj.optString("theme_name");
            entity.img_host_name = jsonObj.optString("img_host_name");
            JSONArray colorsArray = jsonObj.optJSONArray("colors");
            JSONObject item;
            String key;
            String value;
            if (colorsArray != null && colorsArray.length() > 0) {
                for (int index = 0; index < colorsArray.length(); index++) {
                    item = colorsArray.getJSONObject(index);
                    key = item.getString("Key");
                    value = item.getString("Value");
                    entity.colors.add(new RecourceObject(key, value));
                }
            }
            JSONArray txtArray = jsonObj.optJSONArray("textsize");
            if (txtArray != null && txtArray.length() > 0) {
                double txtValue;
                for (int index = 0; index < txtArray.length(); index++) {
                    item = txtArray.getJSONObject(index);
                    String array = item.getString("Key");
                    txtValue = item.getDouble("Value");
                    entity.textsize.add(new RecourceObject(array, txtValue));
                }
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(SkinManager.TAG, e.toString());

        }
        return null;
    }
    /**
     * 检查皮肤格式是否合法.
     * theme_name 字段不能为空. 否则视为非法
     */
    public boolean valid() {
        return !TextUtils.isEmpty(theme_name);
    }

    public String toJson(){
        Gson gson = new Gson();
        // The output uses the Java field names, including lowercase key and value in list entries,
        // not the capitalized Key/Value names the parsers read.
        return gson.toJson(this);
    }
}
