/*
 * Holds one group tag with an id, name, avatar and selected flag, built either from JSON or from a
 * Parcel; the Parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.app.letter.view.BO;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GroupTagInfo implements Parcelable {

    public int tagId;
    public String tagName;
    public String avatar;
    public boolean selected;

    public GroupTagInfo() {
    }

    public GroupTagInfo(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        avatar = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<GroupTagInfo> CREATOR = new Creator<GroupTagInfo>() {
        @Override
        public GroupTagInfo createFromParcel(Parcel in) {
            return new GroupTagInfo(in);
        }

        @Override
        public GroupTagInfo[] newArray(int size) {
            return new GroupTagInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for a null object. Otherwise a missing tagid becomes -1 and a missing tagname
     * an empty string, while avatar stays null and selected stays false.
     */
    public static GroupTagInfo fromJson(JSONObject json) {
        GroupTagInfo info = null;
        if (json != null) {
            info = new GroupTagInfo();
            info.tagId = json.optInt("tagid", -1);
            info.tagName = json.optString("tagname","");
        }
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeString(avatar);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
