package com.app.game.pk.rendabex.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One host of the PK invite lists (friends, recommended, challenge list): filled by
 * app.pk.userlist.PkUserList from the server's list items, shown by the rendabex select views.
 * onlineStatus: 0 live, 1 online, other offline. Also the other side of an ended PK challenge
 * (RendaBexDissmissData's "pk_userinfo"), parcelled with it.
 */
public class RendaBexUserData implements Parcelable {
    public String uid;
    public String nickname;
    public String liveId;
    public String headUrl;
    public int level;
    public String sex;
    public int diamonds;
    public int watchNum;
    public int anchorLevel;
    public int onlineStatus;
    public int isFollowed;
    private String tag;
    private int hot;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public RendaBexUserData() {
    }

    protected RendaBexUserData(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        liveId = in.readString();
        headUrl = in.readString();
        level = in.readInt();
        sex = in.readString();
        diamonds = in.readInt();
        watchNum = in.readInt();
        anchorLevel = in.readInt();
        onlineStatus = in.readInt();
        isFollowed = in.readInt();
        tag = in.readString();
        hot = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(liveId);
        dest.writeString(headUrl);
        dest.writeInt(level);
        dest.writeString(sex);
        dest.writeInt(diamonds);
        dest.writeInt(watchNum);
        dest.writeInt(anchorLevel);
        dest.writeInt(onlineStatus);
        dest.writeInt(isFollowed);
        dest.writeString(tag);
        dest.writeInt(hot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RendaBexUserData> CREATOR = new Creator<RendaBexUserData>() {
        @Override
        public RendaBexUserData createFromParcel(Parcel in) {
            return new RendaBexUserData(in);
        }

        @Override
        public RendaBexUserData[] newArray(int size) {
            return new RendaBexUserData[size];
        }
    };
}
