/*
 * Builds a broadcast item from a JSON object by passing four of its fields to setters, and returns
 * null for null input.
 */
package app.fond.parser;

import org.json.JSONObject;

/**
 * 广播项
 */
public class BroadcastItem {

    public static BroadcastItem fromJson(JSONObject json) {
        if (json == null) return null;
        BroadcastItem item = new BroadcastItem();
        // optInt and optString give 0 and an empty string for missing keys instead of throwing.
        item.setDtype(json.optInt("dtype"));
        item.setContent(json.optString("content"));
        item.setPic(json.optString("pic"));
        item.setDesc(json.optString("desc"));
        return item;
    }

    public void setDtype(int dtype) {
    }

    public void setContent(String content) {
    }

    public void setPic(String pic) {
    }

    public void setDesc(String desc) {
    }
}
