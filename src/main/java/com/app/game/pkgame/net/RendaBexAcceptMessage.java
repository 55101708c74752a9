/*
 * Sends the host's answer to a PK invitation as a signed POST to /livePk/accept. It reports
 * success or failure as a status code and stores no result object.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexAcceptMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String target;
    public String streamid;
    public boolean accept;
    public int type;
    public boolean isBlock;//是否拉黑

    public RendaBexAcceptMessage(boolean needCookies, String target, String streamid, boolean accept, boolean isBlock, int type, AsyncActionCallback cb) {
        super(needCookies);
        this.target = target;
        this.streamid = streamid;
        this.accept = accept;
        this.type = type;

        this.isBlock = isBlock;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/accept";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("target", target);
        requestParams.put("streamid", streamid);
        // Booleans are sent as "1" or "0", and type goes under "rejectres". For example,
        // accept=true, isBlock=false and type=2 give accept "1", block "0" and rejectres "2".
        requestParams.put("accept", accept ? "1" : "0");
        requestParams.put("rejectres", "" + type);
        requestParams.put("block", isBlock ? "1" : "0");
        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Returns 1 only when the JSON "status" is 200. An empty body, unparseable text or a missing
     * status (optInt gives 0) returns 2.
     */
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
            if (status == 200)
                nStatus = 1;
            else
                nStatus = 2;
        } catch (JSONException e) {
            e.printStackTrace();
            nStatus = 2;
        }
        return nStatus;
    }
}
