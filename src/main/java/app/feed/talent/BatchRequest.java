/*
 * Bundles several feed requests into one POST to the batch endpoint. The constructor stores gender
 * and then calls buildRequests, which resets HomePageDataMgr's cursor and position and fills the
 * request list. getPostTextParam later serialises that list through buildBatchParams into a JSON
 * array of rid, api and post entries, where getRequestId supplies each rid. Sub-requests get no
 * callback of their own, and the batch stores the raw reply text when the status is 200.
 */
package app.feed.talent;

import android.text.TextUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import app.topic.network.TopicFollowListRequest;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.live.request2.FollowersVideoRequest;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchRequest extends SessionManager.BaseSessionHttpMsg {
    public int gender;
    /**
     * Filled only by buildRequests; the order in this list is the order of entries in the batch
     * body.
     */
    public ArrayList<SessionManager.BaseSessionHttpMsg> requests = new ArrayList<>();

    public BatchRequest(int gender, ResultCallback callback) {
        super(true);
        setCallback(callback);
        setCanBatch(false);
        addSignature();
        // gender must be set before buildRequests, because the recommend request copies it when it
        // is constructed.
        this.gender = gender;
        buildRequests();
    }

    /**
     * Maps a sub-request to the rid string placed in its batch entry; any other type gets an empty
     * string.
     */
    public static  String getRequestId(SessionManager.BaseSessionHttpMsg msg){
        if(msg instanceof FollowersVideoRequest){
            return "myfollowedvideos";
        }
        if(msg instanceof FollowRecommendRequest){
            return "recommend";
        }
        if(msg instanceof TopicFollowListRequest){
            return  "myfollowedTopics";
        }

        return "";
    }

    public final String buildBatchParams() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (SessionManager.BaseSessionHttpMsg r : requests) {
                if (r == null)  continue;

                JSONObject post = new JSONObject();
                Map<String, String> params = new HashMap<>();
                // Each sub-request's POST query string is parsed back into key-value pairs so they
                // can be sent as a JSON object; a null parse result leaves the post object empty.
                HashMap<String, String> paramMap = QueryUtil.parseQuery(r.getPostTextParamPub());
                if (paramMap != null) {
                    params.putAll(paramMap);
                }
                if (params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry == null) continue;
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        post.put(key, value);
                    }
                }

                // Example entry: {"rid":"recommend","api":full followRecommend
                // URL,"post":{"pid":...,"posid":"8028","gender":"1"}}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rid", getRequestId(r));
                jsonObject.put("api", r.getBaseUrl());
                jsonObject.put("post", post);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  jsonArray.toString();
    }

    public final String generateUniqId() {
        // Generates a new random id on each call, so each built body differs even when the
        // requests are the same.
        return UUID.randomUUID().toString();
    }

    public final void buildRequests() {
        requests.clear();
        // Resets the shared cursor to "0" each time the list is rebuilt.
        HomePageDataMgr.getInstance().setLastCursor("0");
        /**
         * 会员不请求Topics
         */
        if(!UserSession.getInstance().isMemberValid()){
            if (! CommonsSDK.isFrillFlavor() && ! CommonsSDK.isWelvarexFlavor()) {
                TopicFollowListRequest topicFollowListRequest = new TopicFollowListRequest(null);
                requests.add(topicFollowListRequest);
            }
        }
        int viewPageIndex = 1;
        String feedSourceType = "10";
        // Feed source "10" is set to page 1, and its count is then read as the followers request's
        // first argument.
        HomePageDataMgr.getInstance().setPosition(feedSourceType, viewPageIndex);

        // Sub-requests are created with null callbacks, so their data arrives only through this
        // batch's reply; the followers request asks for 30 items.
        FollowersVideoRequest followersVideoRequest = new FollowersVideoRequest(HomePageDataMgr.getInstance().getCountOf(feedSourceType), 30, null);
        FollowRecommendRequest followRecommendRequest = new FollowRecommendRequest(gender, null);
        requests.add(followersVideoRequest);
        requests.add(followRecommendRequest);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/batch/custom";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The body has two fields, uniqid and p (the JSON array text), encoded together by
        // QueryUtil.buildQuery.
        paramMap.put("uniqid", generateUniqId());
        paramMap.put("p", buildBatchParams());
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 for a missing status, so such replies count as failures; on 200 the
            // unparsed text is stored for the callback to split.
            int statusCode = json.optInt("status");
            if (statusCode == 200) {
                setResultObject(content);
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
