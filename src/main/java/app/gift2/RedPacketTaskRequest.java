/*
 * Builds the GET request for red-packet task gifts of a stream and parses the reply into a
 * RedPacketTaskResponse. Each entry of data.dataList that Gift.fromJson can build becomes one
 * task. onRawResultContent returns 1 after storing the response, and 2 on an empty body or a JSON
 * error.
 */
package app.gift2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import gift.model.Gift;
import gift.model.GiftData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class RedPacketTaskRequest.
 */
public class RedPacketTaskRequest extends SessionManager.BaseSessionHttpMsg {
    
    /** The vid. */
    public String vid;
    
    /**
     * Instantiates a new red packet task request.
     * 
     * @param vid the vid
     * @param callback the callback
     */
    public RedPacketTaskRequest(String vid, ResultCallback callback) {
        super(false);
        this.vid = vid;
        setCallback(callback);
        build();
    }
    
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/giftV2/redpktTaskLists";
    }
    
    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        // Unlike GiftListRequest, ptver here is always sent, as the fixed value "8".
        params.put("ptver", "8");
        return params;
    }
    
    @Override
    public String getPostTextParam() {
        return null;
    }
    
    @Override
    public int onRawResultContent(String cont) {
        if (TextUtils.isEmpty(cont))
            return 2;
        try {
            RedPacketTaskResponse response = new RedPacketTaskResponse();
            response.taskList = new ArrayList<GiftData>();
            JSONObject root = new JSONObject(cont);
            // "data" is read as text and parsed a second time into its own object. getString
            // throws if the key is missing.
            JSONObject data = new JSONObject(root.getString("data"));
            data.optInt("danmakuGold", 0);
            data.optString("countryCode");
            data.optString("area");
            // getJSONArray throws when dataList is absent. That is caught below and returns 2.
            JSONArray giftArray = data.getJSONArray("dataList");
            if (giftArray != null) {
                for (int giftIndex = 0; giftIndex < giftArray.length(); giftIndex++) {
                    Gift gift = Gift.fromJson(giftArray.getJSONObject(giftIndex));
                    // Entries that fromJson cannot build are skipped, so taskList can be shorter
                    // than dataList.
                    if (gift == null)
                        continue;
                    response.taskList.add(gift);
                }
            }
            setResultObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
    
    /**
     * The Class RedPacketTaskResponse.
     */
    public static class RedPacketTaskResponse {
        
        /** The task list. */
        public ArrayList<GiftData> taskList;
    }
}
