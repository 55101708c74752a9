/*
 * Holds the SQL table names as string constants and, for each table, the names of its columns and
 * a zero-based index for each column. The two sets work as a pair. A name constant goes into SQL
 * text or a column list. The matching position constant reads that column back from a result row
 * by index, which is only right when the row's columns come back in the order the positions give.
 * Nothing here links a position to its name or checks the order, so any change to a table's
 * columns must be made in both sets by hand. Every member is a static final constant with a
 * literal value, and the class has no state and no methods.
 */
package com.quarenor.system.storage.sql;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but no instance is needed because every member is static. All members
 * are constant variables, which the Java compiler inlines into the classes that use them, so
 * changing a value here only takes effect in those classes once they are recompiled too.
 */
public final class TwooContract {

	/**
	 * The usercache table name is declared here, ahead of the other table names further down. Its
	 * four column positions, 0 to 3, are in the USERCACHE group of position constants.
	 */
	public static final String USERCACHE_TABLE = "usercache";

	/**
	 * The friend table name is also declared ahead of the main block of table names. The matching
	 * FRIEND positions cover six columns, indexes 0 to 5.
	 */
	public static final String FRIEND_TABLE = "friend";

	/**
	 * Positions for the advancedfilter table cover eight columns, indexes 0 to 7, with the row id
	 * first. A row read by these indexes must come back as _id, filterid, type, label, name,
	 * selected_options, possible_options, max_selected_options. Reading index 7 from a shorter
	 * column list gives another column or goes out of range.
	 */
	public static final int ADVANCEDFILTER__ID_COLUMN_POSITION = 0;

	public static final int ADVANCEDFILTER_FILTERID_COLUMN_POSITION = 1;

	public static final int ADVANCEDFILTER_TYPE_COLUMN_POSITION = 2;

	public static final int ADVANCEDFILTER_LABEL_COLUMN_POSITION = 3;

	public static final int ADVANCEDFILTER_NAME_COLUMN_POSITION = 4;

	/**
	 * selected_options is at 5, before possible_options at 6. The name constants further down
	 * declare possible_options first. Declaration order of the name constants has no effect on
	 * column order; only these numbers fix it.
	 */
	public static final int ADVANCEDFILTER_SELECTED_OPTIONS_COLUMN_POSITION = 5;

	public static final int ADVANCEDFILTER_POSSIBLE_OPTIONS_COLUMN_POSITION = 6;

	/**
	 * This is the last advancedfilter index. A column added after it would take 8, and every
	 * reader of this table would need its column list extended to match.
	 */
	public static final int ADVANCEDFILTER_MAX_SELECTED_OPTIONS_COLUMN_POSITION = 7;

	/**
	 * Positions for the conversation table cover 16 columns, indexes 0 to 15. Indexes 0 to 11 (_id
	 * up to isphotodeleted) hold the same columns as the messages positions, but from 12 on the
	 * two tables differ. Here ispremium is 12, isautoreply 13, isthanksreply 14 and ispersistant
	 * 15. In messages, ispersistant is 12, ispremium 13, isautoreply 14 and isthanksreply 15. One
	 * set of indexes therefore cannot be used to read flag columns from both tables.
	 */
	public static final int CONVERSATION__ID_COLUMN_POSITION = 0;

	public static final int CONVERSATION_THREADID_COLUMN_POSITION = 1;

	/**
	 * threadid at 1 and messageid at 2 are at the same indexes in conversation, messages,
	 * messageoption, messageactionbutton and messageviewbutton. Code reading only those two
	 * columns gets the same numbers from any of the five groups.
	 */
	public static final int CONVERSATION_MESSAGEID_COLUMN_POSITION = 2;

	public static final int CONVERSATION_MESSAGE_COLUMN_POSITION = 3;

	public static final int CONVERSATION_TYPE_COLUMN_POSITION = 4;

	public static final int CONVERSATION_IMAGEURL_COLUMN_POSITION = 5;

	public static final int CONVERSATION_VIDEOURL_COLUMN_POSITION = 6;

	/**
	 * The date, from_id and to_id columns take 7, 8 and 9. The same three names take the same
	 * three indexes in messages.
	 */
	public static final int CONVERSATION_DATE_COLUMN_POSITION = 7;

	public static final int CONVERSATION_FROM_ID_COLUMN_POSITION = 8;

	public static final int CONVERSATION_TO_ID_COLUMN_POSITION = 9;

	public static final int CONVERSATION_NOTIFICATIONTYPE_COLUMN_POSITION = 10;

	public static final int CONVERSATION_ISPHOTODELETED_COLUMN_POSITION = 11;

	public static final int CONVERSATION_ISPREMIUM_COLUMN_POSITION = 12;

	public static final int CONVERSATION_ISAUTOREPLY_COLUMN_POSITION = 13;

	public static final int CONVERSATION_ISTHANKSREPLY_COLUMN_POSITION = 14;

	/**
	 * ispersistant closes the conversation row at 15. Index 15 in messages is isthanksreply, so a
	 * value read at 15 means a different flag depending on the table.
	 */
	public static final int CONVERSATION_ISPERSISTANT_COLUMN_POSITION = 15;

	/**
	 * Positions for the friend table cover six columns, indexes 0 to 5. They follow the
	 * profilesblocked order for the first five (row id, userid, name, gender, avatar) and add
	 * birthday at 5, which profilesblocked does not have.
	 */
	public static final int FRIEND__ID_COLUMN_POSITION = 0;

	public static final int FRIEND_USERID_COLUMN_POSITION = 1;

	public static final int FRIEND_NAME_COLUMN_POSITION = 2;

	public static final int FRIEND_GENDER_COLUMN_POSITION = 3;

	public static final int FRIEND_AVATAR_COLUMN_POSITION = 4;

	public static final int FRIEND_BIRTHDAY_COLUMN_POSITION = 5;

	/**
	 * Positions for the inbox table cover 20 columns, indexes 0 to 19. Only messages, with 21, has
	 * more. The row describes a thread: threadid at 1, then the other user's id and details, then
	 * flags from 11 up.
	 */
	public static final int INBOX__ID_COLUMN_POSITION = 0;

	public static final int INBOX_THREADID_COLUMN_POSITION = 1;

	/**
	 * userid is at 2 here, after threadid. In every profiles table userid is at 1, so the profile
	 * positions cannot stand in for the inbox ones.
	 */
	public static final int INBOX_USERID_COLUMN_POSITION = 2;

	public static final int INBOX_MESSAGE_COLUMN_POSITION = 3;

	public static final int INBOX_FIRSTNAME_COLUMN_POSITION = 4;

	public static final int INBOX_GENDER_COLUMN_POSITION = 5;

	public static final int INBOX_AGE_COLUMN_POSITION = 6;

	public static final int INBOX_LOCATION_COLUMN_POSITION = 7;

	public static final int INBOX_AVATAR_COLUMN_POSITION = 8;

	/**
	 * lastmessagedate at 9 is the only date column in the inbox row.
	 */
	public static final int INBOX_LASTMESSAGEDATE_COLUMN_POSITION = 9;

	public static final int INBOX_NOTIFICATIONTYPE_COLUMN_POSITION = 10;

	/**
	 * The inbox flags occupy 11 to 19 in this order: canreply, isonline, isverified, ishelpdesk,
	 * isunread, isotherunread, hasreplied, ispremium, isautoreply.
	 */
	public static final int INBOX_CANREPLY_COLUMN_POSITION = 11;

	public static final int INBOX_ISONLINE_COLUMN_POSITION = 12;

	public static final int INBOX_ISVERIFIED_COLUMN_POSITION = 13;

	public static final int INBOX_ISHELPDESK_COLUMN_POSITION = 14;

	public static final int INBOX_ISUNREAD_COLUMN_POSITION = 15;

	/**
	 * isotherunread at 16 is a separate column from isunread at 15. Each is read at its own index.
	 */
	public static final int INBOX_ISOTHERUNREAD_COLUMN_POSITION = 16;

