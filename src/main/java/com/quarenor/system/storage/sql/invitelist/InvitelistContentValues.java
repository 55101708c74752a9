package com.quarenor.system.storage.sql.invitelist;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code invitelist} table.
 */
public class InvitelistContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // Updates built from these values always target the invitelist table.
        return InvitelistColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, InvitelistSelection where) {
        // When where is null, both selection and args are null, and ContentResolver.update then
        // changes every row in the table. Returns the number of rows updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Id of the invite
     */
    public InvitelistContentValues putInviteid(String value) {
        // Each setter returns this so calls can be chained. Setting the same column again replaces
        // the earlier value.
        mContentValues.put(InvitelistColumns.INVITEID, value);
        return this;
    }

    /**
     * Id of the invite
     * Note that a {@code null} value will be written to the database.
     */
    public InvitelistContentValues putInviteidNull() {
        mContentValues.putNull(InvitelistColumns.INVITEID);
        return this;
    }

    /**
     * Tool
     */
    public InvitelistContentValues putTool(int value) {
        // TOOL has no null setter because the column must not be null. An int cannot carry null
        // either.
        mContentValues.put(InvitelistColumns.TOOL, value);
        return this;
    }


    public InvitelistContentValues putName(String value) {
        mContentValues.put(InvitelistColumns.NAME, value);
        return this;
    }

    /**
     * Sets the value to {@code null}.
     */
    public InvitelistContentValues putNameNull() {
        mContentValues.putNull(InvitelistColumns.NAME);
        return this;
    }


    public InvitelistContentValues putEmail(String value) {
        mContentValues.put(InvitelistColumns.EMAIL, value);
        return this;
    }

    /**
     * Sets the value to {@code null}.
     */
    public InvitelistContentValues putEmailNull() {
        mContentValues.putNull(InvitelistColumns.EMAIL);
        return this;
    }


    public InvitelistContentValues putGender(String value) {
        mContentValues.put(InvitelistColumns.GENDER, value);
        return this;
    }

    /**
     * Sets the value to {@code null}.
     */
    public InvitelistContentValues putGenderNull() {
        mContentValues.putNull(InvitelistColumns.GENDER);
        return this;
    }


    public InvitelistContentValues putAvatar(String value) {
        mContentValues.put(InvitelistColumns.AVATAR, value);
        return this;
    }

    /**
     * Sets the value to {@code null}.
     */
    public InvitelistContentValues putAvatarNull() {
        mContentValues.putNull(InvitelistColumns.AVATAR);
        return this;
    }


    public InvitelistContentValues putExternalid(String value) {
        mContentValues.put(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    /**
     * Sets the value to {@code null}.
     */
    public InvitelistContentValues putExternalidNull() {
        mContentValues.putNull(InvitelistColumns.EXTERNALID);
        return this;
    }

    /**
     * Hasavatar
     */
    public InvitelistContentValues putHasavatar(boolean value) {
        // Stored as a Boolean, which SQLite keeps as 1 or 0. Like TOOL, the boolean columns have
        // no null setter, and the cursor rejects null for them.
        mContentValues.put(InvitelistColumns.HASAVATAR, value);
        return this;
    }

    /**
     * Isinvited
     */
    public InvitelistContentValues putIsinvited(boolean value) {
        mContentValues.put(InvitelistColumns.ISINVITED, value);
        return this;
    }

    /**
     * Isontwoo
     */
    public InvitelistContentValues putIsontwoo(boolean value) {
        mContentValues.put(InvitelistColumns.ISONTWOO, value);
        return this;
    }

}
