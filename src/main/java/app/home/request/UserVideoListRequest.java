/*
 * Requests one page of a single user's videos by uid and turns the reply into a FeedListResult.
 * Everything is sent in the POST body. onRawResultContent requires status 200, parses each list
 * entry with FeedParser, skips null or rejected entries, and sets hasNext from the hasnext flag.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.dynamic.feed.request.FeedListResult;
import app.dynamic.feed.request.FeedParser;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVideoListRequest extends BaseSessionHttpMsg {
    public int page;
    public String uid;
    public int pageSize;

    public UserVideoListRequest(String uid, int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.uid = uid;
        this.pageSize = pageSize;
        setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/getListByUid";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // page and pageSize become decimal strings, so page 3 becomes "3".
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // optInt gives 0 for a missing status, which fails this check and returns 2.
            if (json.optInt("status") != 200) {
                return 2;
            } else {
                FeedListResult feedResult = new FeedListResult();
                JSONObject data = json.optJSONObject("data");
                // With status 200 but no data object, no result is set and the method still
                // returns 1.
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    List<FeedBO> feeds = new ArrayList<>();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            // Skipped entries shrink the page. A list of ten with two rejected by
                            // FeedParser yields eight feeds.
                            if (item != null) {
                                FeedBO feed = FeedParser.parseFeed(item);
                                if (feed != null) {
                                    feeds.add(feed);
                                }
                            }
                        }
                    }
                    feedResult.feeds.addAll(feeds);
                    // hasnext must be exactly "1" for hasNext to be true. Any other or missing
                    // value means false.
                    feedResult.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                    "1".equalsIgnoreCase(data.optString("unread"));
                    setResultObject(feedResult);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
