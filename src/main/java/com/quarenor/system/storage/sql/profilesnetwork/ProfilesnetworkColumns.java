/*
 * Names the profilesnetwork table, its content URI, its seven column names and a default sort key,
 * and checks whether a projection asks for any non-key column.
 */
package com.quarenor.system.storage.sql.profilesnetwork;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the <code>profilesnetwork</code> table.
 */
public class ProfilesnetworkColumns implements BaseColumns 
{
    public static final String TABLE_NAME = "profilesnetwork";
    /**
     * The URI is the provider authority followed by TABLE_NAME, so changing the table name changes
     * the URI too.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String USERID = "userid";
    public static final String NAME = "name";
    public static final String AVATAR = "avatar";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String ISONLINE = "isonline";

    /**
     * Qualified with the table name, so the default order names this table's _id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME +"."+ _ID;
    
   
    public static final String[] ALL_COLUMNS = new String[] {
        _ID,
        USERID,
        NAME,
        AVATAR,
        GENDER,
        BIRTHDAY,
        ISONLINE
    };

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match; a null element inside a
        // non-null array would throw from c.equals.
        if (projection == null) return true;
        for (String c : projection) {
            // An entry matches on the bare name or on any text containing a dot plus the name,
            // such as profilesnetwork.userid; _id is never checked, so a projection of only _id
            // returns false.
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY)) return true;
            if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
        }
        return false;
    }

}
