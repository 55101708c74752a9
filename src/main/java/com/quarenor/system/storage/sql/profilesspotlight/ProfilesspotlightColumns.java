/*
 * Names the profilesspotlight table, its content URI and its columns, and tells whether a
 * projection asks for any data column. ALL_COLUMNS lists _ID first and then the eight data
 * columns, in the same order hasColumns checks them, and DEFAULT_ORDER sorts by the
 * table-qualified _ID.
 */
package com.quarenor.system.storage.sql.profilesspotlight;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Stores spotlight profile objects
 */
public class ProfilesspotlightColumns implements BaseColumns {
    public static final String TABLE_NAME = "profilesspotlight";
    /**
     * The URI path ends in TABLE_NAME, so renaming the table constant changes the path as well.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    public static final String USERID = "userid";

    public static final String AVATAR = "avatar";

    public static final String GENDER = "gender";

    public static final String BIRTHDAY = "birthday";

    public static final String PROFILEPHOTOCOUNT = "profilephotocount";

    public static final String PUBLICPHOTOCOUNT = "publicphotocount";

    public static final String PRIVATEPHOTOCOUNT = "privatephotocount";

    public static final String ISONLINE = "isonline";

    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USERID,
            AVATAR,
            GENDER,
            BIRTHDAY,
            PROFILEPHOTOCOUNT,
            PUBLICPHOTOCOUNT,
            PRIVATEPHOTOCOUNT,
            ISONLINE
    };

    /**
     * A null projection counts as asking for everything and returns true. Otherwise the first
     * entry that equals a data column, or that contains it after a dot such as
     * "profilesspotlight.gender", returns true. _ID is not checked, so {"_id"} or an empty array
     * gives false.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY)) return true;
            if (c.equals(PROFILEPHOTOCOUNT) || c.contains("." + PROFILEPHOTOCOUNT)) return true;
            if (c.equals(PUBLICPHOTOCOUNT) || c.contains("." + PUBLICPHOTOCOUNT)) return true;
            if (c.equals(PRIVATEPHOTOCOUNT) || c.contains("." + PRIVATEPHOTOCOUNT)) return true;
            if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
        }
        return false;
    }

}
