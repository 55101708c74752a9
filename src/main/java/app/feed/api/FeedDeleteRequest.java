/*
 * Deletes one feed item by POSTing the common request parameters plus feed_id to the feed delete
 * endpoint. The constructor assigns feedId before signing, setting the callback and building.
 * onRawResultContent reduces the reply to a code based only on its top-level status.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDeleteRequest extends SessionManager.BaseSessionHttpMsg {
    public String feedId;

    public FeedDeleteRequest(String feedId, ResultCallback cb) {
        super(false);
        this.feedId = feedId;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/feed/delete";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }

        // Set after the common parameters, so it replaces any feed_id they carry.
        params.put("feed_id", feedId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            // Only status 200 yields 1. Empty bodies, other or missing statuses and invalid JSON
            // all yield 2 and leave no result object.
            if(status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
