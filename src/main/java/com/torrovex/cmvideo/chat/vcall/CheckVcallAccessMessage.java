/*
 * Asks the server whether a host may start a video call in a given video, by sending a GET request
 * to /live/beamAccess with userid and vid as query parameters. The JSON reply's "data" object is
 * copied into a Result holding enable, reason, limit level and talk-mode flags. onRawResultContent
 * returns 1 once a Result is stored and 2 when the body is empty or the JSON cannot be read.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVcallAccessMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String hostId;
    public String vid;
    public CheckVcallAccessMessage(String hostId, String vid, AsyncActionCallback callback) {
        super(false);
        this.hostId = hostId;
        this.vid = vid;
        setCallback(callback);
        setCanBatch(true);
        // hostId and vid are assigned before build(), so they already hold the constructor's
        // values when build() runs.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/beamAccess";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", hostId);
        params.put("vid", vid);
        return params;
    }

    @Override
    public int onRawResultContent(String s) {
        // An empty or null body counts as failure (2), and no result object is stored.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(s);
            // A missing "data" object throws JSONException, which is caught below and turned into
            // 2; the optInt reads that follow default to 0 for any missing key.
            JSONObject data = jSONObject.getJSONObject("data");
            Result result = new Result();
            result.enabled = data.optInt("enable");
            result.reason = data.optInt("reason");
            result.level = data.optInt("limitlevel");
            // Only the value 1 gives true; 0, any other number or a missing key give false.
            result.isTalkMode = data.optInt("istalkmode") == 1;
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        // No POST body: everything this request sends goes through getGetTextParam.
        return null;
    }

    public static class Result {

        public int enabled;
        public int reason;
        public int level;
        public boolean isTalkMode;
    }
}
