/*
 * Holds the messageactionbutton table's content URI, column names, default sort on the
 * table-qualified _id and full column list, which this package's ContentValues, Cursor and
 * Selection classes use as keys; hasColumns checks a projection against the table's own columns.
 */
package com.quarenor.system.storage.sql.messageactionbutton;

import android.net.Uri;
import android.provider.BaseColumns;

public class MessageactionbuttonColumns implements BaseColumns {
    public static final String TABLE_NAME = "messageactionbutton";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String THREADID = "threadid";

    public static final String MESSAGEID = "messageid";

    public static final String BUTTONID = "buttonid";

    public static final String METHOD = "method";

    public static final String PARAM = "param";

    public static final String VALUE = "value";

    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    public static final String[] ALL_COLUMNS = new String[] {_ID,THREADID,MESSAGEID,BUTTONID,METHOD,PARAM,VALUE};

    /**
     * Returns true for a null projection; otherwise it returns true on the first entry that equals
     * a column name or contains "." plus it, so {"messageactionbutton.param"} gives true. _id is
     * never checked, so {"_id"} gives false, and a null entry throws at c.equals.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c: projection) {
            if (c.equals(THREADID) || c.contains("." + THREADID)) return true;
            if (c.equals(MESSAGEID) || c.contains("." + MESSAGEID)) return true;
            if (c.equals(BUTTONID) || c.contains("." + BUTTONID)) return true;
            if (c.equals(METHOD) || c.contains("." + METHOD)) return true;
            if (c.equals(PARAM) || c.contains("." + PARAM)) return true;
            if (c.equals(VALUE) || c.contains("." + VALUE)) return true;
        }
        return false;
    }

}
