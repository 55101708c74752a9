/*
 * Loads the icon list of a family for the given target user and parses the data object with
 * GroupIconList.fromJson. getSignParams sends familyId as family_id alongside tuid, and the
 * constructor enables signing and sets the callback.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.view.BO.GroupIconList;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIconListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String targetUserId;

    public GroupIconListMessage(String groupId, String targetUserId, AsyncActionCallback callback) {
        super(false);
        // The constructor parameter is named groupId but is kept in familyId.
        this.familyId = groupId;
        this.targetUserId = targetUserId;
        enableSignature();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);

            // 404 is checked first and maps to 4; any remaining non-200 status maps to 2,
            // including a missing one read as 0.
            if (json.optInt("status") == 404) {
                return 4;
            }

            if (json.optInt("status") != 200) {
                return 2;
            }

            JSONObject data = json.optJSONObject("data");
            // The data object is passed as it is, so it may be null when the reply has no data
            // key.
            setResult(GroupIconList.fromJson(data));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        params.put("tuid", targetUserId);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyIconListUrl();
    }

    public String familyId;
}
