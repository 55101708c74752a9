/*
 * Reads an effect setting from a JSON object into a type code, two effect numbers and an optional
 * URL list, then hands them out through getters. Missing keys fall back to defaults, and getUrl
 * answers "" for any index it cannot serve.
 */
package app.effect.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffectConfig {
    public int effect;
    public int effectNew;
    //兼容有的没有effectNew只有effect
    public int effectOld = 0;
    public ArrayList<String> urls;

    public static EffectConfig parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        EffectConfig effectConfig = new EffectConfig();
        jsonObject.optString("name");
        // A missing "type" yields -100 and a missing "effect" yields 0.
        effectConfig.effect = jsonObject.optInt("type", -100);
        effectConfig.effectNew = jsonObject.optInt("effect", 0);
        // Only types 15 and 3 read "effectNew": {"type":3,"effect":7,"effectNew":9} ends with
        // effectNew 9 and effectOld 7, while without "effectNew" both hold 7.
        if (effectConfig.effect ==15 || effectConfig.effect ==3) {
            effectConfig.effectOld = effectConfig.effectNew;
            effectConfig.effectNew = jsonObject.optInt("effectNew", effectConfig.effectNew);
        }
        JSONArray urlArray = jsonObject.optJSONArray("urls");
        // A missing or empty array leaves urls null rather than an empty list.
        if (urlArray != null && urlArray.length() > 0) {
            effectConfig.urls = new ArrayList<>();
            for (int i = 0; i < urlArray.length(); i++) {
                effectConfig.urls.add(urlArray.optString(i));
            }
        }
        return effectConfig;
    }

    public int getType(){
        return this.effect;
    }

    public int getEffect() {
        return this.effectNew;
    }

    /**
     * Returns effectOld, which stays 0 unless the type was 15 or 3.
     */
    public int getEffectNew() {
        return this.effectOld;
    }

    public ArrayList<String> getUrls() {
        return this.urls;
    }

    public String getUrl(int index) {
        if (index < 0) {
            return "";
        }

        if (this.urls == null || this.urls.isEmpty()) {
            return "";
        }

        if (this.urls.size() <= index) {
            return "";
        }

        return this.urls.get(index);
    }
}
