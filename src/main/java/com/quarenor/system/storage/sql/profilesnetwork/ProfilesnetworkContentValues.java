/*
 * Collects column values for profilesnetwork rows and applies them through a content resolver
 * update. Each put method writes into the inherited mContentValues and returns this for chaining.
 * update then sends that map with an optional ProfilesnetworkSelection.
 */
package com.quarenor.system.storage.sql.profilesnetwork;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values for "profilesnetwork" rows.
 */
public class ProfilesnetworkContentValues extends AbstractContentValues 
{
    /**
     * Points the inherited content-values code at the profilesnetwork content URI.
     */
    @Override
    public Uri uri() {
        return ProfilesnetworkColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, ProfilesnetworkSelection where) {
        // With a null where, both the selection and its arguments are null, which makes the
        // resolver update every row of the table; the returned int is the number of rows the
        // provider reports as changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * User ID.
     */
    public ProfilesnetworkContentValues putUserid(String value) {
        mContentValues.put(ProfilesnetworkColumns.USERID, value);
        return this;
    }

    /**
     * Stores an explicit NULL for userid, whereas leaving the key out leaves the stored value
     * untouched on update; the other Null setters behave the same way.
     */
    public ProfilesnetworkContentValues putUseridNull() {
        mContentValues.putNull(ProfilesnetworkColumns.USERID);
        return this;
    }

    /**
     * Name.
     */
    public ProfilesnetworkContentValues putName(String value) {
        mContentValues.put(ProfilesnetworkColumns.NAME, value);
        return this;
    }

    public ProfilesnetworkContentValues putNameNull() {
        mContentValues.putNull(ProfilesnetworkColumns.NAME);
        return this;
    }

    /**
     * Avatar.
     */
    public ProfilesnetworkContentValues putAvatar(String value) {
        mContentValues.put(ProfilesnetworkColumns.AVATAR, value);
        return this;
    }

    public ProfilesnetworkContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesnetworkColumns.AVATAR);
        return this;
    }

    /**
     * Gender.
     */
    public ProfilesnetworkContentValues putGender(String value) {
        mContentValues.put(ProfilesnetworkColumns.GENDER, value);
        return this;
    }

    public ProfilesnetworkContentValues putGenderNull() {
        mContentValues.putNull(ProfilesnetworkColumns.GENDER);
        return this;
    }

    /**
     * Birthday.
     */
    public ProfilesnetworkContentValues putBirthday(String value) {
        mContentValues.put(ProfilesnetworkColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesnetworkContentValues putBirthdayNull() {
        mContentValues.putNull(ProfilesnetworkColumns.BIRTHDAY);
        return this;
    }

    /**
     * Online status.
     */
    public ProfilesnetworkContentValues putIsonline(boolean value) {
        // isonline is set only from a primitive boolean and has no null setter, which matches
        // ProfilesnetworkCursor.getIsonline throwing when the stored value is null.
        mContentValues.put(ProfilesnetworkColumns.ISONLINE, value);
        return this;
    }

}