	public static final int INBOX_HASREPLIED_COLUMN_POSITION = 17;

	public static final int INBOX_ISPREMIUM_COLUMN_POSITION = 18;

	public static final int INBOX_ISAUTOREPLY_COLUMN_POSITION = 19;

	/**
	 * Positions for the jobsuggestion table cover three columns. The row id "_id" at 0 and the
	 * column "id" at 1 are two different columns, as the name constants below show. Swapping index
	 * 0 and 1 would read the row id where the suggestion's own id is expected.
	 */
	public static final int JOBSUGGESTION__ID_COLUMN_POSITION = 0;

	public static final int JOBSUGGESTION_ID_COLUMN_POSITION = 1;

	public static final int JOBSUGGESTION_NAME_COLUMN_POSITION = 2;

	/**
	 * Positions for the groupedinbox table cover four columns. groupid is at 1, then count at 2
	 * and newcount at 3. Both counts are read by index, so their order here must match the order
	 * in which the columns come back.
	 */
	public static final int GROUPEDINBOX__ID_COLUMN_POSITION = 0;

	public static final int GROUPEDINBOX_GROUPID_COLUMN_POSITION = 1;

	public static final int GROUPEDINBOX_COUNT_COLUMN_POSITION = 2;

	public static final int GROUPEDINBOX_NEWCOUNT_COLUMN_POSITION = 3;

	/**
	 * Positions for the locationsuggestion table cover seven columns, indexes 0 to 6. Like
	 * jobsuggestion, the table keeps both a row id at 0 and its own "id" at 1, followed by name,
	 * country, lattitude, longitude and accuracy.
	 */
	public static final int LOCATIONSUGGESTION__ID_COLUMN_POSITION = 0;

	public static final int LOCATIONSUGGESTION_ID_COLUMN_POSITION = 1;

	public static final int LOCATIONSUGGESTION_NAME_COLUMN_POSITION = 2;

	public static final int LOCATIONSUGGESTION_COUNTRY_COLUMN_POSITION = 3;

	/**
	 * The position constant and the column name both use the spelling lattitude. Code that looks
	 * this column up by name must use exactly that string.
	 */
	public static final int LOCATIONSUGGESTION_LATTITUDE_COLUMN_POSITION = 4;

	public static final int LOCATIONSUGGESTION_LONGITUDE_COLUMN_POSITION = 5;

	public static final int LOCATIONSUGGESTION_ACCURACY_COLUMN_POSITION = 6;

	/**
	 * Positions for the messageactionbutton table cover seven columns. threadid and messageid keep
	 * indexes 1 and 2, then buttonid, method, param and value take 3 to 6.
	 */
	public static final int MESSAGEACTIONBUTTON__ID_COLUMN_POSITION = 0;

	public static final int MESSAGEACTIONBUTTON_THREADID_COLUMN_POSITION = 1;

	public static final int MESSAGEACTIONBUTTON_MESSAGEID_COLUMN_POSITION = 2;

	public static final int MESSAGEACTIONBUTTON_BUTTONID_COLUMN_POSITION = 3;

	public static final int MESSAGEACTIONBUTTON_METHOD_COLUMN_POSITION = 4;

	public static final int MESSAGEACTIONBUTTON_PARAM_COLUMN_POSITION = 5;

	public static final int MESSAGEACTIONBUTTON_VALUE_COLUMN_POSITION = 6;

	/**
	 * Positions for the messageoption table cover eight columns. message and title are at 3 and 4,
	 * and bottlesender, bottlemessage and bottlereply at 5, 6 and 7. The same three bottle columns
	 * appear in messages at 18 to 20, each index 13 higher; for example bottlesender is 5 here and
	 * 5 + 13 = 18 there.
	 */
	public static final int MESSAGEOPTION__ID_COLUMN_POSITION = 0;

	public static final int MESSAGEOPTION_THREADID_COLUMN_POSITION = 1;

	public static final int MESSAGEOPTION_MESSAGEID_COLUMN_POSITION = 2;

	/**
	 * The option's message and title are named message and title here. In messages the same data
	 * is stored under opt_message and opt_title, which are distinct from the messages table's own
	 * message column at 3.
	 */
	public static final int MESSAGEOPTION_MESSAGE_COLUMN_POSITION = 3;

	public static final int MESSAGEOPTION_TITLE_COLUMN_POSITION = 4;

	public static final int MESSAGEOPTION_BOTTLESENDER_COLUMN_POSITION = 5;

	public static final int MESSAGEOPTION_BOTTLEMESSAGE_COLUMN_POSITION = 6;

	public static final int MESSAGEOPTION_BOTTLEREPLY_COLUMN_POSITION = 7;

	/**
	 * Positions for the messages table cover 21 columns, indexes 0 to 20, the widest row of all
	 * the tables. Indexes 0 to 11 match conversation; the flag order from 12 to 15 does not.
	 */
	public static final int MESSAGES__ID_COLUMN_POSITION = 0;

	public static final int MESSAGES_THREADID_COLUMN_POSITION = 1;

	public static final int MESSAGES_MESSAGEID_COLUMN_POSITION = 2;

	public static final int MESSAGES_MESSAGE_COLUMN_POSITION = 3;

	public static final int MESSAGES_TYPE_COLUMN_POSITION = 4;

	public static final int MESSAGES_IMAGEURL_COLUMN_POSITION = 5;

	public static final int MESSAGES_VIDEOURL_COLUMN_POSITION = 6;

	public static final int MESSAGES_DATE_COLUMN_POSITION = 7;

	public static final int MESSAGES_FROM_ID_COLUMN_POSITION = 8;

	public static final int MESSAGES_TO_ID_COLUMN_POSITION = 9;

	public static final int MESSAGES_NOTIFICATIONTYPE_COLUMN_POSITION = 10;

	public static final int MESSAGES_ISPHOTODELETED_COLUMN_POSITION = 11;

	/**
	 * ispersistant is at 12 here but at 15 in conversation. Each table's own constant must be used
	 * when reading this flag.
	 */
	public static final int MESSAGES_ISPERSISTANT_COLUMN_POSITION = 12;

	public static final int MESSAGES_ISPREMIUM_COLUMN_POSITION = 13;

	public static final int MESSAGES_ISAUTOREPLY_COLUMN_POSITION = 14;

	public static final int MESSAGES_ISTHANKSREPLY_COLUMN_POSITION = 15;

	/**
	 * opt_message at 16 and opt_title at 17 come right after the last flag. They are followed by
	 * the three bottle columns, so the row ends at 20.
	 */
	public static final int MESSAGES_OPT_MESSAGE_COLUMN_POSITION = 16;

	public static final int MESSAGES_OPT_TITLE_COLUMN_POSITION = 17;

	/**
	 * The bottle columns 18, 19 and 20 are in the same relative order as in messageoption (sender,
	 * message, reply).
	 */
	public static final int MESSAGES_BOTTLESENDER_COLUMN_POSITION = 18;

	public static final int MESSAGES_BOTTLEMESSAGE_COLUMN_POSITION = 19;

	public static final int MESSAGES_BOTTLEREPLY_COLUMN_POSITION = 20;

	/**
	 * Positions for the messageviewbutton table cover six columns. buttonid is at 3, as in
	 * messageactionbutton, but then come title at 4 and view at 5, where the action button table
	 * has method, param and value.
	 */
	public static final int MESSAGEVIEWBUTTON__ID_COLUMN_POSITION = 0;

	public static final int MESSAGEVIEWBUTTON_THREADID_COLUMN_POSITION = 1;

	public static final int MESSAGEVIEWBUTTON_MESSAGEID_COLUMN_POSITION = 2;

	public static final int MESSAGEVIEWBUTTON_BUTTONID_COLUMN_POSITION = 3;

	public static final int MESSAGEVIEWBUTTON_TITLE_COLUMN_POSITION = 4;

