package com.app.homepage.bo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A broadcaster of the fond list (json "broadcast_list"): id, name, cover and whether it is selected.
 * Read and written over its json: access_x(value, 1) returns the json's x or value when absent,
 * access_x(value, 2) stores value as x and returns it.
 */
public class FondBroadcastBo {
    public final JSONObject json;

    public FondBroadcastBo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public FondBroadcastBo() {
        this(null);
    }

    public String access_broadcast_id(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("broadcast_id", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("broadcast_id") ? json.optString("broadcast_id") : value;
    }

    public String access_broadcast_name(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("broadcast_name", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("broadcast_name") ? json.optString("broadcast_name") : value;
    }

    public String access_cover_url(String value, int rt) {
        if (rt == 2) {
            try {
                json.put("cover_url", value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has("cover_url") ? json.optString("cover_url") : value;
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
