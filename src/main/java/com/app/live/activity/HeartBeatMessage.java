/*
 * Live heartbeat request. It posts a signed body to the video heartbeat endpoint, with the current
 * user id and the video id as query parameters, and parses the reply into JSON. On result 1 the
 * wrapped callback runs parseResult, which passes the reply's data object to onData when status is
 * 200, then forwards to onResult. Any other result goes straight to onResult.
 */
package com.app.live.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明:心跳机制
 */
public class HeartBeatMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;
    public IHeartBeatMessageCallback mCallback;
    public String mServerIP;

    public HeartBeatMessage(String vid, String ip, IHeartBeatMessageCallback callback) {
        super(true);
        mVideoId = vid;
        mServerIP = ip;
        mCallback = callback;
        setCallback(new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object obj) {
                // If parseResult hits a JSON error, onResult is not called at all, so the listener
                // hears nothing for that beat.
                if (result == 1) {
                    if (parseResult((JSONObject) obj)) {
                        if (mCallback != null) {
                            mCallback.onResult(result,obj);
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onResult(result,obj);
                    }
                }
            }
        });
        build();
    }

    @Override
    public String getBaseUrl(){
        return ServerAddressUtils.URL_HOST_API() + "/live/videoheartbeat";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("videoid", mVideoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // Signs an empty map, so the body carries no fields of its own, only what
        // SignatureGen.getRequestString produces for it.
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String rawResponse) {
        try {
            // The callback checks and reads the answer (parseResult) once, for result 1.
            setResultObject(new JSONObject(rawResponse));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }

    /**
     * A status other than 200 still returns true, so onResult runs without onData. Only a missing
     * or wrongly typed field returns false. For example, {"status":500} returns true with no
     * onData, while {"status":200} with no data key returns false.
     */
    public boolean parseResult(JSONObject data) {
        try {
            if (data.getInt("status") == 200) {
                JSONObject jsonObject = data.getJSONObject("data");
                if (jsonObject != null && mCallback != null) {
                    mCallback.onData(jsonObject);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            //能看到这条log，说明心跳包出问题了
            KewlLiveLogger.log("heart error", e);
            return false;
        }
    }

    /**
     * onData, when it fires, runs before onResult for the same reply.
     */
    public interface IHeartBeatMessageCallback{
        void onResult(int result, Object data);
        void onData(JSONObject data);
    }
}
