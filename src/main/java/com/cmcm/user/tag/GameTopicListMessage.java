/*
 * Requests the game topic list from /Topic/getGameTopicList with no plain or signed parameters and
 * stores the whole parsed JSON object as the result. Any well-formed JSON object counts as success
 * (1), whatever its status field says; empty or malformed text gives 2.
 */
package com.cmcm.user.tag;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTopicListMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected GameTopicListMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(response);
            setResult(object);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/Topic/getGameTopicList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }


}
