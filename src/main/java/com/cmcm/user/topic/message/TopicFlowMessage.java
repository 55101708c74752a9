/*
 * Fetches the topic flow from /topic/getTopic for the set locationTypeId and parses the data array
 * into TopicVideoInfo items. parseResponse wraps that list in a CardDataBO's object field before
 * storing it as the result, so callers must unwrap and cast it. Each item's chip color is chosen
 * by its array index.
 */
package com.cmcm.user.topic.message;

import android.text.TextUtils;

import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.topic.bean.TopicVideoInfo;
import com.cmcm.user.topic.util.TopicUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 话题流请求
public class TopicFlowMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int locationTypeId;

    @Override
    public String getSignParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        // Sent as a decimal string, e.g. 3 becomes "3".
        mapParams.put("location_type_id", locationTypeId+"");
        return SignatureGen.buildQuery(mapParams);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/topic/getTopic";
    }

    @Override
    public int parseResponse(String responseString) {

        if (TextUtils.isEmpty(responseString))
            return 2;

        try
        {
            JSONObject jsonObjectRoot = new JSONObject(responseString);

            int status = jsonObjectRoot.optInt("status");
            if (status == 200)
            {
                // Returns 1 after storing the wrapped list when status is 200; empty text, other
                // statuses or malformed JSON return 2.
                CardDataBO boJsonObjectItem = new CardDataBO();
                List<TopicVideoInfo> topicVideoInfos = parseTopics(jsonObjectRoot);
                boJsonObjectItem.object = topicVideoInfos;
                setResult(boJsonObjectItem);
                return 1;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Missing or non-array data yields an empty list, and non-object entries are skipped. Missing
     * string fields come back as empty strings from optString, and a missing isfollow becomes 0.
     */
    public final List<TopicVideoInfo> parseTopics (JSONObject jsonObject) {
        List<TopicVideoInfo> topicVideoInfos = new ArrayList<>();

        JSONArray dataArray = jsonObject.optJSONArray("data");
        if (dataArray != null) {
            for (int i=0;i<dataArray.length();i++) {
                JSONObject videoItem = dataArray.optJSONObject(i);
                if (videoItem != null) {
                    TopicVideoInfo videoInfoItem = new TopicVideoInfo();
                    videoInfoItem.topicId = videoItem.optString("topicid");
                    videoInfoItem.topicName = videoItem.optString("topicname");
                    videoInfoItem.followState = videoItem.optInt("isfollow",0);
                    // The color uses the raw array index, so a skipped entry still advances it: if
                    // entry 1 is not an object, entry 2 still gets TopicUtil.getColor(2).
                    videoInfoItem.colorHex = TopicUtil.getColor(i);
                    videoInfoItem.imageUrl = videoItem.optString("img");
                    videoInfoItem.description = videoItem.optString("desc");

                    topicVideoInfos.add(videoInfoItem);
                }
            }
        }

        return topicVideoInfos;
    }

    protected TopicFlowMessage () {
        super(false);
    }
}
