/*
 * Handles a group-dismissal notification whose UTF-8 JSON payload carries a nested "grp" object
 * and an "ownerid" object, parsed and rebuilt through the base helpers. On receipt it first lets
 * the base class react. If the dismissed group is the current account's prime family group, it
 * then pushes an empty group detail and resets the group pop style. Finally it has the chat model
 * drop the conversation and its data. isOwner checks whether the parsed uid is the signed-in user.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;

import app.context.AppState;
import app.letter.dispatch.ChatModelHolder;
import app.user.session.UserSession;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:grpnfydismiss")
public class DismissGroupMsgContent extends BaseNotificationMsgContent {

  public static final Parcelable.Creator<DismissGroupMsgContent> CREATOR =
      new Parcelable.Creator<DismissGroupMsgContent>() {
        @Override
        public DismissGroupMsgContent createFromParcel(Parcel source) {
          return new DismissGroupMsgContent(source);
        }

        @Override
        public DismissGroupMsgContent[] newArray(int size) {
          return new DismissGroupMsgContent[size];
        }
      };

  public DismissGroupMsgContent(byte[] data) {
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

      // optJSONObject only returns an object, so a plain string stored under "ownerid" is skipped
      // and the user fields stay as the base left them.
      jsonObj = jsonObject.optJSONObject("ownerid");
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
      jsonObj.put("ownerid", buildUserJsonObj(false));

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

  public boolean isOwner() {
    // TextUtils.equals treats two nulls as equal, so a null uid with a null session user id counts
    // as owner.
    return TextUtils.equals(uid, UserSession.getInstance().getUserId());
  }

  @Override
  public void onReceiveGroupNotification(Message message) {
    super.onReceiveGroupNotification(message);
    // The null check keeps equals off a missing gid; only a match with primeFamilyId triggers the
    // detail push and style reset below.
    if (gid != null && gid.equals(UserSession.getInstance().getCurrentAccount().primeFamilyId)) {
      // A freshly constructed detail with no fields set is what gets passed to the model here.
      GroupDetailBo groupDetailBo = new GroupDetailBo();
      ChatModelHolder.getInstance().getModel().onGroupDetailUpdated(groupDetailBo);
      AppState.getActions().resetGroupPopStyle();
    }
    // The local cleanup below runs for every dismissal, whether or not it was the current group:
    // the host's letter store drops the conversation, the group record and its messages (as in
    // LeaveGroupMsgContent).
    ChatModelHolder.getInstance()
        .getModel()
        .onUserIdsLoaded(new ArrayList<String>(Collections.singletonList(gid)));
    ChatModelHolder.getInstance().getModel().onTipShown(gid);
    // Each id list is a new ArrayList because Collections.singletonList is fixed-size; a null gid
    // still yields a one-element list holding null.
    ChatModelHolder.getInstance().getModel().onBatchLoaded(new ArrayList<String>(Collections.singletonList(gid)), true, null);
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  public DismissGroupMsgContent(Parcel source) {
    super(source);
  }
}
