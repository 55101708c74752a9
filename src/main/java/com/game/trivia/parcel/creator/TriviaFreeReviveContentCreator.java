package com.game.trivia.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.trivia.message.TriviaFreeReviveContent;

/**
 * Parcelable creator of TriviaFreeReviveContent: reads it back with its Parcel constructor.
 */
public class TriviaFreeReviveContentCreator implements Parcelable.Creator<TriviaFreeReviveContent> {

    @Override
    public TriviaFreeReviveContent createFromParcel(Parcel in) {
        return new TriviaFreeReviveContent(in);
    }

    @Override
    public TriviaFreeReviveContent[] newArray(int size) {
        return new TriviaFreeReviveContent[size];
    }
}
