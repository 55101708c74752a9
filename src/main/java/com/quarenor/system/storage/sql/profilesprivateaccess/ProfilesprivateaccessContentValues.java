package com.quarenor.system.storage.sql.profilesprivateaccess;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * A list of users that are granted access to private albums
 */
public class ProfilesprivateaccessContentValues extends AbstractContentValues {
    /**
     * Every write built from this object goes to this table's content URI.
     */
    @Override
    public Uri uri() {
        return ProfilesprivateaccessColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, ProfilesprivateaccessSelection where) {
        // When where is null, both the clause and its arguments are null, so the provider gets an
        // update with no filter at all.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * The unique id of the user
     */
    public ProfilesprivateaccessContentValues putUserid(String value) {
        // ContentValues.put replaces any earlier value for the same key, so the last call wins.
        // Returning this lets puts be chained.
        mContentValues.put(ProfilesprivateaccessColumns.USERID, value);
        return this;
    }

    /**
     * Writes an explicit SQL NULL. Not calling putUserid at all leaves the column out of the
     * write.
     */
    public ProfilesprivateaccessContentValues putUseridNull() {
        mContentValues.putNull(ProfilesprivateaccessColumns.USERID);
        return this;
    }

    /**
     * The username
     */
    public ProfilesprivateaccessContentValues putName(String value) {
        mContentValues.put(ProfilesprivateaccessColumns.NAME, value);
        return this;
    }

    /**
     * Explicit NULL, as opposed to leaving name out of the written values.
     */
    public ProfilesprivateaccessContentValues putNameNull() {
        mContentValues.putNull(ProfilesprivateaccessColumns.NAME);
        return this;
    }

    /**
     * The user's gender
     */
    public ProfilesprivateaccessContentValues putGender(String value) {
        mContentValues.put(ProfilesprivateaccessColumns.GENDER, value);
        return this;
    }

    public ProfilesprivateaccessContentValues putGenderNull() {
        mContentValues.putNull(ProfilesprivateaccessColumns.GENDER);
        return this;
    }

    /**
     * The avatar image url
     */
    public ProfilesprivateaccessContentValues putAvatar(String value) {
        // The URL is stored as the string given; it is not checked here.
        mContentValues.put(ProfilesprivateaccessColumns.AVATAR, value);
        return this;
    }

    public ProfilesprivateaccessContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesprivateaccessColumns.AVATAR);
        return this;
    }

}
