package io.linkv.imlib.model;

import android.net.Uri;
import android.os.Parcel;

/**
 * Stand-in for the LinkV IM client's user info: the RongCloud stand-in's, shared.
 */
public class UserInfo extends io.rong.imlib.model.UserInfo {
    public UserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }

    public UserInfo(Parcel in) {
        super(in);
    }
}
