/*
 * Asks the server to end a PK with a signed POST to /livePk/over. It reports only a status code
 * and stores no result object.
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

public class RendaBexEndGameMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String gameid;
    /**
     * The constructor always overwrites this default with its argument.
     */
    public int isGame = 0;//是否在game里面

    public RendaBexEndGameMessage(boolean flag, String vid, String gameid, int isGame, AsyncActionCallback cb) {
        super(flag);
        this.vid = vid;
        this.gameid = gameid;
        this.isGame = isGame;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/over";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("vid", vid);
        // gameid is sent under the key "pkid". vuid is the account's current user id at the moment
        // the parameters are built, not when the message was constructed.
        requestParams.put("pkid", gameid);
        requestParams.put("vuid", "" + AccountManager.getInst().getCurrentUserId());
        requestParams.put("isgame", "" + isGame);
        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Yields 1 only for status 200; empty text, bad JSON or any other status yields 2.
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
            if (status == 200) {
                obj.optJSONObject("data");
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
