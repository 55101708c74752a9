/*
 * Creates a group from groupName, groupDesc, members and tags and, on success, turns the returned
 * data into a GroupDetailBo stored with setResult. The protected constructor only calls
 * super(false), so callers fill the public fields before the request is used. getSignParams
 * serializes both JSON arrays with toString() and adds the current uid and the device ID.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public JSONArray members;
    public JSONArray tags;
    public String groupName;
    public String groupDesc;

    protected GroupCreateMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int status = jsonObject.optInt("status");
            // Status 431 is handled exactly like 200, and both build the group detail and return
            // 1. Every other status returns 2, including 0 for a missing key.
            if (status == 200 || status == 431) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                GroupDetailBo info = new GroupDetailBo();

                UserInfo userInfo = new UserInfo();
                // The group is modelled as a UserInfo whose userId and userInGroup both hold the
                // new gid, with name and avatar mapped to nickname and icon.
                userInfo.userId = dataJson.optString("gid");
                userInfo.userInGroup = dataJson.optString("gid");
                userInfo.userNickName = dataJson.optString("name");
                userInfo.icon = dataJson.optString("avatar");
                userInfo.userType = 4;
                info.setUserInfo(userInfo);

                info.setDescription(dataJson.optString("desc"));
                info.setInvitePolicy(dataJson.optInt("invitepolicy"));
                // The owner comes from the local account rather than from the reply, and the role
                // is set to ROLE_NORMAL regardless of ownership.
                info.setOwnerUid(AccountManager.getInstance().getUid());
                info.setMyRole(GroupDetailBo.ROLE_NORMAL);

                setResult(info);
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
        params.put("name", groupName);
        params.put("desc", groupDesc);
        params.put("mbrs", members.toString());
        params.put("tags", tags.toString());
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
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
        return ServerAddressUtils.getGroupCreateUrl();
    }
}
