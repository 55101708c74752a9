/*
 * Builds a filter over the groupedinbox table through chained calls, each adding one condition to
 * the inherited selection state and returning this, then runs it through a ContentResolver and
 * wraps the cursor in a GroupedinboxCursor. Every filter must be added before query, which reads
 * the clause and arguments back through sel() and args().
 */
package com.quarenor.system.storage.sql.groupedinbox;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractSelection;

/**
 * Selection for the {@code groupedinbox} table.
 */
public class GroupedinboxSelection extends AbstractSelection<GroupedinboxSelection> {
    /**
     * Ties this selection to the groupedinbox table's content URI.
     */
    @Override
    protected Uri baseUri() {
        return GroupedinboxColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, generated from <code>xxxColumns</code> classes.
     * @return A {@link GroupedinboxCursor} object, which is positioned before the first entry, or null.
     */
    public GroupedinboxCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null result from the resolver comes back as null, not as an empty wrapper.
        if (cursor == null) return null;
        return new GroupedinboxCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public GroupedinboxCursor query(ContentResolver contentResolver, String[] projection) {
        // Passing a null sort order leaves row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public GroupedinboxCursor query(ContentResolver contentResolver) {
        // A null projection asks for every column.
        return query(contentResolver, null, null);
    }

    
    public GroupedinboxSelection id(long... value) {
        // The key column is qualified with the table name, and toObjectArray boxes the long values
        // for addEquals.
        addEquals("groupedinbox._id", toObjectArray(value));
        return this;
    }


    /**
     * Equality filters take int varargs and box them with toObjectArray, while the range filters
     * below take one int and pass it without boxing.
     */
    public GroupedinboxSelection groupid(int... value) {
        addEquals(GroupedinboxColumns.GROUPID, toObjectArray(value));
        return this;
    }

    public GroupedinboxSelection groupidNot(int... value) {
        addNotEquals(GroupedinboxColumns.GROUPID, toObjectArray(value));
        return this;
    }


    /**
     * Each range filter takes a single value, so bounding a column on both sides needs two calls.
     */
    public GroupedinboxSelection groupidGt(int value) {
        addGreaterThan(GroupedinboxColumns.GROUPID, value);
        return this;
    }

    public GroupedinboxSelection groupidGtEq(int value) {
        addGreaterThanOrEquals(GroupedinboxColumns.GROUPID, value);
        return this;
    }

    public GroupedinboxSelection groupidLt(int value) {
        addLessThan(GroupedinboxColumns.GROUPID, value);
        return this;
    }

    public GroupedinboxSelection groupidLtEq(int value) {
        addLessThanOrEquals(GroupedinboxColumns.GROUPID, value);
        return this;
    }


    /**
     * count gets the same equality and range filters as groupid.
     */
    public GroupedinboxSelection count(int... value) {
        addEquals(GroupedinboxColumns.COUNT, toObjectArray(value));
        return this;
    }

    public GroupedinboxSelection countNot(int... value) {
        addNotEquals(GroupedinboxColumns.COUNT, toObjectArray(value));
        return this;
    }


    public GroupedinboxSelection countGt(int value) {
        addGreaterThan(GroupedinboxColumns.COUNT, value);
        return this;
    }

    public GroupedinboxSelection countGtEq(int value) {
        addGreaterThanOrEquals(GroupedinboxColumns.COUNT, value);
        return this;
    }

    public GroupedinboxSelection countLt(int value) {
        addLessThan(GroupedinboxColumns.COUNT, value);
        return this;
    }

    public GroupedinboxSelection countLtEq(int value) {
        addLessThanOrEquals(GroupedinboxColumns.COUNT, value);
        return this;
    }


    /**
     * newcount gets the same set again, which ends the list of filters.
     */
    public GroupedinboxSelection newcount(int... value) {
        addEquals(GroupedinboxColumns.NEWCOUNT, toObjectArray(value));
        return this;
    }

    public GroupedinboxSelection newcountNot(int... value) {
        addNotEquals(GroupedinboxColumns.NEWCOUNT, toObjectArray(value));
        return this;
    }


    public GroupedinboxSelection newcountGt(int value) {
        addGreaterThan(GroupedinboxColumns.NEWCOUNT, value);
        return this;
    }

    public GroupedinboxSelection newcountGtEq(int value) {
        addGreaterThanOrEquals(GroupedinboxColumns.NEWCOUNT, value);
        return this;
    }

    public GroupedinboxSelection newcountLt(int value) {
        addLessThan(GroupedinboxColumns.NEWCOUNT, value);
        return this;
    }

    /**
     * This is the last of the newcount bounds; like every filter, it returns this so it can be
     * chained before query.
     */
    public GroupedinboxSelection newcountLtEq(int value) {
        addLessThanOrEquals(GroupedinboxColumns.NEWCOUNT, value);
        return this;
    }
}
