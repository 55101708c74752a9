/*
 * Holds one entry of a user icon list: a key, display name, avatar address, flag, level, score,
 * count, sort order, extra text, type, selection state and tag. Equality and hash code depend only
 * on key, so instances with the same key match in indexOf, remove and hash collections whatever
 * their other fields hold. fromJson builds an instance from a JSONObject using optional lookups,
 * while toJson writes back only the name and avatar. The Parcelable pair writes and then reads all
 * twelve fields in one fixed order.
 */
package com.torrovex.video.chat.recycler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class HeadIcon implements Parcelable {
    public String key;
    public String userName; //昵称
    public String faceUrl; //头像地址
    public String flag; //特殊用户
    public int level;
    public int score;

    public int count;
    public int sortOrder;

    public String extra;
    /**
     * type, selected and tag keep these defaults unless the seven-argument constructor, the Parcel
     * constructor or a direct assignment changes them.
     */
    public int type = 0;
    public boolean selected = false;
    public String tag = "";

    public HeadIcon(String rid) {
        key = rid;
    }

    public HeadIcon(String rid, String name, String face) {
        key = rid;
        userName = name;
        faceUrl = face;
    }

    public HeadIcon(String rid, String name, String face, String flag, int level, int count) {
        key = rid;
        userName = name;
        faceUrl = face;
        this.flag = flag;
        this.level = level;
        this.count = count;
    }

    public HeadIcon(String rid, String name, String face, String flag, int level, int count, int type) {
        key = rid;
        userName = name;
        faceUrl = face;
        this.flag = flag;
        this.level = level;
        this.count = count;
        this.type = type;
    }

    /**
     * Returns null only for a null object; the opt lookups fall back to empty text or 0 for absent
     * entries instead of throwing.
     */
    public static HeadIcon fromJson(JSONObject iconObj) {
        if (iconObj == null) return null;

        String key = iconObj.optString("");
        String name = iconObj.optString("uname");
        String faceUrl = iconObj.optString("face");
        String flag = iconObj.optString("");
        int level = iconObj.optInt("");
        int score = iconObj.optInt("");
        int count = iconObj.optInt("");
        int sortOrder = iconObj.optInt("", 0);
        String extra = iconObj.optString("");
        int type = iconObj.optInt("", 0);
        // Score, sort order and extra are not constructor parameters, so they are applied through
        // setters after construction.
        HeadIcon icon = new HeadIcon(key, name, faceUrl, flag, level, count, type);
        icon.setScore(score);
        icon.setSortOrder(sortOrder);
        icon.setExtra(extra);

        return icon;
    }

    /**
     * Writes only uname and face, so a round trip through fromJson cannot restore the other
     * fields. Returns an empty string for null input or when building the JSON throws.
     */
    public static String toJson(HeadIcon icon) {
        if (icon == null) return "";
        try {
            JSONObject iconObj = new JSONObject();
            iconObj.put("uname", icon.userName);
            iconObj.put("face", icon.faceUrl);
            return iconObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getExtra() {
        return extra;
    }

    public int getScore() {
        return score;
    }

    public boolean isNormal() {
        // Only the exact flag "1" marks an entry as not normal; a null flag or any other value
        // counts as normal.
        return !"1".equals(this.flag);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HeadIcon)) return false;

        HeadIcon head = (HeadIcon) obj;
        // TextUtils.equals treats two null keys as equal, so keyless icons all match each other.
        return TextUtils.equals(head.key, this.key);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null key hashes to 0, consistent with null keys being equal.
        if (key != null) {
            return key.hashCode();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order must match the Parcel constructor
        // field for field.
        dest.writeString(this.key);
        dest.writeString(this.userName);
        dest.writeString(this.faceUrl);
        dest.writeString(this.flag);
        dest.writeInt(this.level);
        dest.writeInt(this.score);
        dest.writeInt(this.count);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.extra);
        dest.writeInt(this.type);
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
    }

    public HeadIcon(Parcel in) {
        this.key = in.readString();
        this.userName = in.readString();
        this.faceUrl = in.readString();
        this.flag = in.readString();
        this.level = in.readInt();
        this.score = in.readInt();
        this.count = in.readInt();
        this.sortOrder = in.readInt();
        this.extra = in.readString();
        this.type = in.readInt();
        this.selected = in.readByte() != 0;
        this.tag = in.readString();
    }

    /**
     * Lets the framework rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HeadIcon> CREATOR = new Creator<HeadIcon>() {
        @Override
        public HeadIcon createFromParcel(Parcel source) {
            return new HeadIcon(source);
        }

        @Override
        public HeadIcon[] newArray(int size) {
            return new HeadIcon[size];
        }
    };
}
