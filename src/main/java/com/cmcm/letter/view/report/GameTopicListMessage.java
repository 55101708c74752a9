/*
 * Requests the game topic list from the server's "/Topic/getGameTopicList" path and parses the
 * reply into a JSONObject result, sending no parameters of its own.
 */
package com.cmcm.letter.view.report;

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
    public int parseResponse(String jsonString) {
        // An empty or null body returns 2 without setting a result, and so does a body that is not
        // a JSON object.
        if (TextUtils.isEmpty(jsonString)) {
            return 2;
        }
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(jsonString);
            setResult(jsonData);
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
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
