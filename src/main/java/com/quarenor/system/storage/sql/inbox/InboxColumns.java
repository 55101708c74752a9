/*
 * Names the inbox table, its columns, its content URI and a default sort order, giving
 * InboxContentValues, InboxCursor and InboxSelection one shared set of keys for writing, reading
 * and filtering rows. ALL_COLUMNS lists every column in table order. hasColumns reports whether a
 * projection asks for any inbox column besides _id, and it treats a null projection as a request
 * for all of them.
 */
package com.quarenor.system.storage.sql.inbox;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The inbox for the user
 */
public class InboxColumns implements BaseColumns {
    /**
     * Used as the prefix of DEFAULT_ORDER, so renaming the table changes the sort clause too.
     */
    public static final String TABLE_NAME = "inbox";

    /**
     * Repeats BaseColumns._ID with the same value, so either constant names the row-key column
     * that InboxCursor.getId reads and requires to be non-null.
     */
    public static final String _ID = "_id";

    /**
     * Stored Thread ID
     */
    public static final String THREADID = "threadid";

    /**
     * Stored User ID
     */
    public static final String USERID = "userid";

    /**
     * Last text message
     */
    public static final String MESSAGE = "message";

    /**
     * Stored Firstname
     */
    public static final String FIRSTNAME = "firstname";

    /**
     * Stored Gender
     */
    public static final String GENDER = "gender";

    /**
     * Stored Age
     */
    public static final String AGE = "age";

    /**
     * Stored Location
     */
    public static final String LOCATION = "location";

    /**
     * Stored Avatar URL
     */
    public static final String AVATAR = "avatar";

    /**
     * Last Message Date
     */
    public static final String LASTMESSAGEDATE = "lastmessagedate";

    /**
     * The type of the notification (numeric value assigned to field)
     */
    public static final String NOTIFICATIONTYPE = "notificationtype";

    /**
     * Can Reply
     */
    public static final String CANREPLY = "canreply";

    /**
     * Is User Online
     */
    public static final String ISONLINE = "isonline";

    /**
     * Is User Verified
     */
    public static final String ISVERIFIED = "isverified";

    /**
     * Is Helpdesk
     */
    public static final String ISHELPDESK = "ishelpdesk";

    /**
     * Is Thread Unread
     */
    public static final String ISUNREAD = "isunread";

    /**
     * Do we have an existing unread in another thread
     */
    public static final String ISOTHERUNREAD = "isotherunread";

    /**
     * Has user replied to thread
     */
    public static final String HASREPLIED = "hasreplied";

    /**
     * Is User Premium
     */
    public static final String ISPREMIUM = "ispremium";

    /**
     * Is an Autoreply
     */
    public static final String ISAUTOREPLY = "isautoreply";

    /**
     * Is Delayed
     */
    public static final String ISDELAYED = "isdelayed";

    /**
     * Restriction type
     */
    public static final String RESTRICTION = "restriction";

    /**
     * Evaluates to inbox._id; qualifying the column with its table keeps the sort unambiguous in a
     * query that joins another table with an _id column.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            THREADID,
            USERID,
            MESSAGE,
            FIRSTNAME,
            GENDER,
            AGE,
            LOCATION,
            AVATAR,
            LASTMESSAGEDATE,
            NOTIFICATIONTYPE,
            CANREPLY,
            ISONLINE,
            ISVERIFIED,
            ISHELPDESK,
            ISUNREAD,
            ISOTHERUNREAD,
            HASREPLIED,
            ISPREMIUM,
            ISAUTOREPLY,
            ISDELAYED,
            RESTRICTION
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means every column, so the answer is true without looking further.
        if (projection == null) return true;
        // An empty array skips the loop and returns false, and a null entry throws
        // NullPointerException at the first equals call.
        for (String c : projection) {
            // Each test accepts the bare name or a qualified one: for "inbox.threadid" the equals
            // fails but contains(".threadid") succeeds; contains is a substring test, so any entry
            // holding that text matches.
            if (c.equals(THREADID) || c.contains("." + THREADID)) return true;
            if (c.equals(USERID) || c.contains("." + USERID)) return true;
            if (c.equals(MESSAGE) || c.contains("." + MESSAGE)) return true;
            if (c.equals(FIRSTNAME) || c.contains("." + FIRSTNAME)) return true;
            if (c.equals(GENDER) || c.contains("." + GENDER)) return true;
            if (c.equals(AGE) || c.contains("." + AGE)) return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION)) return true;
            if (c.equals(AVATAR) || c.contains("." + AVATAR)) return true;
            if (c.equals(LASTMESSAGEDATE) || c.contains("." + LASTMESSAGEDATE)) return true;
            if (c.equals(NOTIFICATIONTYPE) || c.contains("." + NOTIFICATIONTYPE)) return true;
            if (c.equals(CANREPLY) || c.contains("." + CANREPLY)) return true;
            if (c.equals(ISONLINE) || c.contains("." + ISONLINE)) return true;
            if (c.equals(ISVERIFIED) || c.contains("." + ISVERIFIED)) return true;
            if (c.equals(ISHELPDESK) || c.contains("." + ISHELPDESK)) return true;
            if (c.equals(ISUNREAD) || c.contains("." + ISUNREAD)) return true;
            if (c.equals(ISOTHERUNREAD) || c.contains("." + ISOTHERUNREAD)) return true;
            if (c.equals(HASREPLIED) || c.contains("." + HASREPLIED)) return true;
            if (c.equals(ISPREMIUM) || c.contains("." + ISPREMIUM)) return true;
            if (c.equals(ISAUTOREPLY) || c.contains("." + ISAUTOREPLY)) return true;
            if (c.equals(ISDELAYED) || c.contains("." + ISDELAYED)) return true;
            if (c.equals(RESTRICTION) || c.contains("." + RESTRICTION)) return true;
        }
        // Reached only when no entry named one of the listed columns; _id is not among them, so a
        // projection of just _id returns false.
        return false;
    }

    /**
     * Both InboxContentValues.uri and InboxSelection.baseUri return this, so updates and queries
     * made through these classes target one provider path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/inbox");
}
