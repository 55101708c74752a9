/*
 * Posts a form-encoded mute-list update to the groupLive listmute endpoint: user id, video id, a
 * fixed type "1", a duration, a talk mode and a JSON array built from a map of user id to mute
 * flag. Fields are set before addSignature, setCallback and build run. onRawResultContent returns
 * 1 for status 200; for any other parsed status it stores that status in a MuteListResult and
 * returns 2.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuteListRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoId;
    public long muteTimes;
    public int talkMode;
    public HashMap<String, Boolean> muteMap;


    public MuteListRequest(boolean isNeedSession, String userId, String videoId, int talkMode, long muteTimes,
                           HashMap<String, Boolean> muteMap, ResultCallback callback) {
        super(isNeedSession);
        this.userId = userId;
        this.videoId = videoId;
        this.muteTimes = muteTimes;
        this.talkMode = talkMode;
        this.muteMap = muteMap;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/listmute";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", userId);
        params.put("vid", videoId);
        params.put("type", "1");
        // Negative durations are clamped to "0": -5 sends "0", while 30 sends "30".
        params.put("times", (muteTimes < 0 ? "0" : String.valueOf(muteTimes)));
        params.put("talkmode", String.valueOf(talkMode));
        JSONArray muteJsonArray = new JSONArray();
        // A null or empty map still sends "mutelist" as "[]". Each entry becomes {"uid": key,
        // "mute": 1 or 0}, so {"42": true} gives [{"uid":"42","mute":1}]. The entries follow the
        // HashMap's unspecified iteration order.
        if (null != muteMap && !muteMap.isEmpty()) {
            try {
                for (Map.Entry<String, Boolean> entry : muteMap.entrySet()) {
                    JSONObject muteJson = new JSONObject();
                    muteJson.put("uid", entry.getKey());
                    muteJson.put("mute", entry.getValue() ? 1 : 0);
                    muteJsonArray.put(muteJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("mutelist", muteJsonArray.toString());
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
            // Only non-200 replies reach this point, so the caller reads the server status from
            // the result object while the return code is 2. Empty or unparsable text sets no
            // result.
            MuteListResult muteListResult = new MuteListResult();
            muteListResult.status = status;
            setResultObject(muteListResult);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    /**
     * Declared static, so it can be created without an enclosing MuteListRequest instance.
     */
    public static class MuteListResult {
        public int status;
    }
}
