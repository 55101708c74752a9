/*
 * Asks the turntable free voucher endpoint for a free ticket and reports only whether the reply
 * succeeded. The constructor signs the message and attaches the callback before build, and no
 * parameters are sent because both parameter getters return null.
 */
package com.app.game.fentetra.msg;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeTicketRequest extends SessionManager.BaseSessionHttpMsg2 {

    public FreeTicketRequest(AsyncActionCallback callback) {
        super(false);
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            // Only a status of exactly 200 returns 1. A missing status reads as 0 through optInt,
            // and it returns 2 like any other status or unparsable text.
            int code = jsonObject.optInt("status");
            if (code == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntable/freeVoucher";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
