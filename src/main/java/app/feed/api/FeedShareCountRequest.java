/*
 * Reports a share of one feed item to the URL from ServerUrls.feedShareIncrUrl and reads back
 * share_count. It posts the common request parameters plus feed_id, with base-class status
 * checking off. Its reply handling mirrors the feed like request, with share_count in place of
 * is_like. The onCancel and onError overrides only call through to the base class.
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

public class FeedShareCountRequest extends SessionManager.BaseSessionHttpMsg {
    public String feedId;

    public FeedShareCountRequest(String feedId, ResultCallback cb) {
        super(false);
        this.feedId = feedId;
        setNeedCheckStatus(false);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.feedShareIncrUrl();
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

        // Placed after the common parameters, so it replaces any feed_id from that map.
        params.put("feed_id", feedId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public void onCancel(JSONObject cancel) {
        super.onCancel(cancel);
    }

    @Override
    public int onRawResultContent(String result) {
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            // Stored before the status check, so the raw body remains the result object for
            // statuses other than 200 and 400.
            setResultObject(result);
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The result becomes data.share_count, or 0 when that key is absent.
                setResultObject(data.optInt("share_count"));
                return 1;
            } else if (status == 400) {
                // Code 40201 maps to -1, 40004 to -2 and any other code to -3; each returns 10.
                int code = jsonObject.optInt("code");
                if (code == 40201) {
                    setResultObject(-1);
                } else if (code == 40004) {
                    setResultObject(-2);
                } else {
                    setResultObject(-3);
                }

                return 10;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }
}