	public static final int MESSAGEVIEWBUTTON_VIEW_COLUMN_POSITION = 5;

	/**
	 * Positions for the profilesblocked table cover five columns: row id, userid, name, gender,
	 * avatar. profilesprivateaccess uses the same five columns at the same indexes, so the two
	 * groups give equal numbers column for column.
	 */
	public static final int PROFILESBLOCKED__ID_COLUMN_POSITION = 0;

	public static final int PROFILESBLOCKED_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESBLOCKED_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESBLOCKED_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESBLOCKED_AVATAR_COLUMN_POSITION = 4;

	/**
	 * Positions for the profilesfavourites table cover 16 columns, indexes 0 to 15. profilesilike,
	 * profileslikesme and profilesmatches use the same column order and the same numbers, index
	 * for index. profilessearch repeats these 16 and adds two more.
	 */
	public static final int PROFILESFAVOURITES__ID_COLUMN_POSITION = 0;

	public static final int PROFILESFAVOURITES_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESFAVOURITES_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESFAVOURITES_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESFAVOURITES_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESFAVOURITES_JOBNAME_COLUMN_POSITION = 5;

	public static final int PROFILESFAVOURITES_RELATIONSTATUS_COLUMN_POSITION = 6;

	public static final int PROFILESFAVOURITES_LOCATION_COLUMN_POSITION = 7;

	public static final int PROFILESFAVOURITES_AVATAR_COLUMN_POSITION = 8;

	/**
	 * avatar_blur at 9 follows avatar at 8. The two are separate columns and are read at separate
	 * indexes.
	 */
	public static final int PROFILESFAVOURITES_AVATAR_BLUR_COLUMN_POSITION = 9;

	/**
	 * The three photo counts take 10, 11 and 12 in the order profile, public, private. The name
	 * constants declare private first, but only these numbers fix the read order.
	 */
	public static final int PROFILESFAVOURITES_PROFILEPHOTOCOUNT_COLUMN_POSITION = 10;

	public static final int PROFILESFAVOURITES_PUBLICPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESFAVOURITES_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 12;

	/**
	 * The last three columns are islocationaccurate at 13, isonline at 14 and isverified at 15.
	 * The 16-column profile groups all end with these three.
	 */
	public static final int PROFILESFAVOURITES_ISLOCATIONACCURATE_COLUMN_POSITION = 13;

	public static final int PROFILESFAVOURITES_ISONLINE_COLUMN_POSITION = 14;

	public static final int PROFILESFAVOURITES_ISVERIFIED_COLUMN_POSITION = 15;

	/**
	 * Positions for profilesilike are identical to those of profilesfavourites, from userid at 1
	 * to isverified at 15.
	 */
	public static final int PROFILESILIKE__ID_COLUMN_POSITION = 0;

	public static final int PROFILESILIKE_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESILIKE_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESILIKE_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESILIKE_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESILIKE_JOBNAME_COLUMN_POSITION = 5;

	public static final int PROFILESILIKE_RELATIONSTATUS_COLUMN_POSITION = 6;

	public static final int PROFILESILIKE_LOCATION_COLUMN_POSITION = 7;

	public static final int PROFILESILIKE_AVATAR_COLUMN_POSITION = 8;

	public static final int PROFILESILIKE_AVATAR_BLUR_COLUMN_POSITION = 9;

	public static final int PROFILESILIKE_PROFILEPHOTOCOUNT_COLUMN_POSITION = 10;

	public static final int PROFILESILIKE_PUBLICPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESILIKE_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 12;

	public static final int PROFILESILIKE_ISLOCATIONACCURATE_COLUMN_POSITION = 13;

	public static final int PROFILESILIKE_ISONLINE_COLUMN_POSITION = 14;

	public static final int PROFILESILIKE_ISVERIFIED_COLUMN_POSITION = 15;

	/**
	 * Positions for profileslikesme are identical to those of profilesfavourites and
	 * profilesilike.
	 */
	public static final int PROFILESLIKESME__ID_COLUMN_POSITION = 0;

	public static final int PROFILESLIKESME_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESLIKESME_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESLIKESME_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESLIKESME_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESLIKESME_JOBNAME_COLUMN_POSITION = 5;

	public static final int PROFILESLIKESME_RELATIONSTATUS_COLUMN_POSITION = 6;

	public static final int PROFILESLIKESME_LOCATION_COLUMN_POSITION = 7;

	public static final int PROFILESLIKESME_AVATAR_COLUMN_POSITION = 8;

	public static final int PROFILESLIKESME_AVATAR_BLUR_COLUMN_POSITION = 9;

	public static final int PROFILESLIKESME_PROFILEPHOTOCOUNT_COLUMN_POSITION = 10;

	public static final int PROFILESLIKESME_PUBLICPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESLIKESME_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 12;

	public static final int PROFILESLIKESME_ISLOCATIONACCURATE_COLUMN_POSITION = 13;

	public static final int PROFILESLIKESME_ISONLINE_COLUMN_POSITION = 14;

	public static final int PROFILESLIKESME_ISVERIFIED_COLUMN_POSITION = 15;

	/**
	 * Positions for profilesmatches are identical to the other 16-column profile groups, so a row
	 * from any of the four can be read with the same numbers.
	 */
	public static final int PROFILESMATCHES__ID_COLUMN_POSITION = 0;

	public static final int PROFILESMATCHES_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESMATCHES_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESMATCHES_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESMATCHES_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESMATCHES_JOBNAME_COLUMN_POSITION = 5;

	public static final int PROFILESMATCHES_RELATIONSTATUS_COLUMN_POSITION = 6;

	public static final int PROFILESMATCHES_LOCATION_COLUMN_POSITION = 7;

	public static final int PROFILESMATCHES_AVATAR_COLUMN_POSITION = 8;

	public static final int PROFILESMATCHES_AVATAR_BLUR_COLUMN_POSITION = 9;

	public static final int PROFILESMATCHES_PROFILEPHOTOCOUNT_COLUMN_POSITION = 10;

	public static final int PROFILESMATCHES_PUBLICPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESMATCHES_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 12;

	public static final int PROFILESMATCHES_ISLOCATIONACCURATE_COLUMN_POSITION = 13;

	public static final int PROFILESMATCHES_ISONLINE_COLUMN_POSITION = 14;

	public static final int PROFILESMATCHES_ISVERIFIED_COLUMN_POSITION = 15;

	/**
	 * Positions for profilesnetwork cover seven columns. avatar at 3 comes before gender at 4, the
	 * reverse of profilesblocked (gender 3, avatar 4). isonline is at 6 rather than 14 as in the
	 * 16-column profile tables, so neither group's numbers can be reused here.
	 */
	public static final int PROFILESNETWORK__ID_COLUMN_POSITION = 0;

	public static final int PROFILESNETWORK_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESNETWORK_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESNETWORK_AVATAR_COLUMN_POSITION = 3;

	public static final int PROFILESNETWORK_GENDER_COLUMN_POSITION = 4;

	public static final int PROFILESNETWORK_BIRTHDAY_COLUMN_POSITION = 5;

	public static final int PROFILESNETWORK_ISONLINE_COLUMN_POSITION = 6;

	/**
	 * Positions for profilesprivateaccess cover five columns in the same order and with the same
	 * numbers as profilesblocked.
	 */
	public static final int PROFILESPRIVATEACCESS__ID_COLUMN_POSITION = 0;

	public static final int PROFILESPRIVATEACCESS_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESPRIVATEACCESS_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESPRIVATEACCESS_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESPRIVATEACCESS_AVATAR_COLUMN_POSITION = 4;

	/**
	 * Positions for profilessearch cover 18 columns. Indexes 0 to 15 hold the same columns as
	 * profilesfavourites, and two extra columns follow.
	 */
	public static final int PROFILESSEARCH__ID_COLUMN_POSITION = 0;

