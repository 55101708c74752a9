/*
 * Collects column values for an inbox row through chained put calls that each return the same
 * object, then applies them through a ContentResolver at the inbox content URI. update pairs these
 * values with the clause and arguments of an optional InboxSelection and returns the provider's
 * count of changed rows. String columns have both a value setter and a Null setter. Age,
 * notification type and the flags take primitives and have no Null setter, which fits the
 * InboxCursor getters that throw when those columns hold null.
 */
package com.quarenor.system.storage.sql.inbox;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code inbox} table.
 */
public class InboxContentValues extends AbstractContentValues {
    /**
     * Fixes the target of every write from this object to InboxColumns.CONTENT_URI, the same path
     * InboxSelection queries.
     */
    @Override
    public Uri uri() {
        return InboxColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, InboxSelection where) {
        // With a null where, both the clause and its arguments are null, so the update carries no
        // filter; otherwise the clause and arguments come from that one selection. Example:
        // putIsunread(false).update(resolver, new InboxSelection().threadid("t1")) returns how
        // many rows with that thread id the provider changed.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Stored Thread ID
     */
    public InboxContentValues putThreadid(String value) {
        // Returning this allows chains such as new
        // InboxContentValues().putThreadid("t1").putMessage("hi").
        mContentValues.put(InboxColumns.THREADID, value);
        return this;
    }

    /**
     * Records an explicit null for threadid, which differs from never calling putThreadid, where
     * the column gets no entry at all.
     */
    public InboxContentValues putThreadidNull() {
        mContentValues.putNull(InboxColumns.THREADID);
        return this;
    }

    /**
     * Stored User ID
     */
    public InboxContentValues putUserid(String value) {
        mContentValues.put(InboxColumns.USERID, value);
        return this;
    }

    public InboxContentValues putUseridNull() {
        mContentValues.putNull(InboxColumns.USERID);
        return this;
    }

    /**
     * Last text message
     */
    public InboxContentValues putMessage(String value) {
        mContentValues.put(InboxColumns.MESSAGE, value);
        return this;
    }

    public InboxContentValues putMessageNull() {
        mContentValues.putNull(InboxColumns.MESSAGE);
        return this;
    }

    /**
     * Stored Firstname
     */
    public InboxContentValues putFirstname(String value) {
        mContentValues.put(InboxColumns.FIRSTNAME, value);
        return this;
    }

    public InboxContentValues putFirstnameNull() {
        mContentValues.putNull(InboxColumns.FIRSTNAME);
        return this;
    }

    /**
     * Stored Gender
     */
    public InboxContentValues putGender(String value) {
        mContentValues.put(InboxColumns.GENDER, value);
        return this;
    }

    public InboxContentValues putGenderNull() {
        mContentValues.putNull(InboxColumns.GENDER);
        return this;
    }

    /**
     * Stored Age
     */
    public InboxContentValues putAge(int value) {
        // Takes a primitive int, so a null age cannot be put here; InboxCursor.getAge throws on
        // null, and this setter never produces one.
        mContentValues.put(InboxColumns.AGE, value);
        return this;
    }

    /**
     * Stored Location
     */
    public InboxContentValues putLocation(String value) {
        mContentValues.put(InboxColumns.LOCATION, value);
        return this;
    }

    public InboxContentValues putLocationNull() {
        mContentValues.putNull(InboxColumns.LOCATION);
        return this;
    }

    /**
     * Stored Avatar URL
     */
    public InboxContentValues putAvatar(String value) {
        mContentValues.put(InboxColumns.AVATAR, value);
        return this;
    }

    public InboxContentValues putAvatarNull() {
        mContentValues.putNull(InboxColumns.AVATAR);
        return this;
    }

    /**
     * Last Message Date
     */
    public InboxContentValues putLastmessagedate(String value) {
        // The date is kept as a String, so its form is whatever the caller passes; InboxSelection
        // offers only text criteria on this column, with no ordered comparisons.
        mContentValues.put(InboxColumns.LASTMESSAGEDATE, value);
        return this;
    }

    public InboxContentValues putLastmessagedateNull() {
        mContentValues.putNull(InboxColumns.LASTMESSAGEDATE);
        return this;
    }

    /**
     * The type of the notification (numeric value assigned to field)
     */
    public InboxContentValues putNotificationtype(int value) {
        // Like age, a primitive with no Null setter, matching InboxCursor.getNotificationtype,
        // which rejects null.
        mContentValues.put(InboxColumns.NOTIFICATIONTYPE, value);
        return this;
    }

    /**
     * Can Reply
     */
    public InboxContentValues putCanreply(boolean value) {
        // Each flag setter takes a primitive boolean and has no Null variant, so every flag
        // written here is non-null, as the InboxCursor getters require.
        mContentValues.put(InboxColumns.CANREPLY, value);
        return this;
    }

    /**
     * Is User Online
     */
    public InboxContentValues putIsonline(boolean value) {
        mContentValues.put(InboxColumns.ISONLINE, value);
        return this;
    }

    /**
     * Is User Verified
     */
    public InboxContentValues putIsverified(boolean value) {
        mContentValues.put(InboxColumns.ISVERIFIED, value);
        return this;
    }

    /**
     * Is Helpdesk
     */
    public InboxContentValues putIshelpdesk(boolean value) {
        mContentValues.put(InboxColumns.ISHELPDESK, value);
        return this;
    }

    /**
     * Is Thread Unread
     */
    public InboxContentValues putIsunread(boolean value) {
        mContentValues.put(InboxColumns.ISUNREAD, value);
        return this;
    }

    /**
     * Do we have an existing unread in another thread
     */
    public InboxContentValues putIsotherunread(boolean value) {
        mContentValues.put(InboxColumns.ISOTHERUNREAD, value);
        return this;
    }

    /**
     * Has user replied to thread
     */
    public InboxContentValues putHasreplied(boolean value) {
        mContentValues.put(InboxColumns.HASREPLIED, value);
        return this;
    }

    /**
     * Is User Premium
     */
    public InboxContentValues putIspremium(boolean value) {
        mContentValues.put(InboxColumns.ISPREMIUM, value);
        return this;
    }

    /**
     * Is an Autoreply
     */
    public InboxContentValues putIsautoreply(boolean value) {
        mContentValues.put(InboxColumns.ISAUTOREPLY, value);
        return this;
    }

    /**
     * Is Delayed
     */
    public InboxContentValues putIsdelayed(boolean value) {
        mContentValues.put(InboxColumns.ISDELAYED, value);
        return this;
    }

    /**
     * Restriction type
     */
    public InboxContentValues putRestriction(String value) {
        // Unlike the flags before it, restriction is a String and may be cleared with
        // putRestrictionNull; InboxCursor.getRestriction allows null.
        mContentValues.put(InboxColumns.RESTRICTION, value);
        return this;
    }

    public InboxContentValues putRestrictionNull() {
        mContentValues.putNull(InboxColumns.RESTRICTION);
        return this;
    }
}
