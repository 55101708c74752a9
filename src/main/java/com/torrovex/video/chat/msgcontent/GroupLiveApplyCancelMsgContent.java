/*
 * Wraps a single GroupLiveApplyOrCancelData for a group live apply or cancel request and delegates
 * all serialization to it. JSON bytes go through its toJson and fromJson, and Parcel transfer goes
 * through its writeToParcel and Parcel constructor. Unlike the other message contents here, it
 * writes no base-class common data. Both probability methods return 1 for any argument.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

/**
 * @apiNote 多人直播申请或取消申请的消息体
 */
@MessageTag(flag = 3, value = "app:groupliveapplyorcancel")
public class GroupLiveApplyCancelMsgContent extends BaseContent {

    /**
     * Null after the no-arg constructor until the setter runs. encode and writeToParcel
     * dereference it, so it must be set before either is called.
     */
    private GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;


    public GroupLiveApplyCancelMsgContent() {
    }

    /**
     * Serializes the wrapped data's JSON text as UTF-8 and returns null only on the encoding
     * exception.
     */
    @Override
    public byte[] encode() {
        try {
            return groupLiveApplyOrCancelData.toJson().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through unchanged. The payload layout is defined wholly by the
        // wrapped class, whose Parcel constructor reads it back.
        groupLiveApplyOrCancelData.writeToParcel(dest, flags);
    }


    public GroupLiveApplyCancelMsgContent(byte[] content) {
        super();
        String jsonStr = null;
        try {
            jsonStr = new String(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Parsing is left entirely to fromJson; this constructor adds error handling only around
        // the byte decoding.
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.fromJson(jsonStr);
    }

    public GroupLiveApplyCancelMsgContent(Parcel parcel) {
        super();
        groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    public static final Parcelable.Creator<GroupLiveApplyCancelMsgContent> CREATOR = new Parcelable.Creator<GroupLiveApplyCancelMsgContent>() {
        @Override
        public GroupLiveApplyCancelMsgContent createFromParcel(Parcel parcel) {
            return new GroupLiveApplyCancelMsgContent(parcel);
        }

        @Override
        public GroupLiveApplyCancelMsgContent[] newArray(int i) {
            return new GroupLiveApplyCancelMsgContent[i];
        }
    };
}
