/*
 * Subscribe request for one topic, sending topicId and type to /topic/subTopic. The constructor
 * prepares the request and attaches the callback before returning. On a 200 status it stores the
 * root JSON and hands a TopicSubscribeEvent with the same topicId and type to the default
 * EventBus.
 */
package com.cmcm.user.topic.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.topic.event.TopicSubscribeEvent;
import com.torrovex.cmvideo.chat.SignatureGen;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSubscribeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String topicId;
    public int type;

    /**
     * topicId and type are assigned before enableSignature() and build() run; getSignParams reads
     * both fields.
     */
    public TopicSubscribeMessage (String topicId,int type, AsyncActionCallback callback) {
        super(true);
        this.topicId = topicId;
        this.type = type;

        enableSignature();
        build();

        setCallback(callback);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString))
            return 2;

        try
        {
            JSONObject jsonObjectRoot = new JSONObject(responseString);

            int status = jsonObjectRoot.optInt("status");
            if (status == 200) {
                setResult(jsonObjectRoot);
                // The event is made only on status 200, so empty, non-200 or malformed responses
                // produce no event.
                EventBus.getDefault().ja(new TopicSubscribeEvent(topicId, type));
                return 1;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("topicid", topicId);
        // type is sent as its decimal string, e.g. 1 becomes "1".
        mapParams.put("type", type + "");
        return SignatureGen.buildQuery(mapParams);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/topic/subTopic";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
