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
