/*
 * Session HTTP request for the trivia invite-code status, posted with an empty parameter map and
 * parsed into an InvitateStatusBean. The constructor is protected and only calls super(false);
 * unlike the other requests shown, it adds no signature, sets no callback and does not call
 * build(). Replies map to 1 on status 200, and to 2 for empty content, other statuses or bad JSON.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.game.trivia.data.InvitateStatusBean;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected InviteCodeStatusMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/codeStatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        // Even with no parameters, the empty map still goes through SignatureGen to form the body.
        return SignatureGen.getRequestString(stringHashMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonRootNode = new JSONObject(content);
            int sta = jsonRootNode.optInt("status");
            if (sta == 200) {
                JSONObject p = jsonRootNode.optJSONObject("data");

                // Status 200 with no "data" object returns 1 but sets no result.
                if (p != null) {
                    InvitateStatusBean triviaCheckData = InvitateStatusBean.parse(p);
                    setResultObject(triviaCheckData);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