	public static final int PROFILESSEARCH_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESSEARCH_NAME_COLUMN_POSITION = 2;

	public static final int PROFILESSEARCH_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESSEARCH_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESSEARCH_JOBNAME_COLUMN_POSITION = 5;

	public static final int PROFILESSEARCH_RELATIONSTATUS_COLUMN_POSITION = 6;

	public static final int PROFILESSEARCH_LOCATION_COLUMN_POSITION = 7;

	public static final int PROFILESSEARCH_AVATAR_COLUMN_POSITION = 8;

	public static final int PROFILESSEARCH_AVATAR_BLUR_COLUMN_POSITION = 9;

	public static final int PROFILESSEARCH_PROFILEPHOTOCOUNT_COLUMN_POSITION = 10;

	public static final int PROFILESSEARCH_PUBLICPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESSEARCH_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 12;

	public static final int PROFILESSEARCH_ISLOCATIONACCURATE_COLUMN_POSITION = 13;

	public static final int PROFILESSEARCH_ISONLINE_COLUMN_POSITION = 14;

	public static final int PROFILESSEARCH_ISVERIFIED_COLUMN_POSITION = 15;

	/**
	 * isnew at 16 and isfis at 17 exist only in profilessearch. A row read with 16-column
	 * positions simply never reads them.
	 */
	public static final int PROFILESSEARCH_ISNEW_COLUMN_POSITION = 16;

	public static final int PROFILESSEARCH_ISFIS_COLUMN_POSITION = 17;

	/**
	 * Positions for profilesspotlight cover nine columns and include no name column. avatar takes
	 * 2, where most profile tables have name. Then come gender 3, birthday 4, the three photo
	 * counts 5 to 7 and isonline 8.
	 */
	public static final int PROFILESSPOTLIGHT__ID_COLUMN_POSITION = 0;

	public static final int PROFILESSPOTLIGHT_USERID_COLUMN_POSITION = 1;

	public static final int PROFILESSPOTLIGHT_AVATAR_COLUMN_POSITION = 2;

	public static final int PROFILESSPOTLIGHT_GENDER_COLUMN_POSITION = 3;

	public static final int PROFILESSPOTLIGHT_BIRTHDAY_COLUMN_POSITION = 4;

	public static final int PROFILESSPOTLIGHT_PROFILEPHOTOCOUNT_COLUMN_POSITION = 5;

	public static final int PROFILESSPOTLIGHT_PUBLICPHOTOCOUNT_COLUMN_POSITION = 6;

	public static final int PROFILESSPOTLIGHT_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 7;

	public static final int PROFILESSPOTLIGHT_ISONLINE_COLUMN_POSITION = 8;

	/**
	 * Positions for profilesvisitor cover 19 columns. visitid at 2 moves every following column up
	 * by one compared with profilesfavourites: name is 3 not 2, and isverified is 16 not 15.
	 * isanon and hasasked follow at 17 and 18. Reading a visitor row with
	 * PROFILESFAVOURITES_NAME_COLUMN_POSITION (2) would return the visitid.
	 */
	public static final int PROFILESVISITOR__ID_COLUMN_POSITION = 0;

	public static final int PROFILESVISITOR_USERID_COLUMN_POSITION = 1;

	/**
	 * visitid at 2 sits between userid and name, which is why the visitor indexes differ from the
	 * other profile groups.
	 */
	public static final int PROFILESVISITOR_VISITID_COLUMN_POSITION = 2;

	public static final int PROFILESVISITOR_NAME_COLUMN_POSITION = 3;

	public static final int PROFILESVISITOR_GENDER_COLUMN_POSITION = 4;

	public static final int PROFILESVISITOR_BIRTHDAY_COLUMN_POSITION = 5;

	public static final int PROFILESVISITOR_JOBNAME_COLUMN_POSITION = 6;

	public static final int PROFILESVISITOR_RELATIONSTATUS_COLUMN_POSITION = 7;

	public static final int PROFILESVISITOR_LOCATION_COLUMN_POSITION = 8;

	public static final int PROFILESVISITOR_AVATAR_COLUMN_POSITION = 9;

	public static final int PROFILESVISITOR_AVATAR_BLUR_COLUMN_POSITION = 10;

	public static final int PROFILESVISITOR_PROFILEPHOTOCOUNT_COLUMN_POSITION = 11;

	public static final int PROFILESVISITOR_PUBLICPHOTOCOUNT_COLUMN_POSITION = 12;

	public static final int PROFILESVISITOR_PRIVATEPHOTOCOUNT_COLUMN_POSITION = 13;

	public static final int PROFILESVISITOR_ISLOCATIONACCURATE_COLUMN_POSITION = 14;

	public static final int PROFILESVISITOR_ISONLINE_COLUMN_POSITION = 15;

	public static final int PROFILESVISITOR_ISVERIFIED_COLUMN_POSITION = 16;

	/**
	 * isanon at 17 and hasasked at 18 close the visitor row and exist only in this table.
	 */
	public static final int PROFILESVISITOR_ISANON_COLUMN_POSITION = 17;

	public static final int PROFILESVISITOR_HASASKED_COLUMN_POSITION = 18;

	/**
	 * Positions for the invitelist table cover 11 columns, indexes 0 to 10. inviteid at 1 is a
	 * column of its own, apart from the row id at 0. externalid is at 7, and three flags take 8 to
	 * 10.
	 */
	public static final int INVITELIST__ID_COLUMN_POSITION = 0;

	public static final int INVITELIST_INVITEID_COLUMN_POSITION = 1;

	public static final int INVITELIST_TOOL_COLUMN_POSITION = 2;

	public static final int INVITELIST_NAME_COLUMN_POSITION = 3;

	public static final int INVITELIST_EMAIL_COLUMN_POSITION = 4;

	public static final int INVITELIST_GENDER_COLUMN_POSITION = 5;

	public static final int INVITELIST_AVATAR_COLUMN_POSITION = 6;

	public static final int INVITELIST_EXTERNALID_COLUMN_POSITION = 7;

	/**
	 * hasavatar at 8 is a separate column from avatar at 6. Both must be listed when reading a
	 * full invitelist row.
	 */
	public static final int INVITELIST_HASAVATAR_COLUMN_POSITION = 8;

	public static final int INVITELIST_ISINVITED_COLUMN_POSITION = 9;

	public static final int INVITELIST_ISONTWOO_COLUMN_POSITION = 10;

	/**
	 * Positions for the usercache table cover four columns: row id, userid, entry and timestamp.
	 */
	public static final int USERCACHE__ID_COLUMN_POSITION = 0;

	public static final int USERCACHE_USERID_COLUMN_POSITION = 1;

	public static final int USERCACHE_ENTRY_COLUMN_POSITION = 2;

	public static final int USERCACHE_TIMESTAMP_COLUMN_POSITION = 3;

	/**
	 * Positions for the purchase table cover seven columns: row id, then orderid, itemid, data,
	 * signature, token and state at 1 to 6.
	 */
	public static final int PURCHASE__ID_COLUMN_POSITION = 0;

	public static final int PURCHASE_ORDERID_COLUMN_POSITION = 1;

	public static final int PURCHASE_ITEMID_COLUMN_POSITION = 2;

	public static final int PURCHASE_DATA_COLUMN_POSITION = 3;

	public static final int PURCHASE_SIGNATURE_COLUMN_POSITION = 4;

	public static final int PURCHASE_TOKEN_COLUMN_POSITION = 5;

	public static final int PURCHASE_STATE_COLUMN_POSITION = 6;

	/**
	 * Names for the remaining tables follow. Each table-name string is its constant's prefix in
	 * lower case; ADVANCEDFILTER_TABLE, for example, is "advancedfilter". No two table names are
	 * equal, unlike the column names, which repeat across tables.
	 */
	public static final String ADVANCEDFILTER_TABLE = "advancedfilter";

	public static final String CONVERSATION_TABLE = "conversation";

	public static final String GROUPEDINBOX_TABLE = "groupedinbox";

