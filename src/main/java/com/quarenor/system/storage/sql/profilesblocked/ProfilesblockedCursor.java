package com.quarenor.system.storage.sql.profilesblocked;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profilesblocked} table.
 */
public class ProfilesblockedCursor extends AbstractCursor {
    /**
     * Wraps a cursor returned by a profilesblocked query. The getters below read the current row
     * by column name.
     */
    public ProfilesblockedCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id must never be null in this table. A null value throws instead of quietly becoming 0.
        Long res = getLongOrNull(ProfilesblockedColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code userid} value.
     * Can be {@code null}.
     */
    public String getUserid() {
        // The text columns are nullable. Null is returned as is, with no default substituted.
        return getStringOrNull(ProfilesblockedColumns.USERID);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */
    public String getName() {
        return getStringOrNull(ProfilesblockedColumns.NAME);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(ProfilesblockedColumns.GENDER);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(ProfilesblockedColumns.AVATAR);
    }
}
