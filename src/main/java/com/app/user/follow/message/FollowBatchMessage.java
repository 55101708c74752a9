/*
 * Sends two follow-page queries to the server as one signed POST to the "/batch/custom" endpoint.
 * The constructor resets the shared HomePageDataMgr cursor, builds a followed-live query and a
 * follow-recommend query, and stores them in messages. When the request body is needed,
 * getPostTextParam calls buildBatchParam to turn each stored sub-message into a JSON entry, then
 * adds a random uniqid and signs the whole set. The response is handled only here: a status of 200
 * keeps the raw body as the result.
 */
package com.app.user.follow.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.FollowShortVideoHeadMessage;
import com.app.user.account.SessionManager;
import com.app.user.message.QueryFollowVideoMessage;
import com.app.user.topic.message.TopicFollowVideoListMessage;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowBatchMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Written as the "rid" field of each batch entry, chosen by the sub-message's class in
     * buildBatchParam.
     */
    public static final String RID_FOLLOW_LIVE = "myfollowedvideos";
    public static final String RID_FOLLOW_RECOMMEND_LIVE = "recommend";
    public static final String RID_FOLLOW_SHORT_VIDEO = "shortVideos";
    public static final String RID_FOLLOW_TOPIC_VIDEO = "myfollowedTopics";

    /**
     * Serialized in list order by buildBatchParam, and null entries are skipped.
     */
    public ArrayList<SessionManager.BaseSessionHttpMsg2> messages = new ArrayList<SessionManager.BaseSessionHttpMsg2>();

    public int gender;

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // A new random UUID is made on each call, so two calls never give the same body.
        params.put("uniqid", UUID.randomUUID().toString());
        params.put("p", buildBatchParam());
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/batch/custom";
    }

    /**
     * Each entry has the form {"rid":…,"api":…,"post":{…}}. "post" holds the sub-message's public
     * POST params, parsed back into key/value pairs, and "api" holds its base URL. With the two
     * messages from the constructor, the result is a two-element array tagged "myfollowedvideos"
     * then "recommend". Any exception ends the loop early, and the array built so far is still
     * returned.
     */
    public final String buildBatchParam() {
        JSONArray jArray = new JSONArray();
        try {
            for (SessionManager.BaseSessionHttpMsg2 message : messages) {
                if (message == null) {
                    continue;
                }
                // 创建json对象
                JSONObject jObj = new JSONObject();
                // 拼成 {post:{"sid":xx,...}, api:xxx, rid:yyy}格式
                // post 装着每个message的basemessage params
                Map<String, String> map = new HashMap<String, String>();
                // Takes getPostTextParamPub rather than getPostTextParam. A null map leaves "post"
                // as an empty object.
                Map<String, String> pubMap = SignatureGen.getRequestHashMap(message.getPostTextParamPub());
                if (pubMap != null) {
                    map.putAll(pubMap);
                }
                if (map.size() > 0) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry != null) {
                            jObj.put(entry.getKey(), entry.getValue());
                        }
                    }
                }

                // request 拼入message
                JSONObject requestObj = new JSONObject();
                String rid = "";
                if (message instanceof FollowShortVideoHeadMessage) {
                    rid = RID_FOLLOW_SHORT_VIDEO;
                } else if (message instanceof QueryFollowVideoMessage) {
                    rid = RID_FOLLOW_LIVE;
                } else if (message instanceof QueryFollowRecommendVideoMessage) {
                    rid = RID_FOLLOW_RECOMMEND_LIVE;
                } else if (message instanceof TopicFollowVideoListMessage) {
                    rid = RID_FOLLOW_TOPIC_VIDEO;
                }
                requestObj.put("rid", rid);
                requestObj.put("api", message.getBaseUrl());
                requestObj.put("post", jObj);

                // merge入总的array
                jArray.put(requestObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArray.toString();
    }

    public FollowBatchMessage(int gender, AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        this.gender = gender;
        // The batch itself is marked not batchable, while the recommend sub-message marks itself
        // batchable.
        setCanBatch(false);
        addSignature();
        messages.clear();
        // Resets the shared cursor and position before the followed query is built, so the query
        // starts from the beginning.
        HomePageDataMgr.getInstance().setLastCursor("0");
        HomePageDataMgr.getInstance().setPosition("10", 1);
        // Both sub-messages get a null callback, so only this batch's callback hears about the
        // response.
        QueryFollowVideoMessage message = new QueryFollowVideoMessage
                (HomePageDataMgr.getInstance().getCountOf("10"),
                30, null);
        QueryFollowRecommendVideoMessage recommendMessage = new QueryFollowRecommendVideoMessage(
                gender, null);
        messages.add(message);
        messages.add(recommendMessage);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        // Returns 1 only when the body parses and its "status" is 200. An empty body, bad JSON or
        // any other status gives 2. On success the raw string, not a parsed object, becomes the
        // result.
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(rawResult);
            if (json.optInt("status") == 200) {
                setResultObject(rawResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
