package com.game.trivia.parcel.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.trivia.message.CatchDollPayCallBackContent;

/**
 * Parcelable creator of CatchDollPayCallBackContent: reads it back with its Parcel constructor.
 */
public class CatchDollPayCallBackContentCreator implements Parcelable.Creator<CatchDollPayCallBackContent> {

    @Override
    public CatchDollPayCallBackContent createFromParcel(Parcel in) {
        return new CatchDollPayCallBackContent(in);
    }

    @Override
    public CatchDollPayCallBackContent[] newArray(int size) {
        return new CatchDollPayCallBackContent[size];
    }
}
