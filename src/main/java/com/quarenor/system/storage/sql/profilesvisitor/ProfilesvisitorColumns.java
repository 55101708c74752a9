/*
 * Names the profilesvisitor table, its provider URI and its nineteen column keys, and tells
 * whether a projection asks for any of the table's data columns. The content values, cursor and
 * selection classes in this package look up every column by these constants, so changing a string
 * here changes the column used for writes, reads and filters alike.
 */
package com.quarenor.system.storage.sql.profilesvisitor;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProfilesvisitorColumns implements BaseColumns {
    public static final String TABLE_NAME = "profilesvisitor";
    /**
     * Ends in "/profilesvisitor" because TABLE_NAME is appended. uri() in the content values and
     * baseUri() in the selection both return this object, so updates and queries address the same
     * path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    /**
     * Same "_id" key as BaseColumns._ID, which it hides, so code using either name gets the same
     * column.
     */
    public static final String _ID = "_id";

    public static final String USERID = "userid";

    public static final String VISITID = "visitid";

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

    public static final String ISANON = "isanon";

    public static final String HASASKED = "hasasked";

    /**
     * Qualified as "profilesvisitor._id" so the ordering column stays unambiguous in a query that
     * joins another table that also has an _id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USERID,
            VISITID,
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
            ISVERIFIED,
            ISANON,
            HASASKED
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection asks for every column, so it always counts as using this table.
        if (projection == null) return true;
        for (String c : projection) {
            // A column matches by its bare name or by any string containing "." plus that name;
            // for example "p.isonline" passes the ISONLINE test. The first match returns true, so
            // the order of the tests doesn't change the result.
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(VISITID) || c.contains("." + VISITID)) return true;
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
            if (c.equals(ISANON) || c.contains("." + ISANON)) return true;
            if (c.equals(HASASKED) || c.contains("." + HASASKED)) return true;
        }
        // Also reached for an empty array, and for a projection of only "_id", since _ID is not
        // among the tested names.
        return false;
    }

}
