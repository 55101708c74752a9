/*
 * Posts a test invite to the testMsgInvite endpoint and maps the reply's status to a result code.
 * Callers set the public fields after the protected constructor, which neither sets a callback nor
 * calls build. The POST body is built from those fields and signed by SignatureGen, and there are
 * no GET parameters.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestMsgInviteMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String targetUid;
    public String toUid;
    public int letterType;
    public int listType;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/testMsgInvite";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // is_twoo_matchmaker is always sent as 1, and letterType is sent as a decimal string.
        params.put("is_twoo_matchmaker", "1");
        params.put("vid", this.vid);
        params.put("tuid", this.targetUid);
        params.put("touid", this.toUid);

        params.put("letter", letterType + "");

        // list_type is included only when listType is positive, so 0 omits it.
        if (listType > 0) {
            params.put("list_type", String.valueOf(listType));
        }


        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String rawContentStr) {
        // An empty body returns 2, and so does a body that fails to parse.
        if (TextUtils.isEmpty(rawContentStr)) {
            return 2;
        } else {
            int status = 0;

            try {
                JSONObject obj = new JSONObject(rawContentStr);
                status = obj.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

            // Status 200 returns 1, status 432 returns 5, and any other status, including a
            // missing one read as 0, returns 2.
            if (status == 200) {
                return 1;
            } else {
                if (status == 432) {
                    return 5;
                } else {
                    return 2;
                }
            }
        }
    }

    protected TestMsgInviteMessage() {
        super(false);
    }
}
