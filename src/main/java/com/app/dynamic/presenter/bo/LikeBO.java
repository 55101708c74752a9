/*
 * Holds one like on a feed: the liker's id, name, avatar, gender and level, the feed's like total,
 * a position and the like's timestamp, all as public fields with getters and setters. It is
 * Parcelable: writeToParcel writes eight fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two lists must change together. followType and verified are
 * not written, so an instance rebuilt from a Parcel holds 0 in both.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

import c.k.g.b.a.LikeBOCreator;

public class LikeBO implements Parcelable{

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<LikeBO> CREATOR = new LikeBOCreator();

    // 点赞人id
    public String userId = "";

    // 点赞人姓名
    public String userName = "";

    // 点赞人头像
    public String face = "";

    // feed点赞总数
    public int likeCount;

    // 性别
    public int gender;

    // 用户等级
    public int level;

    // 位置
    public int position;

    // 赞的时间戳
    public long time;

    /** The liker's relation to the current user, and the liker's verified mark. */
    public int followType;
    public int verified;

    /**
     * The string fields start as "" so their getters return non-null until a setter stores null.
     */
    public LikeBO(){}

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPosition(){
        return this.position;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getTime() {
        return time;
    }

    public String getFace(){
        return face;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The strings go first, then the ints, then the long; a reader must consume them in this
        // exact sequence or every later field is misread.
        out.writeString(userId);
        out.writeString(userName);
        out.writeString(face);
        out.writeInt(likeCount);
        out.writeInt(gender);
        out.writeInt(level);
        out.writeInt(position);
        out.writeLong(time);
    }

    public void setFace(String face) {
        this.face = face;
    }

    public LikeBO(Parcel in){
        // A null written for any string (the setters accept null) comes back as null here,
        // replacing the "" default.
        this.userId = in.readString();
        this.userName = in.readString();
        this.face = in.readString();
        this.likeCount = in.readInt();
        this.gender = in.readInt();
        this.level = in.readInt();
        this.position = in.readInt();
        this.time = in.readLong();
    }
}
