/*
 * Carries one leaderboard row (rank text, user ids, display data and integer counters) and can
 * travel through an Android Parcel, which writes and reads its ten fields in one fixed order.
 */
package com.torrovex.lvvideo.chat.liveleaderboard.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveRankList implements Parcelable {

    public String rank;
    public String uid;
    public String nickname;
    public String avatar;
    public String vid;
    public int level;
    public int anchor_level;
    public int diamond_num;
    public int score;
    public int is_verified;

    public LiveRankList() {

    }

    public LiveRankList(Parcel in) {
        // Reads must follow exactly the order used in writeToParcel; a Parcel stores no field
        // names, so moving or adding a field on only one side shifts every later value.
        rank = in.readString();
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        vid = in.readString();
        level = in.readInt();
        anchor_level = in.readInt();
        diamond_num = in.readInt();
        score = in.readInt();
        is_verified = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(vid);
        dest.writeInt(level);
        dest.writeInt(anchor_level);
        dest.writeInt(diamond_num);
        dest.writeInt(score);
        dest.writeInt(is_verified);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the parcel.
        return 0;
    }

    public static final Creator<LiveRankList> CREATOR = new LiveRankListCreator();
}
