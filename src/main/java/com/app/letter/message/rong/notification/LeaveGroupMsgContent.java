/*
 * Decodes a group member-removal notification from nested JSON, re-encodes it through buildJson,
 * carries it across processes as a Parcel and applies it to local chat state when received. The
 * removed user and the operator are parsed into the base class's user fields with different flags,
 * while deleteReason and the cuuid are kept here. On receipt the base handler runs first. The chat
 * model is then updated differently depending on whether the removed user is the signed-in
 * account.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;

import app.context.AppState;
import app.letter.dispatch.ChatModelHolder;
import app.user.session.UserSession;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfydelmbr", flag = 3)
public class LeaveGroupMsgContent extends BaseNotificationMsgContent {

    /**
     * 删除原因。0：未删除
     */
    public int deleteReason;

    @Override
    public int getType() {
        return 9;
    }

    public LeaveGroupMsgContent(byte[] data) {
        // super(data) runs before the local parse, so values set below overwrite any that the base
        // constructor assigned to the same fields.
        super(data);

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each nested object is optional, and a missing one leaves the matching base fields
            // untouched. Only the JSONObject constructor can throw here, so malformed JSON skips
            // every local assignment.
            JSONObject groupJson = jsonObj.optJSONObject("grp");
            if (groupJson != null) {
                parseGroupJsonObj(groupJson);
            }

            JSONObject userInfoJson = jsonObj.optJSONObject("usrtodel");
            if (userInfoJson != null) {
                // The flag separates the removed member (false) from the operator (true).
                // buildJson writes them back under the same keys with the same flags.
                parseUserJsonObj(userInfoJson, false);
            }

            JSONObject administerJson = jsonObj.optJSONObject("usradmin");
            if (administerJson != null) {
                parseUserJsonObj(administerJson, true);
            }

            deleteReason = jsonObj.optInt("reason");
            getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Builds on the base JSON. A JSONException returns null for the whole object, which encode
        // then turns into a null byte array.
        JSONObject resultJson = super.buildJson();

        try {
            resultJson.put("grp", buildGroupJsonObj());
            resultJson.put("usrtodel", buildUserJsonObj(false));
            resultJson.put("usradmin", buildUserJsonObj(true));
            resultJson.put("reason", deleteReason);
            resultJson.put("_cuuid_", super._cuuid_);
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }

        return resultJson;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    public boolean isActive() {
        return deleteReason == 0;
    }

    public boolean isAdmin() {
        // TextUtils.equals treats two nulls as equal, so this returns true when neither an
        // operator id nor a signed-in user id is set.
        return TextUtils.equals(operateUid, UserSession.getInstance().getUserId());
    }

    public boolean isMyself() {
        return TextUtils.equals(uid, UserSession.getInstance().getUserId());
    }

    @Override
    public void onReceiveGroupNotification(final Message message) {
        // The base handler runs before any local chat-state change.
        super.onReceiveGroupNotification(message);

        // This acts only when the group is the account's prime family and the removed user is this
        // account. It then pushes an empty GroupDetailBo to the model and resets the group pop
        // style.
        if (gid != null && gid.equals(UserSession.getInstance().getCurrentAccount().primeFamilyId)) {
            if (UserSession.getInstance().getCurrentAccount().uid.equals(uid)) {
                GroupDetailBo summaryData = new GroupDetailBo();
                ChatModelHolder.getInstance().getModel().onGroupDetailRefreshed(summaryData);
                AppState.getActions().resetGroupPopStyle();
            }
        }

        if (gid != null) {
            // The cached value is checked for null before the comparison with 1, so no null is
            // unboxed. When the value is 1 and this account is the one removed, the group's status
            // is set to 0.
            if (ChatModelHolder.getInstance().getModel().getCachedValue(gid) !=null && ChatModelHolder.getInstance().getModel().getCachedValue(gid) == 1) {
                if (UserSession.getInstance().getCurrentAccount().uid.equals(uid)) {
                    ChatModelHolder.getInstance().getModel().onStatusUpdated(gid, 0);
                }
            }
        }

        // When the current user leaves, the local conversation, messages, group record and member
        // list are all wiped. When anyone else leaves, only that one member is dropped. The host's
        // LetterListener hands each to the letter store (LetterModuleBridge -> DataController
        // requests 17 conversations, 38 group messages, 53 group record, 41 all members, 40 one
        // member).
        if (isMyself()) {
            ChatModelHolder.getInstance().getModel().onUserIdsLoaded(new ArrayList<String>(Collections.singletonList(gid)));
            ChatModelHolder.getInstance().getModel().onBatchLoaded(new ArrayList<String>(Collections.singletonList(gid)), true, null);
            ChatModelHolder.getInstance().getModel().onTipShown(gid);
            ChatModelHolder.getInstance().getModel().onAlertShown(gid);
        } else {
            ChatModelHolder.getInstance().getModel().onPairUpdated(gid, uid);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes base fields first, then deleteReason, then the cuuid; the Parcel constructor
        // reads them back in exactly this order.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, deleteReason);
        ParcelUtils.writeToParcel(dest, super._cuuid_);
    }

    public LeaveGroupMsgContent(Parcel in) {
        super(in);
        deleteReason = ParcelUtils.readIntFromParcel(in);
        super._cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<LeaveGroupMsgContent> CREATOR = new Parcelable.Creator<LeaveGroupMsgContent>() {
        @Override
        public LeaveGroupMsgContent createFromParcel(Parcel source) {
            return new LeaveGroupMsgContent(source);
        }

        @Override
        public LeaveGroupMsgContent[] newArray(int size) {
            return new LeaveGroupMsgContent[size];
        }
    };
}
