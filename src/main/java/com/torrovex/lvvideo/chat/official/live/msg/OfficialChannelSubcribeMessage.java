/*
 * Posts a subscribe request for one programme. pid goes in as "id" and act as "cancel", and the
 * request string is built by SignatureGen. The response's "data.follow" value is returned in a
 * small Result object for the callback.
 */
package com.torrovex.lvvideo.chat.official.live.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialChannelSubcribeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String pid;
    /**
     * Sent as the "cancel" parameter. Its meaning is set by the caller and the server, not by this
     * class.
     */
    public int act;

    public OfficialChannelSubcribeMessage(String pid, int act, AsyncActionCallback cb){
        super(true);
        this.pid = pid;
        this.act = act;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/programme/subscribe";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("id", pid);
        // Concatenation turns the int into its decimal text, for example 1 becomes "1".
        params.put("cancel", act + "");
        return SignatureGen.getRequestString(params);
    }

    /**
     * Returns 1 when a Result was stored. It returns 2 for empty content, text that is not JSON,
     * or a missing "data" object.
     */
    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject result = new JSONObject(content);
                JSONObject data = result.optJSONObject("data");
                Result channelResult = parse(data);
                if (channelResult != null) {
                    setResultObject(channelResult);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * A present "data" object without "follow" still yields a Result, with follow at 0.
     */
    public final Result parse(JSONObject data){
        if (data == null) {
            return null;
        }

        Result result = new Result();

        int follow = data.optInt("follow");
        result.follow = follow;

        return result;
    }

    public static class Result {
        public int follow;
    }

}
