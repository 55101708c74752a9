/*
 * Wraps an AnchorLevelUpData object as a chat message and hands all conversion to it. JSON text
 * goes through fromJson and toJson, and the Parcel form goes through the object's own
 * writeToParcel and CREATOR. No BaseContent common data is written or read in either form, so only
 * the wrapped data travels.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.user.anchor.level.AnchorLevelUpData;
import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.AnchorLevelUpMsgContentCreator;

import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(flag = 3, value = "app:anchorlevelupcontent")
public class AnchorLevelUpMsgContent extends BaseContent {
    public static final Parcelable.Creator<AnchorLevelUpMsgContent> CREATOR = new AnchorLevelUpMsgContentCreator();

    public AnchorLevelUpData getAnchorLevelUpData() {
        return anchorLevelUpData;
    }

    public void setAnchorLevelUpData(AnchorLevelUpData anchorLevelUpData) {
        this.anchorLevelUpData = anchorLevelUpData;
    }

    public AnchorLevelUpData anchorLevelUpData;

    /**
     * Leaves anchorLevelUpData null; it must be set through setAnchorLevelUpData before
     * writeToParcel or encode, which both dereference it.
     */
    public AnchorLevelUpMsgContent() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int connectivityType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int connectivityType) {
        return 1.0;
    }

    public AnchorLevelUpMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        anchorLevelUpData = AnchorLevelUpData.fromJson(jsonStr);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole Parcel form is the wrapped object's, read back by its CREATOR in the Parcel
        // constructor.
        anchorLevelUpData.writeToParcel(dest, flags);
    }

    public AnchorLevelUpMsgContent(Parcel source) {
        this.anchorLevelUpData = AnchorLevelUpData.CREATOR.createFromParcel(source);
    }

    @Override
    public byte[] encode() {
        try {
            String enStr = anchorLevelUpData.toJson();
            return enStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

}
