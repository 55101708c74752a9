/*
 * Fetches the game topic list from a fixed API path with no query or body parameters, and stores
 * the response as a JSONObject.
 */
package com.app.letter.view.report;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTopicListMessage extends SessionManager.BaseSessionHttpMsg2 {
    protected GameTopicListMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Topic/getGameTopicList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Returns 2 for an empty or unparsable body without setting a result, and 1 once the
        // parsed object is stored.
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

}
