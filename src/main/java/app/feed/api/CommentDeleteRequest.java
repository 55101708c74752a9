/*
 * Sends a delete request for one comment by POSTing the common request parameters plus comment_id
 * to the comment delete endpoint, then maps the reply body to a result code. The constructor
 * stores the id first, then signs, attaches the callback and builds. getPostTextParam reads
 * commentId to form the body, and onRawResultContent looks only at the top-level status.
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

public class CommentDeleteRequest extends SessionManager.BaseSessionHttpMsg {
    public String commentId;

    public CommentDeleteRequest(String commentId, ResultCallback cb) {
        super(false);
        this.commentId = commentId;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/comment/delete";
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
        // Put after the common parameters, so this value replaces any comment_id already in that
        // map.
        params.put("comment_id", commentId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        // Only a status of exactly 200 gives 1. An empty body, any other status, a missing status
        // (optInt yields 0) or unparsable JSON all give 2, and none of them sets a result object.
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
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
