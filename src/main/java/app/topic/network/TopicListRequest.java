/*
 * Loads the topic list for a location type and converts it to TopicItem objects. The location id
 * is the only POST field. On a status 200 reply, parseTopicList's list is placed in a
 * VideoListItem's extra field and set as the result, and 1 is returned; otherwise 2.
 */
package app.topic.network;

import android.text.TextUtils;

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

public class TopicListRequest extends SessionManager.BaseSessionHttpMsg{
    public int locationTypeId;
    public TopicListRequest(int locationTypeId, ResultCallback resultCallback) {
        super(false);
        this.locationTypeId = locationTypeId;
        addSignature();
        build();
        // This request sets a priority of -5 but, unlike the follow-list request, is not marked
        // batchable.
        setPriority(-5);
        setCallback(resultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/topic/getTopic";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("location_type_id", "" + locationTypeId);
        return QueryUtil.buildQuery(bodyMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if(TextUtils.isEmpty(rawResult)){
            return 2;
        }
        try {
            JSONObject respJo = new JSONObject(rawResult);
            if(respJo.optInt("status") == 200){
                VideoListItem listItem = new VideoListItem();
                listItem.extra = parseTopicList(respJo);
                setResultObject(listItem);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
    public final List<TopicItem> parseTopicList(JSONObject result) {
        List<TopicItem> topicList = new ArrayList<>();
        // Unlike the follow-list and topic-set replies, data here is a JSON array read directly;
        // if it is absent the returned list is empty.
        JSONArray data=result.optJSONArray("data");
        if(null != data){
            for(int i=0; i< data.length(); i++){
                JSONObject itemJo = data.optJSONObject(i);
                if(null != itemJo){
                    TopicItem topicItem=new TopicItem();
                    topicItem.topicId = itemJo.optString("topicid");
                    topicItem.name = itemJo.optString("topicname");
                    // isfollow defaults to 0 when the key is missing.
                    topicItem.follow = itemJo.optInt("isfollow",0);
                    // Colors cycle through the six entries by raw array index, so index 6 wraps
                    // back to the first color and null entries still consume a slot.
                    topicItem.color = TopicUtils.colorForIndex(i);
                    topicItem.img = itemJo.optString("img");
                    topicItem.desc=itemJo.optString("desc");
                    topicList.add(topicItem);
                }
            }
        }

        return topicList;
    }
}
