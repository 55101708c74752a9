package com.quarenor.system.storage.sql.groupedinbox;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code groupedinbox} table.
 */
public class GroupedinboxContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return GroupedinboxColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, GroupedinboxSelection where) {
        // A null where sends no clause and no arguments, so the update is not restricted to any
        // rows.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * These int columns have no Null setters. That matches GroupedinboxCursor, whose getters throw
     * when any of these columns holds NULL.
     */
    public GroupedinboxContentValues putGroupid(int value) {
        mContentValues.put(GroupedinboxColumns.GROUPID, value);
        return this;
    }


    public GroupedinboxContentValues putCount(int value) {
        mContentValues.put(GroupedinboxColumns.COUNT, value);
        return this;
    }


    public GroupedinboxContentValues putNewcount(int value) {
        mContentValues.put(GroupedinboxColumns.NEWCOUNT, value);
        return this;
    }

}
