/*
 * Handles a notice that a user left a prime family, carried as flat JSON keys rather than the
 * nested objects the sibling notifications use. The byte constructor and buildJson use the same
 * key names, so encoded output decodes again into the same fields. The Parcel path appends only
 * this class's own fields after the base ones. On receipt it may first ask the chat model for the
 * family's details, then rewrites reason and gavatar from other fields before handing off to the
 * base handler.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.data.UserInfo;
import com.app.letter.view.BO.GroupDetailBo;

import app.net.callback.ResultCallback;
import app.letter.dispatch.ChatModelHolder;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子群推送，退出圈子
 */
@MessageTag(value = "app:leaveprimefamily", flag = 3)
public class LeavePrimeFamMsgContent extends BaseNotificationMsgContent {
    public String gicon;
    public String prime_family_id;
    public String prime_family_name;
    public String prime_family_icon;
    public int reason;

    /**
     * Missing string keys become "" and a missing "reason" becomes 0 through the opt getters. Only
     * the JSONObject constructor can throw, so malformed JSON leaves every field as super(data)
     * set it.
     */
    public LeavePrimeFamMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            gid = jsonObj.optString("gid");
            gname = jsonObj.optString("gname");
            gavatar = jsonObj.optString("gavatar");
            gicon = jsonObj.optString("gicon");
            prime_family_id = jsonObj.optString("prime_family_id");
            prime_family_icon = jsonObj.optString("prime_family_icon");
            prime_family_name = jsonObj.optString("prime_family_name");
            reason = jsonObj.optInt("reason");
            getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject resultJson = super.buildJson();

        try {
            resultJson.put("gid", gid);
            resultJson.put("gname", gname);
            resultJson.put("gavatar", gavatar);
            resultJson.put("gicon", gicon);
            resultJson.put("prime_family_id", prime_family_id);
            resultJson.put("prime_family_icon", prime_family_icon);
            resultJson.put("prime_family_name", prime_family_name);
            resultJson.put("reason", reason);
            resultJson.put("_cuuid_", _cuuid_);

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

    /**
     * Looks the family up by prime_family_id, not by gid, and acts only on result code 1, casting
     * the result to GroupDetailBo. getPrime equal to 1 refreshes the group detail, and getType
     * equal to 1 sets the family's status to 1. The final detail update runs for every successful
     * result.
     */
    private void queryGroupInfo(final LeavePrimeFamMsgContent mMsg) {
        ChatModelHolder.getInstance().getModel().onDataLoaded(mMsg.prime_family_id, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1) {
                    GroupDetailBo summaryData = (GroupDetailBo) obj;
                    int myPrivilege = summaryData.getPrime();
                    int myStatus = summaryData.getType();
                    if (myPrivilege == 1) {
                        ChatModelHolder.getInstance().getModel().onGroupDetailRefreshed(summaryData);
                    }
                    if (myStatus == 1) {
                        ChatModelHolder.getInstance().getModel().onStatusUpdated(mMsg.prime_family_id, 1);
                    }
                    ChatModelHolder.getInstance().getModel().onGroupDetailUpdated(summaryData);
                }
            }
        });
    }

    @Override
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        // A null or empty gid yields an empty list rather than one holding a blank entry.
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<UserInfo>();
        }

        UserInfo groupInfo = new UserInfo();
        groupInfo.userType = 4; //定义类型为4的群组
        groupInfo.userId = gid;
        groupInfo.userNickName = gname;
        // The icon comes from gicon, the same value that onReceiveGroupNotification copies into
        // gavatar.
        groupInfo.icon = gicon;
        return new ArrayList<UserInfo>(Collections.singletonList(groupInfo));
    }

    /**
     * Returns the inherited type field, not the reason parsed from JSON. After
     * onReceiveGroupNotification the two match, because reason is overwritten with type there.
     */
    public int getReason() {
        return type;
    }

    @Override
    public void onReceiveGroupNotification(final Message message) {
        // The lookup is skipped when prime_family_id is null or empty, and it is issued before the
        // field rewrites below.
        if (!TextUtils.isEmpty(prime_family_id)) {
            queryGroupInfo(this);
        }

        // These assignments happen before super, so the base handler sees reason equal to type and
        // gavatar equal to gicon. The "reason" value read from JSON is discarded at this point.
        this.reason = type;
        gavatar = gicon;
        super.onReceiveGroupNotification(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields, then gicon, prime_family_id, prime_family_icon,
        // prime_family_name and reason; the Parcel constructor reads them back in the same order.
        // gid, gname and gavatar are not written here.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, gicon);
        ParcelUtils.writeToParcel(dest, prime_family_id);
        ParcelUtils.writeToParcel(dest, prime_family_icon);
        ParcelUtils.writeToParcel(dest, prime_family_name);
        ParcelUtils.writeToParcel(dest, reason);
    }

    public LeavePrimeFamMsgContent(Parcel in) {
        super(in);
        gicon = ParcelUtils.readFromParcel(in);
        prime_family_id = ParcelUtils.readFromParcel(in);
        prime_family_icon = ParcelUtils.readFromParcel(in);
        prime_family_name = ParcelUtils.readFromParcel(in);
        reason = ParcelUtils.readIntFromParcel(in);
    }

    public static final Parcelable.Creator<LeavePrimeFamMsgContent> CREATOR = new Parcelable.Creator<LeavePrimeFamMsgContent>() {

        @Override
        public LeavePrimeFamMsgContent createFromParcel(Parcel source) {
            return new LeavePrimeFamMsgContent(source);
        }

        @Override
        public LeavePrimeFamMsgContent[] newArray(int size) {
            return new LeavePrimeFamMsgContent[size];
        }
    };
}
