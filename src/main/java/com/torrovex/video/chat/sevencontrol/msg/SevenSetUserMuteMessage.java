/*
 * Calls the group live mute endpoint for one target user. The constructor turns its boolean flags
 * into the "0"/"1" strings that are sent. getGetTextParam sends those strings with vid, the target
 * uid and vtype as GET parameters, and there is no POST body. The reply gives 1 for status 200 and
 * 2 otherwise.
 */
package com.torrovex.video.chat.sevencontrol.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenSetUserMuteMessage  extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public String type;
    public String soundUid;//目标用户
    public String vtype;
    public String isself;

    public SevenSetUserMuteMessage(boolean sync, boolean isHost, String vid, String soundUid, String vtype, boolean isSelf, AsyncActionCallback callback) {
        super(sync);

        this.vid = vid;
        // Note the mapping: a host gets type "0" and anyone else gets "1".
        this.type = isHost ? "0" : "1";
        // Concatenating with an empty string means a null soundUid is sent as the text "null",
        // never as a null value.
        this.soundUid = ""+soundUid;
        this.vtype = vtype;
        // isSelf true gives "1" and false gives "0".
        this.isself = isSelf ? "1" : "0";

        addSignature();

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/mute";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("type", type);
        params.put("sounduid", soundUid);
        params.put("vtype", vtype);
        params.put("isself", isself);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        // 1: success, 2: failure
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jResult = new JSONObject(s);
            int status = jResult.optInt("status");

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
