/*
 * Defines the profilesprivateaccess table's name, content URI, column keys and default order,
 * which the ContentValues, Cursor and Selection classes here all build on. It also checks whether
 * a query projection uses any non-id column.
 */
package com.quarenor.system.storage.sql.profilesprivateaccess;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * A list of users that are granted access to private albums
 */
public class ProfilesprivateaccessColumns implements BaseColumns {
    public static final String TABLE_NAME = "profilesprivateaccess";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/profilesprivateaccess");

    /**
     * The unique id of the user
     */
    public static final String USERID = "userid";

    /**
     * The username
     */
    public static final String NAME = "name";

    /**
     * The user's gender
     */
    public static final String GENDER = "gender";

    /**
     * The avatar image url
     */
    public static final String AVATAR = "avatar";

    /**
     * Evaluates to "profilesprivateaccess._id", a table-qualified column name.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME+"."+_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USERID,
            NAME,
            GENDER,
            AVATAR
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;
        for (String c: projection) {
            // The ".userid" test also accepts qualified names such as
            // "profilesprivateaccess.userid".
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
        }
        // Reached when no entry names these four columns, so a projection of only {"_id"} returns
        // false.
        return false;
    }

}
