/*
 * Loads PK settings for a room with a signed POST to /livePk/getpkinfo, sending the room's vid and
 * the current user id. On status 200 the "data" object is copied into a Result and stored with
 * setResultObject; otherwise the method reports 2.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetGameInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public class Result{
        public int diamond;
        public int winCount;
        public String content;
        public String logo;
        /**
         * Set from the integer field "simplepk_on"; only the value 1 counts as on.
         */
        public boolean simplePkOn;
    }

    public String vid;

    public RendaBexGetGameInfoMessage(boolean flag, String vid, AsyncActionCallback cb) {
        super(flag);
        this.vid = vid;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/getpkinfo";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("vid", vid);
        requestParams.put("uid", "" + AccountManager.getInst().getCurrentUserId());
        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String strContent) {
        if (TextUtils.isEmpty(strContent)) {
            return 2;
        }
        JSONObject obj;
        int nStatus;
        try {
            obj = new JSONObject(strContent);
            int status = obj.optInt("status");
            // Any status other than 200, including a missing one (optInt gives 0), returns 2 and
            // stores nothing.
            if (status == 200) {
                JSONObject dataObj = obj.optJSONObject("data");
                Result data = new Result();
                data.diamond = dataObj.optInt("diamond");
                // The JSON key is lowercase "wincount"; a missing key leaves 0.
                data.winCount = dataObj.optInt("wincount");
                // The default 0 makes a missing key false. A value of 2 is also false, because
                // only 1 matches.
                data.simplePkOn = dataObj.optInt("simplepk_on", 0) == 1;
                // optString gives "" when logo or content is absent.
                data.logo = dataObj.optString("logo");
                data.content = dataObj.optString("content");
                setResultObject(data);
                nStatus = 1;
            } else {
                nStatus = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            nStatus = 2;
        }
        return nStatus;
    }
}
