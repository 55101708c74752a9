/*
 * Bundles user info keyed by string with a list of BaseMessage so both can pass through a Parcel
 * together. Both collections start empty with an initial capacity of 100. Writing and reading go
 * in the same order, the map first and then the list.
 */
package com.app.letter.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表消息
 */
public class MessageRecord implements Parcelable {

    public HashMap<String, UserInfo> userMaps = new HashMap<>(100);
    public ArrayList<BaseMessage> msgList = new ArrayList<>(100);

    @Override
    public String toString() {
        return "MessageRecord{" +
                "userMaps=" + (userMaps != null ? userMaps.toString() : "") +
                ", msgList=" + (msgList != null ? msgList.toString() : "") +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap and writeList record each value with its type, which is why reading needs a
        // class loader.
        dest.writeMap(this.userMaps);
        dest.writeList(this.msgList);
    }

    public MessageRecord() {
    }

    public MessageRecord(Parcel in) {
        // the element classes belong to the app, so their class loader is needed to unparcel them
        this.userMaps = in.readHashMap(UserInfo.class.getClassLoader());
        // A null list written here reads back as null, so msgList can then be null. toString
        // allows for that.
        this.msgList = in.readArrayList(BaseMessage.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageRecord> CREATOR = new Parcelable.Creator<MessageRecord>() {
        @Override
        public MessageRecord createFromParcel(Parcel source) {
            return new MessageRecord(source);
        }

        @Override
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };
}
