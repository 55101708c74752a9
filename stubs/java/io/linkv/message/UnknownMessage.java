package io.linkv.message;

import android.os.Parcel;

/**
 * Stand-in for the LinkV IM client's content of a type it has no class for: the encoded bytes as
 * they came, its message's object name naming the type (the stand-in server's push carries the IM
 * layer's messages in it).
 */
public class UnknownMessage extends io.linkv.imlib.model.MessageContent {
    private final byte[] data;

    public UnknownMessage(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
