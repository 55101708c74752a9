/*
 * Likes or unlikes a single comment, choosing the endpoint from type, and turns the server reply
 * into a result code plus an integer result object. Status checking in the base class is switched
 * off before signing and building, so onRawResultContent handles the statuses itself, including
 * 400.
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

public class CommentLikeRequest extends SessionManager.BaseSessionHttpMsg {
    public String commentId;
    public int type = 0;

    /**
     * 0: 点赞
     * 1: 取消点赞
     */
    public CommentLikeRequest(int type, String commentId, ResultCallback cb) {
        super(false);
        this.type = type;
        this.commentId = commentId;
        setNeedCheckStatus(false);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        // Only 0 selects like; 1 and any other value go to dislike.
        if (type == 0) {
            return ServerUrls.apiBase() + "/feed-app/v1/comment/like";
        } else {
            return ServerUrls.apiBase() + "/feed-app/v1/comment/dislike";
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
        params.put("comment_id", commentId);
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
            // On 200 the result object is data.is_like, or 0 when that key is absent. A missing or
            // non-object data throws and falls through to 2.
            if (status == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                int isLike = data.optInt("is_like");
                setResultObject(isLike);
                return 1;
            } else if (status == 400) {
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
}
