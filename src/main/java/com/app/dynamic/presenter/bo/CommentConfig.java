/*
 * Wraps one page of comments for a feed together with the total count and the page size, and
 * carries them between components as a Parcelable. Its constructor reads count, the comment list
 * and pageSize in the order writeToParcel writes them. isBlack is outside that sequence and is 0
 * on a parcelled copy.
 */
package com.app.dynamic.presenter.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommentConfig implements Parcelable {
    /**
     * Starts as an empty list. A parcel read replaces it with the list that was written, or with
     * null if a null list was written.
     */
    public List<CommentBO> comments = new ArrayList<>();

    public long count;
    /**
     * Stays 2 unless setPageSize or a parcel read changes it.
     */
    public int pageSize = 2;

    public CommentConfig(Parcel in) {
        count = in.readLong();
        // Each element is rebuilt through CommentBO.CREATOR, so these comments lack the fields
        // CommentBO does not parcel.
        comments = in.createTypedArrayList(CommentBO.CREATOR);
        pageSize = in.readInt();
    }

    public static final Creator<CommentConfig> CREATOR = new Creator<CommentConfig>() {
        @Override
        public CommentConfig createFromParcel(Parcel in) {
            return new CommentConfig(in);
        }

        @Override
        public CommentConfig[] newArray(int size) {
            return new CommentConfig[size];
        }
    };

    public CommentConfig() {

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Keeps the reference passed in, not a copy, so later changes to that list show here.
     */
    public void setComments(List<CommentBO> comments) {
        this.comments = comments;
    }

    /** The comment list reply's is_black flag. */
    public int isBlack;

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<CommentBO> getComments() {
        return comments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(count);
        // The order is count, list, pageSize, matching the Parcel constructor value for value.
        dest.writeTypedList(comments);
        dest.writeInt(pageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
