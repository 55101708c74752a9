/*
 * Carries a request to add a user to a group. The UTF-8 JSON payload holds a nested "grp" object,
 * the "inviter" user object and the "usrtoadd" user object. The base parsers map these to base
 * fields, with the flag false for the inviter and true for the added user. buildJson writes the
 * same keys with the same flags, encode turns that into UTF-8 bytes, and parcels carry only the
 * base fields. A decode or parse error is swallowed, leaving the base values in place.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:grpnfyaddmbrreq")
public class InviteJoinGroupMsgContent extends BaseNotificationMsgContent {

  public static final Parcelable.Creator<InviteJoinGroupMsgContent> CREATOR =
      new Parcelable.Creator<InviteJoinGroupMsgContent>() {
        @Override
        public InviteJoinGroupMsgContent createFromParcel(Parcel source) {
          return new InviteJoinGroupMsgContent(source);
        }

        @Override
        public InviteJoinGroupMsgContent[] newArray(int size) {
          return new InviteJoinGroupMsgContent[size];
        }
      };

  public InviteJoinGroupMsgContent(byte[] data) {
    super(data);

    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      JSONObject jsonObj;

      jsonObj = jsonObject.optJSONObject("grp");
      if (jsonObj != null) {
        parseGroupJsonObj(jsonObj);
      }

      jsonObj = jsonObject.optJSONObject("inviter");
      if (jsonObj != null) {
        parseUserJsonObj(jsonObj, false);
      }

      jsonObj = jsonObject.optJSONObject("usrtoadd");
      if (jsonObj != null) {
        parseUserJsonObj(jsonObj, true);
      }

      getCUUIDFromJson(jsonObject);
    } catch (JSONException e) {
      e.getMessage();
    }
  }

  @Override
  public JSONObject buildJson() {
    JSONObject jsonObj = super.buildJson();
    try {
      jsonObj.put("grp", buildGroupJsonObj());
      jsonObj.put("inviter", buildUserJsonObj(false));
      // The flags here must mirror the constructor's, false for "inviter" and true for "usrtoadd",
      // or a round trip swaps the two users.
      jsonObj.put("usrtoadd", buildUserJsonObj(true));

      jsonObj.put("_cuuid_", "" + _cuuid_);
      return jsonObj;
    } catch (JSONException e) {
      e.getMessage();
      return null;
    }
  }

  @Override
  public byte[] encode() {
    JSONObject json = buildJson();
    if (json != null) {
      try {
        return json.toString().getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  public int getType() {
    // Fixed type code 6; the result notification in this package returns 7 or 8 instead.
    return 6;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public InviteJoinGroupMsgContent(Parcel source) {
    super(source);
  }
}
