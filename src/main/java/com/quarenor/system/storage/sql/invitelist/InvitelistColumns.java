package com.quarenor.system.storage.sql.invitelist;

import android.net.Uri;
import android.provider.BaseColumns;

public class InvitelistColumns implements BaseColumns {
    public static final String TABLE_NAME = "invitelist";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    /**
     * Id
     * Cannot be {@code null}
     */
    public static final String _ID = BaseColumns._ID;

    /**
     * Id of the invite
     */
    public static final String INVITEID = "inviteid";

    /**
     * Tool
     * Cannot be {@code null}
     */
    public static final String TOOL = "tool";

    /**
     * Name
     */
    public static final String NAME = "name";

    /**
     * Email
     */
    public static final String EMAIL = "email";

    /**
     * Gender
     */
    public static final String GENDER = "gender";

    /**
     * Avatar
     */
    public static final String AVATAR = "avatar";

    /**
     * ExternalId
     */
    public static final String EXTERNALID = "externalid";

    /**
     * Hasavatar
     * Cannot be {@code null}
     */
    public static final String HASAVATAR = "hasavatar";

    /**
     * Isinvited
     * Cannot be {@code null}
     */
    public static final String ISINVITED = "isinvited";

    /**
     * Isontwoo
     * Cannot be {@code null}
     */
    public static final String ISONTWOO = "isontwoo";

    /**
     * Qualified as "invitelist._id" so the ordering still refers to this table's row id when a
     * query spans other tables that also have an _id column.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    /**
     * Returns {@code true} if {@code projection} is {@code null} or names one of this table's columns
     * (plain or table-qualified).
     */
    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it always counts as touching this table.
        if (projection == null) return true;
        for (String column : projection) {
            // Matches either a bare name or any "prefix.name" form, and the prefix is not checked.
            // _ID is not in this list, so a projection of only "_id" returns false. A null element
            // throws a NullPointerException.
            if (column.equals(INVITEID) || column.contains("." + INVITEID)
                    || column.equals(TOOL) || column.contains("." + TOOL)
                    || column.equals(NAME) || column.contains("." + NAME)
                    || column.equals(EMAIL) || column.contains("." + EMAIL)
                    || column.equals(GENDER) || column.contains("." + GENDER)
                    || column.equals(AVATAR) || column.contains("." + AVATAR)
                    || column.equals(EXTERNALID) || column.contains("." + EXTERNALID)
                    || column.equals(HASAVATAR) || column.contains("." + HASAVATAR)
                    || column.equals(ISINVITED) || column.contains("." + ISINVITED)
                    || column.equals(ISONTWOO) || column.contains("." + ISONTWOO)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same order as the constants above, with _ID first.
     */
    public static final String[] ALL_COLUMNS = new String[] {_ID, INVITEID, TOOL, NAME, EMAIL, GENDER, AVATAR, EXTERNALID, HASAVATAR, ISINVITED, ISONTWOO};
}
