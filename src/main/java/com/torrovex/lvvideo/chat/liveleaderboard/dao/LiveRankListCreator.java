package com.torrovex.lvvideo.chat.liveleaderboard.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of {@link LiveRankList}: rebuilds one from its parcel.
 */
public class LiveRankListCreator implements Parcelable.Creator<LiveRankList> {

    @Override
    public LiveRankList createFromParcel(Parcel in) {
        return new LiveRankList(in);
    }

    @Override
    public LiveRankList[] newArray(int size) {
        return new LiveRankList[size];
    }
}
