/*
 * Requests one page of users who liked a feed and returns them in a LikeConfig. The request body
 * carries sid, feed_id, time, the feed type's value and the page number, and the constructor sets
 * them all before build. A 200 reply yields the data total as the count and the list entries, each
 * parsed with FeedParser.parseLike.
 */
package app.dynamic.feed.request;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取点赞列表
 */
public class LikeListRequest extends SessionManager.BaseSessionHttpMsg {

    public String feedId;
    public String sessionId;
    /**
     * Sent as the time parameter alongside page.
     */
    public long time;
    /**
     * Must not be null, since getPostTextParam calls getValue on it without a check.
     */
    public FeedBO.FeedType type;
    public int page;

    public LikeListRequest(int page, String feedId, String sessionId, long time,
                          FeedBO.FeedType type, ResultCallback callback) {
        super(true);
        this.feedId = feedId;
        this.sessionId = sessionId;
        this.time = time;
        this.type = type;
        this.page = page;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/like/getlist";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            builder
                    .append("&sid=" + URLEncoder.encode(sessionId, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"))
                    .append("&time=" + URLEncoder.encode(time + "", "UTF-8"))
                    .append("&type=" + URLEncoder.encode(type.getValue() + "", "UTF-8"))
                    .append("&page=" + URLEncoder.encode(page + "", "UTF-8"));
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
            int status = jsonObject.optInt("status");
            if (status == 200) {

                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    LikeConfig result = new LikeConfig();

                    // total is stored even when list is missing, and in that case the like list is
                    // left unset.
                    long total = dataJson.optLong("total");
                    result.setCount(total);

                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    if (jsonArray != null) {
                        List<LikeBO> likes = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for entries that are not objects, so
                            // those are skipped.
                            JSONObject jsonLikeItem = jsonArray.optJSONObject(i);
                            if (jsonLikeItem != null) {
                                LikeBO LikeBO = FeedParser.parseLike(jsonLikeItem);
                                // inserted at the front, so the server order is reversed
                                likes.add(0, LikeBO);
                            }
                        }
                        result.setLikeList(likes);
                    }

                    setResultObject(result);
                }

                // A 200 reply returns 1 even without data and leaves no result object; any other
                // status, or JSON that cannot be parsed, returns 2.
                return 1;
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
