/*
 * Carries the outcome of a join request: the group, applicant, judge, opinion and applicant's
 * prime value, read from nested and flat JSON keys. getType maps the opinion to 4 for approval and
 * 5 otherwise. On receipt it stores the group type and runs the base handler. For an approval it
 * then fetches the group's details so the chat model can refresh its summary, status and detail.
 * Encoding mirrors decoding, except that the group object is rebuilt with only three keys.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.letter.view.BO.GroupDetailBo;

import app.net.callback.ResultCallback;
import app.letter.dispatch.ChatModelHolder;
import app.user.session.UserSession;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:grpnfyapplymbrconfirm", flag = 3)
public class RequestJoinGroupResultMsgContent extends BaseNotificationMsgContent {
    /**
     * 审核结果：1，pass；其他，refuse
     */
    public int opinion;
    /**
     * Read from the top-level "usrtoadd_prime" key, not from inside the "usrtoadd" object.
     */
    public int usrtoadd_prime;
    /**
     * Set only in onReceiveGroupNotification and not written to JSON or to the parcel.
     */
    public int usrtoadd_type;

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
            JSONObject groupJson = jsonObj.optJSONObject("grp");
            if (groupJson != null) {
                parseGroupJsonObj(groupJson);
                // The group's "type" is read only when a "grp" object is present; without one,
                // type keeps whatever super(data) left in it.
                type = groupJson.optInt("type");
            }

            JSONObject userInfoJson = jsonObj.optJSONObject("usrtoadd");
            if (userInfoJson != null) {
                parseUserJsonObj(userInfoJson, false);
            }

            JSONObject judgerJson = jsonObj.optJSONObject("judger");
            if (judgerJson != null) {
                // true marks the judge, and buildJson writes it back under "judger" with the same
                // flag.
                parseUserJsonObj(judgerJson, true);
            }

            opinion = jsonObj.optInt("opinion");
            getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Queries by the gid of the passed message and acts only on result code 1. getPrime equal to 1
     * refreshes the detail, getType equal to 1 sets the group's status to 1, and every successful
     * result updates the detail.
     */
    private void queryGroupInfo(final BaseNotificationMsgContent mMsg) {
        ChatModelHolder.getInstance().getModel().onDataLoaded(mMsg.gid, new ResultCallback() {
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
                        ChatModelHolder.getInstance().getModel().onStatusUpdated(mMsg.gid, 1);
                    }
                    ChatModelHolder.getInstance().getModel().onGroupDetailUpdated(summaryData);
                }
            }
        });
    }

    @Override
    public JSONObject buildGroupJsonObj() {
        JSONObject groupJson = new JSONObject();

        try {
            groupJson.put("gid", gid);
            groupJson.put("name", gname);
            groupJson.put("avatar", gavatar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupJson;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject resultJson = super.buildJson();

        try {
            resultJson.put("usrtoadd_prime", usrtoadd_prime);
            resultJson.put("grp", buildGroupJsonObj());
            resultJson.put("usrtoadd", buildUserJsonObj(false));
            resultJson.put("judger", buildUserJsonObj(true));
            resultJson.put("opinion", opinion);
            // A null cuuid is stored as the text "null".
            resultJson.put("_cuuid_", "" + super._cuuid_);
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

    @Override
    public int getType() {
        // Example: opinion 1 gives 4, while opinion 0 gives 5; 0 is also what a payload without
        // "opinion" produces. This overrides only the type code, and the inherited type field
        // still holds the group type.
        return isApproved() ? 4 : 5;
    }

    public boolean isApproved() {
        return opinion == 1;
    }

    public boolean isJudge() {
        return TextUtils.equals(operateUid, UserSession.getInstance().getUserId());
    }

    public boolean isMyself() {
        return TextUtils.equals(uid, UserSession.getInstance().getUserId());
    }

    @Override
    public void onReceiveGroupNotification(final Message message) {
        // Copied before the base handler runs, so it records the type parsed from the grp object.
        usrtoadd_type = type;
        super.onReceiveGroupNotification(message);
        // The group lookup runs only for approvals, and only after the base handler.
        if (isApproved()) {
            queryGroupInfo(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes opinion, cuuid and usrtoadd_prime after the base fields, matching the order of
        // the Parcel constructor's reads.
        ParcelUtils.writeToParcel(dest, opinion);
        ParcelUtils.writeToParcel(dest, super._cuuid_);
        ParcelUtils.writeToParcel(dest, usrtoadd_prime);
    }

    public RequestJoinGroupResultMsgContent(Parcel in) {
        super(in);
        opinion = ParcelUtils.readIntFromParcel(in);
        super._cuuid_ = ParcelUtils.readFromParcel(in);
        usrtoadd_prime = ParcelUtils.readIntFromParcel(in);
    }

    public static final Parcelable.Creator<RequestJoinGroupResultMsgContent> CREATOR = new Parcelable.Creator<RequestJoinGroupResultMsgContent>() {
        @Override
        public RequestJoinGroupResultMsgContent createFromParcel(Parcel source) {
            return new RequestJoinGroupResultMsgContent(source);
        }

        @Override
        public RequestJoinGroupResultMsgContent[] newArray(int size) {
            return new RequestJoinGroupResultMsgContent[size];
        }
    };
}
