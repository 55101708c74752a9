/*
 * Queries, by GET, the seven-type room information for one video, and hands the server's "data"
 * array to the caller as the result object. The only parameter is "vid", taken from mVideoId. The
 * constructor leaves mVideoId null, so it has to be assigned before the request parameters are
 * built. A 200 status with a "data" array returns 1; an empty body, bad JSON, a missing field or
 * any other status returns 2.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 7type Anchor查询
 */
public class SevenVCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;
    protected SevenVCallUserQueryMessage() {
        super(false);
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
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", mVideoId);
        return map;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            int status = jsonObject.getInt("status");
            if(status == 200){
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                setResultObject(jsonArray);
                return jsonArray != null ? 1 : 2;
            }
        } catch (JSONException e) {
            return 2;
        }

        return 2;
    }
}
