/*
 * Parcelable record of one PK participant: identity (uid, video id, nickname, sex, avatar),
 * counters (score, diamonds, win count, win streak) and two image URLs. The Parcel constructor and
 * writeToParcel share one fixed field order.
 */
package com.cmcm.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pknonscreen.data.creator.PKNonscreenUserInfoDataCreator;

public class PKNonscreenUserInfoData implements Parcelable {
    public String uid;
    public String videoId;
    public String nickname;
    public String sex;
    public String face;
    public int score;
    public int diamonds;
    public int winCount;
    public int winStreak;
    public String badgeUrl;
    public String levelIconUrl;

    /**
     * Five strings, then four ints, then two strings. The sequence has to stay identical to
     * writeToParcel, because a Parcel carries no field names.
     */
    public PKNonscreenUserInfoData(Parcel in) {
        uid = in.readString();
        videoId = in.readString();
        nickname = in.readString();
        sex = in.readString();
        face = in.readString();
        score = in.readInt();
        diamonds = in.readInt();
        winCount = in.readInt();
        winStreak = in.readInt();
        badgeUrl = in.readString();
        levelIconUrl = in.readString();
    }

    public static final Creator<PKNonscreenUserInfoData> CREATOR = new PKNonscreenUserInfoDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Adding or moving a field here means making the same change in the Parcel constructor, or
        // the reader will misassign every value after it.
        dest.writeString(uid);
        dest.writeString(videoId);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(face);
        dest.writeInt(score);
        dest.writeInt(diamonds);
        dest.writeInt(winCount);
        dest.writeInt(winStreak);
        dest.writeString(badgeUrl);
        dest.writeString(levelIconUrl);
    }
}
