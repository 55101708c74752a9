/*
 * Carries a group's basic-info update as a flat UTF-8 JSON object. Group id, name and avatar sit
 * at the top level beside owner id, description, announcement, member count and limit, invite
 * policy, frozen flag, operator name, a "chinfo" string and a tag array. The byte constructor
 * reads all of them, buildJson writes the same keys back, and the parcel methods append the extra
 * fields after the base ones in a fixed order. On receipt, the chat model freezes the group when
 * the frozen flag is 1 and always refreshes the group's info.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.letter.view.BO.GroupTagInfo;

import app.letter.dispatch.ChatModelHolder;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:grpnfybasicinfo")
public class GroupInfoMsgContent extends BaseNotificationMsgContent {

  public static final Parcelable.Creator<GroupInfoMsgContent> CREATOR =
      new Parcelable.Creator<GroupInfoMsgContent>() {
        @Override
        public GroupInfoMsgContent createFromParcel(Parcel source) {
          return new GroupInfoMsgContent(source);
        }

        @Override
        public GroupInfoMsgContent[] newArray(int size) {
          return new GroupInfoMsgContent[size];
        }
      };

  /**
   * These defaults of empty strings and an empty tag list stay in place for any key the parse
   * never reached because an exception cut it short.
   */
  public String desc = "";
  public String announcement = "";
  public int count;
  public int limit;
  public int invitePolicy;
  public int frozen;
  public ArrayList<GroupTagInfo> tags = new ArrayList<>();
  public String opName = "";
  public String chInfo = "";

  public GroupInfoMsgContent(byte[] data) {
    super(data);

    String jsonStr = null;
    try {
      jsonStr = new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // The whole top-level object goes to parseGroupJsonObj because this payload has no nested
      // "grp" object, unlike the other group notifications.
      parseGroupJsonObj(jsonObject);
      // optString returns an empty string when a key is missing, so absent text fields become ""
      // rather than null; optInt gives 0 for missing numbers.
      this.uid = jsonObject.optString("uidowner");
      this.desc = jsonObject.optString("desc");
      this.announcement = jsonObject.optString("annou");
      this.count = jsonObject.optInt("mbrcnt");
      this.limit = jsonObject.optInt("mbrlmt");
      this.invitePolicy = jsonObject.optInt("invitepolicy");
      this.frozen = jsonObject.optInt("frozen");
      this.opName = jsonObject.optString("opname");
      this.chInfo = jsonObject.optString("chinfo");

      JSONArray jsonArray = jsonObject.optJSONArray("tags");
      if (jsonArray != null) {
        if (jsonArray.length() != 0) {
          // Each array element becomes one GroupTagInfo in payload order; an empty or missing
          // array leaves tags empty.
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            GroupTagInfo tagInfo = new GroupTagInfo();
            tagInfo.tagId = jsonObj.optInt("tagid");
            tagInfo.tagName = jsonObj.optString("name");
            tagInfo.avatar = jsonObj.optString("avatar");
            this.tags.add(tagInfo);
          }
        }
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
      // Group id, name and avatar go at the top level, matching the constructor that hands the
      // top-level object to parseGroupJsonObj.
      jsonObj.put("gid", gid);
      jsonObj.put("name", gname);
      jsonObj.put("avatar", gavatar);
      jsonObj.put("uidowner", uid);
      jsonObj.put("desc", desc);
      jsonObj.put("annou", announcement);
      jsonObj.put("mbrcnt", count);
      jsonObj.put("mbrlmt", limit);
      jsonObj.put("invitepolicy", invitePolicy);
      jsonObj.put("frozen", frozen);
      jsonObj.put("opname", opName);
      jsonObj.put("chinfo", chInfo);
      JSONArray jsonArray = new JSONArray();
      for (int i = 0; i < tags.size(); i++) {
        GroupTagInfo tagInfo = tags.get(i);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagid", tagInfo.tagId);
        jsonObject.put("name", tagInfo.tagName);
        jsonObject.put("avatar", tagInfo.avatar);
        jsonArray.put(jsonObject);
      }
      jsonObj.put("tags", jsonArray);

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

  public boolean isFrozen() {
    // Only the value 1 means frozen; 0, a missing key (read as 0) and any other number all count
    // as not frozen.
    return frozen == 1;
  }

  @Override
  public void onReceiveGroupNotification(Message message) {
    super.onReceiveGroupNotification(message);
    if (isFrozen())
      ChatModelHolder.getInstance()
          .getModel()
          .freezeGroups(new ArrayList<String>(Collections.singletonList(gid)));
    // Runs whether or not the group was frozen, after any freeze call.
    ChatModelHolder.getInstance().getModel().refreshGroupInfo(gid);
  }

  @Override
  public int getType() {
    return 2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The Parcel constructor must read in exactly this write order, field by field, or every later
    // value lands in the wrong field.
    ParcelUtils.writeToParcel(dest, desc);
    ParcelUtils.writeToParcel(dest, announcement);
    ParcelUtils.writeToParcel(dest, count);
    ParcelUtils.writeToParcel(dest, limit);
    ParcelUtils.writeToParcel(dest, invitePolicy);
    ParcelUtils.writeToParcel(dest, frozen);
    ParcelUtils.writeToParcel(dest, tags);
    ParcelUtils.writeToParcel(dest, opName);
    ParcelUtils.writeToParcel(dest, chInfo);
    ParcelUtils.writeToParcel(dest, _cuuid_);
  }

  public GroupInfoMsgContent(Parcel source) {
    super(source);
    this.desc = ParcelUtils.readFromParcel(source);
    this.announcement = ParcelUtils.readFromParcel(source);
    this.count = ParcelUtils.readIntFromParcel(source);
    this.limit = ParcelUtils.readIntFromParcel(source);
    this.invitePolicy = ParcelUtils.readIntFromParcel(source);
    this.frozen = ParcelUtils.readIntFromParcel(source);
    this.tags = ParcelUtils.readListFromParcel(source, GroupTagInfo.class);
    this.opName = ParcelUtils.readFromParcel(source);
    this.chInfo = ParcelUtils.readFromParcel(source);
    this._cuuid_ = ParcelUtils.readFromParcel(source);
  }
}
