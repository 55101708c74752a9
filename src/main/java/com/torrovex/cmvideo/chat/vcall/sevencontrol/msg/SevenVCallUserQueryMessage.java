/*
 * Fetches the tqav info for one video from the server. The protected constructor takes no video
 * id, so videoId must be set before the request parameters are built. getParams sends it as a
 * plain vid parameter, and getSignParams returns null. parseResponse stores the raw data array as
 * the result and returns 1; it returns 2 for an empty body, a non-200 status or a missing array.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取主播设置状态
 *
 */
public class SevenVCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;

    @Override
    public int parseResponse(String result) {
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }
        try {
            JSONObject data = new JSONObject(result);
            int status = data.getInt("status");
            if(status == 200){
                JSONArray array = data.getJSONArray("data");
                setResult(array);
                // getJSONArray throws rather than returning null, so a missing data array leaves
                // through the catch and returns 2.
                err = (array != null) ? 1 : 2;
            }
        } catch (JSONException e) {
        }
        return err;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("vid", videoId);
        return pairs;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/tqav/getSevenTqavInfo";
        return url;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    protected SevenVCallUserQueryMessage() {
        super(false);
    }
}
