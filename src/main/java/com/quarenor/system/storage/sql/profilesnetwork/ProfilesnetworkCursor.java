/*
 * Reads typed values by column name from the current row of a wrapped profilesnetwork cursor. Text
 * getters return null for null cells, while getId and getIsonline unbox their values and throw
 * NullPointerException when the cell is null.
 */
package com.quarenor.system.storage.sql.profilesnetwork;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the <code>profilesnetwork</code> table.
 */
public class ProfilesnetworkCursor extends AbstractCursor  
{
    public ProfilesnetworkCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // The null check runs before unboxing, so the failure names the column instead of raising
        // a bare unboxing error.
        Long res = getLongOrNull(ProfilesnetworkColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }


    /**
     * User ID.
     */
    public String getUserid() {
        return getStringOrNull(ProfilesnetworkColumns.USERID);
    }

    /**
     * Name.
     */
    public String getName() {
        return getStringOrNull(ProfilesnetworkColumns.NAME);
    }

    /**
     * Avatar.
     */
    public String getAvatar() {
        return getStringOrNull(ProfilesnetworkColumns.AVATAR);
    }

    /**
     * Gender.
     */
    public String getGender() {
        return getStringOrNull(ProfilesnetworkColumns.GENDER);
    }

    /**
     * Birthday.
     */
    public String getBirthday() {
        return getStringOrNull(ProfilesnetworkColumns.BIRTHDAY);
    }

    /**
     * Online status.
     */
    public boolean getIsonline() {
        // Same pattern as getId: the Boolean is checked for null before it is unboxed to the
        // primitive return type.
        Boolean res = getBooleanOrNull(ProfilesnetworkColumns.ISONLINE);
        if (res == null)
            throw new NullPointerException("The value of 'isonline' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
