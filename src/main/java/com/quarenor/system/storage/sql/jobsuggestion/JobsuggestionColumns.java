/*
 * Names the jobsuggestion table, its content URI and its columns, and tests whether a projection
 * asks for any column other than _id.
 */
package com.quarenor.system.storage.sql.jobsuggestion;

import android.net.Uri;
import android.provider.BaseColumns;

public class JobsuggestionColumns implements BaseColumns {
    public static final String TABLE_NAME = "jobsuggestion";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String JID = "jid";

    public static final String NAME = "name";

    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            JID,
            NAME
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so the answer is true; an empty projection, or one
        // holding only _id, gives false.
        if (projection == null) return true;
        for (String c : projection) {
            // An entry matches when it equals the name or contains it after a dot, as in
            // jobsuggestion.jid.
            if (c.equals(JID) || c.contains("." + JID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
        }
        return false;
    }

}
