/*
 * Sends a signed POST to the API host's /manager/gag path with a user id, a video id and an
 * operation type. It then reports 1 for status 200 and 2 for anything else.
 */
package com.app.user.admin.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbidSpeakMessage  extends SessionManager.BaseSessionHttpMsg2 {
    public String userId;
    public int mType;
    public String mVideoId;
    public ForbidSpeakMessage(String userId,String videoId,int type, AsyncActionCallback callback) {
        super(false);
        this.userId = userId;
        mVideoId = videoId;
        mType = type;
        setCallback(callback);
        // build() runs after the fields are set, because the POST body is built from them.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/manager/gag";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters are sent; the body carries every field.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("vid", mVideoId);
        // The type is sent as a decimal string, so 3 becomes "3".
        paramMap.put("optype",String.valueOf(mType));
        HashMap<String, String> commonParams = AppUtil.getCommonParamMap();
        if (commonParams != null) {
            // Common parameters go in after the call's own keys, so a clashing common key would
            // replace them.
            paramMap.putAll(commonParams);
        }
        return SignatureGen.getRequestString(paramMap);
    }


    @Override
    public int onRawResultContent(String content) {
        // Unlike the add and remove admin calls, no status other than 200 gets its own code;
        // empty, unparseable or non-200 replies all give 2.
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
