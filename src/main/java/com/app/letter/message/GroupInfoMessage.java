/*
 * Fetches the details of a group by id. The posted fields combine the group id with the signed-in
 * user's id from AccountManager and the IM device id from LVIMSDK. They include chatSystem=3 only
 * when LVIMSDK reports that groups are enabled. onRawResultContent returns 4 for status 404, and 2
 * for other non-200 statuses, empty text or bad JSON. On success it stores GroupDetailBo.fromJson
 * of the data object and returns 1.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.LVIMSDK;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String groupId;

    public GroupInfoMessage(String groupId, AsyncActionCallback callback) {
        super(false);
        this.groupId = groupId;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_INFO();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid",groupId);
        map.put("uid", AccountManager.getInst().getCurrentUserId());
        // Concatenating with "" turns the device id into text whatever its type, so the map holds
        // only strings.
        map.put("cmimDeviceId", "" + LVIMSDK.sharedInstance().getDeviceID());
        // When groups are disabled, chatSystem is left out of the request entirely rather than
        // sent with a different value.
        if (LVIMSDK.sharedInstance().isGroupEnabled()){
            map.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            if(json.optInt("status") == 404){
                return 4;
            }

            if(json.optInt("status") != 200){
                return 2;
            }

            GroupDetailBo groupDetailBo = GroupDetailBo.fromJson(json.optJSONObject("data"));
            setResultObject(groupDetailBo);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
