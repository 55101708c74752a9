/*
 * A named tag with an optional id and an index, which Android can pass between components as a
 * Parcelable. The Parcel constructor reads name, id and index in the same order that writeToParcel
 * writes them, so the two must change together.
 */
package com.cmcm.letter.view.report;

import android.os.Parcel;
import android.os.Parcelable;

import core.kit.os.parcel.creator.TagInfoCreator;

import com.torrovex.db.Keepbase;

public class TagInfo implements com.torrovex.db.Keepbase, Parcelable {
    public String name;
    public String id;
    public int index;

    /**
     * Argument order differs between constructors: this one takes the id first, while the
     * three-argument one takes the name first.
     */
    public TagInfo(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public TagInfo(String name) {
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

    public TagInfo() {

    }

    public TagInfo(Parcel in) {
        name = in.readString();
        id = in.readString();
        index = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TagInfo> CREATOR = new TagInfoCreator();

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
