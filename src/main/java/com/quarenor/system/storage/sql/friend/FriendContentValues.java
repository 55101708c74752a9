/*
 * Collects column values for a friend row through chained put calls, then applies them through a
 * ContentResolver to the rows a FriendSelection matches, with the target URI taken from
 * FriendColumns.
 */
package com.quarenor.system.storage.sql.friend;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code friend} table.
 */
public class FriendContentValues extends AbstractContentValues {
    /**
     * Points every write made from the inherited value store at the friend table's content URI.
     */
    @Override
    public Uri uri() {
        return FriendColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, FriendSelection where) {
        // A null selection passes null for both the clause and its arguments, so the provider gets
        // no row filter. The result is the count of updated rows that the resolver reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Each put method writes into the inherited mContentValues and returns this, so calls can be
     * chained. A key that is never put stays out of the written values, so an update leaves that
     * column as it is.
     */
    public FriendContentValues putUserid(String value) {
        mContentValues.put(FriendColumns.USERID, value);
        return this;
    }

    /**
     * Stores an explicit SQL NULL for the column, which differs from leaving the key out.
     */
    public FriendContentValues putUseridNull() {
        mContentValues.putNull(FriendColumns.USERID);
        return this;
    }

    public FriendContentValues putName(String value) {
        mContentValues.put(FriendColumns.NAME, value);
        return this;
    }

    public FriendContentValues putNameNull() {
        mContentValues.putNull(FriendColumns.NAME);
        return this;
    }

    public FriendContentValues putGender(String value) {
        mContentValues.put(FriendColumns.GENDER, value);
        return this;
    }

    public FriendContentValues putGenderNull() {
        mContentValues.putNull(FriendColumns.GENDER);
        return this;
    }

    public FriendContentValues putAvatar(String value) {
        mContentValues.put(FriendColumns.AVATAR, value);
        return this;
    }

    public FriendContentValues putAvatarNull() {
        mContentValues.putNull(FriendColumns.AVATAR);
        return this;
    }

    public FriendContentValues putBirthday(String value) {
        mContentValues.put(FriendColumns.BIRTHDAY, value);
        return this;
    }

    public FriendContentValues putBirthdayNull() {
        mContentValues.putNull(FriendColumns.BIRTHDAY);
        return this;
    }
}
