/*
 * Fetches the video source string for one video id from the live getVsource endpoint. The reply's
 * data object is reduced to a Result holding a single videoSource. No status field is checked.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: video share source
 */
public class VideoGetVSourceMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;

    /**
     * Stores the id and callback and then calls build(). enableSignature is not called for this
     * message.
     */
    public VideoGetVSourceMessage(String vid, AsyncActionCallback callback) {
        super(true);
        this.videoId = vid;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            // getJSONObject either returns an object or throws, so parse never gets null here. Any
            // data object gives 1, even one without videosource, which comes back as an empty
            // string. A reply without data throws and yields 2.
            Result resultObj = parse(response.getJSONObject("data"));
            if (resultObj != null) {
                setResult(resultObj);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public String videoSource;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The video id is sent under key videoid.
        params.put("videoid", videoId);
        return params;
    }

    /**
     * Public and final, so it works on any data object. It returns null only for a null argument.
     */
    public final Result parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        Result result = new Result();
        result.videoSource = object.optString("videosource");
        return result;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/getVsource";
    }
}