	public static final String INBOX_TABLE = "inbox";

	public static final String INVITELIST_TABLE = "invitelist";

	public static final String JOBSUGGESTION_TABLE = "jobsuggestion";

	public static final String LOCATIONSUGGESTION_TABLE = "locationsuggestion";

	public static final String MESSAGEACTIONBUTTON_TABLE = "messageactionbutton";

	public static final String MESSAGEOPTION_TABLE = "messageoption";

	public static final String MESSAGEVIEWBUTTON_TABLE = "messageviewbutton";

	public static final String PROFILESBLOCKED_TABLE = "profilesblocked";

	public static final String PROFILESFAVOURITES_TABLE = "profilesfavourites";

	public static final String PROFILESILIKE_TABLE = "profilesilike";

	public static final String PROFILESLIKESME_TABLE = "profileslikesme";

	public static final String PROFILESMATCHES_TABLE = "profilesmatches";

	public static final String PROFILESNETWORK_TABLE = "profilesnetwork";

	public static final String PROFILESPRIVATEACCESS_TABLE = "profilesprivateaccess";

	public static final String PROFILESSEARCH_TABLE = "profilessearch";

	public static final String PROFILESSPOTLIGHT_TABLE = "profilesspotlight";

	public static final String PROFILESVISITOR_TABLE = "profilesvisitor";

	public static final String PURCHASE_TABLE = "purchase";

	/**
	 * The pushnotifications table name is followed directly by its column positions, which are not
	 * grouped with the other position constants above. They still follow the same zero-based
	 * scheme.
	 */
	public static final String PUSHNOTIFICATIONS_TABLE = "pushnotifications";

	/**
	 * Positions for the pushnotifications table cover six columns: row id, then userid, username,
	 * icon, type and url at 1 to 5.
	 */
	public static final int PUSHNOTIFICATIONS__ID_COLUMN_POSITION = 0;

	public static final int PUSHNOTIFICATIONS_USERID_COLUMN_POSITION = 1;

	public static final int PUSHNOTIFICATIONS_USERNAME_COLUMN_POSITION = 2;

	public static final int PUSHNOTIFICATIONS_ICON_COLUMN_POSITION = 3;

	public static final int PUSHNOTIFICATIONS_TYPE_COLUMN_POSITION = 4;

	public static final int PUSHNOTIFICATIONS_URL_COLUMN_POSITION = 5;

	/**
	 * Row id of table entry
	 */
	public static final String ADVANCEDFILTER__ID_COLUMN = "_id";

	/**
	 * Id field of an ADVANCEDFILTER
	 */
	public static final String ADVANCEDFILTER_FILTERID_COLUMN = "filterid";

	/**
	 * Column-name strings are reused across tables. "_id", "userid", "name", "gender", "avatar",
	 * "type", "message" and others each appear in several tables. In SQL that joins two of these
	 * tables, such a column must be qualified with its table name or it is ambiguous. label is
	 * index 3 in the advancedfilter positions.
	 */
	public static final String ADVANCEDFILTER_LABEL_COLUMN = "label";

	/**
	 * max_selected_options is the last advancedfilter column, at index 7.
	 */
	public static final String ADVANCEDFILTER_MAX_SELECTED_OPTIONS_COLUMN = "max_selected_options";

	/**
	 * Name of the filter
	 */
	public static final String ADVANCEDFILTER_NAME_COLUMN = "name";

	/**
	 * List of possible options that are available to filter by
	 */
	public static final String ADVANCEDFILTER_POSSIBLE_OPTIONS_COLUMN = "possible_options";

	/**
	 * List of selected options
	 */
	public static final String ADVANCEDFILTER_SELECTED_OPTIONS_COLUMN = "selected_options";

	/**
	 * Type id identifying the type of advanced filter
	 */
	public static final String ADVANCEDFILTER_TYPE_COLUMN = "type";

	/**
	 * Row id of table entry
	 */
	public static final String CONVERSATION__ID_COLUMN = "_id";

	/**
	 * Conversation created date
	 */
	public static final String CONVERSATION_DATE_COLUMN = "date";

	/**
	 * Conversation from_id
	 */
	public static final String CONVERSATION_FROM_ID_COLUMN = "from_id";

	/**
	 * Conversation image url
	 */
	public static final String CONVERSATION_IMAGEURL_COLUMN = "imageurl";

	/**
	 * Conversation message
	 */
	public static final String CONVERSATION_MESSAGE_COLUMN = "message";

	/**
	 * Id of the Message
	 */
	public static final String CONVERSATION_MESSAGEID_COLUMN = "messageid";

	/**
	 * Conversation notification type
	 */
	public static final String CONVERSATION_NOTIFICATIONTYPE_COLUMN = "notificationtype";

	/**
	 * The conversation flags isautoreply, ispremium and isthanksreply use the same strings as the
	 * messages flags. Their indexes differ: 13, 12 and 14 here against 14, 13 and 15 in messages.
	 */
	public static final String CONVERSATION_ISAUTOREPLY_COLUMN = "isautoreply";

	/**
	 * Photo message to be replaced with a photo deleted icon
	 */
	public static final String CONVERSATION_ISPHOTODELETED_COLUMN = "isphotodeleted";

	/**
	 * Row is persistent
	 */
	public static final String CONVERSATION_ISPERSISTANT_COLUMN = "ispersistant";

	/**
	 * ispremium is at index 12 in conversation.
	 */
	public static final String CONVERSATION_ISPREMIUM_COLUMN = "ispremium";

	/**
	 * isthanksreply is at index 14 in conversation.
	 */
	public static final String CONVERSATION_ISTHANKSREPLY_COLUMN = "isthanksreply";

	/**
	 * Thread id that messages row belongs to
	 */
	public static final String CONVERSATION_THREADID_COLUMN = "threadid";

	/**
	 * Conversation to_id
	 */
	public static final String CONVERSATION_TO_ID_COLUMN = "to_id";

	/**
	 * Conversation message type
	 */
	public static final String CONVERSATION_TYPE_COLUMN = "type";

	/**
	 * Conversation video url
	 */
	public static final String CONVERSATION_VIDEOURL_COLUMN = "videourl";

	/**
	 * Row id of table entry
	 */
	public static final String FRIEND__ID_COLUMN = "_id";

	/**
	 * Avatar url of friend
	 */
	public static final String FRIEND_AVATAR_COLUMN = "avatar";

	/**
	 * Birthday of friend
	 */
	public static final String FRIEND_BIRTHDAY_COLUMN = "birthday";

	/**
	 * Gender of friend
	 */
	public static final String FRIEND_GENDER_COLUMN = "gender";

	/**
	 * Name of friend
	 */
	public static final String FRIEND_NAME_COLUMN = "name";

	/**
	 * Id of the user
	 */
	public static final String FRIEND_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String INBOX__ID_COLUMN = "_id";

	/**
	 * Age of the Inbox entry
	 */
	public static final String INBOX_AGE_COLUMN = "age";

	/**
	 * avatar url of the Inbox entry
	 */
	public static final String INBOX_AVATAR_COLUMN = "avatar";

	/**
	 * Can reply to the Inbox entry
	 */
	public static final String INBOX_CANREPLY_COLUMN = "canreply";

	/**
	 * First name of the Inbox entry
	 */
	public static final String INBOX_FIRSTNAME_COLUMN = "firstname";

	/**
	 * Gender of the Inbox entry
	 */
	public static final String INBOX_GENDER_COLUMN = "gender";

	/**
	 * User replied to
	 */
	public static final String INBOX_HASREPLIED_COLUMN = "hasreplied";

	/**
	 * isautoreply is the last inbox column, at index 19.
	 */
	public static final String INBOX_ISAUTOREPLY_COLUMN = "isautoreply";

	/**
	 * ishelpdesk is at index 14 in the inbox positions.
	 */
	public static final String INBOX_ISHELPDESK_COLUMN = "ishelpdesk";

