/*
 * Posts a form-encoded body with a target user id and a video id to the groupLive talkModePass
 * endpoint. It returns 1 when the reply's status is 200 and 2 otherwise, and never sets a result.
 * Both ids are stored before addSignature, setCallback and build run.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkModePassRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoId;

    public TalkModePassRequest(boolean isNeedSession, String userId, String videoId, ResultCallback callback) {
        super(isNeedSession);
        this.userId = userId;
        this.videoId = videoId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/talkModePass";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();

        // The constructor's userId goes out as "tuid" and is not taken from the session.
        params.put("tuid", userId);
        params.put("vid", videoId);

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Empty, unparsable and non-200 replies all give 2.
        return 2;
    }
}
