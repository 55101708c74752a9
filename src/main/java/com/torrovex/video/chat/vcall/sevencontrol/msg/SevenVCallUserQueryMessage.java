/*
 * Fetches the per-video info list for a seven-seat call from getSevenTqavInfo. It sends the video
 * id as a GET parameter with no POST body and, unlike the sibling messages, does not call
 * addSignature. The message is marked batchable with priority 10 before build(). A status-200
 * reply stores its data array, unparsed, as the result object.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SevenVCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;

    public SevenVCallUserQueryMessage(String vid, AsyncActionCallback callback) {
        super(false);
        videoId = vid;
        setCallback(callback);
        setCanBatch(true);
        setPriority(10);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", videoId);
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/getSevenTqavInfo";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        int ret = 2;
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                // A missing status or data field, or data that is not an array, throws. That
                // leaves ret at 2, with no result set.
                if (200 == obj.getInt("status")) {
                    JSONArray data = obj.getJSONArray("data");
                    setResultObject(data);
                    ret = data != null ? 1 : 2;
                }
            } catch (JSONException ex) {
            }
        }
        return ret;
    }
}
