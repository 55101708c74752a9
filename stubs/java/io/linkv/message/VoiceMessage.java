package io.linkv.message;

import android.net.Uri;
import android.os.Parcel;

/**
 * Stand-in for the LinkV IM client's voice message: the RongCloud stand-in's, shared.
 */
public class VoiceMessage extends io.rong.message.VoiceMessage {
    protected VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        super(data);
    }

    public VoiceMessage(Parcel in) {
        super(in);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.setUri(uri);
        message.setDuration(duration);
        return message;
    }
}
