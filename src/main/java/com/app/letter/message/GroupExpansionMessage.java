/*
 * Posts an expansion request for group gid in the current user's name and, on success, hands back
 * the reply's limitcount. The constructor sets gid before addSignature() and build(), then sets
 * the callback. The reply maps 403→8, 451→5, 456→4 and 200→1, and anything else gives 2.
 */
package com.app.letter.message;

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

public class GroupExpansionMessage extends SessionManager.BaseSessionHttpMsg2 {


    public String gid;

    public GroupExpansionMessage(String gid,
                                 AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        addSignature();
        build();
        setCallback(callback);
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.EXPANSION_GROUP();
    }

    @Override
    public int onRawResultContent(String content) {

        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObject = new JSONObject(content);
            if (jObject.optInt("status") == 403) {
                return 8;
            } else if (jObject.optInt("status") == 451) {
                return 5;
            } else if (jObject.optInt("status") == 456) {
                return 4;
            } else if (jObject.optInt("status") == 200) {
                // limitcount is stored as text, e.g. 500 becomes "500", or as an empty string when
                // the key is absent.
                setResultObject(jObject.optJSONObject("data").optString("limitcount"));
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        // The current user is sent under tuid here, not under uid as in the other group requests.
        params.put("tuid", AccountManager.getInst().getCurrentUserId());
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
