/*
 * Fetches one page of users who liked a feed item, from the URL given by
 * ServerUrls.feedLikeListUrl, and packs them into a LikerListResult of FeedInfo objects. Each user
 * entry is copied into a FeedInfo field by field rather than mapped by Gson. Reply handling
 * follows the feed like request: the raw body is stored first, a page result is built on 200, and
 * a negative marker with 10 is returned on 400.
 */
package app.feed.api;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import feed.info.FeedInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLikerListRequest extends SessionManager.BaseSessionHttpMsg {
    public String lastId;
    public String feedId;

    public FeedLikerListRequest(String feedId, String lastId, ResultCallback cb) {
        super(false);
        this.feedId = feedId;
        this.lastId = lastId;
        setNeedCheckStatus(false);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.feedLikeListUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> requestParams = CommonsSDK.getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        // feed_id and last_id go after the common parameters and replace same-named keys there.
        params.put("feed_id", feedId);
        params.put("last_id", lastId);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public void onCancel(JSONObject cancel) {
        super.onCancel(cancel);
    }

    @Override
    public int onRawResultContent(String result) {
        if(TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            setResultObject(result);
            if (status == 200) {
                LikerListResult likerListResult = new LikerListResult();
                // has_more is required: without it getInt throws and the method returns 2.
                likerListResult.hasMore = jsonObject.getInt("has_more");
                jsonObject.optString("msg");
                likerListResult.lastId = jsonObject.optString("last_id");
                // getJSONArray throws when data is missing or not an array, which also ends as 2.
                // An empty array gives 1 with an empty users list.
                JSONArray data = jsonObject.getJSONArray("data");
                if (data != null) {
                    List<FeedInfo> users = new ArrayList<>();
                    for (int i = 0; i < data.length(); ++i) {
                        FeedInfo user = new FeedInfo();
                        try {
                        // An entry that is not an object makes optJSONObject return null, and the
                        // resulting exception drops only that entry, so users can be shorter than
                        // data.
                        JSONObject dataJSONObject = data.optJSONObject(i);
                            // Fields go to the FeedInfo setters as they stand: face to setLabel,
                            // uid to setFeedId, level to onUpdate and nickname to setTag.
                            user.setLabel(dataJSONObject.optString("face"));
                            user.setFeedId(dataJSONObject.optString("uid"));

                            String level = dataJSONObject.optString("level");
                            user.onUpdate(level);

                            user.setTag(dataJSONObject.optString("nickname"));
                            users.add(user);
                        } catch (Exception e) {
                            // entries that fail to parse are skipped
                        }
                    }
                    likerListResult.users = users;
                    setResultObject(likerListResult);
                    return 1;
                }
                return 4;
            } else if (status == 400) {
                // 400 replies use the same code mapping as the like requests and return 10.
                int code = jsonObject.optInt("code");
                if (code == 40201) {
                    setResultObject(-1);
                } else if (code == 40004) {
                    setResultObject(-2);
                } else {
                    setResultObject(-3);
                }

                return 10;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }

    /**
     * hasMore and lastId are copied from the reply for paging. users keeps the order of the data
     * array, minus any skipped entries.
     */
    public static class LikerListResult {
        public int hasMore;
        public String lastId;
        public List<FeedInfo> users;
    }
}
