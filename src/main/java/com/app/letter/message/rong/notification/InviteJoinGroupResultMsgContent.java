/*
 * Carries the outcome of a request to add a user to a group. The UTF-8 JSON payload holds "grp",
 * the "usrtoadd" user object parsed with flag false, the "judger" user object parsed with flag
 * true, and an integer "opinion". getType derives its code from the opinion, and isInviter and
 * isMyself compare the base operateUid and uid with the signed-in user. Parcels append opinion and
 * the id after the base fields.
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

@MessageTag(flag = 3, value = "app:grpnfyaddmbrconfirm")
public class InviteJoinGroupResultMsgContent extends BaseNotificationMsgContent {

  public int opinion;

  public static final Parcelable.Creator<InviteJoinGroupResultMsgContent> CREATOR =
      new Parcelable.Creator<InviteJoinGroupResultMsgContent>() {
        @Override
        public InviteJoinGroupResultMsgContent createFromParcel(Parcel source) {
          return new InviteJoinGroupResultMsgContent(source);
        }

        @Override
        public InviteJoinGroupResultMsgContent[] newArray(int size) {
          return new InviteJoinGroupResultMsgContent[size];
        }
      };

  public InviteJoinGroupResultMsgContent(byte[] data) {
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

      jsonObj = jsonObject.optJSONObject("usrtoadd");
      if (jsonObj != null) {
        parseUserJsonObj(jsonObj, false);
      }

      jsonObj = jsonObject.optJSONObject("judger");
      if (jsonObj != null) {
        parseUserJsonObj(jsonObj, true);
      }

      // A missing or non-numeric "opinion" reads as 0, which isApproved treats as not approved.
      opinion = jsonObject.optInt("opinion");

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
      jsonObj.put("usrtoadd", buildUserJsonObj(false));
      jsonObj.put("judger", buildUserJsonObj(true));
      jsonObj.put("opinion", opinion);

      // Here the id is put as-is rather than as text; org.json removes the key when the value is
      // null, where the sibling classes write the text "null".
      jsonObj.put("_cuuid_", _cuuid_);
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
    // Example: opinion 1 gives 7, while opinion 0, 2 or any other value gives 8.
    if (isApproved()) {
      return 7;
    } else {
      return 8;
    }
  }

  public boolean isApproved() {
    return opinion == 1;
  }

  public boolean isInviter() {
    // TextUtils.equals counts two nulls as equal, so with no operateUid and no session user id
    // this returns true.
    return TextUtils.equals(operateUid, UserSession.getInstance().getUserId());
  }

  public boolean isMyself() {
    return TextUtils.equals(uid, UserSession.getInstance().getUserId());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Appended after the base fields; the Parcel constructor reads opinion and then the id in this
    // same order.
    ParcelUtils.writeToParcel(dest, opinion);
    ParcelUtils.writeToParcel(dest, _cuuid_);
  }

  public InviteJoinGroupResultMsgContent(Parcel source) {
    super(source);
    this.opinion = ParcelUtils.readIntFromParcel(source);
    this._cuuid_ = ParcelUtils.readFromParcel(source);
  }
}
