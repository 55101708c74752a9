/*
 * Asks the API host's getVsource endpoint for the playable source of one video and returns it as a
 * Result. The constructor stores the video id, sets the callback and then calls build(). The id is
 * sent as the only GET parameter, and no POST body is sent. onRawResultContent reads the
 * response's "data" object through parse and stores the Result. It returns 1 on success and 2 when
 * the body is empty or the JSON cannot be read.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用于播放的视频地址信息
 */
public class VideoGetVSourceMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;
    public static class Result {
        public String videoSource;
    }

    public VideoGetVSourceMessage(String videoId, AsyncActionCallback callback) {
        super(true);
        // mVideoId is assigned before build() is called.
        this.mVideoId = videoId;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/getVsource";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("videoid", mVideoId);
        return hashMap;
    }

    @Override
    public int onRawResultContent(String content) {

        // A null or empty body fails with code 2, the same code as a JSON failure.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            // getJSONObject throws JSONException when "data" is missing or is not an object, so
            // that case is caught and ends in 2.
            JSONObject data = jsonObject.getJSONObject("data");
            Result result = parse(data);

            if(result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        Result r = new Result();
        // optString yields an empty string when "videosource" is absent, so a call can succeed and
        // still carry an empty source.
        r.videoSource = data.optString("videosource");
        return r;

    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
