package com.app.homepage.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tag of the fond list (json "tag_list"): id, name, colour and whether it is selected.
 * Read and written over its json: access_x(value, 1) returns the json's x or value when absent,
 * access_x(value, 2) stores value as x and returns it.
 */
public class FondTagBo {
    public final JSONObject json;

    public FondTagBo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public FondTagBo() {
        this(null);
    }

    public String access_tag_id(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("tag_id", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("tag_id") ? json.optString("tag_id") : value;
    }

    public String access_tag_name(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("tag_name", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("tag_name") ? json.optString("tag_name") : value;
    }

    public String access_tag_color(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("tag_color", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("tag_color") ? json.optString("tag_color") : value;
    }

    public int access_select_status(int value, int rt) {
        if (rt == 2) {
            try {
                json.put("select_status", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("select_status") ? json.optInt("select_status") : value;
    }
}
