/*
 * Collects column values for the profilesmatches table in the inherited mContentValues and writes
 * them through a ContentResolver update, optionally filtered by a ProfilesmatchesSelection. Each
 * put method stores one column under its ProfilesmatchesColumns name and returns this, so values
 * can be chained before update is called. The text columns each have a value putter and a Null
 * putter. The three count columns and three flag columns have value putters only, so they can be
 * set but never explicitly cleared from here.
 */
package com.quarenor.system.storage.sql.profilesmatches;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profilesmatches} table.
 */
public class ProfilesmatchesContentValues extends AbstractContentValues {
    /**
     * Supplies the profilesmatches content URI; update uses it as the target of the write.
     */
    @Override
    public Uri uri() {
        return ProfilesmatchesColumns.CONTENT_URI;
    }

    /**
     * Returns the row count reported by ContentResolver.update. A null where passes null for both
     * the selection and its arguments, so no WHERE filter is applied and the provider decides
     * which rows under the URI are affected.
     */
    public int update(ContentResolver contentResolver, ProfilesmatchesSelection where) {
        // Both the selection text and its arguments come from the same where object, so they stay
        // consistent with each other.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * ContentValues keeps one entry per key, so calling this twice keeps only the last value for
     * userid.
     */
    public ProfilesmatchesContentValues putUserid(String value) {
        mContentValues.put(ProfilesmatchesColumns.USERID, value);
        return this;
    }
    
    /**
     * Stores an explicit NULL for userid. This differs from never calling a putter: an absent key
     * leaves the column untouched by update.
     */
    public ProfilesmatchesContentValues putUseridNull() {
        mContentValues.putNull(ProfilesmatchesColumns.USERID);
        return this;
    }

    /**
     * Same pattern as putUserid. Each call replaces any earlier entry for name in this object.
     */
    public ProfilesmatchesContentValues putName(String value) {
        mContentValues.put(ProfilesmatchesColumns.NAME, value);
        return this;
    }
    
    /**
     * Writes an explicit NULL for name, so update clears the column instead of leaving it
     * unchanged.
     */
    public ProfilesmatchesContentValues putNameNull() {
        mContentValues.putNull(ProfilesmatchesColumns.NAME);
        return this;
    }

    public ProfilesmatchesContentValues putGender(String value) {
        mContentValues.put(ProfilesmatchesColumns.GENDER, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putGenderNull() {
        mContentValues.putNull(ProfilesmatchesColumns.GENDER);
        return this;
    }

    public ProfilesmatchesContentValues putBirthday(String value) {
        mContentValues.put(ProfilesmatchesColumns.BIRTHDAY, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putBirthdayNull() {
        mContentValues.putNull(ProfilesmatchesColumns.BIRTHDAY);
        return this;
    }

    public ProfilesmatchesContentValues putJobname(String value) {
        mContentValues.put(ProfilesmatchesColumns.JOBNAME, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putJobnameNull() {
        mContentValues.putNull(ProfilesmatchesColumns.JOBNAME);
        return this;
    }

    public ProfilesmatchesContentValues putRelationstatus(String value) {
        mContentValues.put(ProfilesmatchesColumns.RELATIONSTATUS, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putRelationstatusNull() {
        mContentValues.putNull(ProfilesmatchesColumns.RELATIONSTATUS);
        return this;
    }

    public ProfilesmatchesContentValues putLocation(String value) {
        mContentValues.put(ProfilesmatchesColumns.LOCATION, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putLocationNull() {
        mContentValues.putNull(ProfilesmatchesColumns.LOCATION);
        return this;
    }

    public ProfilesmatchesContentValues putAvatar(String value) {
        mContentValues.put(ProfilesmatchesColumns.AVATAR, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesmatchesColumns.AVATAR);
        return this;
    }

    /**
     * The AVATAR_BLUR constant maps to the column avatar_blur, so putAvatarBlur writes that column
     * and not avatar.
     */
    public ProfilesmatchesContentValues putAvatarBlur(String value) {
        mContentValues.put(ProfilesmatchesColumns.AVATAR_BLUR, value);
        return this;
    }
    
    public ProfilesmatchesContentValues putAvatarBlurNull() {
        mContentValues.putNull(ProfilesmatchesColumns.AVATAR_BLUR);
        return this;
    }

    /**
     * The int is boxed and stored under profilephotocount. No Null variant exists, which matches
     * the non-null reads of this column in ProfilesmatchesCursor.
     */
    public ProfilesmatchesContentValues putProfilephotocount(int value) {
        mContentValues.put(ProfilesmatchesColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }
    

    public ProfilesmatchesContentValues putPublicphotocount(int value) {
        mContentValues.put(ProfilesmatchesColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }
    

    public ProfilesmatchesContentValues putPrivatephotocount(int value) {
        mContentValues.put(ProfilesmatchesColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }
    

    /**
     * The boolean is stored through the ContentValues Boolean overload. Like the count putters,
     * there is no way to write NULL for this column from here.
     */
    public ProfilesmatchesContentValues putIslocationaccurate(boolean value) {
        mContentValues.put(ProfilesmatchesColumns.ISLOCATIONACCURATE, value);
        return this;
    }
    

    public ProfilesmatchesContentValues putIsonline(boolean value) {
        mContentValues.put(ProfilesmatchesColumns.ISONLINE, value);
        return this;
    }
    

    /**
     * isverified is the last flag column; like the other two flags, it has only a value putter.
     */
    public ProfilesmatchesContentValues putIsverified(boolean value) {
        mContentValues.put(ProfilesmatchesColumns.ISVERIFIED, value);
        return this;
    }
    
}
