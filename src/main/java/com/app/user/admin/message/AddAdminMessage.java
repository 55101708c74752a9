/*
 * Sends a signed POST to the API host's /manager/addmanager path with a user id, a video id and
 * the common app parameters. It then turns the server's JSON status into a result code for the
 * callback.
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

public class AddAdminMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String userId;
    public String mVideoId;

    public AddAdminMessage(String userId, String videoId, AsyncActionCallback callback) {
        super(false);
        this.userId = userId;
        mVideoId = videoId;
        setCallback(callback);
        // build() runs last, after the fields and callback are set, so the request it builds
        // carries them.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/manager/addmanager";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Null means no query parameters; everything goes in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("videoid", mVideoId);
        HashMap<String, String> commonParams = AppUtil.getCommonParamMap();
        if (commonParams != null) {
            // Common parameters are added after userid and videoid, so a common key with the same
            // name would replace them.
            paramMap.putAll(commonParams);
        }
        return SignatureGen.getRequestString(paramMap);
    }


    @Override
    public int onRawResultContent(String content) {
        // 200 gives 1 and 2006 gives 7. 2005, any other status, empty content or unparseable JSON
        // all give 2.
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else if (status == 2005) {
                return 2;
            } else if (status == 2006) {
                return 7;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
