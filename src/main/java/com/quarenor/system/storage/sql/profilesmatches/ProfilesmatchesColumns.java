/*
 * Defines the profilesmatches table's name, its content URI, the names of its sixteen columns
 * (including the inherited _ID), a default sort order and a projection listing every column.
 * hasColumns scans a projection and reports whether it names any of the fifteen non-key columns,
 * either bare or qualified with a dot.
 */
package com.quarenor.system.storage.sql.profilesmatches;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code profilesmatches} table.
 */
public class ProfilesmatchesColumns implements BaseColumns {
    public static final String TABLE_NAME = "profilesmatches";
    /**
     * Appends TABLE_NAME to the provider authority, so the last path segment of the URI is
     * profilesmatches.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    /**
     * Primary key.
     * <p/>
     * Cannot be {@code null}.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String USERID = "userid";

    public static final String NAME = "name";

    public static final String GENDER = "gender";

    public static final String BIRTHDAY = "birthday";

    public static final String JOBNAME = "jobname";

    public static final String RELATIONSTATUS = "relationstatus";

    public static final String LOCATION = "location";

    public static final String AVATAR = "avatar";

    public static final String AVATAR_BLUR = "avatar_blur";

    public static final String PROFILEPHOTOCOUNT = "profilephotocount";

    public static final String PUBLICPHOTOCOUNT = "publicphotocount";

    public static final String PRIVATEPHOTOCOUNT = "privatephotocount";

    public static final String ISLOCATIONACCURATE = "islocationaccurate";

    public static final String ISONLINE = "isonline";

    public static final String ISVERIFIED = "isverified";

    /**
     * Qualified with the table name, giving profilesmatches._id, so the ordering column stays
     * unambiguous if a query also involves another table with an _id column.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USERID,
            NAME,
            GENDER,
            BIRTHDAY,
            JOBNAME,
            RELATIONSTATUS,
            LOCATION,
            AVATAR,
            AVATAR_BLUR,
            PROFILEPHOTOCOUNT,
            PUBLICPHOTOCOUNT,
            PRIVATEPHOTOCOUNT,
            ISLOCATIONACCURATE,
            ISONLINE,
            ISVERIFIED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means every column, so the answer is true without scanning.
        if (projection == null) return true;
        // Each entry matches either by equality or by containing a dot plus the name. For example,
        // "profilesmatches.gender" or "p.gender" returns true. _ID is not among the tested names.
        for (String c : projection) {
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY)) return true;
            if (c.equals(JOBNAME) || c.contains("." + JOBNAME)) return true;
            if (c.equals(RELATIONSTATUS) || c.contains("." + RELATIONSTATUS)) return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
            if (c.equals(AVATAR_BLUR) || c.contains("." + AVATAR_BLUR)) return true;
            if (c.equals(PROFILEPHOTOCOUNT) || c.contains("." + PROFILEPHOTOCOUNT)) return true;
            if (c.equals(PUBLICPHOTOCOUNT) || c.contains("." + PUBLICPHOTOCOUNT)) return true;
            if (c.equals(PRIVATEPHOTOCOUNT) || c.contains("." + PRIVATEPHOTOCOUNT)) return true;
            if (c.equals(ISLOCATIONACCURATE) || c.contains("." + ISLOCATIONACCURATE)) return true;
            if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
            if (c.equals(ISVERIFIED) || c.contains("." + ISVERIFIED)) return true;
        }
        // Reached when no entry named a non-key column. For example, a projection of just {"_id"}
        // returns false, and so does an empty array.
        return false;
    }

}
