/*
 * Sends a video URL and a cover image URL to the server's video-poster endpoint and turns the JSON
 * reply into the result code 1 or 2. The public constructor stores both URLs and registers the
 * callback before it calls build(), so the fields are already set when the request parameters are
 * read. getGetTextParam returns null, so all the data goes in the text built by getPostTextParam.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.LogHelper;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts coverUrl and videoUrl as a signed query. getGetTextParam is null, so both fields must be
 * set before the message is sent.
 */
public class UploadUserVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String coverUrl;
    public String videoUrl;

    /**
     * This constructor leaves both URLs null, so getPostTextParam would put null values into the
     * map given to buildQuery.
     */
    protected UploadUserVideoMessage() {
        super(false);
    }

    public UploadUserVideoMessage(String videoUrl, String coverUrl, AsyncActionCallback callback) {
        super(false);
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/home/upvideoposter";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // A HashMap keeps no fixed key order; SignatureGen.buildQuery turns this map into the POST
        // text.
        HashMap<String, String> params = new HashMap<>();
        params.put("coverUrl",coverUrl);
        params.put("videoUrl",videoUrl);
        return SignatureGen.buildQuery(params);
    }

    // 1: success, 2: failure
    @Override
    public int onRawResultContent(String result) {
        LogHelper.d("UpUserVideoMessage","onRawResultContent = "+result);
        JSONObject json = null;
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one counts as failure before
            // any parsing.
            if(TextUtils.isEmpty(result))
                return 2;
            json = new JSONObject(result);
            // optInt gives 0 when "status" is missing or not numeric, so only an exact 200 returns
            // 1.
            if (json.optInt("status") != 200) {
                return 2;
            } else {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
