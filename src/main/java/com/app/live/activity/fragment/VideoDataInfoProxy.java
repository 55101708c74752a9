package com.app.live.activity.fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server JSON of one VideoDataInfo, kept as it came so it can be parcelled and re-parsed.
 * Read and written over its json: access_x(value, 1) returns the json's x or value when absent,
 * access_x(value, 2) stores value as x and returns it (VideoDataInfo.build() then re-parses).
 */
public class VideoDataInfoProxy {
    public final JSONObject json;

    public VideoDataInfoProxy(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    private Object access(String key, Object value, int rt) {
        if (rt == 2) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return json.has(key) ? json.opt(key) : value;
    }

    private String str(String key, String value, int rt) {
        Object o = access(key, value, rt);
        return o == null || o == JSONObject.NULL ? null : String.valueOf(o);
    }

    private int num(String key, int value, int rt) {
        access(key, value, rt);
        return rt == 2 ? value : json.optInt(key, value);
    }

    public String access_vid(String value, int rt) { return str("vid", value, rt); }
    public String access_userid(String value, int rt) { return str("userid", value, rt); }
    public String access_title(String value, int rt) { return str("title", value, rt); }
    public String access_uname(String value, int rt) { return str("uname", value, rt); }
    public String access_uface(String value, int rt) { return str("uface", value, rt); }
    public String access_addr(String value, int rt) { return str("addr", value, rt); }
    public String access_shareurl(String value, int rt) { return str("shareurl", value, rt); }
    public String access_videocapture(String value, int rt) { return str("videocapture", value, rt); }
    public String access_videosource(String value, int rt) { return str("videosource", value, rt); }
    public String access_tqavtype(String value, int rt) { return str("tqavtype", value, rt); }
    public String access_programme_name(String value, int rt) { return str("programme_name", value, rt); }
    public String access_programme_border(String value, int rt) { return str("programme_border", value, rt); }
    public String access_c(String value, int rt) { return str("c", value, rt); }
    public String access_d(String value, int rt) { return str("d", value, rt); }
    public int access_status(int value, int rt) { return num("status", value, rt); }
    public int access_vtype(int value, int rt) { return num("vtype", value, rt); }
    public int access_programme_id(int value, int rt) { return num("programme_id", value, rt); }

    public long access_vtime(long value, int rt) {
        access("vtime", value, rt);
        return rt == 2 ? value : json.optLong("vtime", value);
    }
}
