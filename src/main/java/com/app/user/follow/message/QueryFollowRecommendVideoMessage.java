/*
 * Asks "/index/followRecommend" for follow recommendations, sending fixed pid and posid values
 * plus the caller's gender in a signed POST body. Because it is batchable, FollowBatchMessage can
 * embed it in a batch, and there it appears with rid "recommend".
 */
package com.app.user.follow.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowRecommendVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int gender;

    public QueryFollowRecommendVideoMessage(int gender, AsyncActionCallback callback) {
        super(true);
        this.gender = gender;
        setCallback(callback);
        // Marked batchable so it can be sent inside a batch request.
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/index/followRecommend";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", "8");
        params.put("posid", "8028");
        // The gender is sent as its decimal string, for example 1 becomes "1".
        params.put("gender", "" + gender);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawResult) {
        // An empty body or bad JSON gives 2. Otherwise the parsed JSONObject, not the raw string,
        // becomes the result object.
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }

        try {
            JSONObject result = new JSONObject(rawResult);
            setResultObject(result);

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Success depends only on the body parsing as JSON. Unlike FollowBatchMessage, no "status"
        // field is checked.
        return 1;
    }
}
