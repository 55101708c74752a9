/*
 * Holds a title and a list of ExclusiveListMessageResult entries and carries them through a
 * Parcel. The list is written before the title and read back in that same order.
 */
package com.app.live.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExclusiveListResult implements Parcelable {
    public static final Creator<ExclusiveListResult> CREATOR = new Creator<ExclusiveListResult>() {
        public ExclusiveListResult createFromParcel(Parcel source) {
            return new ExclusiveListResult(source);
        }

        public ExclusiveListResult[] newArray(int size) {
            return new ExclusiveListResult[size];
        }
    };
    public List<ExclusiveListMessageResult> messageList;
    public String title;

    public ExclusiveListResult() {
    }

    public String getTitle() {
        return this.title;
    }

    public List<ExclusiveListMessageResult> getMessageList() {
        return this.messageList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessageList(List<ExclusiveListMessageResult> messageList) {
        this.messageList = messageList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a marker, and createTypedArrayList then returns
        // null rather than an empty list. Each element is rebuilt through
        // ExclusiveListMessageResult.CREATOR.
        dest.writeTypedList(this.messageList);
        dest.writeString(this.title);
    }

    public ExclusiveListResult(Parcel in) {
        this.messageList = in.createTypedArrayList(ExclusiveListMessageResult.CREATOR);
        this.title = in.readString();
    }
}
