/*
 * Fetches a group's notifymode and pin values and writes them back into the GroupDetailBo the
 * message was created with. The constructor stores the detail and builds a signed request, and
 * getSignParams reads the group id from that same detail. parseResponse updates the object and
 * hands it back as the result, so the caller's detail is changed in place.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPrefGetMessage extends SessionManager.BaseSessionHttpMsg2 {

    public GroupDetailBo groupDetail;

    public GroupPrefGetMessage(GroupDetailBo info, boolean post, AsyncActionCallback callback) {
        super(true);
        this.groupDetail = info;
        setCallback(callback);
        enableSignature();
        build();
    }

    public GroupPrefGetMessage(GroupDetailBo info, AsyncActionCallback callback) {
        this(info, true, callback);
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            // Any status other than 200, or a body that is not JSON, falls through to return 2 and
            // leaves groupDetail unchanged.
            if (object.optInt("status") == 200) {
                JSONObject data = object.optJSONObject("data");
                // A missing data object is replaced by an empty one, so a status-200 reply without
                // data still succeeds and sets both values to 0.
                if (data == null) {
                    data = new JSONObject();
                }
                int notifyMode = data.optInt("notifymode");
                int isTop = data.optInt("pin");
                groupDetail.setDisturb(notifyMode);
                groupDetail.setTop(isTop);
                setResult(groupDetail);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", groupDetail.getUserInfo().userId);
        params.put("cmimDeviceId", "" + CMIMSDK.sharedInstance().getDeviceID());
        // chatSystem=3 is added only when CMIMSDK reports isGroupEnabled, so the signed query
        // differs with that setting.
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupPrefGetUrl();
    }
}
