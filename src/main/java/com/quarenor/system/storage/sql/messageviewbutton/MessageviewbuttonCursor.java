/*
 * Wraps a Cursor over messageviewbutton and reads the current row's columns by name through the
 * inherited getXxxOrNull helpers. _id, messageid and buttonid throw a NullPointerException naming
 * the column when null, while threadid, title and view may return null.
 */
package com.quarenor.system.storage.sql.messageviewbutton;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code messageviewbutton} table.
 */
public class MessageviewbuttonCursor extends AbstractCursor {
    public MessageviewbuttonCursor(Cursor cursor) {
        super(cursor);
    }


    @Override
    public long getId() {
        // Checking the boxed value first produces a message that names the column, rather than a
        // bare unboxing NullPointerException.
        Long res = getLongOrNull(MessageviewbuttonColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be null.
     */
    public String getThreadid() {
        return getStringOrNull(MessageviewbuttonColumns.THREADID);
    }

    public long getMessageid() {
        Long res = getLongOrNull(MessageviewbuttonColumns.MESSAGEID);
        if (res == null)
            throw new NullPointerException("The value of 'messageid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getButtonid() {
        // buttonid is read as an Integer and returned as an int, while _id and messageid use Long.
        Integer res = getIntegerOrNull(MessageviewbuttonColumns.BUTTONID);
        if (res == null)
            throw new NullPointerException("The value of 'buttonid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be null.
     */
    public String getTitle() {
        return getStringOrNull(MessageviewbuttonColumns.TITLE);
    }

    /**
     * Can be null.
     */
    public String getView() {
        return getStringOrNull(MessageviewbuttonColumns.VIEW);
    }
}
