package com.quarenor.system.storage.sql.profilesilike;

import android.content.ContentResolver;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code profilesilike} table.
 */
public class ProfilesilikeContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // update() writes through this URI, so every change lands in the profilesilike table.
        return ProfilesilikeColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable ProfilesilikeSelection where) {
        // A null selection passes null for both clause and arguments, so no filter is applied to
        // the rows updated. Returns the count of rows changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * The user id.
     */
    public ProfilesilikeContentValues putUserid(@Nullable String value) {
        // Keys must match the profilesilike column names exactly. Passing null stores SQL NULL,
        // the same as putUseridNull. Each setter returns this, so calls can be chained.
        mContentValues.put("userid", value);
        return this;
    }

    /**
     * Explicit NULL, for callers that want to clear the column without passing a value.
     */
    public ProfilesilikeContentValues putUseridNull() {
        mContentValues.putNull("userid");
        return this;
    }


    /**
     * First and surname of the user.
     */
    public ProfilesilikeContentValues putName(@Nullable String value) {
        mContentValues.put("name", value);
        return this;
    }

    public ProfilesilikeContentValues putNameNull() {
        mContentValues.putNull("name");
        return this;
    }


    /**
     * Gender of the user.
     */
    public ProfilesilikeContentValues putGender(@Nullable String value) {
        mContentValues.put("gender", value);
        return this;
    }

    public ProfilesilikeContentValues putGenderNull() {
        mContentValues.putNull("gender");
        return this;
    }


    /**
     * Birthday of the user.
     */
    public ProfilesilikeContentValues putBirthday(@Nullable String value) {
        mContentValues.put("birthday", value);
        return this;
    }

    public ProfilesilikeContentValues putBirthdayNull() {
        mContentValues.putNull("birthday");
        return this;
    }


    /**
     * The jobname of the user.
     */
    public ProfilesilikeContentValues putJobname(@Nullable String value) {
        mContentValues.put("jobname", value);
        return this;
    }

    public ProfilesilikeContentValues putJobnameNull() {
        mContentValues.putNull("jobname");
        return this;
    }


    /**
     * Relationstatus of the user.
     */
    public ProfilesilikeContentValues putRelationstatus(@Nullable String value) {
        mContentValues.put("relationstatus", value);
        return this;
    }

    public ProfilesilikeContentValues putRelationstatusNull() {
        mContentValues.putNull("relationstatus");
        return this;
    }


    /**
     * The location of the user.
     */
    public ProfilesilikeContentValues putLocation(@Nullable String value) {
        mContentValues.put("location", value);
        return this;
    }

    public ProfilesilikeContentValues putLocationNull() {
        mContentValues.putNull("location");
        return this;
    }


    /**
     * The avatar link or not.
     */
    public ProfilesilikeContentValues putAvatar(@Nullable String value) {
        mContentValues.put("avatar", value);
        return this;
    }

    public ProfilesilikeContentValues putAvatarNull() {
        mContentValues.putNull("avatar");
        return this;
    }


    /**
     * The blurred avatar link or not.
     */
    public ProfilesilikeContentValues putAvatarBlur(@Nullable String value) {
        mContentValues.put("avatar_blur", value);
        return this;
    }

    public ProfilesilikeContentValues putAvatarBlurNull() {
        mContentValues.putNull("avatar_blur");
        return this;
    }


    /**
     * The profile photo count.
     */
    public ProfilesilikeContentValues putProfilephotocount(int value) {
        // The count columns have no null setter. The cursor throws if it reads NULL here, so
        // inserts should always set all three counts.
        mContentValues.put("profilephotocount", value);
        return this;
    }


    /**
     * The public photo count.
     */
    public ProfilesilikeContentValues putPublicphotocount(int value) {
        mContentValues.put("publicphotocount", value);
        return this;
    }


    /**
     * The private photo count.
     */
    public ProfilesilikeContentValues putPrivatephotocount(int value) {
        mContentValues.put("privatephotocount", value);
        return this;
    }


    /**
     * Indicate the location of the user is accurate or not.
     */
    public ProfilesilikeContentValues putIslocationaccurate(boolean value) {
        // The boolean columns have no null setter either. ProfilesilikeCursor rejects NULL for
        // them, so set all three flags on insert.
        mContentValues.put("islocationaccurate", value);
        return this;
    }


    /**
     * Indicate the user is online or not.
     */
    public ProfilesilikeContentValues putIsonline(boolean value) {
        mContentValues.put("isonline", value);
        return this;
    }


    /**
     * Indicate the user is verified or not.
     */
    public ProfilesilikeContentValues putIsverified(boolean value) {
        mContentValues.put("isverified", value);
        return this;
    }

}