	/**
	 * Online Status of the Inbox entry
	 */
	public static final String INBOX_ISONLINE_COLUMN = "isonline";

	/**
	 * Other has unread messages in this thread
	 */
	public static final String INBOX_ISOTHERUNREAD_COLUMN = "isotherunread";

	/**
	 * ispremium is at index 18 in the inbox positions, after hasreplied at 17.
	 */
	public static final String INBOX_ISPREMIUM_COLUMN = "ispremium";

	/**
	 * isunread is at index 15 and is a separate column from isotherunread at 16.
	 */
	public static final String INBOX_ISUNREAD_COLUMN = "isunread";

	/**
	 * Verified status of the Inbox entry
	 */
	public static final String INBOX_ISVERIFIED_COLUMN = "isverified";

	/**
	 * Date of the last message in the Inbox entry
	 */
	public static final String INBOX_LASTMESSAGEDATE_COLUMN = "lastmessagedate";

	/**
	 * Location of the Inbox entry
	 */
	public static final String INBOX_LOCATION_COLUMN = "location";

	/**
	 * Latest message
	 */
	public static final String INBOX_MESSAGE_COLUMN = "message";

	/**
	 * Notification type of the Inbox entry
	 */
	public static final String INBOX_NOTIFICATIONTYPE_COLUMN = "notificationtype";

	/**
	 * Thread id that messages row belongs to
	 */
	public static final String INBOX_THREADID_COLUMN = "threadid";

	/**
	 * Id of the user
	 */
	public static final String INBOX_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String INVITELIST__ID_COLUMN = "_id";

	/**
	 * avatar is at index 6 in the invitelist positions. The hasavatar flag at 8 is a separate
	 * column.
	 */
	public static final String INVITELIST_AVATAR_COLUMN = "avatar";

	/**
	 * email is at index 4, between name at 3 and gender at 5.
	 */
	public static final String INVITELIST_EMAIL_COLUMN = "email";

	/**
	 * External ID
	 */
	public static final String INVITELIST_EXTERNALID_COLUMN = "externalid";

	/**
	 * Gender of the person
	 */
	public static final String INVITELIST_GENDER_COLUMN = "gender";

	/**
	 * hasavatar is at index 8, the first of the three invitelist flags.
	 */
	public static final String INVITELIST_HASAVATAR_COLUMN = "hasavatar";

	/**
	 * Unique id of the person
	 */
	public static final String INVITELIST_INVITEID_COLUMN = "inviteid";

	/**
	 * isinvited is at index 9.
	 */
	public static final String INVITELIST_ISINVITED_COLUMN = "isinvited";

	/**
	 * isontwoo is at index 10, the last invitelist column.
	 */
	public static final String INVITELIST_ISONTWOO_COLUMN = "isontwoo";

	/**
	 * name is at index 3 in the invitelist positions.
	 */
	public static final String INVITELIST_NAME_COLUMN = "name";

	/**
	 * Tool id of the person
	 */
	public static final String INVITELIST_TOOL_COLUMN = "tool";

	/**
	 * Row id of table entry
	 */
	public static final String JOBSUGGESTION__ID_COLUMN = "_id";

	/**
	 * Id field of a JOBSUGGESTION
	 */
	public static final String JOBSUGGESTION_ID_COLUMN = "id";

	/**
	 * Name of a JOBSUGGESTION
	 */
	public static final String JOBSUGGESTION_NAME_COLUMN = "name";

	/**
	 * Row id of table entry
	 */
	public static final String GROUPEDINBOX__ID_COLUMN = "_id";

	/**
	 * Number of messages in the group
	 */
	public static final String GROUPEDINBOX_COUNT_COLUMN = "count";

	/**
	 * A unique group id
	 */
	public static final String GROUPEDINBOX_GROUPID_COLUMN = "groupid";

	/**
	 * Number of new messages in the group
	 */
	public static final String GROUPEDINBOX_NEWCOUNT_COLUMN = "newcount";

	/**
	 * Row id of table entry
	 */
	public static final String LOCATIONSUGGESTION__ID_COLUMN = "_id";

	/**
	 * Id field of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_ID_COLUMN = "id";

	/**
	 * Name of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_NAME_COLUMN = "name";

	/**
	 * Country of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_COUNTRY_COLUMN = "country";

	/**
	 * Lattitude of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_LATTITUDE_COLUMN = "lattitude";

	/**
	 * Longitude of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_LONGITUDE_COLUMN = "longitude";

	/**
	 * Accuracy of a LOCATIONSUGGESTION
	 */
	public static final String LOCATIONSUGGESTION_ACCURACY_COLUMN = "accuracy";

	/**
	 * Row id of table entry
	 */
	public static final String MESSAGEACTIONBUTTON__ID_COLUMN = "_id";

	/**
	 * Id of the button
	 */
	public static final String MESSAGEACTIONBUTTON_BUTTONID_COLUMN = "buttonid";

	/**
	 * method is at index 4 in messageactionbutton. messageviewbutton has title at that index
	 * instead.
	 */
	public static final String MESSAGEACTIONBUTTON_METHOD_COLUMN = "method";

	/**
	 * param is at index 5.
	 */
	public static final String MESSAGEACTIONBUTTON_PARAM_COLUMN = "param";

	/**
	 * Id of the Message
	 */
	public static final String MESSAGEACTIONBUTTON_MESSAGEID_COLUMN = "messageid";

	/**
	 * value is at index 6, the last messageactionbutton column.
	 */
	public static final String MESSAGEACTIONBUTTON_VALUE_COLUMN = "value";

	/**
	 * Thread id that messages row belongs to
	 */
	public static final String MESSAGEACTIONBUTTON_THREADID_COLUMN = "threadid";

	/**
	 * Row id of table entry
	 */
	public static final String MESSAGEOPTION__ID_COLUMN = "_id";

	/**
	 * bottlemessage and bottlereply hold the same strings as the matching messages columns, at 6
	 * and 7 here and 19 and 20 there.
	 */
	public static final String MESSAGEOPTION_BOTTLEMESSAGE_COLUMN = "bottlemessage";

	public static final String MESSAGEOPTION_BOTTLEREPLY_COLUMN = "bottlereply";

	/**
	 * Who sent the bottle
	 */
	public static final String MESSAGEOPTION_BOTTLESENDER_COLUMN = "bottlesender";

	/**
	 * messageid is the same string in all five message-related tables and is always at index 2.
	 */
	public static final String MESSAGEOPTION_MESSAGEID_COLUMN = "messageid";

	/**
	 * Message content of an option
	 */
	public static final String MESSAGEOPTION_MESSAGE_COLUMN = "message";

	/**
	 * Message thread
	 */
	public static final String MESSAGEOPTION_THREADID_COLUMN = "threadid";

	/**
	 * Message title
	 */
	public static final String MESSAGEOPTION_TITLE_COLUMN = "title";

	/**
	 * Row id of table entry
	 */
	public static final String MESSAGES__ID_COLUMN = "_id";

	/**
	 * The three bottle columns in messages carry the same names as in messageoption, so values
	 * copied between the two tables keep their column names.
	 */
	public static final String MESSAGES_BOTTLEMESSAGE_COLUMN = "bottlemessage";

	public static final String MESSAGES_BOTTLEREPLY_COLUMN = "bottlereply";

	public static final String MESSAGES_BOTTLESENDER_COLUMN = "bottlesender";

	/**
	 * Conversation created date
	 */
	public static final String MESSAGES_DATE_COLUMN = "date";

	/**
	 * Conversation from_id
	 */
	public static final String MESSAGES_FROM_ID_COLUMN = "from_id";

	/**
	 * Conversation image url
	 */
	public static final String MESSAGES_IMAGEURL_COLUMN = "imageurl";

	/**
	 * isautoreply is at index 14 in messages.
	 */
	public static final String MESSAGES_ISAUTOREPLY_COLUMN = "isautoreply";

