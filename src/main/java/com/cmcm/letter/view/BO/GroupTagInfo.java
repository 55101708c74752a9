/*
 * Describes a group tag with an id, name, avatar and a selected flag. Instances come from parse,
 * from GroupDetailBo.fromJson, or from a Parcel.
 */
package com.cmcm.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GroupTagInfo implements Parcelable{
    public int id;
    public String name;
    public String avatar;
    public boolean selected;

    public GroupTagInfo() {
    }

    /**
     * Returns null for null input. A missing tagid gives -1 and a missing tagname gives "". avatar
     * and selected are not read here, unlike GroupDetailBo.fromJson, which also reads "avatar".
     */
    public static GroupTagInfo parse(JSONObject jsonObject){
        GroupTagInfo info = null;

        if (jsonObject != null) {
            info = new GroupTagInfo();
            info.id = jsonObject.optInt("tagid", -1);
            info.name = jsonObject.optString("tagname", "");
        }

        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, name, avatar, selected (as a byte). The Parcel constructor must read in the
        // same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public GroupTagInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupTagInfo> CREATOR = new Parcelable.Creator<GroupTagInfo>() {
        @Override
        public GroupTagInfo createFromParcel(Parcel source) {
            return new GroupTagInfo(source);
        }

        @Override
        public GroupTagInfo[] newArray(int size) {
            return new GroupTagInfo[size];
        }
    };
}
