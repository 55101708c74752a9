package com.quarenor.system.storage.sql.friend;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code friend} table.
 */
public class FriendCursor extends AbstractCursor {
    public FriendCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // Checked explicitly so a null _id fails with a message naming the column, instead of an
        // unexplained unboxing NullPointerException on return.
        Long res = getLongOrNull(FriendColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code userid} value.
     * Can be {@code null}.
     */
    public String getUserid() {
        // The text columns are nullable, so these getters hand back the stored value unchanged,
        // null included, and never throw for a missing value.
        return getStringOrNull(FriendColumns.USERID);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */
    public String getName() {
        return getStringOrNull(FriendColumns.NAME);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(FriendColumns.GENDER);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(FriendColumns.AVATAR);
    }

    /**
     * Get the {@code birthday} value.
     * Can be {@code null}.
     */
    public String getBirthday() {
        return getStringOrNull(FriendColumns.BIRTHDAY);
    }
}
