/*
 * Saves edited group settings. The constructor copies the id, name, description, avatar, invite
 * policy and tag ids out of a GroupDetailBo and keeps an optional channel string. It then enables
 * signing, calls build() and sets the callback. getSignParams sends these values with the current
 * uid and the device ID, and parseResponse stores the raw status as the result before mapping it
 * to 1 or 2.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.BO.GroupTagInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String groupDesc;
    public String groupName;
    public String avatar;
    public String gid;
    public int invitePolicy;
    public JSONArray tags = new JSONArray();
    public String chInfo = "";

    public GroupInfoUpdateMessage(GroupDetailBo info, String channelInfo, AsyncActionCallback callback) {
        super(false);
        // The group id and name are read from the UserInfo inside the detail object, where userId
        // holds the gid.
        this.gid = info.getUserInfo().userId;
        this.groupName = info.getUserInfo().userNickName;
        this.groupDesc = info.getDescription();
        this.avatar = info.getUserInfo().icon;
        this.invitePolicy = info.getInvitePolicy();
        // Each tag is cast to GroupTagInfo, and only its id goes into the JSON array that is sent
        // as tags.
        for (int i = 0; i < info.getTags().size(); i++) {
            tags.put(((GroupTagInfo) info.getTags().get(i)).id);
        }
        // A null or empty channelInfo leaves chInfo as "", and getSignParams then omits chinfo
        // entirely.
        if (channelInfo != null && channelInfo.length() > 0) {
            chInfo = channelInfo;
        }
        enableSignature();
        build();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            int status = json.optInt("status");
            // The status is stored even when it is not 200, so the result holds the exact code on
            // failure too. A missing status is stored as 0.
            setResult(status);
            if (status == 200) {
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
        params.put("invitepolicy", "" + invitePolicy);
        params.put("desc", groupDesc);
        params.put("name", groupName);
        params.put("avatar", avatar);
        params.put("tags", tags.toString());
        if (!TextUtils.isEmpty(chInfo)) {
            params.put("chinfo", chInfo);
        }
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
        return ServerAddressUtils.getBasicInfoPostUrl();
    }
}
