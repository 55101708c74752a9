/*
 * Collects column values for a messageactionbutton row in the inherited mContentValues through
 * chained put methods that each return this. update writes those values to this table's content
 * URI and turns an optional MessageactionbuttonSelection into the where clause and its arguments.
 */
package com.quarenor.system.storage.sql.messageactionbutton;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code messageactionbutton} table.
 */
public class MessageactionbuttonContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return MessageactionbuttonColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, MessageactionbuttonSelection where) {
        // A null where sends null for both the selection and the arguments; otherwise sel() and
        // args() come from the same Selection, so the placeholders and values line up. The result
        // is the count that ContentResolver.update returns.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * A null string is stored by ContentValues as a null value, the same as putThreadidNull.
     */
    public MessageactionbuttonContentValues putThreadid(String value) {
        mContentValues.put(MessageactionbuttonColumns.THREADID, value);
        return this;
    }

    public MessageactionbuttonContentValues putThreadidNull() {
        mContentValues.putNull(MessageactionbuttonColumns.THREADID);
        return this;
    }

    /**
     * messageid and buttonid have no null setter, matching the cursor getters that throw when
     * these columns are null.
     */
    public MessageactionbuttonContentValues putMessageid(long value) {
        mContentValues.put(MessageactionbuttonColumns.MESSAGEID, value);
        return this;
    }


    public MessageactionbuttonContentValues putButtonid(int value) {
        mContentValues.put(MessageactionbuttonColumns.BUTTONID, value);
        return this;
    }


    public MessageactionbuttonContentValues putMethod(String value) {
        mContentValues.put(MessageactionbuttonColumns.METHOD, value);
        return this;
    }

    public MessageactionbuttonContentValues putMethodNull() {
        mContentValues.putNull(MessageactionbuttonColumns.METHOD);
        return this;
    }

    public MessageactionbuttonContentValues putParam(String value) {
        mContentValues.put(MessageactionbuttonColumns.PARAM, value);
        return this;
    }

    public MessageactionbuttonContentValues putParamNull() {
        mContentValues.putNull(MessageactionbuttonColumns.PARAM);
        return this;
    }

    public MessageactionbuttonContentValues putValue(String value) {
        mContentValues.put(MessageactionbuttonColumns.VALUE, value);
        return this;
    }

    public MessageactionbuttonContentValues putValueNull() {
        mContentValues.putNull(MessageactionbuttonColumns.VALUE);
        return this;
    }
}
