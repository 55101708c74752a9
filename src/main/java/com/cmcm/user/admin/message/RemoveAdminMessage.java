/*
 * Builds a session HTTP request to "/manager/delmanager" that removes userId as an admin of
 * videoId, and turns the JSON status into a result code. It uses the same parameter layout and
 * status mapping as the add-admin message.
 */
package com.cmcm.user.admin.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: remove administor Message
 */
public class RemoveAdminMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userId;
    public String videoId;

    /**
     * The fields and the callback are assigned before build() is called.
     */
    public RemoveAdminMessage(String userId, String videoId, AsyncActionCallback callback){
        super(false);
        this.userId = userId;
        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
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

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // Both keys are put first and the AppUtil.ema() entries afterwards, so a duplicate key
        // from the latter wins.
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("videoid", videoId);
        HashMap<String, String> customProtoCola = AppUtil.ema();
        if (customProtoCola != null) {
            map.putAll(customProtoCola);
        }
        return SignatureGen.buildQuery(map);
    }

    @Override
    public String getBaseUrl() {
        String host = ServerAddressUtils.getServerBaseUrl();
        // The endpoint is the server base plus the fixed path.
        String url = host + "/manager/delmanager";
        return url;
    }
}
