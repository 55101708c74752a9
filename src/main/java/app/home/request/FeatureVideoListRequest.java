/*
 * Session HTTP request for one page of featured video feeds. The constructor stores page and
 * pageSize, sets the callback and builds the message. The page values travel in the POST body as a
 * string built by QueryUtil, and onRawResultContent turns the JSON reply into a FeedListResult
 * passed to setResultObject, returning 1 or 2 to report the outcome.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.dynamic.feed.request.FeedListResult;
import app.dynamic.feed.request.FeedParser;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureVideoListRequest extends BaseSessionHttpMsg {
    public int page;
    public int pageSize;

    /**
     * slideFirst is accepted but never read; build() runs only after page, pageSize and the
     * callback are assigned.
     */
    public FeatureVideoListRequest(boolean slideFirst, int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/feature";
    }


    @Override
    public Map<String, String> getGetTextParam() {
        // No query-string parameters are sent; both paging values go in the POST body instead.
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        // The ints become decimal strings, so page 2 with pageSize 20 yields "2" and "20".
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        return QueryUtil.buildQuery(map);
    }

    // Result codes: 1 = success, 2 = failure
    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 when status is missing or not numeric, which is then treated as
            // failure.
            int mcode = jsonObject.optInt("status");
            if (mcode == 200) {
                FeedListResult resultToSend = new FeedListResult();
                JSONObject obj = jsonObject.optJSONObject("data");
                // When data is absent the request still returns 1 but sets no result object, so
                // callers must allow for a success without a result.
                if (obj != null) {
                    JSONArray arrayData = obj.optJSONArray("list");
                    List<FeedBO> result2 = new ArrayList();
                    if (arrayData != null) {
                        // Entries that are not objects, or that parseFeed rejects by returning
                        // null, are skipped, so feeds can be shorter than list.
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject itemObj = arrayData.optJSONObject(i);
                            if (itemObj != null) {
                                FeedBO temp = FeedParser.parseFeed(itemObj);
                                if (temp != null) {
                                    result2.add(temp);
                                }
                            }
                        }
                    }
                    resultToSend.feeds.addAll(result2);
                    // hasNext is true only when hasnext reads as "1"; optString gives "" when the
                    // key is missing, and a numeric 1 also reads as "1".
                    resultToSend.hasNext = TextUtils.equals(obj.optString("hasnext"), "1");
                    setResultObject(resultToSend);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            // Malformed JSON counts as failure code 2 rather than propagating the exception.
            e.printStackTrace();
            return 2;
        }
    }
}
