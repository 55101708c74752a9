/*
 * Sends a POST with a topic id and type to the topic subscribe endpoint and, on a 200 status,
 * broadcasts the change. The constructor stores both values, then calls the base class setup steps
 * and attaches the callback. getPostTextParam encodes the stored fields. onRawResultContent parses
 * the reply, stores it as the result and posts a TopicSubscribeEvent through the default EventBus,
 * so listeners learn the topic id and type that changed.
 */
package app.topic.network;

import android.text.TextUtils;

import app.topic.event.TopicSubscribeEvent;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.chat.common.QueryUtil;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTopicRequest extends SessionManager.BaseSessionHttpMsg {
     public String topicId;
     public int type;

    public SubscribeTopicRequest(String topicId, int type, ResultCallback resultCallback) {
        super(true);
        this.topicId=topicId;
        this.type=type;
        addSignature();
        build();
        setCallback(resultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/topic/subTopic";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("topicid", topicId);
        bodyMap.put("type", type + "");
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
                setResultObject(respJo);
                EventBus.getDefault().post(new TopicSubscribeEvent(topicId, type));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
