/*
 * Models the group notification sent when a user applies to join a group, and converts it between
 * three forms: UTF-8 JSON bytes, a JSONObject and an Android Parcel. The byte constructor fills
 * the group and applicant fields through the base class's parse helpers. buildJson and encode
 * rebuild the same JSON keys for sending. writeToParcel and the Parcel constructor must write and
 * read the same fields in the same order.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请入群通知
 */
@MessageTag(value = "app:grpnfyapplymbrreq", flag = 3)
public class RequestJoinGroupMsgContent extends BaseNotificationMsgContent {
    /**
     * Starts as "" so a message without a "comment" key still gives an empty reason, not null.
     */
    public String applyReason = "";

    public RequestJoinGroupMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // "grp" and "usrtoadd" are both optional, and a missing object leaves the inherited
            // fields as they were. The false flag makes parseUserJsonObj treat the object as the
            // applicant, not the judging user.
            JSONObject groupObj = jsonObj.optJSONObject("grp");
            if (groupObj != null) {
                parseGroupJsonObj(groupObj);
            }
            JSONObject userObj = jsonObj.optJSONObject("usrtoadd");
            if (userObj != null) {
                parseUserJsonObj(userObj, false);
            }
            // optString returns "" when "comment" is missing, so applyReason stays non-null.
            applyReason = jsonObj.optString("comment");
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * build JsonObject
     */
    @Override
    public JSONObject buildJson() {
        // Starts from the base class's JSON and adds this message's keys. Any JSONException makes
        // the whole method return null rather than a partial object.
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("grp", buildGroupJsonObj());
            jsonObj.put("usrtoadd", buildUserJsonObj(false));
            jsonObj.put("comment", applyReason);
            // Appending "" stores the id as a string, whatever type _cuuid_ has.
            jsonObj.put("_cuuid_", _cuuid_ + "");

        } catch (JSONException je) {
            Log.e("JSONException", je.getMessage());
            return null;
        }

        return jsonObj;
    }

    @Override
    public byte[] encode() {
        String jsonStr;
        // A null from buildJson makes encode return null as well.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                jsonStr = jsonObj.toString();
                return jsonStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then applyReason and then _cuuid_. The Parcel constructor
        // below reads them back in exactly this order.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, applyReason);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

    public static final Parcelable.Creator<RequestJoinGroupMsgContent> CREATOR = new Parcelable.Creator<RequestJoinGroupMsgContent>() {
        public RequestJoinGroupMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupMsgContent(source);
        }

        public RequestJoinGroupMsgContent[] newArray(int size) {
            return new RequestJoinGroupMsgContent[size];
        }
    };

    public RequestJoinGroupMsgContent(Parcel in) {
        super(in);
        applyReason = ParcelUtils.readFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }
}
