/*
 * Authenticated request that subscribes to or unsubscribes from a programme. It posts the
 * programme id and a cancel flag, and reports the server's follow value in a SubscribeResult.
 */
package app.programme.api;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeRequest extends SessionManager.BaseSessionHttpMsg {

    public String programId;
    public int cancel;

    /**
     * The cancel value is sent as its decimal string. Which numbers mean subscribe or cancel is
     * decided by the server.
     */
    public SubscribeRequest(String programId, int cancel, ResultCallback callback) {
        super(true);
        this.programId = programId;
        this.cancel = cancel;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseContent);
            SubscribeResult result = parseResult(jsonObject.optJSONObject("data"));
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * A missing "follow" key becomes 0.
     */
    public final SubscribeResult parseResult(JSONObject result) {
        if (result == null) {
            return null;
        }
        SubscribeResult subscribeResult = new SubscribeResult();
        subscribeResult.follow = result.optInt("follow");
        return subscribeResult;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/programme/subscribe";
    }

    @Override
    public String getPostTextParam() {
        // Both values are query-encoded into the POST body. A null programId is put into the map
        // as-is.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", programId);
        maps.put("cancel", cancel + "");
        return QueryUtil.buildQuery(maps);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Holds the follow value that parseResult read from the response's "data" object.
     */
    public static class SubscribeResult {
        public int follow;
    }
}
