/*
 * Requests the topic follow-list endpoint and turns the reply into TopicItem objects that carry
 * their videos. getPostTextParam sends the app id and a fixed posid. onRawResultContent checks for
 * status 200 and wraps the list from parseFollowedTopics in a VideoListItem's extra field, which
 * the callback receives as the result object. The static parser can also be used on its own with
 * any reply of the same shape.
 */
package app.topic.network;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.live.activity.VideoDataInfo;

import app.chat.common.QueryUtil;
import app.live.model.TopicItem;
import app.net.callback.ResultCallback;
import app.topic.util.TopicUtils;
import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFollowListRequest extends SessionManager.BaseSessionHttpMsg {
    public TopicFollowListRequest(ResultCallback resultCallback) {
        super(false);
        addSignature();
        build();
        setCanBatch(true);
        setCallback(resultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/topic/getTopicFollowList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("pid", CalvaTraCommonFlavor.getAppId());
        bodyMap.put("posid", "8015");
        return QueryUtil.buildQuery(bodyMap);
    }


    @Override
    public int onRawResultContent(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {
            JSONObject respJo = new JSONObject(rawResult);
            if (respJo.optInt("status") == 200) {
                VideoListItem listItem = new VideoListItem();
                listItem.extra = parseFollowedTopics(respJo);
                setResultObject(listItem);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Reads data.doclist; a missing data object or doclist yields an empty list, never null. Every
     * non-null doclist entry becomes one TopicItem, even without topicinfo, in which case only its
     * videos are filled.
     */
    public static List<TopicItem> parseFollowedTopics(JSONObject result) {
        List<TopicItem> topicList = new ArrayList<>();
        JSONObject data = result.optJSONObject("data");
        if (null != data) {

            JSONArray dataArray = data.optJSONArray("doclist");
            for (int i = 0; dataArray != null && i <dataArray.length(); i++) {
                JSONObject dataInfo = dataArray.optJSONObject(i);
                if (null != dataInfo) {
                    TopicItem topicItem = new TopicItem();
                    JSONObject topicInfo = dataInfo.optJSONObject("topicinfo");
                    if (null != topicInfo) {
                        topicItem.topicId = topicInfo.optString("topicid");
                        topicItem.name = topicInfo.optString("topicname");
                        topicItem.desc = topicInfo.optString("desc");
                        topicItem.img = topicInfo.optString("img");
                        // The color index is the raw array position, so skipped null entries still
                        // advance it: entries at positions 0 and 2 get the first and third colors.
                        topicItem.color = TopicUtils.colorForIndex(i);
                        // Every topic parsed from this reply is marked as followed.
                        topicItem.follow = 1;
                    }

                    JSONArray videoInfoArray = dataInfo.optJSONArray("videoinfo");
                    for (int j = 0; videoInfoArray != null && j < videoInfoArray.length(); j++) {
                        JSONObject vjo = videoInfoArray.optJSONObject(j);
                        if (vjo != null) {
                            VideoDataInfo videoInfo = VideoDataInfo.fromJson(vjo);
                            // Each video gets its own VideoListItem of type 1 holding just that
                            // one video, so three videoinfo objects give three list items on the
                            // topic.
                            VideoListItem videoListItem = new VideoListItem();
                            videoListItem.type = 1;
                            videoListItem.videos.add(videoInfo);
                            topicItem.videoList.add(videoListItem);
                        }
                    }
                    topicList.add(topicItem);
                }
            }


        }

        return topicList;
    }
}
