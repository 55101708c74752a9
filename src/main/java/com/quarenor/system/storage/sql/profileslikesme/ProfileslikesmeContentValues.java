/*
 * Collects column values for the profileslikesme table and writes them through a ContentResolver
 * to that table's content URI. Each put method stores one column in the inherited mContentValues
 * map and returns the same object, so calls can be chained before update is called. Putting the
 * same column twice keeps only the last value, because the map replaces it by key.
 */
package com.quarenor.system.storage.sql.profileslikesme;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profileslikesme} table.
 */
public class ProfileslikesmeContentValues extends AbstractContentValues {
    /**
     * Sends every write from this object to the profileslikesme content URI; update below passes
     * it to the resolver.
     */
    @Override
    public Uri uri() { return ProfileslikesmeColumns.CONTENT_URI; }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ProfileslikesmeSelection where) {
        // A null selection passes null for both the where clause and its arguments, and a
        // ContentResolver update then applies to every row. The result is the number of rows the
        // provider reports as changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putUserid(String value) {
        // A null String stored here becomes an explicit null for userid, the same as
        // putUseridNull.
        mContentValues.put(ProfileslikesmeColumns.USERID, value);
        return this;
    }

    /**
     * Puts an explicit null, so an update sets userid to NULL; a column never put at all is left
     * unchanged by update.
     */
    public ProfileslikesmeContentValues putUseridNull() {
        mContentValues.putNull(ProfileslikesmeColumns.USERID);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putName(String value) {
        mContentValues.put(ProfileslikesmeColumns.NAME, value);
        return this;
    }

    public ProfileslikesmeContentValues putNameNull() {
        mContentValues.putNull(ProfileslikesmeColumns.NAME);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putGender(String value) {
        mContentValues.put(ProfileslikesmeColumns.GENDER, value);
        return this;
    }

    public ProfileslikesmeContentValues putGenderNull() {
        mContentValues.putNull(ProfileslikesmeColumns.GENDER);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putBirthday(String value) {
        mContentValues.put(ProfileslikesmeColumns.BIRTHDAY, value);
        return this;
    }

    public ProfileslikesmeContentValues putBirthdayNull() {
        mContentValues.putNull(ProfileslikesmeColumns.BIRTHDAY);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putJobname(String value) {
        mContentValues.put(ProfileslikesmeColumns.JOBNAME, value);
        return this;
    }

    public ProfileslikesmeContentValues putJobnameNull() {
        mContentValues.putNull(ProfileslikesmeColumns.JOBNAME);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putRelationstatus(String value) {
        mContentValues.put(ProfileslikesmeColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfileslikesmeContentValues putRelationstatusNull() {
        mContentValues.putNull(ProfileslikesmeColumns.RELATIONSTATUS);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putLocation(String value) {
        mContentValues.put(ProfileslikesmeColumns.LOCATION, value);
        return this;
    }

    public ProfileslikesmeContentValues putLocationNull() {
        mContentValues.putNull(ProfileslikesmeColumns.LOCATION);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putAvatar(String value) {
        mContentValues.put(ProfileslikesmeColumns.AVATAR, value);
        return this;
    }

    public ProfileslikesmeContentValues putAvatarNull() {
        mContentValues.putNull(ProfileslikesmeColumns.AVATAR);
        return this;
    }

    /**
     * String
     */
    public ProfileslikesmeContentValues putAvatarBlur(String value) {
        mContentValues.put(ProfileslikesmeColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfileslikesmeContentValues putAvatarBlurNull() {
        mContentValues.putNull(ProfileslikesmeColumns.AVATAR_BLUR);
        return this;
    }

    /**
     * int
     */
    public ProfileslikesmeContentValues putProfilephotocount(int value) {
        // Takes a primitive int, so there is no null setter for this count; the cursor's
        // getProfilephotocount throws if the stored value is null.
        mContentValues.put(ProfileslikesmeColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    /**
     * int
     */
    public ProfileslikesmeContentValues putPublicphotocount(int value) {
        mContentValues.put(ProfileslikesmeColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    /**
     * int
     */
    public ProfileslikesmeContentValues putPrivatephotocount(int value) {
        // The int is boxed and stored under privatephotocount, replacing any value put earlier for
        // the same key.
        mContentValues.put(ProfileslikesmeColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    /**
     * boolean
     */
    public ProfileslikesmeContentValues putIslocationaccurate(boolean value) {
        // Stored as a boxed Boolean with no null variant, which matches the cursor getter that
        // rejects null for this column.
        mContentValues.put(ProfileslikesmeColumns.ISLOCATIONACCURATE, value);
        return this;
    }

    /**
     * boolean
     */
    public ProfileslikesmeContentValues putIsonline(boolean value) {
        mContentValues.put(ProfileslikesmeColumns.ISONLINE, value);
        return this;
    }

    /**
     * boolean
     */
    public ProfileslikesmeContentValues putIsverified(boolean value) {
        mContentValues.put(ProfileslikesmeColumns.ISVERIFIED, value);
        return this;
    }


    /**
     * Stores a String under the camel-case key "activityTrigger" from ProfileslikesmeColumns, the
     * only key in this class that is not in lower case.
     */
    public ProfileslikesmeContentValues putActivitytrigger(String value) {
        mContentValues.put(ProfileslikesmeColumns.ACTIVITYTRIGGER, value);
        return this;
    }

    /**
     * Explicit null for activityTrigger; the cursor's getActivitytrigger accepts null here, unlike
     * the count and flag getters.
     */
    public ProfileslikesmeContentValues putActivitytriggerNull() {
        mContentValues.putNull(ProfileslikesmeColumns.ACTIVITYTRIGGER);
        return this;
    }
}
