/*
 * Request that registers a started live stream. It posts a signed form with video id, title, cover
 * image, pull URL, type, playback and screen to the live/add path on the shop API host, then
 * passes the parsed JSON to the caller's callback. The request is marked batchable before build().
 * The constructor does not set type, playback or screen, so they keep their defaults of "applive",
 * empty and "-1".
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明:开播
 */
public class LiveAddMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid = "";
    public String mTitle = "";
    public String coverImg = "";
    public String pullUrl = "";
    public String mType = "applive";
    public String playback = "";
    public String screen = "-1";

    public LiveAddMessage(String vid, String title, String coverImg, String pullUrl, AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mTitle = title;
        this.coverImg = coverImg;
        this.pullUrl = pullUrl;
        setCallback(callback);
        setCanBatch(true);
        build();
    }


    @Override
    public String getBaseUrl(){
        // No slash is added here, so the path joins correctly only if the host value ends with
        // one.
        return ServerAddressUtils.URL_HOST_API_LMSHOP() + "live/add";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // There are no query parameters, so all data goes in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        params.put("title", mTitle);
        params.put("coverimg", coverImg);
        params.put("pullurl", pullUrl);
        params.put("type", mType);
        params.put("playback", playback);
        params.put("screen", screen);
        return SignatureGen.getRequestString(params);
    }

    /**
     * Result 1 means a non-empty body that parsed as JSON. Anything else gives result 2 with a
     * null result object.
     */
    @Override
    public int onRawResultContent(String rawResponse) {
        JSONObject jsonObjResult = null;
        int resultCode = 2;
        if (!TextUtils.isEmpty(rawResponse)) {
            try {
                jsonObjResult = new JSONObject(rawResponse);
                resultCode = 1;
            } catch (JSONException e) {
                resultCode = 2;
            }
        }
        setResultObject(jsonObjResult);
        return resultCode;
    }
}
