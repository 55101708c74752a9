/*
 * Asks the server to mark the camera of one group-live video as open or closed, then reduces the
 * JSON reply to 1 or 2. The constructor stores the video id and flag, then calls addSignature,
 * setCallback and build in that order. The request uses query parameters only, since the POST body
 * is null.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直投取消或者重开摄像头接口
 */
public class SetNineBeamOpenOrCloseCameraMessage extends SessionManager.BaseSessionHttpMsg2{
    public String videoId;// 直播id
    public boolean cameraOpen;// 摄像头是否打开

    /**
     * isAutoSession goes unchanged to the session base class; callback is handed to setCallback
     * after the signature step.
     */
    public SetNineBeamOpenOrCloseCameraMessage(boolean isAutoSession, String videoId, boolean cameraOpen, AsyncActionCallback callback) {
        super(isAutoSession);
        this.videoId = videoId;
        this.cameraOpen = cameraOpen;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/setCameraOpen";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vid", videoId);// 直播id
        // open carries "1" for cameraOpen true and "0" for false. tuid is the current account's
        // user id, read each time the map is built rather than fixed when the message is created.
        paramMap.put("open", cameraOpen ? "1" : "0");
        paramMap.put("tuid", AccountManager.getInst().getCurrentUserId());
        return paramMap;
    }

    @Override
    public int onRawResultContent(String content) {
        // Only a parsed reply whose status is exactly 200 yields 1. Null or empty content,
        // unparsable JSON, and any other status yield 2. A missing status also yields 2, because
        // optInt reads it as 0.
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
