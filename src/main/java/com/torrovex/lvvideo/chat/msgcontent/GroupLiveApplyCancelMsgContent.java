/*
 * Wraps a GroupLiveApplyOrCancelData so it can travel as a chat message: encode, the byte[]
 * constructor, writeToParcel and the Parcel constructor all hand the work to that data object. The
 * wrapper adds no fields of its own to either the JSON or the Parcel form.
 * groupLiveApplyOrCancelData must be set, by a constructor or the setter, before encode or
 * writeToParcel is called.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.lvvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.live.immsgmodel.BaseContent;

import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

@MessageTag(value = "app:groupliveapplyorcancel", flag = 3)
public class GroupLiveApplyCancelMsgContent extends BaseContent {
    /**
     * Inline creator that rebuilds the message through the Parcel constructor, which reads the
     * whole payload as a GroupLiveApplyOrCancelData.
     */
    public static final Parcelable.Creator<GroupLiveApplyCancelMsgContent> CREATOR = new Parcelable.Creator<GroupLiveApplyCancelMsgContent>() {
        @Override
        public GroupLiveApplyCancelMsgContent createFromParcel(Parcel source) {
            return new GroupLiveApplyCancelMsgContent(source);
        }

        @Override
        public GroupLiveApplyCancelMsgContent[] newArray(int size) {
            return new GroupLiveApplyCancelMsgContent[size];
        }
    };
    public GroupLiveApplyOrCancelData groupLiveApplyOrCancelData;

    /**
     * Leaves groupLiveApplyOrCancelData null; call setGroupLiveApplyOrCancelData before encoding
     * or parcelling.
     */
    public GroupLiveApplyCancelMsgContent() {
    }

    @Override
    public byte[] encode() {
        // The JSON text comes entirely from the data object's buildJsonStr; it is then turned into
        // UTF-8 bytes, or null if UTF-8 is unsupported.
        String str = this.groupLiveApplyOrCancelData.buildJsonStr();

        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public GroupLiveApplyOrCancelData getGroupLiveApplyOrCancelData() {
        return this.groupLiveApplyOrCancelData;
    }

    public void setGroupLiveApplyOrCancelData(GroupLiveApplyOrCancelData groupLiveApplyOrCancelData) {
        this.groupLiveApplyOrCancelData = groupLiveApplyOrCancelData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the data object is written, so the Parcel constructor's new
        // GroupLiveApplyOrCancelData(source) must read exactly what this writes.
        this.groupLiveApplyOrCancelData.writeToParcel(dest, flags);
    }

    public GroupLiveApplyCancelMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        // Parsing of the decoded text is left to the static builder in GroupLiveApplyOrCancelData.
        groupLiveApplyOrCancelData = GroupLiveApplyOrCancelData.buildGroupLiveApplyOrCancelData(jsonStr);
    }

    public GroupLiveApplyCancelMsgContent(Parcel source) {
        this.groupLiveApplyOrCancelData = new GroupLiveApplyOrCancelData(source);
    }

    @Override
    public double probabilityOfSend(int userRole) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int userRole) {
        return 1.0;
    }
}
