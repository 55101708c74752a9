/*
 * Carries an invitation to join a group. The payload's "grp", "inviter" and "usrtoadd" objects are
 * parsed into inherited group and user fields, and buildJson and encode produce the same JSON
 * shape back. The class holds no fields of its own, so parcelling is left entirely to the base
 * class.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import chat.kit.ops.data.app.notify.InviteJoinGroupMsgContentCreator;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友邀请我加入群组消息
 */
@MessageTag(value = "app:grpnfyaddmbrreq", flag = 3)
public class InviteJoinGroupMsgContent extends BaseNotificationMsgContent {
    public static final Parcelable.Creator<InviteJoinGroupMsgContent> CREATOR = new InviteJoinGroupMsgContentCreator();

    public InviteJoinGroupMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Missing sections are skipped because optJSONObject returns null, which leaves the
            // matching inherited fields untouched.
            JSONObject jsonGroupObj = jsonObj.optJSONObject("grp");
            if (jsonGroupObj != null) {
                this.parseGroupJsonObj(jsonGroupObj);
            }
            JSONObject jsonInviterObj = jsonObj.optJSONObject("inviter");
            if (jsonInviterObj != null) {
                // The false and true flags select the inviter and invited-user slots. buildJson
                // passes the same flags, so each key maps back to the same fields.
                this.parseUserJsonObj(jsonInviterObj, false);
            }
            JSONObject targetObj = jsonObj.optJSONObject("usrtoadd");
            if (targetObj != null) {
                this.parseUserJsonObj(targetObj, true);
            }
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public InviteJoinGroupMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int getType() {
        // Fixed type code; the other notification classes here return different codes, for example
        // 11 for group cards.
        return 6;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("grp", this.buildGroupJsonObj());
            jsonObj.put("inviter", this.buildUserJsonObj(false));
            jsonObj.put("usrtoadd", this.buildUserJsonObj(true));
            jsonObj.put("_cuuid_", "" + _cuuid_);

            return jsonObj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

            // A null result here makes encode return null as well.
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // Serialises the built JSON as UTF-8, the same charset the byte constructor decodes with.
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

}
