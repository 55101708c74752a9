/*
 * Loads a page of comments for a feed, starting from a given comment id, and turns the reply into
 * a CommentConfig holding the total count, a black flag and the parsed comments. The body sends
 * uid, feed_id, cid and limit, and the shorter constructor fixes limit at 10. Comment objects come
 * from FeedParser.parseComment.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public String feedId;
    public String commentId;
    public int limit;

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/comment/getList";
    }


    @Override
    public String getPostTextParam() {
        StringBuilder params = new StringBuilder();
        try {
            params.append("uid=" + URLEncoder.encode(uid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"))
                    .append("&cid=" + URLEncoder.encode(commentId + "", "UTF-8"))
                    .append("&limit=" + limit);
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
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");

            // Any status other than 200 fails with 2 before data is looked at.
            if (status != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            // A missing data object still returns 1 without calling setResultObject.
            if (data != null) {
                CommentConfig config = new CommentConfig();
                config.setCount(data.optLong("count"));
                config.setIsBlack(data.optInt("is_black"));

                JSONArray array = data.optJSONArray("list");
                // If list is absent, setComments is never called and the config carries only count
                // and is_black.
                if (array != null) {
                    List<CommentBO> commentList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        CommentBO comment = FeedParser.parseComment(array.optJSONObject(i));
                        // Inserting at index 0 reverses the server order: a list [a, b, c] ends up
                        // as [c, b, a].
                        commentList.add(0, comment);
                    }
                    config.setComments(commentList);
                }
                setResultObject(config);
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public CommentListRequest(String uid, String feedId, String commentId, ResultCallback listener) {
        // Delegates with a default page size of 10.
        this(uid, feedId, commentId, 10, listener);
    }

    public CommentListRequest(String uid, String feedId, String commentId, int limit, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.feedId = feedId;
        this.commentId = commentId;
        this.limit = limit;
        setCallback(callback);
        build();
    }
}
