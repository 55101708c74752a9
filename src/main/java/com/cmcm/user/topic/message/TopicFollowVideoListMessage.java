/*
 * Loads the followed-topic list from /topic/getTopicFollowList and turns each doclist entry into a
 * TopicVideoInfo holding the topic's fields and its videos. Every video becomes its own CardDataBO
 * card, so a topic's videoCards mirrors its videoinfo array. parseResponse wraps the resulting
 * list in a CardDataBO's object field, the same result shape TopicFlowMessage stores.
 * parseFollowList is static, so it can parse a response JSON object without an instance.
 */
package com.cmcm.user.topic.message;

import android.text.TextUtils;

import com.cmcm.cmlive.activity.VideoDataInfo;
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

// 视频列表数据请求
public class TopicFollowVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Absent data or doclist yields an empty list; entries that are not JSON objects are skipped.
     */
    public static List<TopicVideoInfo> parseFollowList (JSONObject jsonObject) {
        List<TopicVideoInfo> topicVideoInfos = new ArrayList<>();

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            JSONArray docListArray = dataObject.optJSONArray("doclist");

            for (int i=0;docListArray != null && i<docListArray.length();i++) {
                JSONObject videoItem = docListArray.optJSONObject(i);
                if (videoItem != null) {
                    TopicVideoInfo topicVideoInfo = new TopicVideoInfo();

                    // Without topicinfo the item is still added, with null topic fields, no color
                    // and followState left at 0.
                    JSONObject topicInfoObject = videoItem.optJSONObject("topicinfo");
                    if (topicInfoObject != null) {
                        topicVideoInfo.topicId = topicInfoObject.optString("topicid");
                        topicVideoInfo.topicName = topicInfoObject.optString("topicname");
                        topicVideoInfo.description = topicInfoObject.optString("desc");
                        topicVideoInfo.imageUrl = topicInfoObject.optString("img");
                        // Color is picked by doclist index i, which counts skipped entries too.
                        topicVideoInfo.colorHex = TopicUtil.getColor(i);
                        topicVideoInfo.followState = 1; //关注列表 默认已关注
                    }

                    JSONArray videoInfoArray = videoItem.optJSONArray("videoinfo");
                    for (int j=0; videoInfoArray != null && j<videoInfoArray.length(); j++) {
                        JSONObject videoContentObject = videoInfoArray.optJSONObject(j);
                        if (videoContentObject != null) {
                            // Each video goes into a fresh card with mType 1 and exactly one entry
                            // in videos; with three videoinfo objects, videoCards gets three
                            // cards.
                            VideoDataInfo videoDataInfo = VideoDataInfo.fromJson(videoContentObject);
                            CardDataBO cardDataBO = new CardDataBO();
                            cardDataBO.mType = 1;
                            cardDataBO.videos.add(videoDataInfo);

                            topicVideoInfo.videoCards.add(cardDataBO);
                        }
                    }

                    topicVideoInfos.add(topicVideoInfo);
                }
            }
        }

        return topicVideoInfos;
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
                // Returns 1 after storing the wrapped list on status 200; empty text, other
                // statuses and malformed JSON return 2.
                CardDataBO boJsonObjectItem = new CardDataBO();
                List<TopicVideoInfo> topicVideoInfos = parseFollowList(jsonObjectRoot);
                boJsonObjectItem.object = topicVideoInfos;
                setResult(boJsonObjectItem);
                return 1;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/topic/getTopicFollowList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        // The pid and posid values are fixed here; this request builds no other signed fields.
        mapParams.put("pid", "8");
        mapParams.put("posid", "8015");
        return SignatureGen.buildQuery(mapParams);
    }

    protected TopicFollowVideoListMessage() {
        super(false);
    }
}
