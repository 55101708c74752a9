/*
 * Model of one skin theme parsed from JSON: a name, an image host, a timestamp used to version
 * image URLs, and key/value lists of colors and text sizes. parse builds it from a JSON string and
 * returns null on empty or malformed input. toJson2 serializes it through Gson, whose output uses
 * the Java field names rather than the JSON keys that parse reads.
 */
package app.skin.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.config.EventLogger;
import app.skin.text.SkinResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinTheme {
    public String themeName;
    public String imgHostName;
    public long timestamp;
    public List<SkinEntry> colors;
    public List<SkinEntry> textSizes;

    public static class SkinEntry {
        public String key;
        /**
         * Holds a String for color entries and a boxed Double for text-size entries, as parse sets
         * them.
         */
        public Object value;

        public SkinEntry(String k, Object v) {
            this.key = k;
            this.value = v;
        }
    }

    public static SkinTheme parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            SkinTheme skinTheme = new SkinTheme();
            skinTheme.colors = new ArrayList<>();
            skinTheme.textSizes = new ArrayList<>();
            // Missing scalar keys default to 0 or to an empty string instead of failing.
            skinTheme.timestamp = jsonObject.optLong("timestamp", 0);
            skinTheme.themeName = jsonObject.optString("theme_name");
            skinTheme.imgHostName = jsonObject.optString("img_host_name");
            JSONArray colorsArray = jsonObject.optJSONArray("colors");
            // Both arrays are optional; when one is absent its list stays empty, not null.
            if (colorsArray != null && colorsArray.length() > 0) {
                for (int i = 0; i < colorsArray.length(); i++) {
                    JSONObject colorJson = colorsArray.getJSONObject(i);
                    // Each entry needs both "Key" and "Value" with these exact capitalized names;
                    // one bad entry throws, and the whole parse returns null.
                    String key = colorJson.getString("Key");
                    String value = colorJson.getString("Value");
                    skinTheme.colors.add(new SkinEntry(key, value));
                }
            }
            JSONArray textSizeArray = jsonObject.optJSONArray("textsize");
            if (textSizeArray != null && textSizeArray.length() > 0) {
                for (int i = 0; i < textSizeArray.length(); i++) {
                    JSONObject colorJson = textSizeArray.getJSONObject(i);
                    String key = colorJson.getString("Key");
                    // getDouble accepts both numbers and numeric strings.
                    double value = colorJson.getDouble("Value");
                    skinTheme.textSizes.add(new SkinEntry(key, value));
                }
            }
            return skinTheme;
        } catch (Exception ex) {
            ex.printStackTrace();
            EventLogger.logEvent(SkinResolver.TAG, ex.toString());
        }
        return null;
    }

    public String toJson2() {
        return new Gson().toJson(this);
    }

    public boolean isValid() {
        // A theme without theme_name counts as invalid, because optString yields an empty string
        // when the key is missing.
        return !TextUtils.isEmpty(themeName);
    }
}
