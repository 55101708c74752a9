/*
 * Posts a new comment or reply on a feed. The constructor takes the feed id, sid and feed type
 * from a FeedBO and the user id from UserSession. getPostTextParam URL-encodes these with the
 * parent id and text into a form body, and onRawResultContent turns the server status into a
 * result code. On status 200 the new comment id from data.cid becomes the result object.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import com.app.dynamic.presenter.bo.FeedBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentAddRequest extends SessionManager.BaseSessionHttpMsg {


    public String uid;
    public String feedId;
    public String sid;
    public String type;
    public String parentId;
    public String content;

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/comment/add";
    }


    @Override
    public String getPostTextParam() {
        StringBuilder params = new StringBuilder();
        try {
            // Every value except uid is joined with an empty string before encoding, so a null
            // there is sent as the text null; uid goes to URLEncoder as it is.
            params.append("uid=" + URLEncoder.encode(uid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                    .append("&sid=" + URLEncoder.encode(sid + "", "UTF-8"))
                    .append("&type=" + URLEncoder.encode(type + "", "UTF-8"))
                    .append("&pid=" + URLEncoder.encode(parentId + "", "UTF-8"))
                    .append("&content=" + URLEncoder.encode(content + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Java guarantees UTF-8 support, so this empty-body branch is not expected to run.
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
                setResultObject(rs.optJSONObject("data").optString("cid"));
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

    public CommentAddRequest(FeedBO feedBO, String parentId, String content, ResultCallback listener) {
        super(true);
        this.uid = UserSession.getInstance().getUserId();
        this.feedId = feedBO.getFeedId();
        this.sid = feedBO.getSid();
        this.type = feedBO.getFeedType().getValue();
        this.parentId = parentId;
        this.content = content;
        setCallback(listener);
        build();
    }
}
