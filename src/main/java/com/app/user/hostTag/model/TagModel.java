/*
 * A Parcelable tag holding a name, description, code, tag and font colors, and a selected flag for
 * lists. Its color getters build "#" strings from the stored hex text. writeToParcel writes the
 * five strings and then selected as one byte, and the Parcel constructor reads them back in that
 * order.
 */
package com.app.user.hostTag.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TagModel implements Parcelable {

    public String tagName;
    public String tagDesc;
    public String tagCode;
    public String tagColor;
    public String fontColor;
    public boolean selected;

    public TagModel() {
    }

    public String getTagCode() {
        return tagCode;
    }

    /**
     * Adds "#" to tagCode, so "FF5500" gives "#FF5500"; a null code gives "#null".
     */
    public String getHashTagCode() {
        return "#"+tagCode;
    }

    /**
     * With a six-digit tagCode this gives an eight-digit ARGB string with alpha 0x1A: "FF5500"
     * gives "#1AFF5500", about 10% opacity (26/255).
     */
    public String getArgbTagCode() {
        return "#1A"+tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    /**
     * Same "#" rule as getHashTagCode, applied to tagColor.
     */
    public String getHashTagColor() {
        return "#" + tagColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.tagName);
        parcel.writeString(this.tagDesc);
        parcel.writeString(this.tagCode);
        parcel.writeString(this.tagColor);
        parcel.writeString(this.fontColor);
        // Parcel has no boolean write here, so selected goes in as byte 1 or 0.
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }


    public TagModel(Parcel in) {
        this.tagName = in.readString();
        this.tagDesc = in.readString();
        this.tagCode = in.readString();
        this.tagColor = in.readString();
        this.fontColor = in.readString();
        // Any nonzero byte reads as selected.
        this.selected = in.readByte() != 0;
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel source) {
            return new TagModel(source);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };
}
