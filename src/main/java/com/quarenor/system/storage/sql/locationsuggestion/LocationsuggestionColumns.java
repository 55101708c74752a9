/*
 * Names the locationsuggestion table, its content URI and its seven columns, and tests whether a
 * projection asks for any column other than _id. The content-values, cursor and selection classes
 * for this table all refer to these constants.
 */
package com.quarenor.system.storage.sql.locationsuggestion;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocationsuggestionColumns implements BaseColumns {
    public static final String TABLE_NAME = "locationsuggestion";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String LID = "lid";

    public static final String NAME = "name";

    public static final String COUNTRY = "country";

    public static final String LATTITUDE = "lattitude";

    public static final String LONGITUDE = "longitude";

    public static final String ACCURACY = "accuracy";

    /**
     * Qualified with the table name, giving locationsuggestion._id, so the order stays unambiguous
     * if a query joins another table that has an _id column.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            LID,
            NAME,
            COUNTRY,
            LATTITUDE,
            LONGITUDE,
            ACCURACY
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // Null stands for all columns, so the answer is true. The loop returns at the first match,
        // so an empty projection, or one listing only _id, falls through to false.
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(LID) || c.contains("." + LID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(COUNTRY) || c.contains("." + COUNTRY)) return true;
            if (c.equals(LATTITUDE) || c.contains("." + LATTITUDE)) return true;
            if (c.equals(LONGITUDE) || c.contains("." + LONGITUDE)) return true;
            if (c.equals(ACCURACY) || c.contains("." + ACCURACY)) return true;
        }
        return false;
    }

}
