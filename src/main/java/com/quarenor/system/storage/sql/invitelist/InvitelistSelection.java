/*
 * Builds filter conditions for the invitelist table and runs them as a content resolver query,
 * wrapping the result in an InvitelistCursor. Each filter method passes a column name from
 * InvitelistColumns and its values to an inherited helper such as addEquals or addLike, then
 * returns this same instance, so calls chain and the conditions pile up in the object's inherited
 * state. The query overloads read that state back through sel() and args() and send it to the
 * resolver together with the address from uri(). Filters should therefore be added before query is
 * called, since query only reads what has been added so far.
 */
package com.quarenor.system.storage.sql.invitelist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code invitelist} table.
 */
public class InvitelistSelection extends AbstractSelection<InvitelistSelection> {
    /**
     * Gives the generic base class the content URI of the invitelist table,
     * InvitelistColumns.CONTENT_URI, so the shared selection code stays free of table-specific
     * addresses.
     */
    @Override
    protected Uri baseUri() {
        return InvitelistColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code InvitelistCursor} object, which is positioned before the first entry, or null.
     */
    public InvitelistCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // The filter values travel as selection arguments, apart from the selection string from
        // sel(), in the standard ContentResolver query form.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // ContentResolver.query may return null, and that null is passed on rather than wrapped,
        // so callers must check for it; a non-null result is a cursor the caller has to close once
        // done.
        if (cursor == null) return null;
        return new InvitelistCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code InvitelistCursor} object, which is positioned before the first entry, or null.
     */
    public InvitelistCursor query(ContentResolver contentResolver, String[] projection) {
        // Delegates to the three-argument query with a null sort order, so row order is left to
        // the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code InvitelistCursor} object, which is positioned before the first entry, or null.
     */
    public InvitelistCursor query(ContentResolver contentResolver) {
        // Delegates with both projection and sort order null, asking for every column in the
        // provider's own order.
        return query(contentResolver, null, null);
    }

    /**
     * Unlike the other filters, this one qualifies the column as "invitelist._id", the same
     * table-qualified form used by DEFAULT_ORDER. The primitive long values are passed through
     * toObjectArray before reaching addEquals.
     */
    public InvitelistSelection id(long... value) {
        addEquals(InvitelistColumns.TABLE_NAME + "." + InvitelistColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * String arguments go straight to addEquals because a String[] is already an array of objects,
     * while the int, long and boolean filters pass through toObjectArray first.
     */
    public InvitelistSelection inviteid(String... value) {
        addEquals(InvitelistColumns.INVITEID, value);
        return this;
    }

    /**
     * Builds the inverse of inviteid, handing the same String values to addNotEquals instead of
     * addEquals.
     */
    public InvitelistSelection inviteidNot(String... value) {
        addNotEquals(InvitelistColumns.INVITEID, value);
        return this;
    }

    /**
     * The Like, Contains, StartsWith and EndsWith variants each hand the raw strings to a separate
     * inherited helper, and that helper decides how each string is matched against the column.
     */
    public InvitelistSelection inviteidLike(String... value) {
        addLike(InvitelistColumns.INVITEID, value);
        return this;
    }

    public InvitelistSelection inviteidContains(String... value) {
        addContains(InvitelistColumns.INVITEID, value);
        return this;
    }

    public InvitelistSelection inviteidStartsWith(String... value) {
        addStartsWith(InvitelistColumns.INVITEID, value);
        return this;
    }

    public InvitelistSelection inviteidEndsWith(String... value) {
        addEndsWith(InvitelistColumns.INVITEID, value);
        return this;
    }

    /**
     * The int varargs are passed through toObjectArray before reaching addEquals, in the same way
     * as id.
     */
    public InvitelistSelection tool(int... value) {
        addEquals(InvitelistColumns.TOOL, toObjectArray(value));
        return this;
    }

    public InvitelistSelection toolNot(int... value) {
        addNotEquals(InvitelistColumns.TOOL, toObjectArray(value));
        return this;
    }

    /**
     * The comparison filters take a single int bound rather than varargs, so each call adds one
     * comparison against the tool column.
     */
    public InvitelistSelection toolGt(int value) {
        addGreaterThan(InvitelistColumns.TOOL, value);
        return this;
    }

    public InvitelistSelection toolGtEq(int value) {
        addGreaterThanOrEquals(InvitelistColumns.TOOL, value);
        return this;
    }

    public InvitelistSelection toolLt(int value) {
        addLessThan(InvitelistColumns.TOOL, value);
        return this;
    }

    public InvitelistSelection toolLtEq(int value) {
        addLessThanOrEquals(InvitelistColumns.TOOL, value);
        return this;
    }

    /**
     * The name, email, gender, avatar and externalid filters repeat the inviteid pattern of six
     * methods per column, changing only the column constant.
     */
    public InvitelistSelection name(String... value) {
        addEquals(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection nameNot(String... value) {
        addNotEquals(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection nameLike(String... value) {
        addLike(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection nameContains(String... value) {
        addContains(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection nameStartsWith(String... value) {
        addStartsWith(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection nameEndsWith(String... value) {
        addEndsWith(InvitelistColumns.NAME, value);
        return this;
    }

    public InvitelistSelection email(String... value) {
        addEquals(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection emailNot(String... value) {
        addNotEquals(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection emailLike(String... value) {
        addLike(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection emailContains(String... value) {
        addContains(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection emailStartsWith(String... value) {
        addStartsWith(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection emailEndsWith(String... value) {
        addEndsWith(InvitelistColumns.EMAIL, value);
        return this;
    }

    public InvitelistSelection gender(String... value) {
        addEquals(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection genderNot(String... value) {
        addNotEquals(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection genderLike(String... value) {
        addLike(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection genderContains(String... value) {
        addContains(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection genderStartsWith(String... value) {
        addStartsWith(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection genderEndsWith(String... value) {
        addEndsWith(InvitelistColumns.GENDER, value);
        return this;
    }

    public InvitelistSelection avatar(String... value) {
        addEquals(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection avatarNot(String... value) {
        addNotEquals(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection avatarLike(String... value) {
        addLike(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection avatarContains(String... value) {
        addContains(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection avatarStartsWith(String... value) {
        addStartsWith(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection avatarEndsWith(String... value) {
        addEndsWith(InvitelistColumns.AVATAR, value);
        return this;
    }

    public InvitelistSelection externalid(String... value) {
        addEquals(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    public InvitelistSelection externalidNot(String... value) {
        addNotEquals(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    public InvitelistSelection externalidLike(String... value) {
        addLike(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    public InvitelistSelection externalidContains(String... value) {
        addContains(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    public InvitelistSelection externalidStartsWith(String... value) {
        addStartsWith(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    public InvitelistSelection externalidEndsWith(String... value) {
        addEndsWith(InvitelistColumns.EXTERNALID, value);
        return this;
    }

    /**
     * The boolean filters take one value rather than varargs and wrap it with toObjectArray,
     * because addEquals is given an array in every other filter here.
     */
    public InvitelistSelection hasavatar(boolean value) {
        addEquals(InvitelistColumns.HASAVATAR, toObjectArray(value));
        return this;
    }

    /**
     * Compares the isinvited column against the single given boolean value.
     */
    public InvitelistSelection isinvited(boolean value) {
        addEquals(InvitelistColumns.ISINVITED, toObjectArray(value));
        return this;
    }

    /**
     * Compares the isontwoo column against the single given boolean value, in the same way as
     * hasavatar and isinvited.
     */
    public InvitelistSelection isontwoo(boolean value) {
        addEquals(InvitelistColumns.ISONTWOO, toObjectArray(value));
        return this;
    }
}
