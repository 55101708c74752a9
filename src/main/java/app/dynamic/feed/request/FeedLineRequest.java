/*
 * Fetches a page of feed items from the feed getline endpoint and returns them in a
 * FeedListResult. The constructor fixes commentNum at 10, allows batching and calls build last,
 * after every field the request body reads is set. getPostTextParam adds the app id as pid and a
 * constant posid to the paging fields. onRawResultContent parses each array entry with
 * FeedParser.parseFeed and stamps the reply's rid on every item it keeps.
 */
package app.dynamic.feed.request;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;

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

public final class FeedLineRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public int start;
    public int limit;
    public int commentNum;

    public FeedLineRequest(String uid, int start, int limit, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.start = start;
        this.limit = limit;
        // This is not a constructor argument, so every request from this class asks for 10.
        this.commentNum = 10;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed/getline";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            // start and limit are sent as given; start 20 with limit 10 yields
            // "&start=20&limit=10".
            builder.append("uid=" + URLEncoder.encode(uid, "UTF-8"))
                    .append("&start=" + URLEncoder.encode("" + start, "UTF-8"))
                    .append("&limit=" + URLEncoder.encode("" + limit, "UTF-8"))
                    .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"))
                    .append("&pid=" + URLEncoder.encode(CalvaTraCommonFlavor.getAppId(), "UTF-8"))
                    .append("&posid=" + URLEncoder.encode("8014", "UTF-8"));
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
            int status = respJson.optInt("status");
            if (status == 200) {
                FeedListResult resultHolder = new FeedListResult();

                JSONObject dataJson = respJson.optJSONObject("data");
                if (dataJson != null) {
                    // optString gives "" when data has no rid, and that "" is then stamped on each
                    // feed.
                    String rid = dataJson.optString("rid");

                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    List<FeedBO> feedList = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for entries that are not JSON objects, so
                            // those are skipped, as are items that parseFeed rejects with null.
                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                            if (jsonItem != null) {
                                FeedBO feedBO = FeedParser.parseFeed(jsonItem);
                                if (feedBO != null) {
                                    // This overwrites the rid that parseFeed read from the item
                                    // itself, so every feed in one page carries the page-level
                                    // rid.
                                    feedBO.setRid(rid);
                                    feedList.add(feedBO);
                                }
                            }
                        }
                    }

                    // Only feeds is filled; insExpire and hasNext keep their defaults of 0 and
                    // false.
                    resultHolder.feeds.addAll(feedList);

                    setResultObject(resultHolder);
                }
                // Status 200 returns 1 even when data is absent, and in that case no result object
                // is set.
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any status other than 200 and for JSON that cannot be parsed.
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
