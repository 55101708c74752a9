/*
 * Sends a signed POST to the gameHub exitChat endpoint with friend_uid and reports success as a
 * boolean result.
 */
package app.game.match.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitChatRequest extends SessionManager.BaseSessionHttpMsg {
    public final String friendUid;
    public ExitChatRequest(boolean secure,String friendUid,ResultCallback callback) {
        super(secure);
        this.friendUid = friendUid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameHub/exitChat";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> postParamsMap = new HashMap<String, String>();
        // friendUid goes in as given, without String.valueOf, so a null value reaches
        // QueryUtil.buildQuery as null.
        postParamsMap.put("friend_uid", friendUid);
        return QueryUtil.buildQuery(postParamsMap);
    }

    /**
     * Success needs status 200 and data exactly 1: {"status":200,"data":1} returns 1 with result
     * true, while {"status":200,"data":2} returns 2.
     */
    @Override
    public int onRawResultContent(String arg0) {
        String msg = "content: " + arg0;
        if (TextUtils.isEmpty(arg0)) {
            return 2;
        }
        try {
            JSONObject datajson = new JSONObject(arg0);
            int status = datajson.optInt("status");
            if (status == 200) {
                int res = datajson.optInt("data", 0);
                if (res == 1) {
                    setResultObject(true);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
