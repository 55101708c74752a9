/*
 * Models a PK punish-gift message. The String constructor reads sticker ids, sticker URLs, gift
 * counts and an optional nested "gift" object from JSON, and the Parcelable methods copy the same
 * state through a Parcel. The nested gift lives in a PKPunishGift created with the instance and
 * filled in place. So after JSON parsing, or on a no-arg instance, getPkPunishGift returns a
 * non-null object.
 */
package com.app.game.pk.rendabex.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.rendabex.data.PKPunishGift;
import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:pkpunishgiftshowmsg")
public class RendaBexPunishGiftShowContent extends AbsBaseMsgContent implements Parcelable {
    private String vid;
    private String pkId;//pk标识
    private String punishStickerId;//惩罚贴纸标识
    private String punishStickerSourceUrl;//惩罚贴纸下载地址
    private String punishDisapperStickerId;//消失贴纸标识
    private String punishDisapperStickerSourceUrl;//消失贴纸下载地址
    private int limitGiftNum;//限制礼物数量
    private int currentGiftNum;//当前礼物数量

    /**
     * Created eagerly so the JSON constructor can fill it without a null check. setPkPunishGift
     * and the Parcel constructor replace it, and either one can leave it null.
     */
    private PKPunishGift pkPunishGift = new PKPunishGift();

    public RendaBexPunishGiftShowContent() {
    }

    public int getCurrentGiftNum() {
        return currentGiftNum;
    }

    public int getLimitGiftNum() {
        return limitGiftNum;
    }

    public String getPkId() {
        return pkId;
    }

    public PKPunishGift getPkPunishGift() {
        return pkPunishGift;
    }

    public String getPunishDisapperStickerId() {
        return punishDisapperStickerId;
    }

    public String getPunishDisapperStickerSourceUrl() {
        return punishDisapperStickerSourceUrl;
    }

    public String getPunishStickerId() {
        return punishStickerId;
    }

    public String getPunishStickerSourceUrl() {
        return punishStickerSourceUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setCurrentGiftNum(int currentGiftNum) {
        this.currentGiftNum = currentGiftNum;
    }

    public void setLimitGiftNum(int limitGiftNum) {
        this.limitGiftNum = limitGiftNum;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setPkPunishGift(PKPunishGift pkPunishGift) {
        this.pkPunishGift = pkPunishGift;
    }

    public void setPunishDisapperStickerId(String punishDisapperStickerId) {
        this.punishDisapperStickerId = punishDisapperStickerId;
    }

    public void setPunishDisapperStickerSourceUrl(String punishDisapperStickerSourceUrl) {
        this.punishDisapperStickerSourceUrl = punishDisapperStickerSourceUrl;
    }

    public void setPunishStickerId(String punishStickerId) {
        this.punishStickerId = punishStickerId;
    }

    public void setPunishStickerSourceUrl(String punishStickerSourceUrl) {
        this.punishStickerSourceUrl = punishStickerSourceUrl;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "RendaBexPunishGiftShowContent{" +
                "vid='" + vid + '\'' +
                ", pkId='" + pkId + '\'' +
                ", punishStickerId='" + punishStickerId + '\'' +
                ", punishStickerSourceUrl='" + punishStickerSourceUrl + '\'' +
                ", punishDisapperStickerId='" + punishDisapperStickerId + '\'' +
                ", punishDisapperStickerSourceUrl='" + punishDisapperStickerSourceUrl + '\'' +
                ", limitGiftNum=" + limitGiftNum +
                ", currentGiftNum=" + currentGiftNum +
                ", pkPunishGift=" + pkPunishGift +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, two ints, then the gift as a nested Parcelable with the same flags.
     * Values are positional, so the Parcel constructor must read them in this exact order. A null
     * pkPunishGift is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(pkId);
        dest.writeString(punishStickerId);
        dest.writeString(punishStickerSourceUrl);
        dest.writeString(punishDisapperStickerId);
        dest.writeString(punishDisapperStickerSourceUrl);
        dest.writeInt(limitGiftNum);
        dest.writeInt(currentGiftNum);
        dest.writeParcelable(pkPunishGift, flags);
    }


    /**
     * Top-level keys are camelCase ("pkId", "limitGiftNum"), while the nested gift keys are all
     * lowercase ("gifturl", "giftprice"); each must match the payload exactly. Missing keys read
     * as "" or 0. For example, {"pkId":"k1","limitGiftNum":5} gives limitGiftNum 5 and
     * currentGiftNum 0, and leaves the gift untouched.
     */
    public RendaBexPunishGiftShowContent(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            vid = jsonObject.optString("vid");
            pkId = jsonObject.optString("pkId");
            punishStickerId = jsonObject.optString("punishStickerId");
            punishStickerSourceUrl = jsonObject.optString("punishStickerSourceUrl");
            punishDisapperStickerId = jsonObject.optString("punishDisapperStickerId");
            punishDisapperStickerSourceUrl = jsonObject.optString("punishDisapperStickerSourceUrl");
            limitGiftNum = jsonObject.optInt("limitGiftNum");
            currentGiftNum = jsonObject.optInt("currentGiftNum");
            // has() alone is not enough. If "gift" holds a non-object value such as a string,
            // optJSONObject returns null, and the gift then keeps its initial state rather than
            // being partly filled.
            if (jsonObject.has("gift")) {
                JSONObject giftObject = jsonObject.optJSONObject("gift");
                if (giftObject != null) {
                    pkPunishGift.setGiftUrl(giftObject.optString("gifturl"));
                    pkPunishGift.setGiftName(giftObject.optString("giftname"));
                    pkPunishGift.setGiftId(giftObject.optString("giftid"));
                    pkPunishGift.setGiftEffect(giftObject.optInt("gifteffect"));
                    pkPunishGift.setGiftPrice(giftObject.optInt("giftprice"));
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so a malformed payload sets no field.
            // The stack trace is printed, and the instance keeps null strings, zero counts and the
            // freshly created PKPunishGift.
            e.printStackTrace();
        }
    }

    public RendaBexPunishGiftShowContent(Parcel source) {
        vid = source.readString();
        pkId = source.readString();
        punishStickerId = source.readString();
        punishStickerSourceUrl = source.readString();
        punishDisapperStickerId = source.readString();
        punishDisapperStickerSourceUrl = source.readString();
        limitGiftNum = source.readInt();
        currentGiftNum = source.readInt();
        // Passing PKPunishGift's class loader lets readParcelable resolve that class during
        // unmarshalling. The result is null if a null gift was written.
        pkPunishGift = source.readParcelable(PKPunishGift.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances through the Parcel constructor and to allocate typed
     * arrays of the given size.
     */
    public static final Parcelable.Creator<RendaBexPunishGiftShowContent> CREATOR = new Parcelable.Creator<RendaBexPunishGiftShowContent>() {
        @Override
        public RendaBexPunishGiftShowContent createFromParcel(Parcel source) {
            return new RendaBexPunishGiftShowContent(source);
        }

        @Override
        public RendaBexPunishGiftShowContent[] newArray(int size) {
            return new RendaBexPunishGiftShowContent[size];
        }
    };
}
