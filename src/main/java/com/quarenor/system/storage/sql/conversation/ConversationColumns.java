/*
 * Names the conversation table, its content URI and its 24 column keys, which
 * ConversationContentValues and ConversationCursor use instead of literal strings. ALL_COLUMNS
 * lists every key with _id first, and DEFAULT_ORDER sorts by the table-qualified primary key.
 * hasColumns reports whether a projection asks for anything beyond _id.
 */
package com.quarenor.system.storage.sql.conversation;

import android.net.Uri;
import android.provider.BaseColumns;

/**
  * Columns for the {@code conversation} table.
  */
public class ConversationColumns implements BaseColumns {
	/**
	 * Appears both in CONTENT_URI and as the qualifier in DEFAULT_ORDER, so changing it changes
	 * both.
	 */
	public static final String TABLE_NAME = "conversation";
    public static final Uri CONTENT_URI = Uri.parse("content://com.quarenor.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String THREADID = "threadid";

    /**
     * ConversationContentValues writes this column as a long. ConversationCursor.getMessageid
     * throws NullPointerException when it reads back null.
     */
    public static final String MESSAGEID = "messageid";

    public static final String MESSAGE = "message";

    public static final String TYPE = "type";

    /**
     * isdelayed and the other is-prefixed columns are written as booleans and read back through
     * getBooleanOrNull, whose null result the cursor getters turn into a NullPointerException.
     */
    public static final String ISDELAYED = "isdelayed";

    public static final String IMAGEURL = "imageurl";

    public static final String VIDEOURL = "videourl";

    public static final String BOTTLEREPLY = "bottlereply";

    public static final String OPT_MESSAGE = "opt_message";

    public static final String OPT_TITLE = "opt_title";

    public static final String OPT_QUESTION = "opt_question";

    public static final String OPT_MY_ANSWER = "opt_my_answer";

    public static final String OPT_OTHERANSWER = "opt_otheranswer";

    public static final String OPT_CLIP = "opt_clip";

    /**
     * Holds text: putDate takes a String, and getDate reads one back with getStringOrNull.
     */
    public static final String DATE = "date";

    public static final String FROM_ID = "from_id";

    public static final String TO_ID = "to_id";

    /**
     * Written as an int with no null setter and read back with getIntegerOrNull.
     */
    public static final String NOTIFICATIONTYPE = "notificationtype";

    public static final String ISPHOTODELETED = "isphotodeleted";

    public static final String ISPREMIUM = "ispremium";

    public static final String ISAUTOREPLY = "isautoreply";

    public static final String ISTHANKSREPLY = "isthanksreply";

    public static final String ISPERSISTANT = "ispersistant";


    /**
     * Holds 24 keys in declaration order, so using it as a projection asks for every column of the
     * table.
     */
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            THREADID,
            MESSAGEID,
            MESSAGE,
            TYPE,
            ISDELAYED,
            IMAGEURL,
            VIDEOURL,
            BOTTLEREPLY,
            OPT_MESSAGE,
            OPT_TITLE,
            OPT_QUESTION,
            OPT_MY_ANSWER,
            OPT_OTHERANSWER,
            OPT_CLIP,
            DATE,
            FROM_ID,
            TO_ID,
            NOTIFICATIONTYPE,
            ISPHOTODELETED,
            ISPREMIUM,
            ISAUTOREPLY,
            ISTHANKSREPLY,
            ISPERSISTANT
    };

    /**
     * Returns true for a null projection. Otherwise it returns true at the first entry that equals
     * one of the 23 non-_id keys or contains one after a dot, so {"c.opt_clip"} is true at the
     * OPT_CLIP test. Because the dot test is a substring match, {"c.message_x"} is also true at
     * the MESSAGE test. {"_id"} alone or an empty array gives false, and a null entry throws
     * NullPointerException from equals.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(THREADID) || c.contains("." + THREADID)) return true;
            if (c.equals(MESSAGEID) || c.contains("." + MESSAGEID)) return true;
            if (c.equals(MESSAGE) || c.contains("." + MESSAGE)) return true;
            if (c.equals(TYPE) || c.contains("." + TYPE)) return true;
            if (c.equals(ISDELAYED) || c.contains("." + ISDELAYED)) return true;
            if (c.equals(IMAGEURL) || c.contains("." + IMAGEURL)) return true;
            if (c.equals(VIDEOURL) || c.contains("." + VIDEOURL)) return true;
            if (c.equals(BOTTLEREPLY) || c.contains("." + BOTTLEREPLY)) return true;
            if (c.equals(OPT_MESSAGE) || c.contains("." + OPT_MESSAGE)) return true;
            if (c.equals(OPT_TITLE) || c.contains("." + OPT_TITLE)) return true;
            if (c.equals(OPT_QUESTION) || c.contains("." + OPT_QUESTION)) return true;
            if (c.equals(OPT_MY_ANSWER) || c.contains("." + OPT_MY_ANSWER)) return true;
            if (c.equals(OPT_OTHERANSWER) || c.contains("." + OPT_OTHERANSWER)) return true;
            if (c.equals(OPT_CLIP) || c.contains("." + OPT_CLIP)) return true;
            if (c.equals(DATE) || c.contains("." + DATE)) return true;
            if (c.equals(FROM_ID) || c.contains("." + FROM_ID)) return true;
            if (c.equals(TO_ID) || c.contains("." + TO_ID)) return true;
            if (c.equals(NOTIFICATIONTYPE) || c.contains("." + NOTIFICATIONTYPE)) return true;
            if (c.equals(ISPHOTODELETED) || c.contains("." + ISPHOTODELETED)) return true;
            if (c.equals(ISPREMIUM) || c.contains("." + ISPREMIUM)) return true;
            if (c.equals(ISAUTOREPLY) || c.contains("." + ISAUTOREPLY)) return true;
            if (c.equals(ISTHANKSREPLY) || c.contains("." + ISTHANKSREPLY)) return true;
            if (c.equals(ISPERSISTANT) || c.contains("." + ISPERSISTANT)) return true;
        }
        return false;
    }

    /**
     * Expands to conversation._id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;
}
