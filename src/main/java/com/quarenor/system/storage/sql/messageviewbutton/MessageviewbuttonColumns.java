/*
 * Holds the messageviewbutton table's content URI, column names, default sort on the
 * table-qualified _id and full column list, which this package's ContentValues, Cursor and
 * Selection classes use as keys. The table shares threadid, messageid and buttonid with
 * messageactionbutton but carries title and view instead of method, param and value.
 */
package com.quarenor.system.storage.sql.messageviewbutton;

import android.net.Uri;
import android.provider.BaseColumns;

public class MessageviewbuttonColumns implements BaseColumns {
    public static final String TABLE_NAME = "messageviewbutton";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    public static final String _ID = BaseColumns._ID;

    public static final String THREADID = "threadid";

    public static final String MESSAGEID = "messageid";

    public static final String BUTTONID = "buttonid";

    public static final String TITLE = "title";

    public static final String VIEW = "view";

    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    public static final String[] ALL_COLUMNS = new String[] {_ID,THREADID,MESSAGEID,BUTTONID,TITLE,VIEW};

    /**
     * Returns true for a null projection; otherwise the first entry that equals a column name or
     * contains "." plus it returns true, so {"messageviewbutton.title"} gives true. {"_id"} gives
     * false because _id is not checked.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c: projection) {
            if (c.equals(THREADID) || c.contains("." + THREADID)) return true;
            if (c.equals(MESSAGEID) || c.contains("." + MESSAGEID)) return true;
            if (c.equals(BUTTONID) || c.contains("." + BUTTONID)) return true;
            if (c.equals(TITLE) || c.contains("." + TITLE)) return true;
            if (c.equals(VIEW) || c.contains("." + VIEW)) return true;
        }
        return false;
    }

}
