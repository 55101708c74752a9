/*
 * Reports a partner joining or leaving a live to the tqav setPartnerHlsUrl endpoint, along with
 * the partner's uid, stream URL and provider. The constructor converts its int provider and
 * boolean join into strings, then enables signing, sets the callback and calls build. getParams
 * carries the values, while getSignParams returns null. parseResponse returns 1 only for status
 * 200 and 2 otherwise.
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

public class SevenSetUserStateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String hlsUrl;
    public String userid;
    public String provider;
    public String action;//方式   join：加入   leave：离开

    public SevenSetUserStateMessage(boolean hasParams, String vid, String hlsUrl, String userid, int provider, boolean join, AsyncActionCallback callback) {
        super(hasParams);
        this.vid = vid;
        // Concatenation turns a null hlsUrl into the text null.
        this.hlsUrl = "" + hlsUrl;
        this.action = join ? "join" : "leave";
        this.userid = userid;
        // Only provider 4 maps to jg; every other value, including 0, maps to tcl.
        if (provider == 4) {
            this.provider = "jg";
        } else {
            this.provider = "tcl";
        }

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
        params.put("hlsurl", hlsUrl);
        params.put("partner_uid", userid);
        params.put("vprovider", provider);
        // The same URL is sent under both hlsurl and jgstr, whichever provider is set.
        params.put("jgstr", hlsUrl);
        params.put("action", action);//方式   join：加入   leave：离开
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/tqav/setPartnerHlsUrl";
    }

    @Override
    public String getSignParams() {
        return null;
    }

}
