/*
 * Asks the server to dismiss group gid on behalf of the current account, posting to the family
 * delete URL, and reports 1 only for status 200. The protected constructor leaves gid unset, so a
 * caller must assign it before getSignParams reads it.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.cmim.CMIMSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDismissMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;

    protected GroupDismissMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            // Any other status, a missing one (which optInt reads as 0) and a JSONException all
            // end in 2.
            if (jsonObject.optInt("status") == 200) {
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
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("gid", gid);
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
        // chatSystem is included only while CMIMSDK reports group support; otherwise the key is
        // absent from the map rather than empty.
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyDeleteUrl();
    }
}
