/*
 * Gathers messageviewbutton column values in the inherited mContentValues through chained put
 * methods that each return this. update writes them to this table's content URI, using an optional
 * MessageviewbuttonSelection as the where clause.
 */
package com.quarenor.system.storage.sql.messageviewbutton;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code messageviewbutton} table.
 */
public class MessageviewbuttonContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return MessageviewbuttonColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, MessageviewbuttonSelection where) {
        // With a null where, both the selection and the arguments are null; otherwise both come
        // from the same Selection, so placeholders and values stay paired. The result is the row
        // count that ContentResolver.update returns.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public MessageviewbuttonContentValues putThreadid(String value) {
        mContentValues.put(MessageviewbuttonColumns.THREADID, value);
        return this;
    }

    public MessageviewbuttonContentValues putThreadidNull() {
        mContentValues.putNull(MessageviewbuttonColumns.THREADID);
        return this;
    }

    /**
     * There is no null setter for messageid or buttonid, in line with the cursor treating those
     * columns as required.
     */
    public MessageviewbuttonContentValues putMessageid(long value) {
        mContentValues.put(MessageviewbuttonColumns.MESSAGEID, value);
        return this;
    }


    public MessageviewbuttonContentValues putButtonid(int value) {
        mContentValues.put(MessageviewbuttonColumns.BUTTONID, value);
        return this;
    }


    /**
     * A null title passed here is stored as a null value, the same as putTitleNull.
     */
    public MessageviewbuttonContentValues putTitle(String value) {
        mContentValues.put(MessageviewbuttonColumns.TITLE, value);
        return this;
    }

    public MessageviewbuttonContentValues putTitleNull() {
        mContentValues.putNull(MessageviewbuttonColumns.TITLE);
        return this;
    }

    public MessageviewbuttonContentValues putView(String value) {
        mContentValues.put(MessageviewbuttonColumns.VIEW, value);
        return this;
    }

    public MessageviewbuttonContentValues putViewNull() {
        mContentValues.putNull(MessageviewbuttonColumns.VIEW);
        return this;
    }
}
