/*
 * Holds one effect entry, built either through the three-argument constructor or from a JSON
 * object by parse, and hands out its image urls by position.
 */
package com.app.user.bag.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductEffect {

    public String effectName;
    public int effectType;
    public int effectValue;
    /**
     * Stays 0 unless parse reads a join-style or head-border type.
     */
    public int oldEffect = 0;
    public ArrayList<String> urls;

    public ProductEffect() {
    }

    public ProductEffect(int type, int effect, ArrayList<String> url) {
        this.effectType = type;
        this.effectValue = effect;
        this.urls = url;
    }

    public String getUrlWithIndex(int index) {
        // A null list, a negative index or one past the end all give "".
        if (index >= 0 && urls != null && !urls.isEmpty() && urls.size() > index)
            return urls.get(index);
        return "";
    }

    public static ProductEffect parse(JSONObject obj) {
        if (obj == null)
            return null;
        ProductEffect effect = new ProductEffect();
        effect.effectName = obj.optString("name");
        // A missing type falls back to product_type_none.
        effect.effectType = obj.optInt("type", BagProduct.product_type_none);
        effect.effectValue = obj.optInt("effect", 0);
        // For these two types, {"type":15,"effect":2001,"effectNew":2502} gives oldEffect 2001 and
        // effectValue 2502; without effectNew both stay 2001.
        if (effect.effectType == BagProduct.product_type_joinstyle || effect.effectType == BagProduct.product_type_headborder) {
            effect.oldEffect = effect.effectValue;
            effect.effectValue = obj.optInt("effectNew", effect.oldEffect);
        }
        JSONArray urlArr = obj.optJSONArray("urls");
        // A missing or empty array leaves urls null.
        if (urlArr != null && urlArr.length() > 0) {
            effect.urls = new ArrayList<String>();
            for (int i = 0; i < urlArr.length(); i++) {
                effect.urls.add(urlArr.optString(i));
            }
        }
        return effect;
    }

    public String getName() {
        return effectName;
    }

    public void setName(String name) {
        this.effectName = name;
    }

    public int getEffect() {
        return effectValue;
    }

    public void setEffect(int effect) {
        this.effectValue = effect;
    }

    public int getType() {
        return effectType;
    }

    public void setType(int type) {
        this.effectType = type;
    }

    public int getEffectOld() {
        return oldEffect;
    }

    public void setEffectOld(int oldEffect) {
        this.oldEffect = oldEffect;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }
}
