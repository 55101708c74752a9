package com.quarenor.system.storage.sql.profilessearch;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * The users data returned from the searches commands.
 */
public class ProfilessearchContentValues extends AbstractContentValues {
    /**
     * Every write built from this object goes to this table's content URI.
     */
    @Override
    public Uri uri() {
        return ProfilessearchColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, ProfilessearchSelection where) {
        // When where is null, both the clause and its arguments are null, so the provider gets an
        // update with no filter at all.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * The user id
     */
    public ProfilessearchContentValues putUserid(String value) {
        // ContentValues.put replaces any earlier value for the same key, so the last call wins.
        // Returning this lets puts be chained.
        mContentValues.put(ProfilessearchColumns.USERID, value);
        return this;
    }

    /**
     * Writes an explicit SQL NULL. Not calling putUserid at all leaves the column out of the
     * write.
     */
    public ProfilessearchContentValues putUseridNull() {
        mContentValues.putNull(ProfilessearchColumns.USERID);
        return this;
    }

    /**
     * The displayed username
     */
    public ProfilessearchContentValues putName(String value) {
        mContentValues.put(ProfilessearchColumns.NAME, value);
        return this;
    }

    public ProfilessearchContentValues putNameNull() {
        mContentValues.putNull(ProfilessearchColumns.NAME);
        return this;
    }

    /**
     * The user's gender
     */
    public ProfilessearchContentValues putGender(String value) {
        mContentValues.put(ProfilessearchColumns.GENDER, value);
        return this;
    }

    public ProfilessearchContentValues putGenderNull() {
        mContentValues.putNull(ProfilessearchColumns.GENDER);
        return this;
    }

    /**
     * The date of birth
     */
    public ProfilessearchContentValues putBirthday(String value) {
        // The birthday is stored as the string given. No date parsing or format check happens
        // here.
        mContentValues.put(ProfilessearchColumns.BIRTHDAY, value);
        return this;
    }

    /**
     * An explicit NULL birthday, unlike leaving the column out of the write.
     */
    public ProfilessearchContentValues putBirthdayNull() {
        mContentValues.putNull(ProfilessearchColumns.BIRTHDAY);
        return this;
    }

    /**
     * The user's job
     */
    public ProfilessearchContentValues putJobname(String value) {
        mContentValues.put(ProfilessearchColumns.JOBNAME, value);
        return this;
    }

    public ProfilessearchContentValues putJobnameNull() {
        mContentValues.putNull(ProfilessearchColumns.JOBNAME);
        return this;
    }

    /**
     * The user's relationstatus
     */
    public ProfilessearchContentValues putRelationstatus(String value) {
        // Stored as free text; no set of allowed values is enforced here.
        mContentValues.put(ProfilessearchColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilessearchContentValues putRelationstatusNull() {
        mContentValues.putNull(ProfilessearchColumns.RELATIONSTATUS);
        return this;
    }

    /**
     * The user's location
     */
    public ProfilessearchContentValues putLocation(String value) {
        mContentValues.put(ProfilessearchColumns.LOCATION, value);
        return this;
    }

    public ProfilessearchContentValues putLocationNull() {
        mContentValues.putNull(ProfilessearchColumns.LOCATION);
        return this;
    }

    /**
     * The url for the main profile picture
     */
    public ProfilessearchContentValues putAvatar(String value) {
        mContentValues.put(ProfilessearchColumns.AVATAR, value);
        return this;
    }

    public ProfilessearchContentValues putAvatarNull() {
        mContentValues.putNull(ProfilessearchColumns.AVATAR);
        return this;
    }

    /**
     * The url for the blurred avatar
     */
    public ProfilessearchContentValues putAvatarBlur(String value) {
        // Separate column from avatar, so writing one never changes the other.
        mContentValues.put(ProfilessearchColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilessearchContentValues putAvatarBlurNull() {
        mContentValues.putNull(ProfilessearchColumns.AVATAR_BLUR);
        return this;
    }

    /**
     * The amount of existing profile photos
     */
    public ProfilessearchContentValues putProfilephotocount(int value) {
        // Takes a primitive int, so a count can't be null here and there is no Null variant.
        // ProfilessearchCursor throws if this column is NULL.
        mContentValues.put(ProfilessearchColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    /**
     * The amount of public photos for this user
     */
    public ProfilessearchContentValues putPublicphotocount(int value) {
        // Primitive int; there is no Null variant, matching the getter that rejects NULL.
        mContentValues.put(ProfilessearchColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    /**
     * The amount of existing private photos for this user
     */
    public ProfilessearchContentValues putPrivatephotocount(int value) {
        // Primitive int; there is no Null variant, matching the getter that rejects NULL.
        mContentValues.put(ProfilessearchColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    /**
     * Whether the displayed location is accurate
     */
    public ProfilessearchContentValues putIslocationaccurate(boolean value) {
        // Takes a primitive boolean, so there is no Null variant. ProfilessearchCursor throws when
        // this column is NULL.
        mContentValues.put(ProfilessearchColumns.ISLOCATIONACCURATE, value);
        return this;
    }

    /**
     * Whether this user is online
     */
    public ProfilessearchContentValues putIsonline(boolean value) {
        // Primitive boolean with no Null variant; a row left without this column makes getIsonline
        // throw.
        mContentValues.put(ProfilessearchColumns.ISONLINE, value);
        return this;
    }

    /**
     * Whether this user is verified
     */
    public ProfilessearchContentValues putIsverified(boolean value) {
        mContentValues.put(ProfilessearchColumns.ISVERIFIED, value);
        return this;
    }

    /**
     * Whether this user is newlyRegistered
     */
    public ProfilessearchContentValues putIsnew(boolean value) {
        mContentValues.put(ProfilessearchColumns.ISNEW, value);
        return this;
    }

    /**
     * Whether this user is friendsInScope
     */
    public ProfilessearchContentValues putIsfis(boolean value) {
        // Primitive boolean with no Null variant, matching getIsfis, which rejects NULL.
        mContentValues.put(ProfilessearchColumns.ISFIS, value);
        return this;
    }

}
