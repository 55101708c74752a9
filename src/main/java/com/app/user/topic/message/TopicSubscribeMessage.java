/*
 * Subscribes to or unsubscribes from a topic with a signed POST of the topic id and type. The
 * constructor stores both and adds the signature, then builds before setting the callback. On
 * status 200 it stores the reply JSON and posts a TopicSubscribeEvent on the default EventBus.
 */
package com.app.user.topic.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.topic.event.TopicSubscribeEvent;
import com.torrovex.video.chat.SignatureGen;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅话题请求
 */
public class TopicSubscribeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mTopicId;
    public int subscribeType;

    public TopicSubscribeMessage(String topicId, int type, AsyncActionCallback callback) {
        super(true);
        mTopicId = topicId;
        subscribeType = type;

        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/topic/subTopic";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicid", mTopicId);
        // The type is sent as given; the controller documents 0 as unsubscribe and 1 as subscribe.
        params.put("type", subscribeType + "");
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(result);
            if (root.optInt("status") == 200) {
                setResultObject(root);
                // 通知取消订阅/订阅操作
                EventBus.getDefault().post(new TopicSubscribeEvent(mTopicId, subscribeType));
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
