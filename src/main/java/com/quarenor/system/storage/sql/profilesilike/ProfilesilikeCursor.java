package com.quarenor.system.storage.sql.profilesilike;

import android.database.Cursor;
import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code profilesilike} table.
 */
public class ProfilesilikeCursor extends AbstractCursor implements ProfilesilikeModel {
    /**
     * Wraps an existing cursor. Every getter reads its column through the base class helpers.
     */
    public ProfilesilikeCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public long getId() {
        // _id may never be NULL. A null value throws a NullPointerException with the column name,
        // rather than failing on unboxing.
        Long res = getLongOrNull("_id");
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The user id.
     */
    @Override
    @Nullable
    public String getUserid() {
        // Text columns are nullable. A NULL comes back as null with no default, so callers must
        // check for it.
        return getStringOrNull("userid");
    }

    /**
     * First and surname of the user.
     */
    @Override
    @Nullable
    public String getName() {
        return getStringOrNull("name");
    }

    /**
     * Gender of the user.
     */
    @Override
    @Nullable
    public String getGender() {
        return getStringOrNull("gender");
    }

    /**
     * Birthday of the user.
     */
    @Override
    @Nullable
    public String getBirthday() {
        return getStringOrNull("birthday");
    }

    /**
     * The jobname of the user.
     */
    @Override
    @Nullable
    public String getJobname() {
        return getStringOrNull("jobname");
    }

    /**
     * Relationstatus of the user.
     */
    @Override
    @Nullable
    public String getRelationstatus() {
        return getStringOrNull("relationstatus");
    }

    /**
     * The location of the user.
     */
    @Override
    @Nullable
    public String getLocation() {
        return getStringOrNull("location");
    }

    /**
     * The avatar link or not.
     */
    @Override
    @Nullable
    public String getAvatar() {
        return getStringOrNull("avatar");
    }

    /**
     * The blurred avatar link or not.
     */
    @Override
    @Nullable
    public String getAvatarBlur() {
        return getStringOrNull("avatar_blur");
    }

    /**
     * The profile photo count.
     */
    @Override
    public int getProfilephotocount() {
        // Counts are non-null ints. A NULL throws instead of turning into 0, so a missing count
        // fails loudly when read.
        Integer res = getIntegerOrNull("profilephotocount");
        if (res == null)
            throw new NullPointerException("The value of 'profilephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The public photo count.
     */
    @Override
    public int getPublicphotocount() {
        // Same rule as profilephotocount: NULL is rejected.
        Integer res = getIntegerOrNull("publicphotocount");
        if (res == null)
            throw new NullPointerException("The value of 'publicphotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The private photo count.
     */
    @Override
    public int getPrivatephotocount() {
        // Same rule as profilephotocount: NULL is rejected.
        Integer res = getIntegerOrNull("privatephotocount");
        if (res == null)
            throw new NullPointerException("The value of 'privatephotocount' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Indicate the location of the user is accurate or not.
     */
    @Override
    public boolean getIslocationaccurate() {
        // Flags are non-null booleans. A NULL throws rather than reading as false.
        Boolean res = getBooleanOrNull("islocationaccurate");
        if (res == null)
            throw new NullPointerException("The value of 'islocationaccurate' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Indicate the user is online or not.
     */
    @Override
    public boolean getIsonline() {
        // Same rule as islocationaccurate: NULL is rejected.
        Boolean res = getBooleanOrNull("isonline");
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Indicate the user is verified or not.
     */
    @Override
    public boolean getIsverified() {
        // Same rule as islocationaccurate: NULL is rejected.
        Boolean res = getBooleanOrNull("isverified");
        if (res == null)
            throw new NullPointerException("The value of 'isverified' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
