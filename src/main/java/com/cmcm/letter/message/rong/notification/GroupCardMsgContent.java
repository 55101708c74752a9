/*
 * Carries a group-card notification. The UTF-8 JSON payload's "grp", "inviter" and "usrtoadd"
 * objects are read into inherited group and user fields, along with the client id. buildJson and
 * encode write those fields back in the same shape. The class has no fields of its own, so the
 * parcel form holds only base-class data.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import chat.kit.ops.data.app.notify.GroupCardMsgContentCreator;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组名片消息
 */
@MessageTag(value = "app:grpnfygrpcard", flag = 3)
public class GroupCardMsgContent extends BaseNotificationMsgContent {

    public static final Parcelable.Creator<GroupCardMsgContent> CREATOR = new GroupCardMsgContentCreator();

    public GroupCardMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each nested object is optional. optJSONObject returns null for a missing or
            // non-object key, so an absent section leaves the matching inherited fields untouched.
            JSONObject jsonGroupObj = jsonObj.optJSONObject("grp");
            if (jsonGroupObj != null) {
                this.parseGroupJsonObj(jsonGroupObj);
            }
            JSONObject jsonInviterObj = jsonObj.optJSONObject("inviter");
            if (jsonInviterObj != null) {
                // The inviter goes to the false slot and the added user to the true slot.
                // buildJson passes the same flags, so each key round-trips to the same fields.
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

    public GroupCardMsgContent(Parcel in) {
        // No subclass fields exist, so nothing is read beyond what the base class reads, matching
        // writeToParcel.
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
        return 11;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("grp", this.buildGroupJsonObj());
            jsonObj.put("inviter", this.buildUserJsonObj(false));
            jsonObj.put("usrtoadd", this.buildUserJsonObj(true));
            // Concatenating with an empty string stores the client id as a JSON string, so a null
            // id becomes the text "null".
            jsonObj.put("_cuuid_", "" + _cuuid_);

            return jsonObj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

            return null;
        }
    }

    @Override
    public byte[] encode() {
        // A null result from buildJson makes this method return null rather than a partial
        // payload.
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
