/*
 * Asks the server to check a video's type, sending the video id and vtype in the signed query.
 * checkType builds the message and hands it to HttpManager in a single call. The constructor
 * always passes false to the base constructor. parseResponse returns 1 with a Result built from
 * the reply's data object when status is 200, and 2 otherwise.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查某视频的type
 *
 */
public class SevenVCallCheckTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;
    public int vtype;

    public SevenVCallCheckTypeMessage(String videoId, int type, AsyncActionCallback callback) {
        super(false);
        this.videoId = videoId;
        this.vtype = type;
        this.setCallback(callback);
        this.enableSignature();
        build();
    }

    /**
     * The constructor already enables signing and calls build(), so sending is the only step left
     * here.
     */
    public static void checkType(String vid, int type, AsyncActionCallback callback) {
        SevenVCallCheckTypeMessage msg = new SevenVCallCheckTypeMessage(vid, type, callback);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/live/checktype";
        return url;
    }

    @Override
    public int parseResponse(String result) {
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }
        try {
            JSONObject data = new JSONObject(result);
            // getInt and getJSONObject throw when status or data is missing. That lands in the
            // empty catch and returns 2; for example, a reply with status 200 but no data gives 2.
            int status = data.getInt("status");
            if(status == 200){
                Result res = new Result();
                JSONObject dataObject = data.getJSONObject("data");
                // The server's update value is kept as state, and anchor_level as level; a missing
                // key gives 0.
                res.state = dataObject.optInt("update");
                res.level = dataObject.optInt("anchor_level");
                res.voiceAnchorLevel = dataObject.optInt("voice_anchor_level");
                setResult(res);
                err = 1;
            }
        } catch (JSONException e) {
        }
        return err;
    }

    @Override
    public String getSignParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("vid", videoId);
        pairs.put("vtype", vtype + "");
        return SignatureGen.buildQuery(pairs);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public class Result {
        public int state;
        public int level;
        public int voiceAnchorLevel;
    }
}
