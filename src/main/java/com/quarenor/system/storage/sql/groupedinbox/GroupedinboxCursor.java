package com.quarenor.system.storage.sql.groupedinbox;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code groupedinbox} table.
 */
public class GroupedinboxCursor extends AbstractCursor {
    public GroupedinboxCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // A null _id throws with a message naming the column, rather than failing silently during
        // unboxing.
        Long res = getLongOrNull(GroupedinboxColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code groupid} value.
     * Cannot be {@code null}.
     */
    public int getGroupid() {
        // groupid, count and newcount are all required. A NULL stored in any of them throws when
        // read, unlike the nullable friend columns.
        Integer res = getIntegerOrNull(GroupedinboxColumns.GROUPID);
        if (res == null)
            throw new NullPointerException("The value of 'groupid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code count} value.
     * Cannot be {@code null}.
     * Overrides {@link Cursor#getCount()}: returns the column value, not the number of rows.
     */
    public int getCount() {
        // The result is the count column of the current row, not a row total, so it changes as the
        // cursor moves.
        Integer res = getIntegerOrNull(GroupedinboxColumns.COUNT);
        if (res == null)
            throw new NullPointerException("The value of 'count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code newcount} value.
     * Cannot be {@code null}.
     */
    public int getNewcount() {
        Integer res = getIntegerOrNull(GroupedinboxColumns.NEWCOUNT);
        if (res == null)
            throw new NullPointerException("The value of 'newcount' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
