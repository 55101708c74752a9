/*
 * Sends the same updatetype request as VcallUpDataTypeMessage but never includes subtype. vid,
 * vtype and solutionid go as GET parameters, the two int ids are turned into decimal strings in
 * the constructor, and there is no POST body. On a status-200 reply the result object is the boxed
 * int update taken from data and the method returns 1; otherwise it returns 2.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VcallUpDateTypeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;
    public String videoType;
    public String solutionId;

    public VcallUpDateTypeMessage(boolean isCacheable, String vid, int videoType, int solutionId, AsyncActionCallback callback) {
        super(isCacheable);
        this.videoId = vid;
        this.videoType = String.valueOf(videoType);
        this.solutionId = String.valueOf(solutionId);
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/updatetype";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", videoId);
        map.put("vtype", videoType);
        map.put("solutionid", solutionId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(s);
            int status = object.optInt("status");
            if (status == 200) {
                // update falls back to 0 when data lacks it. A missing data object throws, so the
                // catch returns 2 and no result is set.
                int update = object.getJSONObject("data").optInt("update");
                setResultObject(update);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return 2;
        }

    }
}
