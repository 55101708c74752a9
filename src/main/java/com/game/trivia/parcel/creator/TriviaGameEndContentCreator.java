package com.game.trivia.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.trivia.message.TriviaGameEndContent;

/**
 * Parcelable creator of TriviaGameEndContent: reads it back with its Parcel constructor.
 */
public class TriviaGameEndContentCreator implements Parcelable.Creator<TriviaGameEndContent> {

    @Override
    public TriviaGameEndContent createFromParcel(Parcel in) {
        return new TriviaGameEndContent(in);
    }

    @Override
    public TriviaGameEndContent[] newArray(int size) {
        return new TriviaGameEndContent[size];
    }
}
