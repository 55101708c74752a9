/*
 * Carries a game reward event: the reward amount, type and running total, the host id, which
 * target was hit, and the rewarded user's id, name and logo, plus a card-game stage code. Like the
 * other BaseContent messages, it round-trips through UTF-8 JSON (encode and the byte[]
 * constructor, matched by key) and through a Parcel (writeToParcel and the Parcel constructor,
 * matched by order). Setters allow the fields to be filled before encoding. Send and show
 * probabilities are fixed at 1.0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import livevideo.parcel.creator.chat.msg.MaskGameRewardMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:halloween2rewardmsgcontent")
public class MaskGameRewardMsgContent extends BaseContent {

    /**
     * Creator registered for this type so instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<MaskGameRewardMsgContent> CREATOR = new MaskGameRewardMsgContentCreator();

    public int rewardValue;
    public int rewardType; // 1,exp/venus粉色玫瑰; 2,渐变花; 3,金币
    public int totalValue;
    public String hostId; //主播uid
    public int isBig; // 1,打大鬼;2,打小鬼
    public String uid; // 用户的uid
    public String uname; // 用户名字
    public String logo; // 用户Logo
    public int contentType; // 卡牌玩法提示状态 1-3阶段性中奖显示 0-其他

    /**
     * TYPE_* are the codes held in rewardType. Decoding does not check that a value is one of
     * them, so any int passes through.
     */
    public static final int TYPE_EXP = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_GOLD = 3;

    /**
     * CONTENT_TYPE_* are the values held in contentType. As with the reward types, decoding keeps
     * any int unchecked.
     */
    public static final int CONTENT_TYPE_NORMAL = 0;//非卡牌玩法
    public static final int CONTENT_TYPE_CARDGAME1 = 1;
    public static final int CONTENT_TYPE_CARDGAME2 = 2;
    public static final int CONTENT_TYPE_CARDGAME3 = 3;

    @Override
    public byte[] encode() {
        // JSON keys are identical to the field names, and the byte[] constructor depends on that.
        JSONObject json = new JSONObject();
        try {
            json.put("rewardValue", rewardValue);
            json.put("rewardType", rewardType);
            json.put("totalValue", totalValue);
            // A null hostId, uid, uname or logo is removed rather than stored, and decodes back as
            // "".
            json.put("hostId", hostId);
            json.put("isBig", isBig);
            json.put("uid", uid);
            json.put("uname", uname);
            json.put("logo", logo);
            json.put("contentType", contentType);
            // Common data is merged into the same object after the subclass keys.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // Only logged: the keys put before the failure are still encoded and returned.
            Log.e("JSONException", e.getMessage());
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the null branch is not
            // reached in practice.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getHostId() {
        return this.hostId;
    }

    public int getIsBig() {
        return this.isBig;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getRewardType() {
        return this.rewardType;
    }

    public int getRewardValue() {
        return this.rewardValue;
    }

    public int getTotalValue() {
        return this.totalValue;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUname() {
        return this.uname;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Accepts any int. The field comment lists only 1 and 2.
     */
    public void setIsBig(int type) {
        this.isBig = type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * The order is three ints, hostId, isBig, then uid, uname, logo, contentType and common data. The Parcel
     * constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.rewardValue));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.rewardType));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.totalValue));
        ParcelUtils.writeToParcel(dest, this.hostId);
        // isBig is an int that sits between two Strings, so the constructor must read an int at
        // this exact position.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.isBig));
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.uname);
        ParcelUtils.writeToParcel(dest, this.logo);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.contentType));
        writeCommonDataToParcel(dest);
    }

    public MaskGameRewardMsgContent() {
    }

    /**
     * Missing keys fall back to "" for strings and 0 for ints. A payload without contentType
     * therefore decodes as CONTENT_TYPE_NORMAL.
     */
    public MaskGameRewardMsgContent(byte[] in) {
        String jsonStr = null;
        try {
            jsonStr = new String(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.rewardValue = json.optInt("rewardValue");
            this.rewardType = json.optInt("rewardType");
            this.totalValue = json.optInt("totalValue");
            this.hostId = json.optString("hostId");
            this.isBig = json.optInt("isBig");
            this.uid = json.optString("uid");
            this.uname = json.optString("uname");
            this.logo = json.optString("logo");
            this.contentType = json.optInt("contentType");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Reads in writeToParcel's order; one mismatched type or position shifts every later field.
     */
    public MaskGameRewardMsgContent(Parcel dest) {
        this.rewardValue = ParcelUtils.readIntFromParcel(dest);
        this.rewardType = ParcelUtils.readIntFromParcel(dest);
        this.totalValue = ParcelUtils.readIntFromParcel(dest);
        this.hostId = ParcelUtils.readFromParcel(dest);
        this.isBig = ParcelUtils.readIntFromParcel(dest);
        this.uid = ParcelUtils.readFromParcel(dest);
        this.uname = ParcelUtils.readFromParcel(dest);
        this.logo = ParcelUtils.readFromParcel(dest);
        this.contentType = ParcelUtils.readIntFromParcel(dest);
        readCommonDataFromParcel(dest);
    }

    @Override
    public double probabilityOfSend(int order) {
        // Returns 1.0 whatever the order argument is.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int leavingMessageCount) {
        return 1.0;
    }

}
