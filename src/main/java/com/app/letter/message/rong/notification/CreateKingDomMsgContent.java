/*
 * Carries a single integer cost in a notification. It reads the cost from a UTF-8 JSON payload,
 * writes it back in buildJson, and appends it to the parcel after the base fields. Unlike the
 * group notifications here, it parses no nested objects and keeps the inherited encode.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:kindomnotify")
public class CreateKingDomMsgContent extends BaseNotificationMsgContent {

  public int cost;

  public static final Parcelable.Creator<CreateKingDomMsgContent> CREATOR =
      new Parcelable.Creator<CreateKingDomMsgContent>() {
        @Override
        public CreateKingDomMsgContent createFromParcel(Parcel source) {
          return new CreateKingDomMsgContent(source);
        }

        @Override
        public CreateKingDomMsgContent[] newArray(int size) {
          return new CreateKingDomMsgContent[size];
        }
      };

  public CreateKingDomMsgContent(byte[] data) {
    super(data);

    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // optInt yields 0 when "cost" is absent or not numeric, so a missing cost reads as 0 rather
      // than failing the constructor.
      cost = jsonObject.optInt("cost");
      getCUUIDFromJson(jsonObject);
    } catch (JSONException e) {
      e.getMessage();
    }
  }

  @Override
  public JSONObject buildJson() {
    JSONObject jsonObj = super.buildJson();
    try {
      jsonObj.put("cost", cost);
      return jsonObj;
    } catch (JSONException e) {
      e.getMessage();
      return null;
    }
  }

  @Override
  public int getType() {
    return 13;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Written after the base fields; the Parcel constructor reads it back in the same position, so
    // the two must change together.
    dest.writeInt(cost);
  }

  public CreateKingDomMsgContent(Parcel source) {
    super(source);
    cost = source.readInt();
  }
}
