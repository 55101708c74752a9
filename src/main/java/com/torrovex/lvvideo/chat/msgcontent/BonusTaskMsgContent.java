/*
 * Carries a task-bonus chat message with these parts: uid, name and logo; a coin description and
 * gold; a task type with total and completed counts; gift, verified and gift id; a nested sponsor
 * (face, link, nickname); and a separate outer link. Data moves between the fields, UTF-8 JSON
 * bytes (encode and the byte[] constructor) and a Parcel (writeToParcel and the Parcel
 * constructor). Both codecs finish by handing the JSON object or Parcel to the BaseContent
 * common-data helpers. The eleven-argument constructor leaves the sponsor fields and outLink null.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.BonusTaskMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:taskbonusmsgcontent", flag = 0x3)
public class BonusTaskMsgContent extends BaseContent {

    public static final Parcelable.Creator<BonusTaskMsgContent> CREATOR = new BonusTaskMsgContentCreator();

    public String uid;
    public String name;
    public String logo;
    public int gold;
    public String coin_desc;

    public int taskType;

    public int totalNumber;
    public int completedNumber;

    public String gift;

    public int verified;

    /**
     * Stored under the JSON key "gift_id", not "giftId".
     */
    public String giftId;

    /**
     * Comes from sponsor_info.face. The three inner fields sit under the nested sponsor_info
     * object, while outLink uses the top-level "link" key.
     */
    public String innerAvator;

    public String innerLink;

    public String innerName;

    public String outLink;

    /**
     * Leaves innerAvator, innerLink, innerName and outLink null. Set them through their setters
     * before calling encode or writeToParcel if they should carry values.
     */
    public BonusTaskMsgContent(String uid, String name, String logo, String coin_desc,
                               int gold, int taskType, int totalNumber, int completedNumber,
                               String gift, int verified, String giftId) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.coin_desc = coin_desc;
        this.gold = gold;
        this.taskType = taskType;
        this.totalNumber = totalNumber;
        this.completedNumber = completedNumber;
        this.gift = gift;
        this.verified = verified;
        this.giftId = giftId;
    }

    /**
     * An absent key does not throw, because optString yields "" and optInt yields 0. For example,
     * JSON without "totalNumber" gives totalNumber 0. Malformed text only prints the exception,
     * and any field not yet set stays null or 0.
     */
    public BonusTaskMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(jsonStr);

            setUid(json.optString("uid"));
            setName(json.optString("name"));
            setLogo(json.optString("logo"));
            setCoin_desc(json.optString("coin_desc"));
            setGold(json.optInt("gold"));
            setTaskType(json.optInt("taskType"));
            setTotalNumber(json.optInt("totalNumber"));
            setCompletedNumber(json.optInt("completedNumber"));
            setGift(json.optString("gift"));
            setVerified(json.optInt("verified"));
            setGiftId(json.optString("gift_id"));
            // optJSONObject returns null when sponsor_info is missing or is not an object. In that
            // case the three sponsor fields stay null instead of becoming "".
            JSONObject sponsor = json.optJSONObject("sponsor_info");
            if (sponsor != null) {
                setInnerAvator(sponsor.optString("face"));
                setInnerLink(sponsor.optString("link"));
                setInnerName(sponsor.optString("nickname"));
            }
            // This top-level "link" is separate from sponsor_info.link above.
            setOutLink(json.optString("link"));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field keeps its Java default until the setters fill it.
     */
    public BonusTaskMsgContent() {

    }

    /**
     * Uses the same keys that the byte[] constructor reads. With org.json, a put with a null value
     * leaves the key out, so a null name is absent from the output and decodes as "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("name", name);
            jsonObject.put("coin_desc", coin_desc);
            jsonObject.put("logo", logo);
            jsonObject.put("gold", gold);
            jsonObject.put("taskType", taskType);
            jsonObject.put("totalNumber", totalNumber);
            jsonObject.put("completedNumber", completedNumber);
            jsonObject.put("gift", gift);
            jsonObject.put("verified", verified);
            jsonObject.put("gift_id", giftId);
            // sponsor_info is written even when all three inner values are null. Decoding that
            // output finds an empty object, so innerName comes back as "" instead of null.
            JSONObject sponsor = new JSONObject();
            sponsor.put("face", innerAvator);
            sponsor.put("link", innerLink);
            sponsor.put("nickname", innerName);
            jsonObject.put("sponsor_info", sponsor);
            jsonObject.put("link", outLink);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 0 for any positive globalId and 1 for zero or a negative value: 5 gives 0 and 0
     * gives 1. probabilityOfShow applies the same test to statid.
     */
    @Override
    public double probabilityOfSend(int globalId) {
        if (globalId > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfShow(int statid) {
        if (statid > 0) {
            return 0;
        }
        return 1;
    }

    public String getCoin_desc() {
        return coin_desc;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getCompletedNumber() {
        return completedNumber;
    }

    public void setCompletedNumber(int completedNumber) {
        this.completedNumber = completedNumber;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getInnerAvator() {
        return innerAvator;
    }

    public void setInnerAvator(String innerAvator) {
        this.innerAvator = innerAvator;
    }

    public String getInnerLink() {
        return innerLink;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public String getInnerName() {
        return innerName;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror the Parcel constructor exactly: uid, name, coin_desc, logo, then gold,
     * taskType, totalNumber and completedNumber, then gift, verified, giftId, the three sponsor
     * strings, outLink and the common data. Here coin_desc comes before logo, a difference from
     * encode that has no effect on JSON but decides every Parcel read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, coin_desc);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, gold);
        ParcelUtils.writeToParcel(dest, taskType);
        ParcelUtils.writeToParcel(dest, totalNumber);
        ParcelUtils.writeToParcel(dest, completedNumber);
        ParcelUtils.writeToParcel(dest, gift);
        ParcelUtils.writeToParcel(dest, verified);
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, innerAvator);
        ParcelUtils.writeToParcel(dest, innerLink);
        ParcelUtils.writeToParcel(dest, innerName);
        ParcelUtils.writeToParcel(dest, outLink);
        writeCommonDataToParcel(dest);
    }

    /**
     * The setters only assign, so each read lines up one to one with a write in writeToParcel. Any
     * change to the order on one side needs the same change on the other.
     */
    public BonusTaskMsgContent(Parcel source) {
        setUid(ParcelUtils.readFromParcel(source));
        setName(ParcelUtils.readFromParcel(source));
        setCoin_desc(ParcelUtils.readFromParcel(source));
        setLogo(ParcelUtils.readFromParcel(source));
        setGold(ParcelUtils.readIntFromParcel(source));
        setTaskType(ParcelUtils.readIntFromParcel(source));
        setTotalNumber(ParcelUtils.readIntFromParcel(source));
        setCompletedNumber(ParcelUtils.readIntFromParcel(source));
        setGift(ParcelUtils.readFromParcel(source));
        setVerified(ParcelUtils.readIntFromParcel(source));
        setGiftId(ParcelUtils.readFromParcel(source));
        setInnerAvator(ParcelUtils.readFromParcel(source));
        setInnerLink(ParcelUtils.readFromParcel(source));
        setInnerName(ParcelUtils.readFromParcel(source));
        setOutLink(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

}
