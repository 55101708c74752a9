/*
 * Carries the approval result for a join invitation. The payload's "grp", "usrtoadd" and "judger"
 * objects fill inherited group and user fields, and "opinion" holds the decision. getType derives
 * its code from that opinion, and isMyself and isInviter compare the two stored user ids with the
 * logged-in account. After the base parcel data, opinion and then the client id are appended.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import chat.kit.ops.data.app.notify.InviteJoinGroupResultMsgContentCreator;

import com.cmcm.user.account.AccountManager;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请入群审批结果消息
 */
@MessageTag(value = "app:grpnfyaddmbrconfirm", flag = 3)
public class InviteJoinGroupResultMsgContent extends BaseNotificationMsgContent {
    /**
     * Only 1 is treated as approved. Any other value, including the 0 produced by a missing key,
     * counts as not approved.
     */
    public int opinion;

    public static final Parcelable.Creator<InviteJoinGroupResultMsgContent> CREATOR = new InviteJoinGroupResultMsgContentCreator();

    public InviteJoinGroupResultMsgContent(byte[] data) {
        super(data);

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONObject jsonGroupObj = jsonObj.optJSONObject("grp");
            if (jsonGroupObj != null) {
                this.parseGroupJsonObj(jsonGroupObj);
            }
            JSONObject jsonUsrObj = jsonObj.optJSONObject("usrtoadd");
            if (jsonUsrObj != null) {
                // The added user goes to the false slot and the judger to the true slot, and
                // buildJson uses the same pairing.
                this.parseUserJsonObj(jsonUsrObj, false);
            }
            JSONObject judgerObj = jsonObj.optJSONObject("judger");
            if (judgerObj != null) {
                this.parseUserJsonObj(judgerObj, true);
            }
            // optInt yields 0 when the key is absent or not numeric.
            this.opinion = jsonObj.optInt("opinion");
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public InviteJoinGroupResultMsgContent(Parcel in) {
        super(in);

        // These must be read in the order writeToParcel writes them: opinion first, then the
        // client id.
        this.opinion = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelUtils.writeToParcel(dest, this.opinion);
        ParcelUtils.writeToParcel(dest, this._cuuid_);
    }

    @Override
    public int getType() {
        // Approved and other results get distinct codes. Opinion 1 gives 7, while opinion 0 or 2
        // gives 8.
        return this.isApproved() ?
                7 :
                8;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("grp", this.buildGroupJsonObj());
            jsonObj.put("usrtoadd", this.buildUserJsonObj(false));
            jsonObj.put("judger", this.buildUserJsonObj(true));
            jsonObj.put("opinion", this.opinion);
            jsonObj.put("_cuuid_", this._cuuid_);

            return jsonObj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

            return null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = buildJson();
        if (jsonObj != null) {
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean isApproved() {
        return this.opinion == 1;
    }

    public boolean isMyself() {
        // TextUtils.equals treats two nulls as equal, so this is true when both the parsed uid and
        // the account uid are null.
        return TextUtils.equals(this.uid, AccountManager.getInstance().getUid());
    }

    public boolean isInviter() {
        return TextUtils.equals(this.operateUid, AccountManager.getInstance().getUid());
    }
}
