/*
 * Handles a member leaving or being removed from a group. The payload's "grp", "usrtodel" and
 * "usradmin" objects fill inherited group and user fields, and "reason" separates voluntary exits
 * (0) from other cases. On receipt, the prime family is reset if the current account left it, and
 * a group state of 1 is set back to 0. The handler then removes the whole group locally if the
 * leaving user is the current account, or otherwise just that member. The parcel form appends the
 * reason and client id after the base data.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import chat.kit.ops.data.app.notify.LeaveGroupMsgContentCreator;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.user.account.AccountManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (主动或被动)退群消息
 */
@MessageTag(value = "app:grpnfydelmbr", flag = 3)
public class LeaveGroupMsgContent extends BaseNotificationMsgContent {
    /**
     * Zero means the member left on their own; see isActive.
     */
    public int deleteReason;

    public static final Parcelable.Creator<LeaveGroupMsgContent> CREATOR = new LeaveGroupMsgContentCreator();

    public LeaveGroupMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonGroupObj = jsonObj.optJSONObject("grp");
            if (jsonGroupObj != null) {
                this.parseGroupJsonObj(jsonGroupObj);
            }
            JSONObject jsonInviterObj = jsonObj.optJSONObject("usrtodel");
            if (jsonInviterObj != null) {
                // The removed user goes to the false slot and the admin to the true slot, matching
                // the flags buildJson passes.
                this.parseUserJsonObj(jsonInviterObj, false);
            }
            JSONObject targetObj = jsonObj.optJSONObject("usradmin");
            if (targetObj != null) {
                this.parseUserJsonObj(targetObj, true);
            }
            this.deleteReason = jsonObj.optInt("reason");
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public LeaveGroupMsgContent(Parcel in) {
        super(in);

        // The order must match writeToParcel: reason first, then the client id.
        this.deleteReason = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeToParcel(dest, this.deleteReason);
        ParcelUtils.writeToParcel(dest, this._cuuid_);
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("grp", this.buildGroupJsonObj());
            jsonObj.put("usrtodel", this.buildUserJsonObj(false));
            jsonObj.put("usradmin", this.buildUserJsonObj(true));
            jsonObj.put("reason", this.deleteReason);
            jsonObj.put("_cuuid_", _cuuid_);

            return jsonObj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

            return null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean isAdmin() {
        return TextUtils.equals(this.operateUid, AccountManager.getInstance().getUid());
    }

    public boolean isMyself() {
        return TextUtils.equals(this.uid, AccountManager.getInstance().getUid());
    }

    public boolean isActive() {
        // A missing reason parses as 0, so such payloads count as voluntary.
        return this.deleteReason == 0;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);
        // The gid null check comes first so equals is never called on null. Both the prime family
        // id and the account uid are then compared with the parsed ids.
        if (gid != null && gid.equals(AccountManager.getInstance().getCurrentAccount().prime_family_id) && AccountManager
            .getInstance().getCurrentAccount().uid.equals(uid)) {
            // 自己离开了主家庭：重置主家庭并刷新账号信息
            GroupDetailBo groupDetailBo = new GroupDetailBo();
            // A freshly constructed GroupDetailBo is handed over in place of the old prime family,
            // and the account data is then reloaded.
            ChatSDKUtil.getInstance().getChatInterface().setPrimeFamily(groupDetailBo);

            ApplicationDelegate.getCommonInfo().refreshAccount();
        }

        // 被移除后 初始化变量
        if (gid != null && ChatSDKUtil.getInstance().getChatInterface().getGroupState(gid) != null && ChatSDKUtil.getInstance().getChatInterface().getGroupState(gid) == 1 &&
                AccountManager.getInstance().getCurrentAccount().uid.equals(uid)) {
            // getGroupState can return null, so the null check must come before the comparison
            // with 1 to avoid unboxing null.
            ChatSDKUtil.getInstance().getChatInterface().setGroupState(gid, 0);
        }

        // isMyself compares the same uid as the checks above. When the current account is the one
        // that left, all local data for the group is dropped; otherwise only the member entry is
        // removed.
        if (this.isMyself()) {
            // removeGroups takes a list, so the single gid is wrapped in a one-element list.
            ArrayList<String> unreadGroupList = new ArrayList<String>(Collections.singletonList(gid));
            ChatSDKUtil.getInstance().getChatInterface().removeGroups(unreadGroupList, true, null);

            ChatSDKUtil.getInstance().getChatInterface().removeGroup(gid);
            ChatSDKUtil.getInstance().getChatInterface().removeGroupConversation(gid);
            ChatSDKUtil.getInstance().getChatInterface().clearGroupCache(gid);
        } else {
            ChatSDKUtil.getInstance().getChatInterface().removeGroupMember(gid, uid);
        }
    }
}
