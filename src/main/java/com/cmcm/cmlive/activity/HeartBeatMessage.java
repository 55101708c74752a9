/*
 * Sends a periodic live-video heartbeat for the current account's user ID and a video ID, and
 * passes the server's data object to a listener. The base message's callback is a
 * HeartBeatCallbackAdapter wrapping this message, while mCallback only receives parsed heartbeat
 * data from handleResponse. parseResponse turns the reply into 1 or 2 depending on whether the
 * JSON and its fields could be read.
 */
package com.cmcm.cmlive.activity;

import app.kewl.live.support.HeartBeatCallbackAdapter;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatMessage extends SessionManager.BaseSessionHttpMsg2 {
    public IHeartBeatMessageCallback mCallback;
    public String videoId;
    public String mServerIP;


    public interface IHeartBeatMessageCallback {
        void onHeartBeatStatus(int msgType, Object result);

        void onHeartBeat(JSONObject jsonRespondHeartBeat);
    }

    public HeartBeatMessage(String videoId, String anchorIp, IHeartBeatMessageCallback cb) {
        super(true);
        this.videoId = videoId;
        this.mServerIP = anchorIp;
        mCallback = cb;
        // The adapter is given this message, so completion handling goes through it rather than
        // straight to mCallback.
        setCallback(new HeartBeatCallbackAdapter(this));
        build();
    }

    @Override
    public int parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (handleResponse(json)) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public boolean handleResponse(final JSONObject json) {
        try {
            int status = json.getInt("status");
            // A status other than 200 still returns true without calling the listener. Only a
            // missing or non-integer status, or a missing or non-object data field on a 200, makes
            // this return false.
            if (status == 200) {
                final JSONObject jsonRespondHeartBeat = json.getJSONObject("data");
                if (jsonRespondHeartBeat != null) {
                    if (mCallback != null) {
                        mCallback.onHeartBeat(jsonRespondHeartBeat);
                    }
                }
            }
            return true;
        } catch (JSONException err) {
            err.printStackTrace();
            KewlLiveLogger.log("heart error", err);
            return false;
        }
    }

    @Override
    public Map<String, String> getParams() {
        final Map<String, String> body = new HashMap<String, String>();
        body.put("userid", AccountManager.getInstance().getUid());
        body.put("videoid", videoId);
        return body;
    }

    @Override
    public String getSignParams() {
        Map<String, String> postTextParams = new HashMap<String, String>();
        // An empty map is signed, so the signature covers no extra fields.
        return SignatureGen.buildQuery(postTextParams);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/videoheartbeat";
    }

    @Override
    public void onError(Exception e) {
        // Errors are only logged. The listener is not told.
        KewlLiveLogger.log("heart error", e);
    }
}
