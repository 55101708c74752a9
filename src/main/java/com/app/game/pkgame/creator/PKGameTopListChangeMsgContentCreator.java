package com.app.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.message.RendaBexTopListChangeMsgContent;

/**
 * Parcelable creator of RendaBexTopListChangeMsgContent: reads it back with its Parcel constructor.
 */
public class PKGameTopListChangeMsgContentCreator implements Parcelable.Creator<RendaBexTopListChangeMsgContent> {

    @Override
    public RendaBexTopListChangeMsgContent createFromParcel(Parcel in) {
        return new RendaBexTopListChangeMsgContent(in);
    }

    @Override
    public RendaBexTopListChangeMsgContent[] newArray(int size) {
        return new RendaBexTopListChangeMsgContent[size];
    }
}
