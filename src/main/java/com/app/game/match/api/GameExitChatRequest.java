/*
 * Sends a signed POST to "/gameHub/exitChat" carrying one friend uid and maps the JSON reply to 1
 * or 2 for the supplied callback. The constructor sets friendUid, turns on signing, sets the
 * callback and builds, in that order. Because build() comes last, the body is made from a field
 * that is already set.
 */
package com.app.game.match.api;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExitChatRequest extends SessionManager.BaseSessionHttpMsg2 {
    public final String friendUid;

    public GameExitChatRequest(boolean needSession, String friendUid, AsyncActionCallback callback) {
        super(needSession);
        this.friendUid = friendUid;
        addSignature();

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/gameHub/exitChat";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_uid", friendUid);

        // SignatureGen.getRequestString turns the one-entry map into the POST body string.
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        Log.d("gamematch", "content: " + content);
        // Null or empty content fails at once without parsing.
        if (TextUtils.isEmpty(content)) { return 2; }

        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 for a missing status, so a reply with no status also returns 2.
            if (json.optInt("status") != 200) return 2;

            int status = json.optInt("data", 0);
            // Only data equal to exactly 1 succeeds and sets the result object to true. A value of
            // 0, 2 or a missing value gives 2.
            if (status == 1) {
                setResultObject(true);
                return 1;
            }
        } catch (JSONException e) {
            // A JSON parse error falls through to the final return of 2.
            e.printStackTrace();
        }

        return 2;
    }
}
