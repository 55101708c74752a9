/*
 * Builds a filter over messageviewbutton by chaining per-column calls that each add a condition
 * through the inherited addXxx helpers and return this. query then passes the gathered sel() and
 * args() to ContentResolver.query and wraps any cursor in a MessageviewbuttonCursor. The same
 * object serves as the where clause for MessageviewbuttonContentValues.update. String columns
 * offer equality, inequality, like, contains, starts-with and ends-with; messageid and buttonid
 * offer equality, inequality and four ordered comparisons.
 */
package com.quarenor.system.storage.sql.messageviewbutton;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code messageviewbutton} table.
 */
public class MessageviewbuttonSelection extends AbstractSelection<MessageviewbuttonSelection> {
    @Override
    protected Uri baseUri() {
        return MessageviewbuttonColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code MessageviewbuttonCursor} object, which is positioned before the first entry, or null.
     */
    public MessageviewbuttonCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the provider is returned as null without wrapping, so callers must
        // check it before use; a non-null cursor is the caller's to close.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new MessageviewbuttonCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public MessageviewbuttonCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public MessageviewbuttonCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }
    
    /**
     * Unlike every other filter here, the column is qualified as messageviewbutton._id.
     * toObjectArray turns the long[] into objects, because a primitive array is not an Object[].
     */
    public MessageviewbuttonSelection id(long... value) {
        addEquals("messageviewbutton." + MessageviewbuttonColumns._ID, toObjectArray(value));
        return this;
    }


    


    /**
     * Every given string goes to one addEquals call on threadid; for example, threadid("a", "b")
     * passes both values together.
     */
    public MessageviewbuttonSelection threadid(String... value) {
        addEquals(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    public MessageviewbuttonSelection threadidNot(String... value) {
        addNotEquals(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    /**
     * The strings go unchanged to addLike, while Contains, StartsWith and EndsWith below each use
     * their own base helper on the same column.
     */
    public MessageviewbuttonSelection threadidLike(String... value) {
        addLike(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    public MessageviewbuttonSelection threadidContains(String... value) {
        addContains(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    public MessageviewbuttonSelection threadidStartsWith(String... value) {
        addStartsWith(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    public MessageviewbuttonSelection threadidEndsWith(String... value) {
        addEndsWith(MessageviewbuttonColumns.THREADID, value);
        return this;
    }









    /**
     * For equality and inequality, the varargs longs are boxed with toObjectArray; the ordered
     * comparisons below take one long that is passed straight through.
     */
    public MessageviewbuttonSelection messageid(long... value) {
        addEquals(MessageviewbuttonColumns.MESSAGEID, toObjectArray(value));
        return this;
    }

    public MessageviewbuttonSelection messageidNot(long... value) {
        addNotEquals(MessageviewbuttonColumns.MESSAGEID, toObjectArray(value));
        return this;
    }

    /**
     * Gt, GtEq, Lt and LtEq call addGreaterThan, addGreaterThanOrEquals, addLessThan and
     * addLessThanOrEquals. A range needs two chained calls, such as
     * messageidGtEq(10).messageidLt(20).
     */
    public MessageviewbuttonSelection messageidGt(long value) {
        addGreaterThan(MessageviewbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageviewbuttonSelection messageidGtEq(long value) {
        addGreaterThanOrEquals(MessageviewbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageviewbuttonSelection messageidLt(long value) {
        addLessThan(MessageviewbuttonColumns.MESSAGEID, value);
        return this;
    }

    public MessageviewbuttonSelection messageidLtEq(long value) {
        addLessThanOrEquals(MessageviewbuttonColumns.MESSAGEID, value);
        return this;
    }



    /**
     * buttonid takes int values, the same width that putButtonid and getButtonid use.
     */
    public MessageviewbuttonSelection buttonid(int... value) {
        addEquals(MessageviewbuttonColumns.BUTTONID, toObjectArray(value));
        return this;
    }

    /**
     * buttonidNot converts its int varargs with toObjectArray before calling addNotEquals.
     */
    public MessageviewbuttonSelection buttonidNot(int... value) {
        addNotEquals(MessageviewbuttonColumns.BUTTONID, toObjectArray(value));
        return this;
    }

    public MessageviewbuttonSelection buttonidGt(int value) {
        addGreaterThan(MessageviewbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageviewbuttonSelection buttonidGtEq(int value) {
        addGreaterThanOrEquals(MessageviewbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageviewbuttonSelection buttonidLt(int value) {
        addLessThan(MessageviewbuttonColumns.BUTTONID, value);
        return this;
    }

    public MessageviewbuttonSelection buttonidLtEq(int value) {
        addLessThanOrEquals(MessageviewbuttonColumns.BUTTONID, value);
        return this;
    }


    /**
     * The title and view filters repeat the threadid pattern, with one base helper for each kind
     * of match.
     */
    public MessageviewbuttonSelection title(String... value) {
        addEquals(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonSelection titleNot(String... value) {
        addNotEquals(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonSelection titleLike(String... value) {
        addLike(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonSelection titleContains(String... value) {
        addContains(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonSelection titleStartsWith(String... value) {
        addStartsWith(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonSelection titleEndsWith(String... value) {
        addEndsWith(MessageviewbuttonColumns.TITLE, value);
        return this;
    }


    public MessageviewbuttonSelection view(String... value) {
        addEquals(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonSelection viewNot(String... value) {
        addNotEquals(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonSelection viewLike(String... value) {
        addLike(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonSelection viewContains(String... value) {
        addContains(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonSelection viewStartsWith(String... value) {
        addStartsWith(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonSelection viewEndsWith(String... value) {
        addEndsWith(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

}
