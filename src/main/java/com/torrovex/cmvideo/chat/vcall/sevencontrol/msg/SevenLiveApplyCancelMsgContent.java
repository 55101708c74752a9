/*
 * Wraps a GroupLiveApplyOrCancelData as IM message content under the app vcallapplyorcancelcontent
 * tag. It moves that data between bytes, parcels and the data object by two round trips. encode
 * and the byte-array constructor pass through UTF-8 JSON text, writing with toJsonString and
 * reading with fromString. writeToParcel and the Parcel constructor both delegate to the data
 * class, with ApplyCancelCreator as CREATOR.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.chat.vcall.seven.apply.creator.ApplyCancelCreator;

import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.calvatra.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(value = "app:vcallapplyorcancelcontent", flag = 3)
public class SevenLiveApplyCancelMsgContent extends BaseContent {

    public GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    /**
     * Leaves the wrapped data null, so it must be set before encode or writeToParcel, both of
     * which dereference it.
     */
    public SevenLiveApplyCancelMsgContent() {
    }

    @Override
    public byte[] encode() {
        byte[] data = null;
        try {
            data = groupLiveApplyOrCancelData.toJsonString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing else is written, so the Parcel constructor must read exactly what the data class
        // writes, in the same order.
        groupLiveApplyOrCancelData.writeToParcel(dest, flags);
    }

    public SevenLiveApplyCancelMsgContent(byte[] data) {
        String tempstring = null;
        try {
            tempstring = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromString(tempstring);
    }

    public SevenLiveApplyCancelMsgContent(Parcel in) {
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
    }

    public static final Parcelable.Creator<SevenLiveApplyCancelMsgContent> CREATOR = new
            ApplyCancelCreator();

    /**
     * Both probabilities are fixed at 1.0 whatever the length.
     */
    @Override
    public double probabilityOfSend(int length) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int length) {
        return 1.0;
    }
}
