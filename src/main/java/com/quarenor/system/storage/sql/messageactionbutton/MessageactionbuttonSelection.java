/*
 * Builds a filter over the messageactionbutton table by chaining calls that each add a condition
 * on one column through the inherited addXxx helpers and return this. query then passes the
 * accumulated sel() and args() to ContentResolver.query and wraps the result in a
 * MessageactionbuttonCursor. The same object can be passed to
 * MessageactionbuttonContentValues.update as its where clause. Text columns get equality,
 * inequality, like, contains, starts-with and ends-with filters; messageid and buttonid get
 * equality, inequality and four ordered comparisons.
 */
package com.quarenor.system.storage.sql.messageactionbutton;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code messageactionbutton} table.
 */
public class MessageactionbuttonSelection extends AbstractSelection<MessageactionbuttonSelection> {
    @Override
    protected Uri baseUri() {
        return MessageactionbuttonColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code MessageactionbuttonCursor} object, which is positioned before the first entry, or null.
     */
    public MessageactionbuttonCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A provider may return null instead of a cursor, and that null is passed back unwrapped,
        // so callers must check it before reading rows. A non-null cursor is the caller's to
        // close.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new MessageactionbuttonCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public MessageactionbuttonCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public MessageactionbuttonCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }
    
    /**
     * Only this filter qualifies its column with the table name, as messageactionbutton._id; every
     * other filter uses a bare column name. The long[] varargs goes through toObjectArray because
     * a primitive array is not an Object[], while the same helper also accepts String[] arguments.
     */
    public MessageactionbuttonSelection id(long... value) {
        addEquals("messageactionbutton." + MessageactionbuttonColumns._ID, toObjectArray(value));
        return this;
    }


    


    /**
     * All the given strings go to one addEquals call on threadid; for example, threadid("a", "b")
     * hands both values to the helper together.
     */
    public MessageactionbuttonSelection threadid(String... value) {
        addEquals(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    public MessageactionbuttonSelection threadidNot(String... value) {
        addNotEquals(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    /**
     * addLike receives the strings unchanged, while the Contains, StartsWith and EndsWith variants
     * below each use their own base helper on the same column.
     */
    public MessageactionbuttonSelection threadidLike(String... value) {
        addLike(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    public MessageactionbuttonSelection threadidContains(String... value) {
        addContains(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    public MessageactionbuttonSelection threadidStartsWith(String... value) {
        addStartsWith(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    public MessageactionbuttonSelection threadidEndsWith(String... value) {
        addEndsWith(MessageactionbuttonColumns.THREADID, value);
        return this;
    }









    /**
     * Numeric equality takes varargs, which are boxed with toObjectArray; the ordered comparisons
     * below take a single long that is passed straight through.
     */
    public MessageactionbuttonSelection messageid(long... value) {
        addEquals(MessageactionbuttonColumns.MESSAGEID, toObjectArray(value));
        return this;
    }

    /**
     * messageidNot converts its varargs in the same way before calling addNotEquals.
     */
    public MessageactionbuttonSelection messageidNot(long... value) {
        addNotEquals(MessageactionbuttonColumns.MESSAGEID, toObjectArray(value));
        return this;
    }

    /**
     * Gt, GtEq, Lt and LtEq map to addGreaterThan, addGreaterThanOrEquals, addLessThan and
     * addLessThanOrEquals. To bound a range, chain two of them on the same selection, for example
     * messageidGtEq(10).messageidLt(20).
     */
    public MessageactionbuttonSelection messageidGt(long value) {
        addGreaterThan(MessageactionbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageactionbuttonSelection messageidGtEq(long value) {
        addGreaterThanOrEquals(MessageactionbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageactionbuttonSelection messageidLt(long value) {
        addLessThan(MessageactionbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageactionbuttonSelection messageidLtEq(long value) {
        addLessThanOrEquals(MessageactionbuttonColumns.MESSAGEID, value);
        return this;
    }



    /**
     * buttonid filters take int values, the same width that putButtonid and getButtonid use.
     */
    public MessageactionbuttonSelection buttonid(int... value) {
        addEquals(MessageactionbuttonColumns.BUTTONID, toObjectArray(value));
        return this;
    }

    public MessageactionbuttonSelection buttonidNot(int... value) {
        addNotEquals(MessageactionbuttonColumns.BUTTONID, toObjectArray(value));
        return this;
    }

    /**
     * A single int goes directly to the comparison helper, so no array conversion is needed.
     */
    public MessageactionbuttonSelection buttonidGt(int value) {
        addGreaterThan(MessageactionbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageactionbuttonSelection buttonidGtEq(int value) {
        addGreaterThanOrEquals(MessageactionbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageactionbuttonSelection buttonidLt(int value) {
        addLessThan(MessageactionbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageactionbuttonSelection buttonidLtEq(int value) {
        addLessThanOrEquals(MessageactionbuttonColumns.BUTTONID, value);
        return this;
    }


    /**
     * The method, param and value filters follow the same pattern as threadid, with one base
     * helper for each kind of match.
     */
    public MessageactionbuttonSelection method(String... value) {
        addEquals(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonSelection methodNot(String... value) {
        addNotEquals(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonSelection methodLike(String... value) {
        addLike(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonSelection methodContains(String... value) {
        addContains(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonSelection methodStartsWith(String... value) {
        addStartsWith(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonSelection methodEndsWith(String... value) {
        addEndsWith(MessageactionbuttonColumns.METHOD, value);
        return this;
    }


    public MessageactionbuttonSelection param(String... value) {
        addEquals(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonSelection paramNot(String... value) {
        addNotEquals(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonSelection paramLike(String... value) {
        addLike(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonSelection paramContains(String... value) {
        addContains(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonSelection paramStartsWith(String... value) {
        addStartsWith(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonSelection paramEndsWith(String... value) {
        addEndsWith(MessageactionbuttonColumns.PARAM, value);
        return this;
    }


    public MessageactionbuttonSelection value(String... value) {
        addEquals(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonSelection valueNot(String... value) {
        addNotEquals(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonSelection valueLike(String... value) {
        addLike(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonSelection valueContains(String... value) {
        addContains(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonSelection valueStartsWith(String... value) {
        addStartsWith(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonSelection valueEndsWith(String... value) {
        addEndsWith(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

}
