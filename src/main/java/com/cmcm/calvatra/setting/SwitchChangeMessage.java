/*
 * Sends a signed request to the switch-setting endpoint naming one switch key, and reports whether
 * the server accepted it. Only the key field feeds the signed query, and getParams supplies
 * nothing. The protected constructor leaves key null, so key must be assigned before getSignParams
 * runs for the query to carry a value. parseResponse returns 1 only when the reply has status 200
 * and a data object whose ok is 1, and 2 for everything else, malformed JSON included; no result
 * object is stored.
 */
package com.cmcm.calvatra.setting;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChangeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String key;

    protected SwitchChangeMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/offon/set";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String resStr) {
        if (TextUtils.isEmpty(resStr)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(resStr);
            // Example: {"status":200,"data":{"ok":0}} yields 2, and a missing ok field reads as 0
            // and fails too.
            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    int ok = data.optInt("ok");
                    if (ok == 1) {
                        return 1;
                    }
                }
            }

        } catch (JSONException e) {
            // A parse failure falls through to the shared failure return below.
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);

        return SignatureGen.buildQuery(map);
    }
}
