/*
 * A tag with an optional id, a display name and an index, passed between components as a
 * Parcelable and marked with Keepbase. The Parcel constructor reads name, id and index in exactly
 * the order writeToParcel writes them. A field added to one must therefore be added to the other
 * at the same position.
 */
package com.cmcm.user.tag;

import android.os.Parcel;
import android.os.Parcelable;

import app.live.user.tag.TagInfoCreator;

import com.torrovex.db.Keepbase;

public class TagInfo implements Keepbase, Parcelable {

    public static final Creator<TagInfo> CREATOR = new TagInfoCreator();

    public TagInfo() {
    }

    public TagInfo(String name) {
        this.name = name;
    }

    public TagInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public TagInfo(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public TagInfo(String name, String id, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public String id;

    public String name;
    public int index;

    public TagInfo(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.index = in.readInt();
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
}
