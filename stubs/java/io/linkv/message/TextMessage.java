package io.linkv.message;

import android.os.Parcel;

/**
 * Stand-in for the LinkV IM client's text message: the RongCloud stand-in's, shared.
 */
public class TextMessage extends io.rong.message.TextMessage {
    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    public TextMessage(Parcel in) {
        super(in);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.setContent(text);
        return message;
    }
}
