/*
 * Carries a notice that a prime family was left. Unlike the other group notifications here, its
 * payload is flat: group id, name, avatar and icon, the prime family's id, icon and name, and a
 * reason. getInvolvedGroupInfoList exposes the group as a single UserInfo entry. When a prime
 * family id is present, onReceiveGroupNotification starts a detail query for it before the base
 * handler runs. Parcelling appends the icon, the three prime family fields and the reason after
 * the base data.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import chat.kit.ops.data.app.notify.LeavePrimeFamMsgContentCreator;
import chat.kit.ops.data.app.notify.PrimeFamilyQueryCallback;

import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出主家庭消息
 */
@MessageTag(value = "app:leaveprimefamily", flag = 3)
public class LeavePrimeFamMsgContent extends BaseNotificationMsgContent {
    /**
     * The group's icon; on receipt it also replaces gavatar.
     */
    public String gicon;
    public String prime_family_id;
    public String prime_family_icon;
    public String prime_family_name;
    /**
     * Read from the payload, but overwritten from the inherited type field when the notification
     * is received.
     */
    public int reason;

    public static final Parcelable.Creator<LeavePrimeFamMsgContent> CREATOR = new LeavePrimeFamMsgContentCreator();

    public LeavePrimeFamMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Group fields are read from top-level keys rather than through parseGroupJsonObj, and
            // buildJson writes the same keys back.
            gid = jsonObj.optString("gid");
            gname = jsonObj.optString("gname");
            gavatar = jsonObj.optString("gavatar");
            gicon = jsonObj.optString("gicon");
            prime_family_id = jsonObj.optString("prime_family_id");
            prime_family_icon = jsonObj.optString("prime_family_icon");
            prime_family_name = jsonObj.optString("prime_family_name");
            reason = jsonObj.optInt("reason");
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public LeavePrimeFamMsgContent(Parcel in) {
        super(in);

        gicon = ParcelUtils.readFromParcel(in);
        prime_family_id = ParcelUtils.readFromParcel(in);
        prime_family_icon = ParcelUtils.readFromParcel(in);
        prime_family_name = ParcelUtils.readFromParcel(in);
        // Reads must stay in writeToParcel's order: icon, prime family id, prime family icon,
        // prime family name, then reason.
        reason = ParcelUtils.readIntFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeToParcel(dest, gicon);
        ParcelUtils.writeToParcel(dest, prime_family_id);
        ParcelUtils.writeToParcel(dest, prime_family_icon);
        ParcelUtils.writeToParcel(dest, prime_family_name);
        ParcelUtils.writeToParcel(dest, this.reason);
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("gid", gid);
            jsonObj.put("gname", gname);
            jsonObj.put("gavatar", gavatar);
            jsonObj.put("gicon", gicon);
            jsonObj.put("prime_family_id", prime_family_id);
            jsonObj.put("prime_family_icon", prime_family_icon);
            jsonObj.put("prime_family_name", prime_family_name);
            jsonObj.put("reason", reason);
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

    @Override
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        // Without a group id no entry is produced, so callers get an empty list rather than null.
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<UserInfo>();
        }

        UserInfo userInfo = new UserInfo();
        // The entry is tagged with user type 4 and carries the group's id, name and icon in the
        // user fields.
        userInfo.userType = 4;
        userInfo.userId = gid;
        userInfo.userNickName = gname;
        userInfo.icon = gicon;

        ArrayList<UserInfo> list = new ArrayList<UserInfo>(Collections.singletonList(userInfo));
        return list;
    }

    public int getReason() {
        // Returns the inherited type field, the same value onReceiveGroupNotification copies into
        // reason.
        return type;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // The detail query starts only when a prime family id was parsed. Its callback receives
        // this instance both as owner and as the notification.
        if (!TextUtils.isEmpty(prime_family_id)) {
            queryGroupInfo(this);
        }
        // These assignments happen before the base handler runs, so it sees reason taken from type
        // and the avatar replaced by the icon.
        reason = type;
        gavatar = gicon;
        super.onReceiveGroupNotification(message);
    }

    private void queryGroupInfo(final LeavePrimeFamMsgContent notification) {
        ChatSDKUtil.getInstance().getChatInterface().queryGroupDetail(notification.prime_family_id, new PrimeFamilyQueryCallback(this, notification));
    }
}
