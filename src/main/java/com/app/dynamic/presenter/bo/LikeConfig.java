/*
 * Groups a feed's like total with the list of recent likers and parcels both: the count as a long,
 * then the list as typed LikeBO entries rebuilt through LikeBO.CREATOR.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

import c.k.g.b.a.LikeConfigCreator;

import java.util.ArrayList;
import java.util.List;

public class LikeConfig implements Parcelable{

    public static final Creator<LikeConfig> CREATOR = new LikeConfigCreator();

    // feed点赞总数
    public long count;

    // 最近点赞用户列表
    public List<LikeBO> likeList = new ArrayList<>();

    public LikeConfig(){}

    public void setCount(long count) {
        this.count = count;
    }

    public List<LikeBO> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeBO> likeList) {
        this.likeList = likeList;
    }

    public long getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(count);
        out.writeTypedList(likeList);
    }

    public LikeConfig(Parcel in){
        this.count = in.readLong();
        // If a null list was written, createTypedArrayList returns null, so likeList can be null
        // after a round trip despite its empty default.
        this.likeList = in.createTypedArrayList(LikeBO.CREATOR);
    }
}
