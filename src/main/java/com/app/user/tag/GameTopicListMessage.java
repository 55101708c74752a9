/*
 * Fetches the game topic tag list with an unsigned GET and passes the parsed JSON object to the
 * caller.
 */
package com.app.user.tag;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏的话题列表Tag的Message
 */
public class GameTopicListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Protected, so only subclasses or code in the same package create this message.
     */
    protected GameTopicListMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Topic/getGameTopicList";
    }

    /**
     * Returns 2 for an empty or unparseable body. Otherwise it stores the JSONObject as the result
     * and returns 1, without checking any status field.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            setResultObject(new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
