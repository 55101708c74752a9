/*
 * Collects column values for the profilesspotlight table in the inherited mContentValues and
 * writes them with a ContentResolver update. Each put method stores one value under its column
 * name from ProfilesspotlightColumns and returns this. Values are therefore chained first and then
 * applied by update, which can be narrowed by a ProfilesspotlightSelection.
 */
package com.quarenor.system.storage.sql.profilesspotlight;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profilesspotlight} table.
 */
public class ProfilesspotlightContentValues extends AbstractContentValues {
    /**
     * update sends its values to the URI returned here, so rows written through this class land in
     * the spotlight table.
     */
    @Override
    public Uri uri() {
        return ProfilesspotlightColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ProfilesspotlightSelection where) {
        // A null selection passes null for both the condition and its arguments, and for
        // ContentResolver.update that means every row of the table is updated. The returned int is
        // the resolver's count of changed rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public ProfilesspotlightContentValues putUserid(String value) {
        mContentValues.put(ProfilesspotlightColumns.USERID, value);
        return this;
    }

    /**
     * Only the four text columns have a Null variant. putNull stores an explicit SQL NULL, which
     * is not the same as leaving the key out: an absent key leaves the stored value untouched on
     * update.
     */
    public ProfilesspotlightContentValues putUseridNull() {
        mContentValues.putNull(ProfilesspotlightColumns.USERID);
        return this;
    }

    public ProfilesspotlightContentValues putAvatar(String value) {
        mContentValues.put(ProfilesspotlightColumns.AVATAR, value);
        return this;
    }

    public ProfilesspotlightContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesspotlightColumns.AVATAR);
        return this;
    }

    public ProfilesspotlightContentValues putGender(String value) {
        mContentValues.put(ProfilesspotlightColumns.GENDER, value);
        return this;
    }

    public ProfilesspotlightContentValues putGenderNull() {
        mContentValues.putNull(ProfilesspotlightColumns.GENDER);
        return this;
    }

    public ProfilesspotlightContentValues putBirthday(String value) {
        mContentValues.put(ProfilesspotlightColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesspotlightContentValues putBirthdayNull() {
        mContentValues.putNull(ProfilesspotlightColumns.BIRTHDAY);
        return this;
    }

    /**
     * The three counts are primitive int, so these setters cannot store null. The cursor's count
     * getters throw if they ever read a null back.
     */
    public ProfilesspotlightContentValues putProfilephotocount(int value) {
        mContentValues.put(ProfilesspotlightColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightContentValues putPublicphotocount(int value) {
        mContentValues.put(ProfilesspotlightColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesspotlightContentValues putPrivatephotocount(int value) {
        mContentValues.put(ProfilesspotlightColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    /**
     * The value is stored as a Boolean, and getIsonline in the cursor reads it back and throws if
     * it is null.
     */
    public ProfilesspotlightContentValues putIsonline(boolean value) {
        mContentValues.put(ProfilesspotlightColumns.ISONLINE, value);
        return this;
    }

}
