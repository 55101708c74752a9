/*
 * Bundles a user map keyed by string with a message list so both travel through one Parcel.
 * writeToParcel writes the map, then the list, and the Parcel constructor reads them back in that
 * order, using this class's loader to rebuild the element objects.
 */
package com.cmcm.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageRecord implements Parcelable {
    public HashMap<String, UserInfo> userMap;
    public ArrayList<BaseMessage> msgList;

    /**
     * Starts both collections empty with an initial capacity of 100.
     */
    public MessageRecord() {
        userMap = new HashMap<>(100);
        msgList = new ArrayList<>(100);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeMap(this.userMap);
        dest.writeList(this.msgList);
    }

    public MessageRecord(final Parcel in) {
        this.userMap = in.readHashMap(MessageRecord.class.getClassLoader());
        this.msgList = in.readArrayList(MessageRecord.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageRecord> CREATOR = new Parcelable.Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(final Parcel source) {
            return new MessageRecord(source);
        }

        @Override
        public MessageRecord[] newArray(final int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public String toString() {
        // A null collection prints as nothing after its label instead of throwing.
        return "MessageRecord{" +
                "userMaps=" + (userMap != null ? userMap.toString() : "") +
                ", msgList=" + (msgList != null ? msgList.toString() : "") +
                '}';
    }
}
