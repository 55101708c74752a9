/*
 * Loads a page of hot comments for a feed, posting page, limit and feed_id as a form body, and
 * wraps the parsed comments in a CommentConfig. Unlike the comment list request, it keeps the
 * server order and sets neither count nor the black flag.
 */
package app.dynamic.feed.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HotCommentRequest extends SessionManager.BaseSessionHttpMsg {

    public int page;
    public int limit;

    public String feedId;

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/comment/gethot";
    }


    @Override
    public String getPostTextParam() {
        // Values are joined without URL encoding; a null feedId is sent as the text null.
        StringBuilder params = new StringBuilder();
        params.append("page=" + page)
                .append("&limit=" + limit)
                .append("&feed_id=" + feedId);
        return params.toString().trim();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty text returns 2 before parsing, and a non-200 status returns 2 before data is read.
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");

            if (status != 200) return 2;

            JSONObject dataJson = json.optJSONObject("data");

            // With no data object the method still returns 1 but sets no result object.
            if (dataJson != null) {
                CommentConfig config = new CommentConfig();
                JSONArray hotArr = dataJson.optJSONArray("list");
                // setComments is called only when the "list" array exists.
                if (hotArr != null) {
                    ArrayList<CommentBO> hotList = new ArrayList<>();
                    // Entries keep server order, and each one is passed to FeedParser.parseComment
                    // as optJSONObject returns it.
                    for (int i = 0; i < hotArr.length(); i++) {
                        // parsed entries are added to the list
                        hotList.add(FeedParser.parseComment(hotArr.optJSONObject(i)));
                    }
                    config.setComments(hotList);
                }
                setResultObject(config);
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public HotCommentRequest(String feedId, int page, int limit, ResultCallback callback) {
        super(true);
        this.page = page;
        this.limit = limit;
        this.feedId = feedId;
        setCallback(callback);
        build();
    }
}
