/*
 * Decodes and encodes a group notification that carries a group, an affected member, an owner and
 * an integer opinion. The byte-array constructor reads UTF-8 JSON with the group under "grp", the
 * member under "uidadm" (kept in the uid fields) and the owner under "ownerid" (kept in the
 * operate fields). buildJson writes the same keys on top of the base keys, and encode turns that
 * into UTF-8 bytes, so the JSON form round-trips. The parcel path writes the base fields, then
 * opinion and _cuuid_, and the Parcel constructor must read them back in that order.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.user.account.AccountManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfymanageadm", flag = 3)
public class AdminManageMsgContent extends BaseNotificationMsgContent {

    /**
     * 1 means assigned, per isAssigned. Any other value, including the 0 that optInt gives when
     * the key is absent, counts as not assigned.
     */
    public int opinion;

    public AdminManageMsgContent(byte[] data) {
        // The base constructor parses the same bytes first for time, type, conversation type and
        // read state. This constructor then parses them again for its own keys.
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

            JSONObject optObj = jsonObj.optJSONObject("uidadm");
            if (optObj != null) {
                // false fills uid, uname and the other affected-user fields, which isMyself
                // compares.
                parseUserJsonObj(optObj, false);
            }

            JSONObject ownerObj = jsonObj.optJSONObject("ownerid");
            if (ownerObj != null) {
                // true fills the operate fields, so the owner ends up in operateUid, which isOwner
                // compares.
                parseUserJsonObj(ownerObj, true);
            }

            opinion = jsonObj.optInt("opinion");

            // The client id comes from the same JSON through the inherited helper. buildJson
            // writes it back as a string under "_cuuid_".
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            // A malformed payload is only logged: fields parsed before the error keep their values
            // and the object is still built.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int getType() {
        return BaseNotificationMsgContent.ADMIN_MANAGE;
    }

    @Override
    public JSONObject buildJson() {
        // super.buildJson returns null if a put fails, and this method then returns null, so
        // encode yields null too.
        JSONObject jsonObj = super.buildJson();
        if (jsonObj != null) {
            try {
                jsonObj.put("grp", buildGroupJsonObj());

                jsonObj.put("uidadm", buildUserJsonObj(false));

                JSONObject ownerObj = buildUserJsonObj(true);
                jsonObj.put("ownerid", ownerObj);

                jsonObj.put("opinion", opinion);

                jsonObj.put("_cuuid_", _cuuid_ + "");
            } catch (JSONException e) {
                Log.e("JSONException", e.getMessage());
                return null;
            }
            return jsonObj;
        }
        return null;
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

    public boolean isAssigned() {
        // Only 1 counts. For example {"opinion":0}, or a payload without the key, gives false.
        return opinion == 1;
    }

    public boolean isMyself() {
        // TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(uid, AccountManager.getInstance().getUid());
    }

    public boolean isOwner() {
        // isNeedSaveToGroupNoticeDB keeps an admin notice in a group conversation only when this
        // or isMyself is true.
        return TextUtils.equals(operateUid, AccountManager.getInstance().getUid());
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields. The Parcel constructor reads opinion and then _cuuid_ in
        // this same order.
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    public AdminManageMsgContent(Parcel in) {
        super(in);
        this.opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }
}