	/**
	 * Photo message to be replaced with a photo deleted icon
	 */
	public static final String MESSAGES_ISPHOTODELETED_COLUMN = "isphotodeleted";

	/**
	 * Row is persistent
	 */
	public static final String MESSAGES_ISPERSISTANT_COLUMN = "ispersistant";

	/**
	 * ispremium is at index 13 in messages.
	 */
	public static final String MESSAGES_ISPREMIUM_COLUMN = "ispremium";

	/**
	 * isthanksreply is at index 15, the last messages flag before the option columns.
	 */
	public static final String MESSAGES_ISTHANKSREPLY_COLUMN = "isthanksreply";

	/**
	 * Id of the Message
	 */
	public static final String MESSAGES_MESSAGEID_COLUMN = "messageid";

	/**
	 * message is at index 3, a separate column from opt_message at 16.
	 */
	public static final String MESSAGES_MESSAGE_COLUMN = "message";

	/**
	 * Notification type for message
	 */
	public static final String MESSAGES_NOTIFICATIONTYPE_COLUMN = "notificationtype";

	/**
	 * opt_message is at index 16.
	 */
	public static final String MESSAGES_OPT_MESSAGE_COLUMN = "opt_message";

	/**
	 * opt_title is at index 17.
	 */
	public static final String MESSAGES_OPT_TITLE_COLUMN = "opt_title";

	/**
	 * Thread id that messages row belongs to
	 */
	public static final String MESSAGES_THREADID_COLUMN = "threadid";

	/**
	 * Conversation to_id
	 */
	public static final String MESSAGES_TO_ID_COLUMN = "to_id";

	/**
	 * Conversation message type
	 */
	public static final String MESSAGES_TYPE_COLUMN = "type";

	/**
	 * Conversation video url
	 */
	public static final String MESSAGES_VIDEOURL_COLUMN = "videourl";

	/**
	 * Row id of table entry
	 */
	public static final String MESSAGEVIEWBUTTON__ID_COLUMN = "_id";

	/**
	 * Id of the button
	 */
	public static final String MESSAGEVIEWBUTTON_BUTTONID_COLUMN = "buttonid";

	/**
	 * Id of the Message
	 */
	public static final String MESSAGEVIEWBUTTON_MESSAGEID_COLUMN = "messageid";

	/**
	 * title is at index 4 in messageviewbutton, the same string as the messageoption title column.
	 */
	public static final String MESSAGEVIEWBUTTON_TITLE_COLUMN = "title";

	/**
	 * view is at index 5, the last messageviewbutton column.
	 */
	public static final String MESSAGEVIEWBUTTON_VIEW_COLUMN = "view";

	/**
	 * Thread id that messages row belongs to
	 */
	public static final String MESSAGEVIEWBUTTON_THREADID_COLUMN = "threadid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESBLOCKED__ID_COLUMN = "_id";

	/**
	 * Avatar
	 */
	public static final String PROFILESBLOCKED_AVATAR_COLUMN = "avatar";

	/**
	 * Gender
	 */
	public static final String PROFILESBLOCKED_GENDER_COLUMN = "gender";

	/**
	 * Name
	 */
	public static final String PROFILESBLOCKED_NAME_COLUMN = "name";

	/**
	 * Id of the user
	 */
	public static final String PROFILESBLOCKED_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESFAVOURITES__ID_COLUMN = "_id";

	/**
	 * The profilesfavourites column strings are the same as those of profilesilike,
	 * profileslikesme, profilesmatches, profilessearch and profilesvisitor. Only the table name
	 * tells their rows apart.
	 */
	public static final String PROFILESFAVOURITES_AVATAR_COLUMN = "avatar";

	public static final String PROFILESFAVOURITES_AVATAR_BLUR_COLUMN = "avatar_blur";

	/**
	 * birthday is at index 4 in profilesfavourites. It is at 5 in profilesvisitor because visitid
	 * sits at 2 there.
	 */
	public static final String PROFILESFAVOURITES_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESFAVOURITES_GENDER_COLUMN = "gender";

	public static final String PROFILESFAVOURITES_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESFAVOURITES_ISONLINE_COLUMN = "isonline";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESFAVOURITES_ISVERIFIED_COLUMN = "isverified";

	public static final String PROFILESFAVOURITES_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESFAVOURITES_LOCATION_COLUMN = "location";

	public static final String PROFILESFAVOURITES_NAME_COLUMN = "name";

	public static final String PROFILESFAVOURITES_RELATIONSTATUS_COLUMN = "relationstatus";

	/**
	 * privatephotocount is declared first of the three counts but read last, at index 12.
	 */
	public static final String PROFILESFAVOURITES_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESFAVOURITES_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESFAVOURITES_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * Id of the user
	 */
	public static final String PROFILESFAVOURITES_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESILIKE__ID_COLUMN = "_id";

	/**
	 * avatar and avatar_blur are at 8 and 9 in profilesilike, as in profilesfavourites.
	 */
	public static final String PROFILESILIKE_AVATAR_COLUMN = "avatar";

	public static final String PROFILESILIKE_AVATAR_BLUR_COLUMN = "avatar_blur";

	public static final String PROFILESILIKE_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESILIKE_GENDER_COLUMN = "gender";

	public static final String PROFILESILIKE_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESILIKE_ISONLINE_COLUMN = "isonline";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESILIKE_ISVERIFIED_COLUMN = "isverified";

	public static final String PROFILESILIKE_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESILIKE_LOCATION_COLUMN = "location";

	public static final String PROFILESILIKE_NAME_COLUMN = "name";

	public static final String PROFILESILIKE_RELATIONSTATUS_COLUMN = "relationstatus";

	public static final String PROFILESILIKE_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESILIKE_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESILIKE_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * Id of the user
	 */
	public static final String PROFILESILIKE_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESLIKESME__ID_COLUMN = "_id";

	/**
	 * profileslikesme uses the same column strings and indexes as profilesfavourites.
	 */
	public static final String PROFILESLIKESME_AVATAR_COLUMN = "avatar";

	public static final String PROFILESLIKESME_AVATAR_BLUR_COLUMN = "avatar_blur";

	public static final String PROFILESLIKESME_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESLIKESME_GENDER_COLUMN = "gender";

	public static final String PROFILESLIKESME_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESLIKESME_ISONLINE_COLUMN = "isonline";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESLIKESME_ISVERIFIED_COLUMN = "isverified";

	public static final String PROFILESLIKESME_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESLIKESME_LOCATION_COLUMN = "location";

	public static final String PROFILESLIKESME_NAME_COLUMN = "name";

	public static final String PROFILESLIKESME_RELATIONSTATUS_COLUMN = "relationstatus";

	public static final String PROFILESLIKESME_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESLIKESME_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESLIKESME_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * Id of the user
	 */
	public static final String PROFILESLIKESME_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESMATCHES__ID_COLUMN = "_id";

	/**
	 * profilesmatches uses the same column strings and indexes as profilesfavourites.
	 */
	public static final String PROFILESMATCHES_AVATAR_COLUMN = "avatar";

	public static final String PROFILESMATCHES_AVATAR_BLUR_COLUMN = "avatar_blur";

	public static final String PROFILESMATCHES_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESMATCHES_GENDER_COLUMN = "gender";

	public static final String PROFILESMATCHES_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESMATCHES_ISONLINE_COLUMN = "isonline";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESMATCHES_ISVERIFIED_COLUMN = "isverified";

	public static final String PROFILESMATCHES_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESMATCHES_LOCATION_COLUMN = "location";

	public static final String PROFILESMATCHES_NAME_COLUMN = "name";

	public static final String PROFILESMATCHES_RELATIONSTATUS_COLUMN = "relationstatus";

	public static final String PROFILESMATCHES_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESMATCHES_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESMATCHES_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * Id of the user
	 */
	public static final String PROFILESMATCHES_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESNETWORK__ID_COLUMN = "_id";

