/*
 * Handles a notice that a group admin was appointed or removed. It decodes the group, the affected
 * user ("uidadm"), the owner ("ownerid") and an opinion flag from UTF-8 JSON, and buildJson writes
 * the same keys back for encode. The base class handles time, type, conversation and read state.
 * The two parcel paths add opinion and _cuuid_ after the base parcel layout. isMyself and isOwner
 * compare against the signed-in session user, and the base class uses them to decide whether the
 * notice goes to the notice store.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.user.session.UserSession;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfymanageadm", flag = 3)
public class AdminManageMsgContent extends BaseNotificationMsgContent {

    public int opinion;

    /**
     * super(data) has already parsed the shared top-level keys from the same bytes, so this pass
     * reads only the nested objects and opinion. A missing object leaves its fields at their ""
     * defaults. A JSONException stops parsing and keeps whatever was read before it.
     */
    public AdminManageMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject gObj = obj.optJSONObject("grp");
            if (gObj != null) {
                parseGroupJsonObj(gObj);
            }
            JSONObject uidadm = obj.optJSONObject("uidadm");
            if (uidadm != null) {
                parseUserJsonObj(uidadm, false);
            }
            JSONObject ownerid = obj.optJSONObject("ownerid");
            if (ownerid != null) {
                parseUserJsonObj(ownerid, true);
            }
            // An absent key gives 0, which isAssigned treats as not assigned.
            opinion = obj.optInt("opinion");
            super.getCUUIDFromJson(obj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public int getType() {
        return ADMIN_MANAGE;
    }

    @Override
    public JSONObject buildJson() {
        // Returns null when the base object could not be built or any put here fails, and encode
        // then returns null too.
        JSONObject obj = super.buildJson();
        if (obj != null) {
            try {
                obj.put("grp", buildGroupJsonObj());
                obj.put("uidadm", buildUserJsonObj(false));
                obj.put("ownerid", buildUserJsonObj(true));
                obj.put("opinion", opinion);
                // The id is stored as a string, so a null id is written as the text "null".
                obj.put("_cuuid_", "" + _cuuid_);
            } catch (JSONException e) {
                e.getMessage();
                obj = null;
            }
        }
        return obj;
    }

    @Override
    public byte[] encode() {
        JSONObject obj = buildJson();
        if (obj != null) {
            try {
                return obj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only opinion 1 counts as an appointment. Every other value, including the 0 from a missing
     * key, counts as not assigned.
     */
    public boolean isAssigned() {
        return opinion == 1;
    }

    public boolean isMyself() {
        // Compares the affected user, parsed from "uidadm" into uid, with the session user.
        return TextUtils.equals(uid, UserSession.getInstance().getUserId());
    }

    public boolean isOwner() {
        // Compares the owner, parsed from "ownerid" into operateUid, with the session user.
        return TextUtils.equals(operateUid, UserSession.getInstance().getUserId());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first, then opinion and _cuuid_. The Parcel constructor below must
        // read them in exactly this order.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    public static final Parcelable.Creator<AdminManageMsgContent> CREATOR = new Parcelable.Creator<AdminManageMsgContent>() {

        @Override
        public AdminManageMsgContent createFromParcel(Parcel source) {
            return new AdminManageMsgContent(source);
        }

        @Override
        public AdminManageMsgContent[] newArray(int size) {
            return new AdminManageMsgContent[size];
        }
    };

    public AdminManageMsgContent(Parcel in) {
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
