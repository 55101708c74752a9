package com.quarenor.system.storage.sql.profilessearch;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The users data returned from the searches commands.
 */
public class ProfilessearchColumns implements BaseColumns {
    /**
     * Name used to qualify DEFAULT_ORDER; it must match the last segment of CONTENT_URI.
     */
    public static final String TABLE_NAME = "profilessearch";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/profilessearch");

    /**
     * The user id
     */
    public static final String USERID = "userid";

    /**
     * The displayed username
     */
    public static final String NAME = "name";

    /**
     * The user's gender
     */
    public static final String GENDER = "gender";

    /**
     * The date of birth
     */
    public static final String BIRTHDAY = "birthday";

    /**
     * The user's job
     */
    public static final String JOBNAME = "jobname";

    /**
     * The user's relationstatus
     */
    public static final String RELATIONSTATUS = "relationstatus";

    /**
     * The user's location
     */
    public static final String LOCATION = "location";

    /**
     * The url for the main profile picture
     */
    public static final String AVATAR = "avatar";

    /**
     * The url for the blurred avatar
     */
    public static final String AVATAR_BLUR = "avatar_blur";

    /**
     * The amount of existing profile photos
     */
    public static final String PROFILEPHOTOCOUNT = "profilephotocount";

    /**
     * The amount of public photos for this user
     */
    public static final String PUBLICPHOTOCOUNT = "publicphotocount";

    /**
     * The amount of existing private photos for this user
     */
    public static final String PRIVATEPHOTOCOUNT = "privatephotocount";

    /**
     * Whether the displayed location is accurate
     */
    public static final String ISLOCATIONACCURATE = "islocationaccurate";

    /**
     * Whether this user is online
     */
    public static final String ISONLINE = "isonline";

    /**
     * Whether this user is verified
     */
    public static final String ISVERIFIED = "isverified";

    /**
     * Whether this user is newlyRegistered
     */
    public static final String ISNEW = "isnew";

    /**
     * Whether this user is friendsInScope
     */
    public static final String ISFIS = "isfis";

    /**
     * The table name is added to _id so ordering stays unambiguous if the query joins a table that
     * also has an _id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME+"."+_ID;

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
            ISVERIFIED,
            ISNEW,
            ISFIS
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection stands for all columns, so it always counts as using this table.
        if (projection == null) return true;
        for (String c: projection) {
            // The "." form also accepts table-qualified names such as "profilessearch.userid".
            // Listing only _ID never makes this true.
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(BIRTHDAY) || c.contains("." + BIRTHDAY)) return true;
            if (c.equals(JOBNAME) || c.contains("." + JOBNAME)) return true;
            if (c.equals(RELATIONSTATUS) || c.contains("." + RELATIONSTATUS)) return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
            // ".avatar" is also found inside "profilessearch.avatar_blur", so that name returns
            // true here before its own check. The result is the same because both columns belong
            // to this table.
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
            if (c.equals(AVATAR_BLUR) || c.contains("." + AVATAR_BLUR)) return true;
            // The checks stop at the first match, so their order does not change the result.
            if (c.equals(PROFILEPHOTOCOUNT) || c.contains("." + PROFILEPHOTOCOUNT)) return true;
            if (c.equals(PUBLICPHOTOCOUNT) || c.contains("." + PUBLICPHOTOCOUNT)) return true;
            if (c.equals(PRIVATEPHOTOCOUNT) || c.contains("." + PRIVATEPHOTOCOUNT)) return true;
            // Boolean columns are matched by name only, the same way as text columns.
            if (c.equals(ISLOCATIONACCURATE) || c.contains("." + ISLOCATIONACCURATE)) return true;
            if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
            if (c.equals(ISVERIFIED) || c.contains("." + ISVERIFIED)) return true;
            if (c.equals(ISNEW) || c.contains("." + ISNEW)) return true;
            if (c.equals(ISFIS) || c.contains("." + ISFIS)) return true;
        }
        return false;
    }

}
