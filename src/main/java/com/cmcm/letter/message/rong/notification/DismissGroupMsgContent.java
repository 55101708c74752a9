/*
 * Decodes and encodes a group-dismissal notice: the group is under "grp" and a user under
 * "ownerid", kept in the affected-user fields. On receipt, after the base stamping, it checks
 * whether the group is the account's prime family. If so, it dispatches a new group detail and
 * signals the change. For every dismissed group it then requests the group's info with a flag, and
 * deletes the group's messages and letter entry. The base routing keeps it as a group notice and
 * leaves it out of the chat list. Parcelling uses only the base fields.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.user.account.AccountManager;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfydismiss", flag = 3)
public class DismissGroupMsgContent extends BaseNotificationMsgContent {

    public DismissGroupMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONObject groupObj = jsonObj.optJSONObject("grp");
            if (groupObj != null) {
                parseGroupJsonObj(groupObj);
            }

            JSONObject ownerObj = jsonObj.optJSONObject("ownerid");
            if (ownerObj != null) {
                // false stores the owner in uid, which is what isOwner here compares.
                // AdminManageMsgContent puts its "ownerid" user in operateUid instead.
                parseUserJsonObj(ownerObj, false);
            }

            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            // A parse failure is only logged, leaving any fields parsed before it.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int getType() {
        return BaseNotificationMsgContent.DISMISS_GROUP;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();
        try {
            jsonObj.put("grp", buildGroupJsonObj());

            // Written with false so it matches how the constructor stored it, keeping the JSON
            // round trip intact.
            jsonObj.put("ownerid", buildUserJsonObj(false));

            jsonObj.put("_cuuid_", _cuuid_ + "");

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
            return null;
        }
        return jsonObj;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            String jsonStr = jsonObj.toString();
            try {
                return jsonStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isOwner() {
        // Compares the "ownerid" user kept in uid with the signed-in account. For example,
        // {"ownerid":{"uid":"42"}} matches only when the account uid is "42".
        return TextUtils.equals(uid, AccountManager.getInstance().getUid());
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // The base method runs first, so time, type and conversation type are fresh before the
        // cleanup below.
        super.onReceiveGroupNotification(message);

        // the dismissed group is the current user's prime family
        if (gid != null && gid.equals(AccountManager.getInstance().getCurrentAccount().prime_family_id)) {
            // A freshly constructed GroupDetailBo is dispatched, then the common info is told that
            // the prime family changed.
            GroupDetailBo groupDetail = new GroupDetailBo();
            ChatSDKUtil.getInstance().getChatInterface().dispatchGroupDetail(groupDetail);
            ApplicationDelegate.getCommonInfo().notifyPrimeFamilyChanged();
        }
        // Runs for every dismissed group, prime family or not, with the flag set to true and no
        // callback.
        ChatSDKUtil.getInstance().getChatInterface().requestUserInfosWithFlag(new ArrayList<String>(Collections.singletonList(gid)), true, null);

        // Both removals are keyed by the group id alone.
        ChatSDKUtil.getInstance().getChatInterface().deleteMessage(gid);

        ChatSDKUtil.getInstance().getChatInterface().removeLetter(gid);
    }

    public static final Parcelable.Creator<DismissGroupMsgContent> CREATOR = new Parcelable.Creator<DismissGroupMsgContent>() {
        @Override
        public DismissGroupMsgContent createFromParcel(Parcel source) {
            return new DismissGroupMsgContent(source);
        }

        @Override
        public DismissGroupMsgContent[] newArray(int size) {
            return new DismissGroupMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the base fields, so the Parcel constructor only has to call super.
        super.writeToParcel(dest, flags);
    }

    public DismissGroupMsgContent(Parcel in) {
        super(in);
    }
}
