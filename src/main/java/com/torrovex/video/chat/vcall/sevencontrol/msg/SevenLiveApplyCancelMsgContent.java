/*
 * Wraps a GroupLiveApplyOrCancelData as instant message content and converts it to and from two
 * forms. The first is UTF-8 JSON bytes, through encode and the byte constructor. The second is a
 * Parcel, through writeToParcel, the Parcel constructor and CREATOR. Each conversion is delegated
 * to the data object's own toJson, fromJson, writeToParcel and Parcel constructor.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;

import common.transport.data.apply.content.binding.SevenLiveApplyCancelMsgContentCreator;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(value = "app:vcallapplyorcancelcontent", flag = 3)
public class SevenLiveApplyCancelMsgContent extends BaseContent {

    public GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    public SevenLiveApplyCancelMsgContent() {
    }

    @Override
    public byte[] encode() {
        String json = null;
        try {
            json = groupLiveApplyOrCancelData.toJson();
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing of its own, so the Parcel constructor can hand the same Parcel straight
        // back to GroupLiveApplyOrCancelData.
        groupLiveApplyOrCancelData.writeToParcel(dest, flags);
    }

    /**
     * Returns 1 for every network class, and so does probabilityOfShow.
     */
    @Override
    public double probabilityOfSend(int networkClass) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int networkClass) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SevenLiveApplyCancelMsgContent> CREATOR = new SevenLiveApplyCancelMsgContentCreator();

    /**
     * If decoding fails, json stays null and is still passed to fromJson.
     */
    public SevenLiveApplyCancelMsgContent(byte[] bytes) {
        String json = null;

        try {
            json = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(json);
    }
    public SevenLiveApplyCancelMsgContent(Parcel in) {
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(in);
    }
}
