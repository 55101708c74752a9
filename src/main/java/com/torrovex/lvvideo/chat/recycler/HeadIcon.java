/*
 * Holds one head icon entry, which is either a user or a placeholder, along with its display,
 * verification, ranking and effect fields. Identity depends on uid alone: equals and hashCode
 * ignore every other field. An entry can be built from JSON with parse, or turned back into a
 * small JSON string that carries only name and logo. It can also travel through a Parcel, where
 * writeToParcel and the Parcel constructor have to handle the fields in the same order.
 */
package com.torrovex.lvvideo.chat.recycler;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class HeadIcon implements Parcelable{
    /**
     * A type with this value marks a slot that is not a user, and isUser tests against it.
     */
    public static final String NO_USER = "1";
    public String uid;
    public String name;
    public String logo;
    public String type;
    public int mVerifyType;
    public int level;
    public int contribute;
    public int headEffect;
    public String headEffectSrc;
    /**
     * These defaults apply only to entries built by the constructors here. The Parcel constructor
     * overwrites them with the values that were written.
     */
    public int overRoomType = 0;
    public boolean isPkOther = false;
    public String vid ="";


    public HeadIcon(String uid) {
        this.uid = uid;
    }

    public HeadIcon(String uid, String name, String logo, String type, int verifyType, int contribute) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.mVerifyType = verifyType;
        this.contribute = contribute;
    }

    public HeadIcon(String uid, String name, String logo, String type, int verifyType, int contribute,int overRoomType) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.type = type;
        this.mVerifyType = verifyType;
        this.contribute = contribute;
        this.overRoomType = overRoomType;
    }

    /**
     * type must be set before this is called. The uid-only constructor leaves it null, which makes
     * this call throw.
     */
    public boolean isUser() {
        return !type.equals(NO_USER);
    }

    /**
     * For null input it returns null and does not throw. Name and logo come from the "uname" and
     * "face" keys. optString and optInt give "" and 0 for a missing key, so a partial object still
     * produces an entry. isPkOther and vid keep their defaults.
     */
    public static HeadIcon parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        String uid = json.optString("");
        String name = json.optString("uname");
        String logo = json.optString("face");
        String type = json.optString("");
        int verifyType = json.optInt("");
        int level = json.optInt("");
        int contribute = json.optInt("");
        int headEffect = json.optInt("",0);
        String headEffectSrc = json.optString("");
        int overRoomType = json.optInt("",0);

        HeadIcon icon = new HeadIcon(uid, name, logo, type, verifyType, contribute,overRoomType);
        icon.setLevel(level);
        icon.setHeadEffect(headEffect);
        icon.setHeadEffectSrc(headEffectSrc);

        return icon;
    }

    /**
     * Only "uname" and "face" are written, and they match the keys parse reads. A round trip
     * therefore keeps name and logo and nothing else. A null icon or a failed put produces "".
     */
    public static String toJsonStr(HeadIcon icon) {
        if (icon == null) {
            return "";
        }
        String jsonText = "";
        try {
            JSONObject json = new JSONObject();
            json.put("uname", icon.name);
            json.put("face", icon.logo);
            jsonText = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof HeadIcon)) {
            return false;
        }

        // TextUtils.equals counts two null uids as equal, and hashCode agrees by returning 0 for a
        // null uid.
        return TextUtils.equals(((HeadIcon)obj).uid, uid);
    }

    @Override
    public int hashCode() {
        if (uid != null) {
            return uid.hashCode();
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(type);
        dest.writeInt(this.mVerifyType);
        dest.writeInt(this.level);
        dest.writeInt(this.contribute);
        dest.writeInt(this.headEffect);
        dest.writeString(this.headEffectSrc);
        dest.writeInt(this.overRoomType);
        // Parcel has no boolean write here, so the flag goes out as a byte of 1 or 0 and comes
        // back true for any nonzero value.
        dest.writeByte((byte) (this.isPkOther ? 1 : 0));
        dest.writeString(this.vid);
    }

    /**
     * The reads must match writeToParcel step for step. Adding, removing or reordering a field on
     * only one side shifts every value read after it.
     */
    public HeadIcon(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.type = in.readString();
        this.mVerifyType = in.readInt();
        this.level = in.readInt();
        this.contribute = in.readInt();
        this.headEffect = in.readInt();
        this.headEffectSrc = in.readString();
        this.overRoomType = in.readInt();
        this.isPkOther = in.readByte() != 0;
        this.vid = in.readString();
    }

    /**
     * Android uses this creator to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Parcelable.Creator<HeadIcon> CREATOR = new Parcelable.Creator<HeadIcon>() {
        @Override
        public final HeadIcon createFromParcel(Parcel source) {
            return new HeadIcon(source);
        }

        @Override
        public final HeadIcon[] newArray(int size) {
            return new HeadIcon[size];
        }
    };

    public void setHeadEffect(int headEffect) {
        this.headEffect = headEffect;
    }

    public int getHeadEffect() {
        return headEffect;
    }

    public void setHeadEffectSrc(String headEffectSrc) {
        this.headEffectSrc = headEffectSrc;
    }

    public String getHeadEffectSrc() {
        return headEffectSrc;
    }

    /**
     * parse uses this setter because no constructor takes level. headEffect and headEffectSrc are
     * set through their own setters for the same reason.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
