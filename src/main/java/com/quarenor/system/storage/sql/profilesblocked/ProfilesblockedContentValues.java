package com.quarenor.system.storage.sql.profilesblocked;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profilesblocked} table.
 */
public class ProfilesblockedContentValues extends AbstractContentValues {
    /**
     * Target of inserts and updates built from these values.
     */
    @Override
    public Uri uri() { return ProfilesblockedColumns.CONTENT_URI; }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ProfilesblockedSelection where) {
        // A null selection passes null for both the clause and the args, so the update carries no
        // filter and reaches every row the provider exposes. Returns the number of rows updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * String
     */
    public ProfilesblockedContentValues putUserid(String value) {
        // A null value is stored as a null entry for the column, the same as putUseridNull.
        mContentValues.put(ProfilesblockedColumns.USERID, value);
        return this;
    }

    /**
     * This writes an explicit NULL. Leaving the put out instead means an update keeps the column's
     * current value.
     */
    public ProfilesblockedContentValues putUseridNull() {
        mContentValues.putNull(ProfilesblockedColumns.USERID);
        return this;
    }

    /**
     * String
     */
    public ProfilesblockedContentValues putName(String value) {
        mContentValues.put(ProfilesblockedColumns.NAME, value);
        return this;
    }

    public ProfilesblockedContentValues putNameNull() {
        mContentValues.putNull(ProfilesblockedColumns.NAME);
        return this;
    }

    /**
     * String
     */
    public ProfilesblockedContentValues putGender(String value) {
        mContentValues.put(ProfilesblockedColumns.GENDER, value);
        return this;
    }

    public ProfilesblockedContentValues putGenderNull() {
        mContentValues.putNull(ProfilesblockedColumns.GENDER);
        return this;
    }

    /**
     * String
     */
    public ProfilesblockedContentValues putAvatar(String value) {
        mContentValues.put(ProfilesblockedColumns.AVATAR, value);
        return this;
    }

    public ProfilesblockedContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesblockedColumns.AVATAR);
        return this;
    }

}
