package com.quarenor.system.storage.sql.profilesmatches;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profilesmatches} table.
 */
public class ProfilesmatchesCursor extends AbstractCursor {
    /**
     * All getters read the current row, so the wrapped cursor must be moved onto a row before any
     * getter is called.
     */
    public ProfilesmatchesCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     * <p/>
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // A null _id means the row breaks the model. It throws rather than return a default such
        // as 0 that could pass for a real id.
        Long res = getLongOrNull(ProfilesmatchesColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code userid} value.
     * Can be {@code null}.
     */

    public String getUserid() {
        // Text getters return null when the stored value is null, and callers must handle that for
        // every text column.
        return getStringOrNull(ProfilesmatchesColumns.USERID);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */

    public String getName() {
        return getStringOrNull(ProfilesmatchesColumns.NAME);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */

    public String getGender() {
        return getStringOrNull(ProfilesmatchesColumns.GENDER);
    }

    /**
     * Get the {@code birthday} value.
     * Can be {@code null}.
     */

    public String getBirthday() {
        return getStringOrNull(ProfilesmatchesColumns.BIRTHDAY);
    }

    /**
     * Get the {@code jobname} value.
     * Can be {@code null}.
     */

    public String getJobname() {
        return getStringOrNull(ProfilesmatchesColumns.JOBNAME);
    }

    /**
     * Get the {@code relationstatus} value.
     * Can be {@code null}.
     */

    public String getRelationstatus() {
        return getStringOrNull(ProfilesmatchesColumns.RELATIONSTATUS);
    }

    /**
     * Get the {@code location} value.
     * Can be {@code null}.
     */

    public String getLocation() {
        return getStringOrNull(ProfilesmatchesColumns.LOCATION);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */

    public String getAvatar() {
        return getStringOrNull(ProfilesmatchesColumns.AVATAR);
    }

    /**
     * Get the {@code avatar_blur} value.
     * Can be {@code null}.
     */

    public String getAvatarBlur() {
        return getStringOrNull(ProfilesmatchesColumns.AVATAR_BLUR);
    }

    /**
     * Get the {@code profilephotocount} value.
     * Cannot be {@code null}.
     */
    public int getProfilephotocount() {
        // Count columns are declared non-null. Unboxing a null Integer would throw anyway; the
        // explicit check replaces that failure with a message naming the column.
        Integer res = getIntegerOrNull(ProfilesmatchesColumns.PROFILEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code publicphotocount} value.
     * Cannot be {@code null}.
     */
    public int getPublicphotocount() {
        Integer res = getIntegerOrNull(ProfilesmatchesColumns.PUBLICPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code privatephotocount} value.
     * Cannot be {@code null}.
     */
    public int getPrivatephotocount() {
        Integer res = getIntegerOrNull(ProfilesmatchesColumns.PRIVATEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code islocationaccurate} value.
     * Cannot be {@code null}.
     */
    public boolean getIslocationaccurate() {
        // The boolean flags follow the same non-null rule: a null stored value throws instead of
        // reading as false.
        Boolean res = getBooleanOrNull(ProfilesmatchesColumns.ISLOCATIONACCURATE);
        if (res == null)
            throw new NullPointerException("The value of 'islocationaccurate' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isonline} value.
     * Cannot be {@code null}.
     */
    public boolean getIsonline() {
        Boolean res = getBooleanOrNull(ProfilesmatchesColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isverified} value.
     * Cannot be {@code null}.
     */
    public boolean getIsverified() {
        Boolean res = getBooleanOrNull(ProfilesmatchesColumns.ISVERIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
