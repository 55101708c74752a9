package com.game.trivia.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.trivia.message.TriviaGameNextQuestionContent;

/**
 * Parcelable creator of TriviaGameNextQuestionContent: reads it back with its Parcel constructor.
 */
public class TriviaGameNextQuestionContentCreator implements Parcelable.Creator<TriviaGameNextQuestionContent> {

    @Override
    public TriviaGameNextQuestionContent createFromParcel(Parcel in) {
        return new TriviaGameNextQuestionContent(in);
    }

    @Override
    public TriviaGameNextQuestionContent[] newArray(int size) {
        return new TriviaGameNextQuestionContent[size];
    }
}
