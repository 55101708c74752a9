/*
 * Wraps a cursor over jobsuggestion rows and reads each column by name through the base class. The
 * nullable _id and jid values become primitive longs, and name is returned as it is.
 */
package com.quarenor.system.storage.sql.jobsuggestion;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

public class JobsuggestionCursor extends AbstractCursor {
    public JobsuggestionCursor(Cursor cursor) {
        super(cursor);
    }


    /**
     * Get the "_id" value.
     */
    @Override
    public long getId() {
        Long res = getLongOrNull(JobsuggestionColumns._ID);
        // A null _id cannot become a primitive long, so it is reported as a NullPointerException
        // that names the column, rather than left to unboxing.
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the "jid" value.
     */
    public long getJid() {
        Long res = getLongOrNull(JobsuggestionColumns.JID);
        if (res == null)
            throw new NullPointerException("The value of 'jid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the "name" value.
     */
    public String getName() {
        return getStringOrNull(JobsuggestionColumns.NAME);
    }

}
