/*
 * Fetches a page of feed items from the feed getlist endpoint and packs them, with paging and
 * expiry values, into a FeedListResult. The request body carries uid, start, limit and a fixed
 * commentNum of 10. Parsing a 200 reply also writes the isshowoff flag into AppPreferences for the
 * user of the current UserSession, so handling a reply has that side effect before the callback
 * sees the result. Each array entry goes through FeedParser.parseFeed and gets the reply's total
 * count copied onto it.
 */
package app.dynamic.feed.request;

import com.app.dynamic.presenter.bo.FeedBO;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.ServerUrls;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedListRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public int start;
    public int limit;
    public int commentNum;

    public FeedListRequest(String uid, int start, int limit, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.start = start;
        this.limit = limit;
        this.commentNum = 10;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed/getlist";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("uid=" + URLEncoder.encode(uid, "UTF-8"))
                    .append("&start=" + URLEncoder.encode("" + start, "UTF-8"))
                    .append("&limit=" + URLEncoder.encode("" + limit, "UTF-8"))
                    .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"));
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
                    // insExpire, count and hasnext fall back to 0 through optInt when missing;
                    // isshowoff is given 0 explicitly.
                    int insExpire = dataJson.optInt("insExpire");
                    int isshowoff = dataJson.optInt("isshowoff", 0);

                    // Runs during parsing, before setResultObject, and is keyed by the session's
                    // current user id, not by the uid field sent in the request.
                    AppPreferences.initInstance(AppState.getApplication())
                            .setUserFunctionSwitch(UserSession.getInstance().getUserId(), isshowoff);

                    int count = dataJson.optInt("count");
                    int hasnext = dataJson.optInt("hasnext");

                    boolean hasNext;
                    // Any positive hasnext counts as true, so 1 gives true; 0, a negative value or
                    // a missing key gives false.
                    if (hasnext > 0) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    JSONArray jsonArray = dataJson.optJSONArray("list");
                    List<FeedBO> feedList = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonItem = jsonArray.optJSONObject(i);
                            if (jsonItem != null) {
                                // Non-object entries and items for which parseFeed returns null
                                // are dropped, so feeds can be shorter than list.
                                FeedBO feedBO = FeedParser.parseFeed(jsonItem);
                                if (feedBO != null) {
                                    // The same reply-level count is stored on every feed; a count
                                    // of 57 puts 57 on each of the 10 feeds in a page.
                                    feedBO.setFeedCount(count);
                                    feedList.add(feedBO);
                                }
                            }
                        }
                    }

                    resultHolder.insExpire = insExpire;
                    resultHolder.hasNext = hasNext;
                    resultHolder.feeds.addAll(feedList);

                    // When list is empty or missing but hasnext is positive, the whole raw reply
                    // is logged under the FeedMessage tag, and the result is still set.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        if (hasNext) {
                            LogHelper.d("FeedMessage", "record content = " + rawContent);
                        }
                    }

                    setResultObject(resultHolder);
                }
                // Status 200 returns this even when data is absent and no result object is set;
                // other statuses and parse errors fall through to 2.
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
