/*
 * One effect entry parsed from server JSON: its type, name, effect value and an optional list of
 * URLs. parse returns null only for null input, and a missing type becomes -100. For types 15 and
 * 3, the server's "effect" moves into originalEffect and effect takes "effectNew" when present;
 * other types keep originalEffect at 0.
 */
package com.cmcm.user.bag.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductEffect {

    public int type;
    public String name;
    public int effect;
    public int originalEffect;
    public ArrayList<String> urls;

    public ProductEffect() {
        originalEffect = 0;
    }

    /**
     * For example, {"type":3,"effect":2,"effectNew":5} gives effect 5 and originalEffect 2.
     * Without "effectNew", both values are 2.
     */
    public static ProductEffect parse(JSONObject jsonObject) {
        ProductEffect productEffect = null;
        if (jsonObject != null) {
            productEffect = new ProductEffect();
            productEffect.name = jsonObject.optString("name");
            productEffect.type = jsonObject.optInt("type", -100);
            productEffect.effect = jsonObject.optInt("effect", 0);
            if (productEffect.type == 15 || productEffect.type == 3) {
                productEffect.originalEffect = productEffect.effect;
                productEffect.effect = jsonObject.optInt("effectNew",productEffect.originalEffect);
            }
            JSONArray jsonArray = jsonObject.optJSONArray("urls");
            // urls stays null when the array is missing or empty, and each element is read with
            // optString.
            if (jsonArray != null && jsonArray.length() > 0) {
                productEffect.urls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    productEffect.urls.add(jsonArray.optString(i));
                }
            }
        }
        return productEffect;
    }

    public int getEffect() {
        return effect;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    /**
     * Returns "" rather than throwing for a negative index, a missing list or an index past the
     * end, so with two URLs, index 2 gives "".
     */
    public String getUrlAt(int i) {
        if (i < 0 || urls == null || urls.isEmpty() || urls.size() <= i)
            return "";
        return urls.get(i);
    }

    public int getOriginalEffect() {
        return originalEffect;
    }
}
