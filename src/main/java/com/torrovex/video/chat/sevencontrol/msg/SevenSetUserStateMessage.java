/*
 * Reports to the setPartnerHlsUrl endpoint that a partner joined or left a room, with the
 * partner's URL and a provider string. The constructor reduces its arguments to the action,
 * provider and URL strings. getGetTextParam sends these with vid and the partner uid as GET
 * parameters. The reply gives 1 for status 200 and 2 otherwise.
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

public class SevenSetUserStateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public String userid;
    public String hlsUrl;
    public String provider;
    public String action;  //join 新增, leave:删除

    public SevenSetUserStateMessage(boolean sync, String vid, String url, String userid, int vtype, boolean isJoin,  AsyncActionCallback callback) {
        super(sync);

        this.vid = vid;
        // Concatenation turns a null url into the text "null".
        this.hlsUrl = "" + url;
        this.action = isJoin ? "join" : "leave";
        this.userid = userid;
        // Only vtype 4 selects provider "jg". Any other value, such as 3 or 0, gives "tcl".
        if (vtype == 4) {
            provider = "jg";
        } else {
            provider = "tcl";
        }

        addSignature();

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/tqav/setPartnerHlsUrl";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("hlsurl", hlsUrl);
        params.put("partner_uid", userid);
        params.put("vprovider", provider);
        // The same URL value is sent a second time under jgstr, whichever provider was chosen.
        params.put("jgstr", hlsUrl);
        params.put("action", action);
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
