package com.app.live.activity.fragment;

import org.json.JSONObject;

/**
 * The server JSON of one VideoDataInfo, kept as it came so it can be parcelled and re-parsed.
 */
public class VideoDataInfoProxy {
    public final JSONObject json;

    public VideoDataInfoProxy(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}
