/*
 * Signed, batchable session HTTP message that posts a vid, the current user and a clear-mic flag
 * to the init URL. When the reply's status is 200, it keeps the time, game id, step and sync
 * format parsed into an InitGameResult.
 */
package app.evnovik.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.evnovik.result.InitGameResult;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 你画我猜，初始化游戏
 */
public class InitGameRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;
    /**
     * Sent as is_clear_mic: true becomes "1" and false becomes "0".
     */
    public boolean clearMic;

    public InitGameRequest(String vid, boolean clearMic, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.clearMic = clearMic;
        setCallback(callback);
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.garticInitUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> json = new HashMap<>();
        json.put("vid", this.vid);
        // The session user's id is sent as examiner, read at the moment the POST text is built.
        json.put("examiner", UserSession.getInstance().getUserId());
        json.put("is_clear_mic", this.clearMic ? "1" : "0");
        return QueryUtil.buildQuery(json);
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
            int status = root.optInt("status");

            if (status == 200) {
                InitGameResult info = InitGameResult.parse(root.optJSONObject("data"));
                setResultObject(info);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
