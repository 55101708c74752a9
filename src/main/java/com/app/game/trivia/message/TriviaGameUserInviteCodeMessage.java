/*
 * Redeems an invite code at the trivia useInviteCode endpoint and maps the reply's status to a
 * local result code. The code comes only from the public inviteCode field, because the protected
 * constructor takes no arguments and sets no callback.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaGameUserInviteCodeMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected TriviaGameUserInviteCodeMessage() {
        super(false);
    }


    @Override
    public String getBaseUrl() {

        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/useInviteCode";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("inviteCode", inviteCode);
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        // The raw status is stored as the result even for failures, so a caller can read 5002 next
        // to result code 103. Any status not listed, such as 404, gives 2, as do an empty reply
        // and bad JSON.
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {
            JSONObject js = new JSONObject(rawResult);
            int status = js.optInt("status");
            setResultObject(status);
            // map server status codes to local result codes
            if (status == 200) {
                return 1;
            } else if (status == 5001){
                return 102;
            } else if (status == 5002){
                return 103;
            } else if (status == 5003){
                return 101;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public String inviteCode;

}
