/*
 * Wraps a query Cursor over messageactionbutton and reads the current row's columns by name
 * through the inherited getXxxOrNull helpers. _id, messageid and buttonid are treated as required
 * and throw NullPointerException when null, while threadid, method, param and value may return
 * null.
 */
package com.quarenor.system.storage.sql.messageactionbutton;

import android.database.Cursor;

import com.quarenor.system.storage.sql.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code messageactionbutton} table.
 */
public class MessageactionbuttonCursor extends AbstractCursor {
    public MessageactionbuttonCursor(Cursor cursor) {
        super(cursor);
    }


    @Override
    public long getId() {
        // The boxed Long is checked before it is returned, because unboxing a null would throw a
        // bare NullPointerException that does not name the column.
        Long res = getLongOrNull(MessageactionbuttonColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be null.
     */
    public String getThreadid() {
        return getStringOrNull(MessageactionbuttonColumns.THREADID);
    }

    public long getMessageid() {
        Long res = getLongOrNull(MessageactionbuttonColumns.MESSAGEID);
        if (res == null)
            throw new NullPointerException("The value of 'messageid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getButtonid() {
        // buttonid is read as an Integer and returned as an int, while _id and messageid use Long.
        Integer res = getIntegerOrNull(MessageactionbuttonColumns.BUTTONID);
        if (res == null)
            throw new NullPointerException("The value of 'buttonid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be null.
     */
    public String getMethod() {
        return getStringOrNull(MessageactionbuttonColumns.METHOD);
    }

    /**
     * Can be null.
     */
    public String getParam() {
        return getStringOrNull(MessageactionbuttonColumns.PARAM);
    }

    /**
     * Can be null.
     */
    public String getValue() {
        return getStringOrNull(MessageactionbuttonColumns.VALUE);
    }
}
