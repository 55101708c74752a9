/*
 * Asks the server whether a host can open calls in a given video. A GET goes to /live/beamAccess
 * with userid and vid, and the response's data object is parsed into a Result that is stored as
 * the message's result object.
 */
package com.torrovex.lvvideo.chat.vcall;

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

    /**
     * The fields fall back to 0 when the server omits them, because they are read with optInt;
     * reason holds the server's code, which the REASON_ constants name.
     */
    public static class Result {
        public static final int REASON_NOT_OPEN = 1;
        public static final int REASON_LEVEL    = 2;
        public static final int REASON_DEVICE = 3;
        public static final int REASON_FORBIDLIST = 4;

        public int enable;
        public int reason;
        public int level;
        public boolean isTalkMode;
    }

    public CheckVcallAccessMessage(String hostId, String vid, AsyncActionCallback callback) {
        super(false);
        this.hostId = hostId;
        this.vid = vid;

        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/beamAccess";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // The host id is sent under the key userid.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", hostId);
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // 2: failure, 1: success
        int status = 2;
        if (TextUtils.isEmpty(content)) {
            return status;
        }

        try {

            // A body without a data object throws here, so status stays 2 and no result object is
            // set; missing keys inside data do not cause a failure.
            JSONObject json = new JSONObject(content).getJSONObject("data");

            Result res = new Result();
            res.enable = json.optInt("enable");
            res.reason = json.optInt("reason");
            res.level = json.optInt("limitlevel");
            // Only the value 1 counts as talk mode; 0, any other number or a missing key gives
            // false.
            res.isTalkMode = json.optInt("istalkmode") == 1;
            setResultObject(res);
            status = 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