	/**
	 * avatar is at index 3 in profilesnetwork, ahead of gender at 4.
	 */
	public static final String PROFILESNETWORK_AVATAR_COLUMN = "avatar";

	public static final String PROFILESNETWORK_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESNETWORK_GENDER_COLUMN = "gender";

	/**
	 * isonline is at index 6, the last profilesnetwork column.
	 */
	public static final String PROFILESNETWORK_ISONLINE_COLUMN = "isonline";

	public static final String PROFILESNETWORK_NAME_COLUMN = "name";

	/**
	 * Id of the user
	 */
	public static final String PROFILESNETWORK_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESPRIVATEACCESS__ID_COLUMN = "_id";

	/**
	 * Avatar
	 */
	public static final String PROFILESPRIVATEACCESS_AVATAR_COLUMN = "avatar";

	/**
	 * Gender
	 */
	public static final String PROFILESPRIVATEACCESS_GENDER_COLUMN = "gender";

	/**
	 * Name
	 */
	public static final String PROFILESPRIVATEACCESS_NAME_COLUMN = "name";

	/**
	 * Id of the user
	 */
	public static final String PROFILESPRIVATEACCESS_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESSEARCH__ID_COLUMN = "_id";

	/**
	 * avatar is at index 8 in profilessearch, matching profilesfavourites.
	 */
	public static final String PROFILESSEARCH_AVATAR_COLUMN = "avatar";

	public static final String PROFILESSEARCH_AVATAR_BLUR_COLUMN = "avatar_blur";

	public static final String PROFILESSEARCH_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESSEARCH_GENDER_COLUMN = "gender";

	public static final String PROFILESSEARCH_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESSEARCH_ISONLINE_COLUMN = "isonline";

	public static final String PROFILESSEARCH_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESSEARCH_LOCATION_COLUMN = "location";

	public static final String PROFILESSEARCH_NAME_COLUMN = "name";

	public static final String PROFILESSEARCH_RELATIONSTATUS_COLUMN = "relationstatus";

	public static final String PROFILESSEARCH_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESSEARCH_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESSEARCH_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * isnew is at index 16 and appears only in profilessearch.
	 */
	public static final String PROFILESSEARCH_ISNEW_COLUMN = "isnew";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESSEARCH_ISVERIFIED_COLUMN = "isverified";

	/**
	 * Id of the user
	 */
	public static final String PROFILESSEARCH_USERID_COLUMN = "userid";

	/**
	 * isfis is at index 17, the last profilessearch column.
	 */
	public static final String PROFILESSEARCH_ISFIS_COLUMN = "isfis";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESSPOTLIGHT__ID_COLUMN = "_id";

	/**
	 * avatar is at index 2 in profilesspotlight, because this table has no name column.
	 */
	public static final String PROFILESSPOTLIGHT_AVATAR_COLUMN = "avatar";

	public static final String PROFILESSPOTLIGHT_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESSPOTLIGHT_GENDER_COLUMN = "gender";

	/**
	 * isonline is at index 8, the last profilesspotlight column.
	 */
	public static final String PROFILESSPOTLIGHT_ISONLINE_COLUMN = "isonline";

	public static final String PROFILESSPOTLIGHT_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESSPOTLIGHT_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESSPOTLIGHT_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * Id of the user
	 */
	public static final String PROFILESSPOTLIGHT_USERID_COLUMN = "userid";

	/**
	 * Row id of table entry
	 */
	public static final String PROFILESVISITOR__ID_COLUMN = "_id";

	/**
	 * avatar is at index 9 in profilesvisitor, one above its index in the other full profile
	 * tables.
	 */
	public static final String PROFILESVISITOR_AVATAR_COLUMN = "avatar";

	public static final String PROFILESVISITOR_AVATAR_BLUR_COLUMN = "avatar_blur";

	public static final String PROFILESVISITOR_BIRTHDAY_COLUMN = "birthday";

	public static final String PROFILESVISITOR_GENDER_COLUMN = "gender";

	public static final String PROFILESVISITOR_ISLOCATIONACCURATE_COLUMN = "islocationaccurate";

	public static final String PROFILESVISITOR_ISONLINE_COLUMN = "isonline";

	/**
	 * Whether to show the profile as verified or not
	 */
	public static final String PROFILESVISITOR_ISVERIFIED_COLUMN = "isverified";

	public static final String PROFILESVISITOR_JOBNAME_COLUMN = "jobname";

	public static final String PROFILESVISITOR_LOCATION_COLUMN = "location";

	public static final String PROFILESVISITOR_NAME_COLUMN = "name";

	public static final String PROFILESVISITOR_RELATIONSTATUS_COLUMN = "relationstatus";

	public static final String PROFILESVISITOR_PRIVATEPHOTOCOUNT_COLUMN = "privatephotocount";

	public static final String PROFILESVISITOR_PROFILEPHOTOCOUNT_COLUMN = "profilephotocount";

	public static final String PROFILESVISITOR_PUBLICPHOTOCOUNT_COLUMN = "publicphotocount";

	/**
	 * hasasked is at index 18, the last profilesvisitor column.
	 */
	public static final String PROFILESVISITOR_HASASKED_COLUMN = "hasasked";

	/**
	 * Id of the user
	 */
	public static final String PROFILESVISITOR_USERID_COLUMN = "userid";

	/**
	 * visitid is at index 2. It is the column that moves the rest of the visitor row up by one.
	 */
	public static final String PROFILESVISITOR_VISITID_COLUMN = "visitid";

	/**
	 * Whether the visitor is anonymous or not
	 */
	public static final String PROFILESVISITOR_ISANON_COLUMN = "isanon";

	/**
	 * Row id of table entry
	 */
	public static final String USERCACHE__ID_COLUMN = "_id";

	/**
	 * An entry for the user
	 */
	public static final String USERCACHE_ENTRY_COLUMN = "entry";

	/**
	 * Id of the user
	 */
	public static final String USERCACHE_USERID_COLUMN = "userid";

	/**
	 * timestamp is at index 3, the last usercache column.
	 */
	public static final String USERCACHE_TIMESTAMP_COLUMN = "timestamp";

	/**
	 * Row id of table entry
	 */
	public static final String PURCHASE__ID_COLUMN = "_id";

	/**
	 * Order ID
	 */
	public static final String PURCHASE_ORDERID_COLUMN = "orderid";

	/**
	 * Item ID
	 */
	public static final String PURCHASE_ITEMID_COLUMN = "itemid";

	/**
	 * data is at index 3 in the purchase positions, between itemid at 2 and signature at 4.
	 */
	public static final String PURCHASE_DATA_COLUMN = "data";

	/**
	 * Signature of the purchase
	 */
	public static final String PURCHASE_SIGNATURE_COLUMN = "signature";

	/**
	 * Purchase token
	 */
	public static final String PURCHASE_TOKEN_COLUMN = "token";

	/**
	 * Purchase state
	 */
	public static final String PURCHASE_STATE_COLUMN = "state";

	/**
	 * Row id of table entry
	 */
	public static final String PUSHNOTIFICATIONS__ID_COLUMN = "_id";

	/**
	 * Preview image url
	 */
	public static final String PUSHNOTIFICATIONS_ICON_COLUMN = "icon";

	/**
	 * type is at index 4 in pushnotifications. The same string names columns in advancedfilter,
	 * conversation and messages.
	 */
	public static final String PUSHNOTIFICATIONS_TYPE_COLUMN = "type";

	/**
	 * url is at index 5, the last pushnotifications column.
	 */
	public static final String PUSHNOTIFICATIONS_URL_COLUMN = "url";

	/**
	 * Id of the user
	 */
	public static final String PUSHNOTIFICATIONS_USERID_COLUMN = "userid";

	/**
	 * username is at index 2, right after userid at 1.
	 */
	public static final String PUSHNOTIFICATIONS_USERNAME_COLUMN = "username";
}
