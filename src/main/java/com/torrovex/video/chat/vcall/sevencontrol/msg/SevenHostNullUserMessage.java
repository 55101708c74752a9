/*
 * Asks the server to clear the users holding seats in one host's live room by calling
 * SetSevenNullTqavUser with the video id as the only query parameter. The reply is reduced to 1
 * for status 200 and 2 otherwise. The constructor stores the id, then calls addSignature,
 * setCallback and build.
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

/**
 * 释放占位置的用户上麦
 */
public class SevenHostNullUserMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String videoId;// 主播的直播间

    public SevenHostNullUserMessage(boolean isAutoSession, String videoId, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/SetSevenNullTqavUser";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // vid is the only parameter, and no user id is added here. A null videoId is put into the
        // map as null.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("vid", videoId);// 主播的直播间
        return paramMap;
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty or null content, malformed JSON, and any status other than 200, including a
        // missing one read as 0, all give 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
