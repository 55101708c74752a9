/*
 * Holds a tag's name, id and index and carries them between components as a Parcelable; each
 * constructor fills a subset of the three fields and leaves the rest at null or 0.
 */
package com.app.user.tag;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo implements Parcelable {

    public String name;
    public String id;
    public int index;

    public TagInfo() {
    }

    public TagInfo(String tagName) {
        this.name = tagName;
    }

    public TagInfo(String tagId, String tagName) {
        this.name = tagName;
        this.id = tagId;
    }

    public TagInfo(String tagName, int tagIndex) {
        this.name = tagName;
        this.index = tagIndex;
    }

    public TagInfo(String tagName, String tagId, int tagIndex) {
        this.name = tagName;
        this.id = tagId;
        this.index = tagIndex;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(index);
    }

    public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    /**
     * Rebuilds an instance in the order writeToParcel used.
     */
    public TagInfo(Parcel in) {
        name = in.readString();
        id = in.readString();
        index = in.readInt();
    }
}
