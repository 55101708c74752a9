/*
 * Carries a request to join a group: the group and the applicant come from the nested "grp" and
 * "usrtoadd" objects, and the applicant's note comes from "comment". buildJson writes the same
 * keys back, and encode turns the result into UTF-8 bytes, returning null when building fails. The
 * Parcel path appends the note and the cuuid after the base fields.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfyapplymbrreq", flag = 3)
public class RequestJoinGroupMsgContent extends BaseNotificationMsgContent {
    /**
     * Starts as "". The byte constructor replaces it with optString, which also gives "" when
     * "comment" is absent.
     */
    public String applyReason = "";

    @Override
    public int getType() {
        return 3;
    }

    public RequestJoinGroupMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject groupJson = jsonObj.optJSONObject("grp");
            if (groupJson != null) {
                parseGroupJsonObj(groupJson);
            }

            JSONObject userInfoJson = jsonObj.optJSONObject("usrtoadd");
            if (userInfoJson != null) {
                // false is the same flag buildJson uses for "usrtoadd", so the applicant is
                // written back under the key it was read from.
                parseUserJsonObj(userInfoJson, false);
            }

            applyReason = jsonObj.optString("comment");

            getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        JSONObject resultJson = super.buildJson();

        try {
            resultJson.put("grp", buildGroupJsonObj());
            resultJson.put("usrtoadd", buildUserJsonObj(false));
            resultJson.put("comment", applyReason);
            // The concatenation stores a null cuuid as the text "null" instead of a JSON null.
            resultJson.put("_cuuid_", "" + super._cuuid_);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the base fields, in the order the Parcel constructor reads them: the note,
        // then the cuuid.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, applyReason);
        ParcelUtils.writeToParcel(dest, super._cuuid_);
    }

    public RequestJoinGroupMsgContent(Parcel in) {
        super(in);
        applyReason = ParcelUtils.readFromParcel(in);
        super._cuuid_ = ParcelUtils.readFromParcel(in);
    }

    public static final Parcelable.Creator<RequestJoinGroupMsgContent> CREATOR = new Parcelable.Creator<RequestJoinGroupMsgContent>() {
        @Override
        public RequestJoinGroupMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupMsgContent(source);
        }

        @Override
        public RequestJoinGroupMsgContent[] newArray(int size) {
            return new RequestJoinGroupMsgContent[size];
        }
    };
}
