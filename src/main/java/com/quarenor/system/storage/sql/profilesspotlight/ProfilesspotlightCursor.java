package com.quarenor.system.storage.sql.profilesspotlight;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profilesspotlight} table.
 */
public class ProfilesspotlightCursor extends AbstractCursor {
    /**
     * Wraps the cursor returned by a query. All column reads go through the AbstractCursor helpers
     * by column name.
     */
    public ProfilesspotlightCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public long getId() {
        // _id must never be null. A null value throws here instead of failing while being unboxed
        // to long.
        Long res = getLongOrNull(ProfilesspotlightColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code userid} value.
     */
    public String getUserid() {
        // There is no null check here, so a null userid is returned as null.
        return getStringOrNull(ProfilesspotlightColumns.USERID);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(ProfilesspotlightColumns.AVATAR);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(ProfilesspotlightColumns.GENDER);
    }

    /**
     * Get the {@code birthday} value.
     * Can be {@code null}.
     */
    public String getBirthday() {
        return getStringOrNull(ProfilesspotlightColumns.BIRTHDAY);
    }

    /**
     * Get the {@code profilephotocount} value.
     */
    public int getProfilephotocount() {
        // The photo counts and isonline are non-null in the model. A null stored value throws
        // NullPointerException naming the column, rather than failing anonymously during unboxing.
        Integer res = getIntegerOrNull(ProfilesspotlightColumns.PROFILEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code publicphotocount} value.
     */
    public int getPublicphotocount() {
        Integer res = getIntegerOrNull(ProfilesspotlightColumns.PUBLICPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code privatephotocount} value.
     */
    public int getPrivatephotocount() {
        Integer res = getIntegerOrNull(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isonline} value.
     */
    public boolean getIsonline() {
        Boolean res = getBooleanOrNull(ProfilesspotlightColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

}
