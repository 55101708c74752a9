/*
 * Builds one signed request that bundles several session requests into a single call to the
 * server's "/batch/custom" endpoint. The constructor fills batchMessages with a followed-videos
 * query and a follow-recommend query, and resets home-page paging state first. When the request is
 * signed, getSignParams calls buildBatchJson, which turns each queued message into a JSON entry
 * holding a route id, its URL and its own parsed sign parameters, and adds a fresh random id.
 * parseResponse keeps the raw response string as the result, but only when the JSON "status" is
 * 200.
 */
package com.cmcm.user.follow.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.FollowShortVideoHeadMessage;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.message.QueryFollowVideoMessage;
import com.cmcm.user.topic.message.TopicFollowVideoListMessage;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowBatchMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Sub-requests serialized by buildBatchJson in list order; null entries are skipped rather
     * than sent.
     */
    public ArrayList<SessionManager.BaseSessionHttpMsg2> batchMessages = new ArrayList();

    public FollowBatchMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        // This message is already a batch, so it is marked as not batchable itself.
        setCanBatch(false);
        enableSignature();
        // initMessages runs after the callback and signature setup, and it clears any previous
        // entries before adding new ones.
        initMessages();
    }

    /**
     * Picks the route id for a sub-request's entry by its type; any other type, including this
     * class, gets an empty string.
     */
    public static String getMessageRid(SessionManager.BaseSessionHttpMsg2 message) {
        if (message instanceof FollowShortVideoHeadMessage) {
            return "shortVideos";
        } else if (message instanceof QueryFollowVideoMessage) {
            return "myfollowedvideos";
        } else if (message instanceof QueryFollowRecommendVideoMessage) {
            return "recommend";
        } else if (message instanceof TopicFollowVideoListMessage) {
            return "myfollowedTopics";
        }
        return "";
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/batch/custom";
    }

    @Override
    public Map<String, String> getParams() {
        // Everything this request sends goes through the signed query built in getSignParams, so
        // there is no separate parameter map.
        return null;
    }

    @Override
    public int parseResponse(String response) {
        JSONObject jsonObject;
        // ret starts at 2, so a parse failure and a status other than 200 both return 2. For
        // example, {"status":500} returns 2 and sets no result, while {"status":200,...} stores
        // the whole string and returns 1.
        int ret = 2;
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 200) {
                setResult(response);
                ret = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap();
        // getUniqueId makes a new UUID on each call, so every signing gets a different uniqid.
        params.put("uniqid", getUniqueId());
        params.put("p", buildBatchJson());
        return SignatureGen.buildQuery(params);
    }

    public final String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Produces entries shaped like {"rid":..., "api":..., "post":{...}}, one per non-null message.
     * Any exception ends the loop, and the string still holds the entries completed before it.
     */
    public final String buildBatchJson() {
        JSONArray jsonRoot = new JSONArray();
        try {
            Iterator it = this.batchMessages.iterator();
            while (it.hasNext()) {
                SessionManager.BaseSessionHttpMsg2 message = (SessionManager.BaseSessionHttpMsg2) it.next();
                if (message != null) {
                    JSONObject itemObj = new JSONObject();
                    Map<String, String> signMap = new HashMap();
                    HashMap<String, String> map = SignatureGen.parseQuery(message.getSignString());
                    // When parseQuery returns null, the entry's "post" object is sent empty.
                    if (map != null) {
                        signMap.putAll(map);
                    }
                    if (signMap.size() > 0) {
                        for (Map.Entry<String, String> entry : signMap.entrySet()) {
                            if (entry != null) {
                                itemObj.put((String) entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    JSONObject headObj = new JSONObject();
                    headObj.put("rid", getMessageRid(message));
                    headObj.put("api", message.getBaseUrl());
                    headObj.put("post", itemObj);
                    jsonRoot.put(headObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRoot.toString();
    }

    public final void initMessages() {
        this.batchMessages.clear();
        // The stored last time and the position for key "10" are set before getCardCount reads
        // that same key.
        HomePageDataMgr.getInstance().setLastTime("0");
        HomePageDataMgr.getInstance().setConfigPosition("10", 1);
        // The sub-requests get no callback of their own; the arguments are the card count stored
        // under "10" and 30.
        QueryFollowVideoMessage message = new QueryFollowVideoMessage(HomePageDataMgr.getInstance().getCardCount("10"), 30, null);
        QueryFollowRecommendVideoMessage quereyVideoRecomendBatch = new QueryFollowRecommendVideoMessage(null);
        this.batchMessages.add(message);
        this.batchMessages.add(quereyVideoRecomendBatch);
    }
}
