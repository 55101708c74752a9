/*
 * Requests the programme analysis endpoint with no GET or POST parameters. The response's "data"
 * object is turned into an OfficialResultInfo and stored as the result object for the callback
 * passed to the constructor. OfficialEndResultDialog sends this message when it is created.
 */
package com.torrovex.lvvideo.chat.official.live.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialResultInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialChannelAnalysisMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Adds the signature and sets the callback before calling build, the same order the other
     * programme messages use.
     */
    public OfficialChannelAnalysisMessage(AsyncActionCallback cb){
        super(true);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/programme/analysis";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Returns 1 only when a result object was stored. It returns 2 for empty content, text that is
     * not JSON, or a response with no "data" object.
     */
    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject result = new JSONObject(content);
                JSONObject data = result.optJSONObject("data");
                OfficialResultInfo resultInfo = parse(data);
                if (resultInfo != null) {
                    setResultObject(resultInfo);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * Only guards against null and then delegates, so an empty "data" object still yields a result
     * with all counters at 0.
     */
    public final OfficialResultInfo parse(JSONObject data){
        if (data == null) {
            return null;
        }
        return OfficialResultInfo.parse(data);
    }
}
