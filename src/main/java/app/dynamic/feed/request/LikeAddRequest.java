/*
 * Sends a like operation for one feed to the like add endpoint, posting sid, feed_id, the
 * operation type as otype and the feed type's value as type. No result object is set. The outcome
 * is the code onRawResultContent returns: 1 for status 200, 4 for status 400, and 2 for any other
 * status or a reply that cannot be read.
 */
package app.dynamic.feed.request;

import com.app.dynamic.presenter.bo.FeedBO;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeAddRequest extends SessionManager.BaseSessionHttpMsg {

    public String sessionId;
    public String feedId;
    public FeedBO.FeedType feedType;
    /**
     * Sent unchanged as otype.
     */
    public int operationType;

    public LikeAddRequest(String feedId, String sessionId, FeedBO.FeedType feedType,
                             int operationType, ResultCallback callback) {
        super(true);
        this.sessionId = sessionId;
        this.feedId = feedId;
        this.feedType = feedType;
        this.operationType = operationType;

        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/like/add";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            builder
                    .append("&sid=" + URLEncoder.encode(sessionId, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"))
                    .append("&otype=" + URLEncoder.encode(operationType + "", "UTF-8"))
                    .append("&type=" + URLEncoder.encode(feedType == null? "" : feedType.getValue() + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawContent) {
        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            // optString turns a numeric status into text, so 200 and "200" both parse; a missing
            // status yields "" and ends in the catch.
            int status = Integer.parseInt(jsonObject.optString("status"));
            if (status == 200) {
                return 1;
            } else if (status == 400) {
                return 4;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }
}
