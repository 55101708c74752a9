/*
 * Fetches the topics the user follows, each with its videos, as a signed POST with fixed pid and
 * posid values. On status 200 the static parseResult builds one TopicVideoInfo per doclist entry,
 * and the list goes into a CardDataBO's object field. Each video under a topic becomes its own
 * card holding that single video, so a topic's videoList has one card per video.
 */
package com.app.user.topic.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.topic.bean.TopicVideoInfo;
import com.app.user.topic.util.TopicUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注话题视频列表数据请求
 */
public class TopicFollowVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Takes no topic or page, so every instance sends the same body.
     */
    public TopicFollowVideoListMessage(AsyncActionCallback callback) {
        super(false);
        addSignature();
        build();
        setCanBatch(true);
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/topic/getTopicFollowList";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", "8");
        params.put("posid", "8015");
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String result) {

        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(result);
            if (root.optInt("status") == 200) {
                CardDataBO dataBo = new CardDataBO();
                dataBo.object = parseResult(root);
                setResultObject(dataBo);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Reads only its argument. A missing data object or doclist gives an empty list.
     */
    public static List<TopicVideoInfo> parseResult(JSONObject root) {
        List<TopicVideoInfo> topicList = new ArrayList<>();
        JSONObject dataObj = root.optJSONObject("data");
        if (dataObj != null) {
            JSONArray subArr = dataObj.optJSONArray("doclist");
            for (int i = 0; subArr != null && i < subArr.length(); i++) {
                JSONObject docObj = subArr.optJSONObject(i);
                if (docObj == null) {
                    continue;
                }
                TopicVideoInfo topic = new TopicVideoInfo();
                // A doclist entry without topicinfo still yields a topic. Its id, name and texts
                // stay null and subscribeStatus stays 0, yet its videos are still added.
                JSONObject topicInfoObj = docObj.optJSONObject("topicinfo");
                if (topicInfoObj != null) {
                    topic.topicId = topicInfoObj.optString("topicid");
                    topic.topicName = topicInfoObj.optString("topicname");
                    topic.topicDesc = topicInfoObj.optString("desc");
                    topic.topicCoverUrl = topicInfoObj.optString("img");
                    // The color index i also counts skipped entries, so it follows the position in
                    // doclist.
                    topic.topicBgColor = TopicUtil.getRandomColor(i);
                    topic.subscribeStatus = TopicVideoInfo.TYPE_SUBSCRIBE;  // 订阅过的话题才有
                }
                JSONArray videoArr = docObj.optJSONArray("videoinfo");
                // For example, a doclist of two entries, where the first has three video objects
                // and the second has none, gives two topics: the first with three cards and the
                // second with an empty videoList.
                for (int j = 0; videoArr != null && j < videoArr.length(); j++) {
                    JSONObject videoObj = videoArr.optJSONObject(j);
                    if (videoObj == null) {
                        continue;
                    }
                    // 视频列表数据
                    VideoDataInfo info = VideoDataInfo.fromJson(videoObj);
                    CardDataBO cardDataBo = new CardDataBO();
                    // Every card built here uses type 1 and holds exactly one video.
                    cardDataBo.mType = 1;
                    cardDataBo.videos.add(info);

                    topic.videoList.add(cardDataBo);

                }
                topicList.add(topic);
            }
        }

        return topicList;
    }
}
