package com.app.game.pkgame.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.pkgame.message.RendaBexWinRewardContent;

/**
 * Parcelable creator of RendaBexWinRewardContent: reads it back with its Parcel constructor.
 */
public class PKGameWinRewardContentCreator implements Parcelable.Creator<RendaBexWinRewardContent> {

    @Override
    public RendaBexWinRewardContent createFromParcel(Parcel in) {
        return new RendaBexWinRewardContent(in);
    }

    @Override
    public RendaBexWinRewardContent[] newArray(int size) {
        return new RendaBexWinRewardContent[size];
    }
}
