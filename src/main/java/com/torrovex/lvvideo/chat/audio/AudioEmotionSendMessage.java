/*
 * Posts a video id and an emoji type to the emoji-send endpoint as a SignatureGen request string.
 * The response body is not parsed, so any non-empty reply returns 1 and an empty one returns 2.
 */
package com.torrovex.lvvideo.chat.audio;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送语音流表情
 */

public class AudioEmotionSendMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVid;
    public int mType;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/emojicent";
    }

    public AudioEmotionSendMessage(String vid, int type,AsyncActionCallback callback) {
        super(true);
        mVid = vid;
        mType = type;
        setCallback(callback);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", mVid);
        // The type is sent as a decimal string, so 3 becomes "3".
        params.put("type", "" + mType);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // Only emptiness is checked and no result object is set.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
