/*
 * Parcelable item made of an id, a checked flag, an image address, a count, a timestamp and a
 * friend list, able to cross process or Intent boundaries. Only imgUrl takes part in equals and
 * hashCode, so two items with the same image but different ids or checked states count as one in a
 * HashSet.
 */
package com.app.live.personal.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.user.account.AnchorFriend;

import java.util.List;

public class InsDetailsBo implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR so the framework can rebuild instances from a
     * Parcel.
     */
    public static final Creator<InsDetailsBo> CREATOR = new InsDetailsBoCreator();
    /**
     * id
     */
    public String id;

    /**
     * 是否选中
     */
    public boolean checked;

    /**
     * 图片地址
     */
    public String imgUrl;

    /**
     * 人数
     */
    public int total;

    /**
     * 时间
     */
    public long timestamp;

    /**
     * 好友列表
     */
    public List<AnchorFriend> friends;

    public InsDetailsBo() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Equality compares imgUrl only. A null imgUrl on either side is compared without throwing.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InsDetailsBo) {
            return TextUtils.equals(((InsDetailsBo) obj).getImgUrl(), this.imgUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null imgUrl hashes to 0, which matches equals treating two null addresses as equal.
        return imgUrl == null ? 0 : imgUrl.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the exact order the Parcel constructor reads them; changing one without
        // the other shifts every later value. The boolean goes out as byte 1 or 0.
        dest.writeString(this.id);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeString(this.imgUrl);
        dest.writeInt(this.total);
        dest.writeLong(this.timestamp);
        dest.writeTypedList(this.friends);
    }

    /**
     * Reads back in writeToParcel's order. The friend list is rebuilt with AnchorFriend.CREATOR to
     * match writeTypedList.
     */
    public InsDetailsBo(Parcel in) {
        this.id = in.readString();
        this.checked = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.total = in.readInt();
        this.timestamp = in.readLong();
        this.friends = in.createTypedArrayList(AnchorFriend.CREATOR);
    }
}
