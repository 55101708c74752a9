/*
 * Decodes and encodes a group notification with the group under "grp" and one user under "owner".
 * That user is kept in the affected-user fields, not the operate fields. Its getType makes the
 * base routing keep it as a group notice and leave it out of the chat list. On receipt it runs the
 * base stamping, then saves a UserInfo for the group with the message time as its last-message
 * time. Parcelling adds nothing beyond the base fields.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.ILetterChatInterface;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfycreate", flag = 3)
public class CreateGroupMsgContent extends BaseNotificationMsgContent {

    public CreateGroupMsgContent(byte[] data) {
        // The base constructor has already read the shared keys from the same bytes. This one
        // reads only "grp", "owner" and the client id.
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

            JSONObject ownerObj = jsonObj.optJSONObject("owner");
            if (ownerObj != null) {
                // false puts the owner into uid and uname, and buildJson writes it back with the
                // same false flag, so the round trip stays consistent.
                parseUserJsonObj(ownerObj, false);
            }

            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            // A parse failure is only logged, leaving any fields parsed before it.
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public int getType() {
        return BaseNotificationMsgContent.CREATE_GROUP;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();
        try {
            jsonObj.put("grp", buildGroupJsonObj());

            // Read by the constructor under the same key, so encode output decodes back into the
            // same fields.
            jsonObj.put("owner", buildUserJsonObj(false));

            jsonObj.put("_cuuid_", _cuuid_ + "");

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
            return null;
        }
        return jsonObj;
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

    @Override
    public void onReceiveGroupNotification(Message message) {
        // The base method runs first, so time already holds the message's sent time when it is
        // copied into lastMsgTime.
        super.onReceiveGroupNotification(message);

        UserInfo userInfo = new UserInfo();
        // The same userType 4 that getInvolvedGroupInfoList uses for the group entry.
        userInfo.userType = 4;
        userInfo.userId = gid;
        userInfo.lastMsgTime = time;

        ILetterChatInterface chatInterface = ChatSDKUtil.getInstance().getChatInterface();
        chatInterface.saveUserInfo(userInfo);
    }

    public static final Parcelable.Creator<CreateGroupMsgContent> CREATOR = new Parcelable.Creator<CreateGroupMsgContent>() {
        @Override
        public CreateGroupMsgContent createFromParcel(Parcel source) {
            return new CreateGroupMsgContent(source);
        }

        @Override
        public CreateGroupMsgContent[] newArray(int size) {
            return new CreateGroupMsgContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No extra fields, so the parcel layout is exactly the base one and matches the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
    }

    public CreateGroupMsgContent(Parcel in) {
        super(in);
    }
}
