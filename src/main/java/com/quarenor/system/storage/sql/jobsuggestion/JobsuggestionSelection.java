package com.quarenor.system.storage.sql.jobsuggestion;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Builds the WHERE clause for the jobsuggestion table; every condition method returns this, so
 * calls chain before query.
 */
public class JobsuggestionSelection extends AbstractSelection<JobsuggestionSelection> {
    @Override
    protected Uri baseUri() {
        return JobsuggestionColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder       How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code JobsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public JobsuggestionCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null from the resolver is passed straight back rather than wrapped; a non-null cursor
        // belongs to the caller, who must close it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new JobsuggestionCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code JobsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public JobsuggestionCursor query(ContentResolver contentResolver, String[] projection) {
        // A null sortOrder leaves row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code JobsuggestionCursor} object, which is positioned before the first entry, or null.
     */
    public JobsuggestionCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }


    public JobsuggestionSelection id(long... value) {
        // _id is prefixed with the table name, unlike the other columns, so it stays unambiguous
        // if another table's _id is present; toObjectArray boxes the longs for the Object-based
        // helper.
        addEquals(JobsuggestionColumns.TABLE_NAME + "." + JobsuggestionColumns._ID, toObjectArray(value));
        return this;
    }


    public JobsuggestionSelection jid(long... value) {
        // jid is a long column, so its values are boxed the same way; the name filters take String
        // arrays directly.
        addEquals(JobsuggestionColumns.JID, toObjectArray(value));
        return this;
    }

    public JobsuggestionSelection jidNot(long... value) {
        addNotEquals(JobsuggestionColumns.JID, toObjectArray(value));
        return this;
    }

    /**
     * Range filters take one primitive value, so a null bound can never be passed.
     */
    public JobsuggestionSelection jidGt(long value) {
        addGreaterThan(JobsuggestionColumns.JID, value);
        return this;
    }

    public JobsuggestionSelection jidGtEq(long value) {
        addGreaterThanOrEquals(JobsuggestionColumns.JID, value);
        return this;
    }

    public JobsuggestionSelection jidLt(long value) {
        addLessThan(JobsuggestionColumns.JID, value);
        return this;
    }

    public JobsuggestionSelection jidLtEq(long value) {
        addLessThanOrEquals(JobsuggestionColumns.JID, value);
        return this;
    }

    public JobsuggestionSelection name(String... value) {
        addEquals(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionSelection nameNot(String... value) {
        addNotEquals(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionSelection nameLike(String... value) {
        addLike(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionSelection nameContains(String... value) {
        addContains(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionSelection nameStartsWith(String... value) {
        addStartsWith(JobsuggestionColumns.NAME, value);
        return this;
    }

    public JobsuggestionSelection nameEndsWith(String... value) {
        addEndsWith(JobsuggestionColumns.NAME, value);
        return this;
    }

}
