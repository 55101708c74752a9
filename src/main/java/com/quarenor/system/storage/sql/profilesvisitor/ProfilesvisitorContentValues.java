/*
 * Collects column values for a profilesvisitor row and writes them through a ContentResolver. Each
 * put method stores one entry, keyed by a ProfilesvisitorColumns name, in the mContentValues map
 * inherited from AbstractContentValues, and returns this so calls chain. update() then sends
 * values() together with an optional ProfilesvisitorSelection's clause and arguments. The text and
 * visitid columns have a paired ...Null setter, while the count and flag columns take only
 * primitives, so this class cannot set them to NULL.
 */
package com.quarenor.system.storage.sql.profilesvisitor;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profilesvisitor} table.
 */
public class ProfilesvisitorContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // The same CONTENT_URI that ProfilesvisitorSelection queries, so updates and queries
        // address one path.
        return ProfilesvisitorColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use.
     */
    public int update(ContentResolver contentResolver, ProfilesvisitorSelection where) {
        // A null selection sends null for both the clause and its arguments rather than failing,
        // which leaves the provider with no filter. Otherwise sel() and args() come from the same
        // object, so the placeholders and values line up. Returns the row count the resolver
        // reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public ProfilesvisitorContentValues putUserid(String value) {
        // ContentValues.put with a null String stores the key with a null value, so
        // putUserid(null) has the same effect as putUseridNull().
        mContentValues.put(ProfilesvisitorColumns.USERID, value);
        return this;
    }

    public ProfilesvisitorContentValues putUseridNull() {
        // putNull records the key explicitly, so the column is written as NULL rather than left
        // out of the update the way an unset column is.
        mContentValues.putNull(ProfilesvisitorColumns.USERID);
        return this;
    }

    public ProfilesvisitorContentValues putVisitid(Long value) {
        // Boxed Long, so a null here also stores NULL; this fits the cursor, whose getVisitid()
        // may return null.
        mContentValues.put(ProfilesvisitorColumns.VISITID, value);
        return this;
    }

    public ProfilesvisitorContentValues putVisitidNull() {
        mContentValues.putNull(ProfilesvisitorColumns.VISITID);
        return this;
    }

    public ProfilesvisitorContentValues putName(String value) {
        mContentValues.put(ProfilesvisitorColumns.NAME, value);
        return this;
    }

    public ProfilesvisitorContentValues putNameNull() {
        mContentValues.putNull(ProfilesvisitorColumns.NAME);
        return this;
    }

    public ProfilesvisitorContentValues putGender(String value) {
        mContentValues.put(ProfilesvisitorColumns.GENDER, value);
        return this;
    }

    public ProfilesvisitorContentValues putGenderNull() {
        mContentValues.putNull(ProfilesvisitorColumns.GENDER);
        return this;
    }

    public ProfilesvisitorContentValues putBirthday(String value) {
        mContentValues.put(ProfilesvisitorColumns.BIRTHDAY, value);
        return this;
    }

    public ProfilesvisitorContentValues putBirthdayNull() {
        mContentValues.putNull(ProfilesvisitorColumns.BIRTHDAY);
        return this;
    }

    public ProfilesvisitorContentValues putJobname(String value) {
        mContentValues.put(ProfilesvisitorColumns.JOBNAME, value);
        return this;
    }

    public ProfilesvisitorContentValues putJobnameNull() {
        mContentValues.putNull(ProfilesvisitorColumns.JOBNAME);
        return this;
    }

    public ProfilesvisitorContentValues putRelationstatus(String value) {
        mContentValues.put(ProfilesvisitorColumns.RELATIONSTATUS, value);
        return this;
    }

    public ProfilesvisitorContentValues putRelationstatusNull() {
        mContentValues.putNull(ProfilesvisitorColumns.RELATIONSTATUS);
        return this;
    }

    public ProfilesvisitorContentValues putLocation(String value) {
        mContentValues.put(ProfilesvisitorColumns.LOCATION, value);
        return this;
    }

    public ProfilesvisitorContentValues putLocationNull() {
        mContentValues.putNull(ProfilesvisitorColumns.LOCATION);
        return this;
    }

    public ProfilesvisitorContentValues putAvatar(String value) {
        mContentValues.put(ProfilesvisitorColumns.AVATAR, value);
        return this;
    }

    public ProfilesvisitorContentValues putAvatarNull() {
        mContentValues.putNull(ProfilesvisitorColumns.AVATAR);
        return this;
    }

    public ProfilesvisitorContentValues putAvatarBlur(String value) {
        mContentValues.put(ProfilesvisitorColumns.AVATAR_BLUR, value);
        return this;
    }

    public ProfilesvisitorContentValues putAvatarBlurNull() {
        mContentValues.putNull(ProfilesvisitorColumns.AVATAR_BLUR);
        return this;
    }

    public ProfilesvisitorContentValues putProfilephotocount(int value) {
        // Primitive int, so no null can reach the map. The cursor's count getters throw when they
        // read NULL, which this setter cannot produce.
        mContentValues.put(ProfilesvisitorColumns.PROFILEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorContentValues putPublicphotocount(int value) {
        mContentValues.put(ProfilesvisitorColumns.PUBLICPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorContentValues putPrivatephotocount(int value) {
        mContentValues.put(ProfilesvisitorColumns.PRIVATEPHOTOCOUNT, value);
        return this;
    }

    public ProfilesvisitorContentValues putIslocationaccurate(boolean value) {
        // Stored in the map as a Boolean. As with the counts there is no null variant, because the
        // cursor rejects NULL for each flag column.
        mContentValues.put(ProfilesvisitorColumns.ISLOCATIONACCURATE, value);
        return this;
    }

    public ProfilesvisitorContentValues putIsonline(boolean value) {
        mContentValues.put(ProfilesvisitorColumns.ISONLINE, value);
        return this;
    }

    public ProfilesvisitorContentValues putIsverified(boolean value) {
        mContentValues.put(ProfilesvisitorColumns.ISVERIFIED, value);
        return this;
    }

    public ProfilesvisitorContentValues putIsanon(boolean value) {
        mContentValues.put(ProfilesvisitorColumns.ISANON, value);
        return this;
    }

    public ProfilesvisitorContentValues putHasasked(boolean value) {
        mContentValues.put(ProfilesvisitorColumns.HASASKED, value);
        return this;
    }
}
