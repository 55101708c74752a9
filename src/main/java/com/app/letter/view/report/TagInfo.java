/*
 * Holds a tag's name, id and position index, and implements Parcelable so Android can pass it
 * inside Intents and Bundles.
 */
package com.app.letter.view.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.db.Keepbase;

import common.data.report.parcel.creator.TagInfoCreator;

/**
 * 标签数据。
 */
public class TagInfo implements Keepbase, Parcelable {
    public String name;

    //标签id
    public String id;

    //位置下标
    public int index;

    public TagInfo(){

    }

    public TagInfo(String name){
        this.name = name;
    }

    public TagInfo(String name, int index){
        this.name = name;
        this.index = index;
    }

    /**
     * Takes id before name, the reverse of the three-argument constructor's order.
     */
    public TagInfo(String id ,String name){
        this.name = name;
        this.id = id;
    }

    public TagInfo(String name,String id,int index){
        this.id = id;
        this.name = name;
        this.index = index;
    }

    /**
     * Reads name, id, then index, the exact order writeToParcel writes them; reordering one side
     * without the other mixes up the fields.
     */
    public TagInfo(Parcel in) {
        name = in.readString();
        id = in.readString();
        index = in.readInt();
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

    public static final Creator<TagInfo> CREATOR = new TagInfoCreator();
}
