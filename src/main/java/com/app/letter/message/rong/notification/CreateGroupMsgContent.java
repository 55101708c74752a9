/*
 * Converts a group-creation notification between its wire form and the base class's fields. The
 * wire form is a UTF-8 JSON object holding a nested "grp" group object and an "owner" user object.
 * The byte constructor fills the fields through the base parsers, while buildJson and encode
 * reverse that. The Parcel constructor with CREATOR restores an instance across processes. On
 * receipt, the base handling runs first, and then the group is pushed to the chat model as a new
 * entry.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.data.UserInfo;

import app.letter.dispatch.ChatModelHolder;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the object name that the Rong SDK matches to route incoming messages to this
 * class.
 */
@MessageTag(flag = 3, value = "app:grpnfycreate")
public class CreateGroupMsgContent extends BaseNotificationMsgContent {

  public static final Parcelable.Creator<CreateGroupMsgContent> CREATOR =
      new Parcelable.Creator<CreateGroupMsgContent>() {
        @Override
        public CreateGroupMsgContent createFromParcel(Parcel source) {
          return new CreateGroupMsgContent(source);
        }

        @Override
        public CreateGroupMsgContent[] newArray(int size) {
          return new CreateGroupMsgContent[size];
        }
      };

  /**
   * Missing "grp" or "owner" keys are skipped and a JSON parse error is swallowed, so the instance
   * keeps whatever super(data) set rather than failing.
   */
  public CreateGroupMsgContent(byte[] data) {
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

      jsonObj = jsonObject.optJSONObject("owner");
      if (jsonObj != null) {
        parseUserJsonObj(jsonObj, false);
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
      jsonObj.put("owner", buildUserJsonObj(false));

      // Concatenation stores the id as text, so a null id becomes the string "null" rather than
      // dropping the key.
      jsonObj.put("_cuuid_", "" + _cuuid_);
      return jsonObj;
    } catch (JSONException e) {
      e.getMessage();
      return null;
    }
  }

  @Override
  public byte[] encode() {
    // Yields null when buildJson hit a JSONException, so callers get no bytes rather than a
    // partial payload.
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
  public void onReceiveGroupNotification(Message message) {
    super.onReceiveGroupNotification(message);

    // Records the new group as a UserInfo entry keyed by gid and stamped with this message's time
    // (the host's store adds it as a group conversation).
    UserInfo info = new UserInfo();
    info.userType = 4;
    info.userId = gid;
    info.lastMsgTime = time;
    ChatModelHolder.getInstance().getModel().onUserInfoUpdated(info);
  }

  @Override
  public int getType() {
    return 10;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public CreateGroupMsgContent(Parcel source) {
    super(source);
  }
}
