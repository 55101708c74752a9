/*
 * Sends an edit of a group's name, description, avatar, invite policy, tags and optional channel
 * info to the server. The constructor copies these values from a GroupDetailBo into public fields,
 * then calls addSignature, build and setCallback. getPostTextParam turns the fields into a signed
 * POST body, adding the current user id and the IM device id. onRawResultContent stores the
 * numeric reply status as the result object and returns 1 for 200 and 2 otherwise.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新群信息
 */
public class GroupInfoUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String gid;
    public int invitePolicy;
    public String groupDesc;
    public String groupName;
    public String groupAvatar;

    public JSONArray tagList;

    /**
     * Defaults to empty, so a null or empty constructor argument leaves it blank; getPostTextParam
     * then omits "chinfo".
     */
    public String channelInfo = "";

    /**
     * The parameter named groupName is the whole group detail, and the group id comes from its
     * user info's userId.
     */
    public GroupInfoUpdateMessage(GroupDetailBo groupName, String channelInfo, AsyncActionCallback callback) {
        super(false);
        gid = groupName.getUserInfo().userId;
        this.groupName = groupName.getUserInfo().userNickName;
        this.groupDesc = groupName.getDesc();
        this.groupAvatar = groupName.getUserInfo().icon;
        this.invitePolicy = groupName.getInvitePolicy();
        // Tag ids are collected in list order into a JSON array, whose text is later sent under
        // "tags".
        tagList = new JSONArray();
        for (int i = 0; i < groupName.getTags().size(); i++) {
            tagList.put(groupName.getTags().get(i).tagId);
        }
        if (channelInfo != null && channelInfo.length() > 0) {
            this.channelInfo = channelInfo;
        }
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_GROUP_INFO_UPDATE();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> info = new HashMap<>();
        info.put("uid", AccountManager.getInst().getCurrentUserId());
        info.put("gid", gid);
        // Concatenation sends the policy as decimal text, so 2 becomes "2".
        info.put("invitepolicy", "" + invitePolicy);
        info.put("desc", groupDesc);
        info.put("name", groupName);
        info.put("avatar", groupAvatar);
        info.put("tags", tagList.toString());
        if (!TextUtils.isEmpty(channelInfo)) {
            info.put("chinfo", channelInfo);
        }
        info.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            info.put("chatSystem", "3");
        }
        return SignatureGen.getRequestString(info);
    }
    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) {
            return 2;
        }
        int status;
        try {
            JSONObject obj = new JSONObject(rawResultContent);
            status = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // The status is stored before the 200 check, so a failed reply such as 500 still leaves
        // 500 as the result while returning 2.
        setResultObject(status);
        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }
}
