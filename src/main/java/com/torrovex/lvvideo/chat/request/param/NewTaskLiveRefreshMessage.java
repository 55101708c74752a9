/*
 * Polls the new-task endpoint for a video with a batchable GET ("vid") and reduces the reply's
 * "data" object to a NewTaskRefreshInfo holding a red count and a last time.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTaskLiveRefreshMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public NewTaskLiveRefreshMessage(String vid, AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        this.vid = vid;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/NewTask/live";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vid", this.vid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String body) {
        // A null or empty body, a reply without a "data" object, or malformed JSON all give 2 with
        // no result object set; only a parsed info sets the result and gives 1.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(body).getJSONObject("data");
            NewTaskRefreshInfo info = parse(jsonObject);
            if (info == null) {
                return 2;
            }
            setResultObject(info);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * A missing or non-numeric "red" or "lasttime" falls back to 0, so {"red":2} gives redCount 2
     * and time 0. It returns null only for a null argument, and onRawResultContent never passes
     * one because getJSONObject throws instead.
     */
    public final NewTaskRefreshInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        NewTaskRefreshInfo info = new NewTaskRefreshInfo();
        info.redCount = data.optInt("red", 0);
        info.time = data.optInt("lasttime", 0);
        return info;
    }

    /**
     * Both fields default to 0, the same value parse uses when a key is absent.
     */
    public static class NewTaskRefreshInfo {
        public int redCount = 0;
        public int time = 0;
    }
}
