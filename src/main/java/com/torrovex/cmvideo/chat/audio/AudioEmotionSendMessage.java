/*
 * Posts a signed request with a video id and a type to the API host's /message/emojicent path; the
 * reply is only checked for being non-empty.
 */
package com.torrovex.cmvideo.chat.audio;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class AudioEmotionSendMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mType;
    public String mVid;

    public AudioEmotionSendMessage(String vid, int type, AsyncActionCallback callback) {
        super(true);
        this.mVid = vid;
        this.mType = type;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/emojicent";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", mVid);
        // The type is sent as a decimal string, so 3 becomes "3". SignatureGen builds the posted
        // body from this map.
        params.put("type", "" + mType);
        return SignatureGen.getRequestString(params);
    }

    /**
     * Any non-empty body gives 1, and no result object is set.
     */
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }

        return 1;
    }
}
