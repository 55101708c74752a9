/*
 * Asks the server to let one user talk in a group live video, named by a target uid and a video
 * id. Both values travel only in the signed query built by getSignParams, and getParams returns
 * null. parseResponse returns 1 when the reply's status is 200 and 2 for an empty body, any other
 * status or bad JSON. It never sets a result object, so the callback learns only success or
 * failure.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 允许某人说话
 *
 */
public class SevenTalkModePassMessage extends SessionManager.BaseSessionHttpMsg2 {
    //target uid
    public String targetUid;
    public String vid;

    /**
     * The arguments are stored before build(), since getSignParams reads both fields.
     */
    public SevenTalkModePassMessage(boolean signed, String targetUid, String vid,
                                    AsyncActionCallback callback) {
        super(signed);
        this.targetUid = targetUid;
        this.vid = vid;
        this.enableSignature();
        this.setCallback(callback);
        build();
    }
    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/groupLive/talkModePass";
        return url;
    }

    @Override
    public int parseResponse(String result) {
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }
        try {
            JSONObject data = new JSONObject(result);
            int status = data.optInt("status");
            if(status == 200){
                err = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }

    @Override
    public String getSignParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        // The target user goes out under the short key tuid, next to the vid.
        pairs.put("tuid", targetUid);
        pairs.put("vid", vid);
        return SignatureGen.buildQuery(pairs);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
