/*
 * Fetches one page of feed notifications of a given type through query parameters rather than a
 * body, and parses the list into a FeedDetailModel.FeedPage. The type is both sent to the server
 * and used to choose the parser: comment and like entries become FeedItem objects in items, and
 * short_video_gift entries become GiftFeedItem objects in giftItems. Any other type, a non-200
 * status, or missing data or list ends in 2.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.dynamic.feed.detail.FeedDetailModel;
import app.dynamic.feed.detail.model.FeedItem;
import app.dynamic.feed.detail.model.GiftFeedItem;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedNotifyCheckRequest extends SessionManager.BaseSessionHttpMsg {

    public int page;
    public int limit;
    public String type;


    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> gp = new HashMap<>();
        gp.put("type", type);
        gp.put("page", page + "");
        gp.put("limit", limit + "");
        return gp;
    }

    @Override
    public int onRawResultContent(String content) {
        String SRC = " content:" + content;
        try {
            // The status is read as a string and parsed with Integer.parseInt, so a missing or
            // non-numeric status throws NumberFormatException, which the JSONException handler
            // below does not catch.
            JSONObject baseJson = new JSONObject(content);
            // 状态等信息
            int status = Integer.parseInt(baseJson.optString("status"));
            FeedDetailModel.FeedPage feedPage = new FeedDetailModel.FeedPage();
            JSONObject data = baseJson.optJSONObject("data");
            if (status == 200 && data != null) {

                JSONArray array = data.optJSONArray("list");
                int next = data.optInt("next");
                // The type match ignores case, so COMMENT and comment take the same branch; each
                // entry is parsed from array.optJSONObject(i) with no null filtering.
                if (array != null && ("comment".equalsIgnoreCase(type) || "like".equalsIgnoreCase(type))) {
                    List<FeedItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        FeedItem item = FeedItem.parse(array.optJSONObject(i));
                        list.add(item);
                    }
                    feedPage.items = list;
                    setResultObject(feedPage);
                    return 1;
                } else if (array != null && "short_video_gift".equalsIgnoreCase(type)) {
                    String TAG = SRC;
                    List<GiftFeedItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        GiftFeedItem item = GiftFeedItem.parse(array.optJSONObject(i));
                        list.add(item);
                    }
                    feedPage.giftItems = list;
                    setResultObject(feedPage);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/FeedNotifyV2/check";
    }

    public FeedNotifyCheckRequest(String type, int page, int limit, ResultCallback callback) {
        super(false);
        this.type = type;
        this.page = page;
        this.limit = limit;
        setCallback(callback);
        build();
    }
}
