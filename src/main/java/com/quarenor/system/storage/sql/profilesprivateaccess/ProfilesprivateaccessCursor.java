package com.quarenor.system.storage.sql.profilesprivateaccess;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * A list of users that are granted access to private albums
 */
public class ProfilesprivateaccessCursor extends AbstractCursor {
    public ProfilesprivateaccessCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is read as nullable first, because the long return type cannot carry a database
        // NULL.
        Long res = getLongOrNull(ProfilesprivateaccessColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The unique id of the user
     */
    public String getUserid() {
        // A NULL column comes back as null, so callers must handle it.
        return getStringOrNull(ProfilesprivateaccessColumns.USERID);
    }

    /**
     * The username
     */
    public String getName() {
        // May return null, like every string getter here.
        return getStringOrNull(ProfilesprivateaccessColumns.NAME);
    }

    /**
     * The user's gender
     */
    public String getGender() {
        return getStringOrNull(ProfilesprivateaccessColumns.GENDER);
    }

    /**
     * The avatar image url
     */
    public String getAvatar() {
        return getStringOrNull(ProfilesprivateaccessColumns.AVATAR);
    }

}
