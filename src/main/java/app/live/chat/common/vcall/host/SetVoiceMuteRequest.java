/*
 * Posts a mute change for another user to the setVoiceMute endpoint. The target user id, a mute
 * type and a mute value are encoded as a query-string body. The constructor calls addSignature,
 * then sets the callback, then calls build(). The request succeeds only when the reply's status
 * field equals 200.
 */
package app.live.chat.common.vcall.host;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetVoiceMuteRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String muteType;
    public int muteValue;

    public SetVoiceMuteRequest(String userId, String muteType, int muteValue,
                               ResultCallback cb) {
        super(true);
        this.userId = userId;
        this.muteType = muteType + "";
        this.muteValue = muteValue;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/setVoiceMute";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("ouid", userId);
        params.put("type", muteType);
        // muteValue is kept as an int and converted to a string here, so 1 becomes "1".
        params.put("mute", muteValue + "");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");

            String logText = "content: " + content;
            // The raw reply text is stored as the result object before the status check, so it is
            // set even when a non-200 status returns 2.
            setResultObject(content);

            // A missing status reads as 0 through optInt and also returns 2.
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


}
