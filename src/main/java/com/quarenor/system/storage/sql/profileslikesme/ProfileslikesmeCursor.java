package com.quarenor.system.storage.sql.profileslikesme;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profileslikesme} table.
 */
public class ProfileslikesmeCursor extends AbstractCursor {
    /**
     * Wraps a cursor from a profileslikesme query. Each getter reads the current row by column
     * name.
     */
    public ProfileslikesmeCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id may never be null. A null value throws rather than being unboxed to 0.
        Long res = getLongOrNull(ProfileslikesmeColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code userid} value.
     * Can be {@code null}.
     */
    public String getUserid() {
        // Text columns return null unchanged when the stored value is null.
        return getStringOrNull(ProfileslikesmeColumns.USERID);
    }

    /**
     * Get the {@code name} value.
     * Can be {@code null}.
     */
    public String getName() {
        return getStringOrNull(ProfileslikesmeColumns.NAME);
    }

    /**
     * Get the {@code gender} value.
     * Can be {@code null}.
     */
    public String getGender() {
        return getStringOrNull(ProfileslikesmeColumns.GENDER);
    }

    /**
     * Get the {@code birthday} value.
     * Can be {@code null}.
     */
    public String getBirthday() {
        return getStringOrNull(ProfileslikesmeColumns.BIRTHDAY);
    }

    /**
     * Get the {@code jobname} value.
     * Can be {@code null}.
     */
    public String getJobname() {
        return getStringOrNull(ProfileslikesmeColumns.JOBNAME);
    }

    /**
     * Get the {@code relationstatus} value.
     * Can be {@code null}.
     */
    public String getRelationstatus() {
        return getStringOrNull(ProfileslikesmeColumns.RELATIONSTATUS);
    }

    /**
     * Get the {@code location} value.
     * Can be {@code null}.
     */
    public String getLocation() {
        return getStringOrNull(ProfileslikesmeColumns.LOCATION);
    }

    /**
     * Get the {@code avatar} value.
     * Can be {@code null}.
     */
    public String getAvatar() {
        return getStringOrNull(ProfileslikesmeColumns.AVATAR);
    }

    /**
     * Get the {@code avatar_blur} value.
     * Can be {@code null}.
     */
    public String getAvatarBlur() {
        return getStringOrNull(ProfileslikesmeColumns.AVATAR_BLUR);
    }

    /**
     * Get the {@code profilephotocount} value.
     * Cannot be {@code null}.
     */
    public int getProfilephotocount() {
        // The count columns are required. A null value throws a NullPointerException naming the
        // column, instead of failing on the unboxing to int.
        Integer res = getIntegerOrNull(ProfileslikesmeColumns.PROFILEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code publicphotocount} value.
     * Cannot be {@code null}.
     */
    public int getPublicphotocount() {
        Integer res = getIntegerOrNull(ProfileslikesmeColumns.PUBLICPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code privatephotocount} value.
     * Cannot be {@code null}.
     */
    public int getPrivatephotocount() {
        Integer res = getIntegerOrNull(ProfileslikesmeColumns.PRIVATEPHOTOCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code islocationaccurate} value.
     * Cannot be {@code null}.
     */
    public boolean getIslocationaccurate() {
        // The flag columns are required as well. Converting the stored value to Boolean is left to
        // the base cursor, and a null value throws here with the column name.
        Boolean res = getBooleanOrNull(ProfileslikesmeColumns.ISLOCATIONACCURATE);
        if (res == null)
            throw new NullPointerException("The value of 'islocationaccurate' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isonline} value.
     * Cannot be {@code null}.
     */
    public boolean getIsonline() {
        Boolean res = getBooleanOrNull(ProfileslikesmeColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code isverified} value.
     * Cannot be {@code null}.
     */
    public boolean getIsverified() {
        Boolean res = getBooleanOrNull(ProfileslikesmeColumns.ISVERIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code activityTrigger} value.
     * Can be {@code null}.
     */
    public String getActivitytrigger() {
        // Read under the camel-case name "activityTrigger". It may be null.
        return getStringOrNull(ProfileslikesmeColumns.ACTIVITYTRIGGER);
    }
}
