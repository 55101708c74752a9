package com.app.game.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.game.pkgame.creator.TopUserInfoCreator;

/**
 * Entry in the past top-three list, holding the contributor's avatar (headUrl), uid and score.
 */
public class TopUserInfo implements Parcelable {

    public static final Creator<TopUserInfo> CREATOR = new TopUserInfoCreator();

    public String headUrl;
    public String uid;
    public int score;

    public int getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * uid is written before headUrl, the reverse of the field order. The Parcel constructor must read
     * uid first.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.uid);
        out.writeString(this.headUrl);
        out.writeInt(this.score);
    }

    public TopUserInfo() {

    }

    public TopUserInfo(Parcel in) {
        uid = in.readString();
        headUrl = in.readString();
        score = in.readInt();
    }

}
