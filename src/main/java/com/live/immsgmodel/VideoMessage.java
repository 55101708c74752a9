/*
 * Wraps another MessageContent in memory under a message tag flagged as persisted and counted. The
 * wrapped message lives only in the field: encode returns a one-byte array, writeToParcel writes
 * nothing and the Parcel constructor reads nothing. An encoded or parceled copy therefore comes
 * back without the wrapped message.
 */
package com.live.immsgmodel;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "app:videomessage", flag = (MessageTag.ISPERSISTED | MessageTag.ISCOUNTED))
public class VideoMessage extends io.linkv.imlib.model.MessageContent {

    private MessageContent msg;

    public MessageContent getMsg() {
        return msg;
    }

    public void setMsg(MessageContent msg) {
        this.msg = msg;
    }

    public VideoMessage() {
    }

    @Override
    public byte[] encode() {
        return new byte[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<VideoMessage> CREATOR = new Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };

    public VideoMessage(Parcel in) {
    }


}
