/*
 * Deletes one comment from a feed for the signed-in user, sending uid, feed_id and comment_id as a
 * URL-encoded form body. The reply carries no payload: status 200 gives 1, 400 gives 4, and
 * anything else, or unparsable JSON, gives 2, with no result object set.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentDelRequest extends SessionManager.BaseSessionHttpMsg {


    public String uid;
    public String feedId;
    public String commentId;

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/comment/del";
    }


    @Override
    public String getPostTextParam() {
        StringBuilder params = new StringBuilder();
        try {
            // feedId and commentId are joined with an empty string first, so null values are sent
            // as the text null.
            params.append("uid=" + URLEncoder.encode(uid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                    .append("&comment_id=" + URLEncoder.encode(commentId +"", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return params.toString().trim();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject rs = new JSONObject(content);
            int status = rs.optInt("status");
            if (status == 200) {
                return 1;
            } else if (status == 400) {
                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public CommentDelRequest(String feedId, String commentId, ResultCallback listener) {
        super(true);
        // The uid is read from UserSession when the request is constructed, not when it is sent.
        this.uid = UserSession.getInstance().getUserId();
        this.feedId = feedId;
        this.commentId = commentId;
        setCallback(listener);
        build();
    }
}
