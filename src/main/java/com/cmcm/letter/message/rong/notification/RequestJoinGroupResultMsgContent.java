/*
 * Models the notification that tells group members whether a join request was approved or
 * rejected. The byte constructor parses the group, the applicant ("usrtoadd"), the judging user
 * ("judger") and "opinion" from UTF-8 JSON. buildJson and encode write the same keys back out.
 * When the message arrives, onReceiveGroupNotification runs the base handling first. If the
 * request was approved, it then refreshes the group's name and avatar through the chat SDK. The
 * Parcel write and read order must stay the same on both sides.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.IChatSDK;
import com.cmcm.user.account.AccountManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请入群审批结果通知
 */
@MessageTag(value = "app:grpnfyapplymbrconfirm", flag = 3)
public class RequestJoinGroupResultMsgContent extends BaseNotificationMsgContent {
    /**
     * Read from the top-level "usrtoadd_prime" key, parcelled, and echoed back by buildJson.
     */
    public int usrtoadd_prime;
    /**
     * Only set in onReceiveGroupNotification, where it copies the inherited type field. It is not
     * written to or read from the parcel here.
     */
    public int usrtoadd_type;
    /**
     * A value of 1 means approved; anything else counts as not approved (see isApproved).
     */
    public int opinion;

    public RequestJoinGroupResultMsgContent(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            usrtoadd_prime = jsonObj.optInt("usrtoadd_prime");
            JSONObject jsonObject = jsonObj.optJSONObject("grp");
            if (jsonObject != null) {
                parseGroupJsonObj(jsonObject);
                // The inherited type field comes from the group object's "type" key, not from the
                // top level. It is 0 when the key is absent.
                type = jsonObject.optInt("type");
            }
            jsonObject = jsonObj.optJSONObject("usrtoadd");
            if (jsonObject != null) {
                parseUserJsonObj(jsonObject, false);
            }
            jsonObject = jsonObj.optJSONObject("judger");
            if (jsonObject != null) {
                // The same parse helper is called twice. The boolean picks whether the object
                // fills the applicant's fields (false) or the judge's fields (true).
                parseUserJsonObj(jsonObject, true);
            }

            opinion = jsonObj.optInt("opinion");
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException je) {
            Log.e("JSONException", je.getMessage());
        }


    }

    @Override
    public JSONObject buildGroupJsonObj() {
        // Overrides the base group JSON to carry only gid, name and avatar. A put failure is
        // printed and the partly filled object is still returned.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("gid", gid);
            jsonObj.put("name", gname);
            jsonObj.put("avatar", gavatar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * build JsonObject
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("usrtoadd_prime", usrtoadd_prime);
            jsonObj.put("grp", buildGroupJsonObj());
            jsonObj.put("usrtoadd", buildUserJsonObj(false));
            jsonObj.put("judger", buildUserJsonObj(true));
            jsonObj.put("opinion", opinion);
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
        // Chooses the notification type from the opinion. For example, opinion 1 gives 4, and
        // opinion 0 or 2 gives 5.
        return isApproved() ? 4 : 5;
    }

    public boolean isApproved() {
        return opinion == 1;
    }


    public boolean isMyself() {
        // TextUtils.equals is null-safe, so if both uid and the account uid are null this returns
        // true.
        return TextUtils.equals(uid, AccountManager.getInstance().getUid());
    }

    public boolean isJudge() {
        return TextUtils.equals(operateUid, AccountManager.getInstance().getUid());
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        // Copied before the base handler runs, so anything the handler does can already see
        // usrtoadd_type.
        usrtoadd_type = type;
        super.onReceiveGroupNotification(message);
        if (isApproved()) {
            // Only approved results trigger the group lookup. Rejections keep the group name and
            // avatar from the message.
            queryGroupInfo(this);
        }
    }

    private void queryGroupInfo(final BaseNotificationMsgContent msg) {
        // The callback is asynchronous. On success it overwrites gname and gavatar on the same
        // message object, and on failure both fields are left unchanged.
        ChatSDKUtil.getInstance().getChatInterface().queryGroupInfo(msg.gid, new IChatSDK.IQueryUserInfoCallback() {
            @Override
            public void result(boolean succeed, String uid, String name, String avatarUrl, Boolean isZombie) {
                if (succeed) {
                    msg.gavatar = avatarUrl;
                    msg.gname = name;
                }
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Added after the base fields in the order opinion, _cuuid_, usrtoadd_prime, which the
        // Parcel constructor mirrors.
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, _cuuid_);
        ParcelUtils.writeToParcel(dest, usrtoadd_prime);
    }

    public static final Parcelable.Creator<RequestJoinGroupResultMsgContent> CREATOR = new Parcelable.Creator<RequestJoinGroupResultMsgContent>() {
        public RequestJoinGroupResultMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupResultMsgContent(source);
        }

        public RequestJoinGroupResultMsgContent[] newArray(int size) {
            return new RequestJoinGroupResultMsgContent[size];
        }
    };

    public RequestJoinGroupResultMsgContent(Parcel in) {
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
        usrtoadd_prime = ParcelUtils.readIntFromParcel(in);
    }
}
