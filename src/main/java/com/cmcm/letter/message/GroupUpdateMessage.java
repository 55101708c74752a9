/*
 * Sends a family update made of group id, target user, icon, name and detail, then translates the
 * reply. A 200 reply yields 1 with the data.redpkt_id string as the result. Five known error
 * statuses are returned unchanged as the result code, so callers compare the return value against
 * the public constants here. Anything else yields 2. The caller sets the fields before signing,
 * and the constructor is protected.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static final int GROPU_TYPE_NAME_FORBIDDEN_WORDS = 35221;
    public static final int ALREEDY_EXIST_AND_I_AM_TOP_OWNER = 52000;
    public static final int NOT_ENOUGH_CULTURE_LEVEL = 51000;

    public static final int UPDATE_TOO_FREQUENCY = 35232;


    public static final int GROPU_NAME_ALREEDY_EXIST = 35215;

    public String group_id;
    public String targetUid;
    public String iconId;
    public String name;
    public String detail;

    protected GroupUpdateMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            if (object.optInt("status") == 200) {
                // A missing redpkt_id does not fail the call; the reply still counts as success.
                String orderNum = object.optJSONObject("data").optString("redpkt_id");
                setResult(orderNum);
                return 1;
            } else if (object.optInt("status") == GROPU_TYPE_NAME_FORBIDDEN_WORDS) {
                return GROPU_TYPE_NAME_FORBIDDEN_WORDS;
            } else if (object.optInt("status") == ALREEDY_EXIST_AND_I_AM_TOP_OWNER) {
                return ALREEDY_EXIST_AND_I_AM_TOP_OWNER;
            } else if (object.optInt("status") == NOT_ENOUGH_CULTURE_LEVEL) {
                return NOT_ENOUGH_CULTURE_LEVEL;
            } else if (object.optInt("status") == UPDATE_TOO_FREQUENCY) {
                return UPDATE_TOO_FREQUENCY;
            } else if (object.optInt("status") == GROPU_NAME_ALREEDY_EXIST) {
                return GROPU_NAME_ALREEDY_EXIST;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unknown statuses, an empty body and bad JSON all end here with 2.
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        final HashMap<String, String> params = new HashMap<>();
        // All five fields are read at signing time, so they must be assigned before the request is
        // signed.
        params.put("group_id", group_id);
        params.put("tuid", targetUid);
        params.put("icon_id", iconId);
        params.put("name", name);
        params.put("detail", detail);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyUpgradeUrl();
    }
}
