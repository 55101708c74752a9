/*
 * Holds the details of the user who is to receive a gift and carries them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them. The gift type travels as its key string and is mapped back to an enum
 * value by setGiftType(String), which falls back to COMMON. clone builds a field-by-field copy
 * through the no-argument constructor.
 */
package com.torrovex.lvvideo.chat.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.common.util.StringUtil;
import com.app.live.utils.CommonsSDK;

public class SendGiftTargetInfo implements Parcelable {
    public String uid;
    public String vid;//vid
    public String headUrl;
    public String name;
    public String extra;
    public String hostId;

    /**
     * Defaults to COMMON, but the seven-argument constructor and setGiftType(GiftType) can replace
     * it with null; writeToParcel calls getKey() on it, so it must be non-null before the object
     * is parceled.
     */
    public CommonsSDK.GiftType giftType = CommonsSDK.GiftType.COMMON;
    public long anchorLevel; // 主播等级
    public int userVerifyType;
    public long userLevel;//用户等级
    public String countryCode;//用户国籍code
    public String area; //用户国籍详细
    public int isFans;

    /**
     * Sets only the seven identity and type fields; anchorLevel, userVerifyType, userLevel and
     * isFans stay 0, and countryCode and area stay null.
     */
    public SendGiftTargetInfo(String uid, String vid, String headUrl, String name, String extra, String hostId, CommonsSDK.GiftType giftType) {
        this.uid = uid;
        this.vid = vid;
        this.headUrl = headUrl;
        this.name = name;
        this.extra = extra;
        this.hostId = hostId;
        this.giftType = giftType;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (six strings, type key,
     * long, int, long, two strings, int); a change on one side alone would shift values into the
     * wrong fields.
     */
    public SendGiftTargetInfo(Parcel in) {
        uid = in.readString();
        vid = in.readString();
        headUrl = in.readString();
        name = in.readString();
        extra = in.readString();
        hostId = in.readString();
        // The type arrives as its key string, so an unrecognised or empty key comes back as COMMON
        // rather than failing.
        setGiftType(in.readString());
        anchorLevel = in.readLong();
        userVerifyType = in.readInt();
        userLevel = in.readLong();
        countryCode = in.readString();
        area = in.readString();
        isFans=in.readInt();
    }

    /**
     * Used by clone; fields start at their defaults, with giftType as COMMON.
     */
    public SendGiftTargetInfo() {

    }

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<SendGiftTargetInfo> CREATOR = new Creator<SendGiftTargetInfo>() {
        @Override
        public SendGiftTargetInfo createFromParcel(Parcel in) {
            return new SendGiftTargetInfo(in);
        }

        @Override
        public SendGiftTargetInfo[] newArray(int size) {
            return new SendGiftTargetInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public String getHostId() {
        return hostId;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public long getAnchorLevel() {
        return anchorLevel;
    }

    public int getUserVerifyType() {
        return userVerifyType;
    }

    public long getUserLevel() {
        return userLevel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getArea() {
        return area;
    }

    public int getIsFans(){
        return isFans;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public void setAnchorLevel(long anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setUserVerifyType(int userVerifyType) {
        this.userVerifyType = userVerifyType;
    }

    public void setUserLevel(long userLevel) {
        this.userLevel = userLevel;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIsFans(int isFans){
        this.isFans=isFans;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(vid);
        dest.writeString(headUrl);
        dest.writeString(name);
        dest.writeString(extra);
        dest.writeString(hostId);
        // Only the key is written, not the enum itself, and setGiftType(String) maps it back on
        // the reading side.
        dest.writeString(giftType.getKey());
        dest.writeLong(anchorLevel);
        dest.writeInt(userVerifyType);
        dest.writeLong(userLevel);
        dest.writeString(countryCode);
        dest.writeString(area);
        dest.writeInt(isFans);
    }

    /**
     * Copies every field by reference without calling super.clone; the String fields are immutable
     * and the rest are primitives or an enum value, so the copy shares no mutable state with the
     * original.
     */
    @Override
    public SendGiftTargetInfo clone() {
        SendGiftTargetInfo result = new SendGiftTargetInfo();
        result.uid = this.uid;
        result.vid = this.vid;
        result.headUrl = this.headUrl;
        result.name = this.name;
        result.extra = this.extra;
        result.hostId = this.hostId;

        result.giftType = this.giftType;
        result.anchorLevel = this.anchorLevel;
        result.userVerifyType = this.userVerifyType;
        result.userLevel = this.userLevel;
        result.countryCode = this.countryCode;
        result.area = this.area;
        result.isFans=this.isFans;
        return result;
    }

    @Override
    public String toString() {
        // Lists only the identity fields and gift type; the level, verification, country, area and
        // fan fields are left out.
        return "SendGiftTargetInfo{" +
                "uid='" + uid + '\'' +
                ", vid='" + vid + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", name='" + name + '\'' +
                ", extra='" + extra + '\'' +
                ", hostId='" + hostId + '\'' +
                ", giftType=" + giftType +
                '}';
    }

    /**
     * Matching is case-insensitive, so "rendabex" matches the RENDABEX key. Anything other than the
     * RENDABEX or VCALL key becomes COMMON.
     */
    public void setGiftType(String typeName) {
        // RENDABEX is tested first, then VCALL; each branch checks StringUtil.isEmpty before
        // comparing, so an empty name skips both comparisons and ends as COMMON.
        if (!StringUtil.isEmpty(typeName) && typeName.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey())) {
            giftType = CommonsSDK.GiftType.RENDABEX;
        } else if (!StringUtil.isEmpty(typeName) && typeName.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
            giftType = CommonsSDK.GiftType.VCALL;
        } else{
            giftType = CommonsSDK.GiftType.COMMON;
        }
    }
}
