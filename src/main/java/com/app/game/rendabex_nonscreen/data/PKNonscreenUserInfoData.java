/*
 * Parcelable per-user record for the simplified PK. It holds the uid, live id, profile strings,
 * the score, diamond, ranking and streak counters, a back url and extra info. The Parcel
 * constructor and writeToParcel walk the same eleven fields in the same order: five strings, four
 * ints, then two strings.
 */
package com.app.game.rendabex_nonscreen.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.game.pk.nonscreen.creators.PKNonscreenUserInfoDataCreator;

/** 简版PK */

public class PKNonscreenUserInfoData implements Parcelable {
    public String uid;
    public String liveId;
    public String nickname;
    public String sex;
    public String face;
    public int score;
    public int diamonds;
    public int ranking;
    public int streak;
    public String backUrl;
    public String extraInfo;

    /**
     * Field order here mirrors writeToParcel exactly; a field added or moved on one side only
     * would misalign every read after it.
     */
    public PKNonscreenUserInfoData(Parcel in) {
        uid = in.readString();
        liveId = in.readString();
        nickname = in.readString();
        sex = in.readString();
        face = in.readString();
        score = in.readInt();
        diamonds = in.readInt();
        ranking = in.readInt();
        streak = in.readInt();
        backUrl = in.readString();
        extraInfo = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; the creator class does the
     * construction.
     */
    public static final Creator<PKNonscreenUserInfoData> CREATOR = new PKNonscreenUserInfoDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(liveId);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(face);
        dest.writeInt(score);
        dest.writeInt(diamonds);
        dest.writeInt(ranking);
        dest.writeInt(streak);
        dest.writeString(backUrl);
        dest.writeString(extraInfo);
    }


}
