/*
 * Message content with no fields of its own. writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so the two stay in step.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import chat.parcel.msg.content.creator.BlankMessageContentCreator;

import io.linkv.imlib.MessageTag;

@MessageTag(flag = 3, value = "blankmessagecontent")
public class BlankMessageContent extends BaseContent {
    public static final Parcelable.Creator<BlankMessageContent> CREATOR = new BlankMessageContentCreator();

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

    /**
     * Any field added later must be written here and read in the Parcel constructor in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public BlankMessageContent(Parcel source) {
    }

    public BlankMessageContent() {}
}
