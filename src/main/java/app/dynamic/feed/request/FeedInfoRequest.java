/*
 * Asks the server for one feed item by posting uid, sid, feed_id and type to the feed getinfo
 * endpoint, then turns the reply into a FeedBO through FeedParser.parseFeed. The constructor
 * stores the four values and the callback before calling build, so the getters below read fields
 * that are already set. onRawResultContent maps the reply status to a result code and sets the
 * parsed feed as the result object when there is one.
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

public final class FeedInfoRequest extends SessionManager.BaseSessionHttpMsg {

    public String userId;
    public String sessionId;
    public String feedId;
    public String type;

    public FeedInfoRequest(String userId, String sessionId, String feedId,
                           String type, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.sessionId = sessionId;
        this.feedId = feedId;
        this.type = type;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed/getinfo";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            // Only userId goes to the encoder as is; the other three are joined with "" first, so
            // a null there is sent as the text "null".
            builder.append("uid=" + URLEncoder.encode(userId, "UTF-8"))
                    .append("&sid=" + URLEncoder.encode("" + sessionId, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"))
                    .append("&type=" + URLEncoder.encode("" + type, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawContent) {
        try {
            JSONObject respJson = new JSONObject(rawContent);
            // optInt yields 0 when status is missing or not numeric, which falls to the last
            // branch and returns 2.
            int status = respJson.optInt("status");
            if (status == 200) {
                JSONObject dataJson = respJson.optJSONObject("data");
                // A 200 reply without data or data.list still returns 1, and no result object is
                // set here.
                if (dataJson != null) {
                    JSONObject listJson = dataJson.optJSONObject("list");
                    if (listJson != null) {
                        // Here "list" is read as a single object, while the list requests read it
                        // as an array; parseFeed can return null, and that null is then set as the
                        // result.
                        FeedBO feedBO = FeedParser.parseFeed(listJson);
                        setResultObject(feedBO);
                    }
                }
                return 1;
            } else if (status == 400) {
                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
