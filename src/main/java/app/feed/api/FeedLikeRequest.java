/*
 * Likes or unlikes one feed item and reports the reply as a result code with an integer result
 * object. Base-class status checking is turned off, so onRawResultContent handles 200 and 400
 * itself. The onCancel and onError overrides only pass through to the base class.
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

public class FeedLikeRequest extends SessionManager.BaseSessionHttpMsg {
    public String feedId;
    public int type = 0;

    /**
     * 0: 点赞
     * 1: 取消点赞
     */
    public FeedLikeRequest(String feedId, int type, ResultCallback cb) {
        super(false);
        this.feedId = feedId;
        this.type = type;
        setNeedCheckStatus(false);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        // Only type 1 selects dislike; 0 and any other value select like. In CommentLikeRequest,
        // by contrast, only 0 means like.
        if (type == 1) {
            return ServerUrls.apiBase() + "/feed-app/v1/feed/dislike";
        } else {
            return ServerUrls.apiBase() + "/feed-app/v1/feed/like";
        }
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
            // The raw body is stored first, so for a status other than 200 or 400 it stays as the
            // result object while 2 is returned.
            setResultObject(result);
            if (status == 200) {
                // On 200 the result is data.is_like, or 0 when that key is absent. A missing data
                // object throws and ends as 2.
                JSONObject data = jsonObject.getJSONObject("data");
                int isLike = data.optInt("is_like");
                setResultObject(isLike);
                return 1;
            } else if (status == 400) {
                // Same 400 mapping as the comment like request: 40201 gives -1, 40004 gives -2 and
                // anything else -3, all returning 10.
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
