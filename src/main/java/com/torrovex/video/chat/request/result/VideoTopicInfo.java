/*
 * Holds one video topic and can be passed between Android components as a Parcelable; equality and
 * hashing depend only on topicId.
 */
package com.torrovex.video.chat.request.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoTopicInfo implements Parcelable{
    public int topicId;
    public String title;
    public String cover;
    public String subtitle;
    public List<String> tags = new ArrayList<>();
    public int flag;    // 0默认，1 置顶

    /**
     * Only the value 1 counts; any other flag value returns false.
     */
    public boolean isFlagged() {
        return flag == 1;
    }

    public VideoTopicInfo(){}

    @Override
    public boolean equals(Object obj) {
        // Two topics with the same id are equal even when title, cover or flag differ.
        return obj instanceof VideoTopicInfo
                && topicId == ((VideoTopicInfo)obj).topicId;
    }

    /**
     * The hash comes from topicId, matching equals.
     */
    @Override
    public int hashCode() {
        return topicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes topicId, title, cover, subtitle and flag in this order, and the Parcel
        // constructor must read them in the same order or the fields shift.
        dest.writeInt(topicId);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(subtitle);
        dest.writeInt(flag);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<VideoTopicInfo> CREATOR
            = new Parcelable.Creator<VideoTopicInfo>() {
        @Override
        public VideoTopicInfo createFromParcel(Parcel in) {
            return new VideoTopicInfo(in);
        }

        @Override
        public VideoTopicInfo[] newArray(int size) {
            return new VideoTopicInfo[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them; tags keeps the empty list from its
     * field initializer.
     */
    public VideoTopicInfo(Parcel in){
        topicId = in.readInt();
        title = in.readString();
        cover = in.readString();
        subtitle = in.readString();
        flag = in.readInt();
    }
}
