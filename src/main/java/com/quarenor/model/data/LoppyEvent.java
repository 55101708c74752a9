package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event of the realtime channel between two users, e.g. action "READ": the sender has read
 * the receiver's messages.
 */
public class LoppyEvent implements Parcelable {

    private String action;
    private String fromId;
    private String toId;

    public LoppyEvent() {
    }

    public String getAction() {
        return action;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(fromId);
        dest.writeString(toId);
    }

    private LoppyEvent(Parcel in) {
        action = in.readString();
        fromId = in.readString();
        toId = in.readString();
    }

    public static final Parcelable.Creator<LoppyEvent> CREATOR = new Parcelable.Creator<LoppyEvent>() {
        @Override
        public LoppyEvent createFromParcel(Parcel in) {
            return new LoppyEvent(in);
        }

        @Override
        public LoppyEvent[] newArray(int size) {
            return new LoppyEvent[size];
        }
    };
}
