/*
 * Requests one page of home videos and turns the reply into a FeedListResult. Paging, the app id
 * and fixed flags are added to PublicWordsUtil's address map and sent as the POST body; there are
 * no query parameters. onRawResultContent requires status 200, parses each list entry with
 * FeedParser and reads the hasnext flag.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.util.PublicWordsUtil;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.dynamic.feed.request.FeedListResult;
import app.dynamic.feed.request.FeedParser;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeVideoListRequest extends BaseSessionHttpMsg {
    public int pageIndex;
    public int pageSize;

    public HomeVideoListRequest(boolean isRefresh, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/index";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> addressMap = PublicWordsUtil.getAddressMap();
        // Page values are sent as decimal strings, so pageIndex 2 becomes "2".
        addressMap.put("page", "" + this.pageIndex);
        addressMap.put("pageSize", "" + this.pageSize);
        addressMap.put("pid", CalvaTraCommonFlavor.getAppId());
        addressMap.put("posid", "8010");
        addressMap.put("isNew", "1");
        return QueryUtil.buildQuery(addressMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // A missing status reads as 0 through optInt, so it fails this check and returns 2
            // like any other non-200 status.
            if (json.optInt("status") != 200) {
                return 2;
            } else {
                FeedListResult feedResult = new FeedListResult();
                JSONObject data = json.optJSONObject("data");
                // Without a data object no result is set, and the method still returns 1.
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    List<FeedBO> feeds = new ArrayList<>();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            // Null entries and entries that FeedParser rejects are skipped, so
                            // feeds can be shorter than the list. For example, five entries with
                            // one rejected give four feeds.
                            if (item != null) {
                                FeedBO feed = FeedParser.parseFeed(item);
                                if (feed != null) {
                                    feeds.add(feed);
                                }
                            }
                        }
                    }
                    feedResult.feeds.addAll(feeds);
                    // hasNext is true only for the exact string "1". A missing key reads as an
                    // empty string and gives false.
                    feedResult.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                    this.setResultObject(feedResult);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
