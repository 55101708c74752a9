/*
 * Asks the server whether the map entry should be shown for a given aid, and turns the reply into
 * a show or no-show code. The aid is stored before build runs, and getPostTextParam later sends it
 * as the only body parameter through SignatureGen.buildQuery. onRawResultContent returns 1 to show
 * the entry and 2 for every other outcome.
 */
package com.app.game.fentetra.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonopolyStatusRequest extends SessionManager.BaseSessionHttpMsg2 {
    public String aid;

    public MonopolyStatusRequest(String aid, AsyncActionCallback callback) {
        super(true);
        this.aid = aid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public int onRawResultContent(String resp) {
        // Null or empty text is rejected before parsing, so the JSONObject constructor never sees
        // it.
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        int success;
        try {
            final JSONObject jsonObject = new JSONObject(resp);
            int code = jsonObject.optInt("status");
            JSONObject data = jsonObject.optJSONObject("data");
            //status 1 需显示入口  0 不显示
            if (code == 200 && data != null && data.optInt("status", 1) == 1) {
                success = 1;
            } else {
                success = 2;
            }
        } catch (JSONException e) {
            success = 2;
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> items = new HashMap<>();
        items.put("aid", aid);
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/Monopoly/getShowMapStatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
