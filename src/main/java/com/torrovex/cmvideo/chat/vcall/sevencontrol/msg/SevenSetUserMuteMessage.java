/*
 * Sends a mute or unmute request to the groupLive mute endpoint for one user in a live. The
 * constructor turns its booleans into the strings the server expects, then enables signing, sets
 * the callback and calls build. getParams sends all five values, while getSignParams returns null.
 * parseResponse returns 1 only for status 200 and 2 otherwise.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SevenSetUserMuteMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String type;
    public String soundUid;
    public String vtype;
    public String isself;

    public SevenSetUserMuteMessage(boolean hasParams, boolean type, String vid, String soundUid, String vtype, boolean isself, AsyncActionCallback callback) {
        super(hasParams);
        this.vid = vid;
        // The flag is inverted: true is sent as type=0 and false as type=1.
        this.type = type ? "0" : "1";
        // Concatenation with "" turns a null soundUid into the text null rather than a null value.
        this.soundUid = "" + soundUid;
        this.vtype = vtype;
        // isself maps directly: true gives 1 and false gives 0.
        this.isself = isself ? "1" : "0";

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("type", type);
        params.put("sounduid", soundUid);
        params.put("vtype", vtype);
        params.put("isself", isself);
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/groupLive/mute";
    }

    @Override
    public String getSignParams() {
        return null;
    }

}
