package io.linkv.message;

import android.net.Uri;
import android.os.Parcel;

/**
 * Stand-in for the LinkV IM client's image message: the RongCloud stand-in's, shared.
 */
public class ImageMessage extends io.rong.message.ImageMessage {
    protected ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    public ImageMessage(Parcel in) {
        super(in);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.setThumUri(thumUri);
        message.setLocalUri(localUri);
        return message;
    }
}
