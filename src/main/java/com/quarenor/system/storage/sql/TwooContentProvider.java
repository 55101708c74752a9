/*
 * Exposes a set of local SQLite tables to other components through Android's content-provider
 * interface, under the authority held in AUTHORITY. The static UriMatcher turns each incoming URI
 * into an integer code, and helper switches turn that code into a table name, a collection URI, a
 * key column or a list of extra URIs to notify. query, update and delete match the URI, pick the
 * table, narrow the WHERE clause by the numeric id in the path when there is one, and run the
 * statement on a database obtained from mLocalDatabase. insert, update and delete then notify
 * observers of the request URI and of any extra URIs, while query registers its cursor for those
 * notifications. applyBatch runs a list of operations, which call back into these methods, between
 * one beginTransaction and endTransaction pair.
 */
package com.quarenor.system.storage.sql;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is Content Provider class which is going to handle all communication with
 * our local database
 * 
 */

public final class TwooContentProvider extends ContentProvider {
	/**
	 * Column name that getUniqueKey reports for every table and that the single-row URIs filter
	 * on. The value is Android's conventional _id column, which CursorAdapter requires in any
	 * cursor it displays.
	 */
	public static final String ROW_ID = "_id";
	/**
	 * Match codes come in pairs per table: the ALL code is for the bare collection path, and the
	 * SINGLE code, always one higher, is for the same path followed by a numeric id. Inside this
	 * class the values are only compared in switch statements, so they need to be distinct, not
	 * ordered.
	 */
	public static final int ALLINBOX = 9;
	public static final int SINGLEINBOX = 10;
	/**
	 * Collection URI for the inbox table. getContentUriFromUri returns it for both inbox codes,
	 * and insert appends the new row id to it, so row 12 comes back as inbox/12.
	 */
	public static final Uri INBOX_URI = Uri
			.parse("content://com.quarenor.provider/inbox");
	public static final int ALLFRIEND = 5;
	public static final int SINGLEFRIEND = 6;
	public static final Uri FRIEND_URI = Uri
			.parse("content://com.quarenor.provider/friend");
	/**
	 * The conversation codes also drive getAssociatedViewUris: a change made through either of
	 * them is announced on MESSAGES_URI as well.
	 */
	public static final int ALLCONVERSATION = 3;
	public static final int SINGLECONVERSATION = 4;
	public static final Uri CONVERSATION_URI = Uri
			.parse("content://com.quarenor.provider/conversation");
	public static final int ALLADVANCEDFILTER = 1;
	public static final int SINGLEADVANCEDFILTER = 2;
	public static final Uri ADVANCEDFILTER_URI = Uri
			.parse("content://com.quarenor.provider/advancedfilter");
	public static final int ALLGROUPEDINBOX = 7;
	public static final int SINGLEGROUPEDINBOX = 8;
	public static final Uri GROUPEDINBOX_URI = Uri
			.parse("content://com.quarenor.provider/groupedinbox");
	public static final int ALLINVITELIST = 11;
	public static final int SINGLEINVITELIST = 12;
	public static final Uri INVITELIST_URI = Uri
			.parse("content://com.quarenor.provider/invitelist");
	public static final int ALLJOBSUGGESTION = 13;
	public static final int SINGLEJOBSUGGESTION = 14;
	public static final Uri JOBSUGGESTION_URI = Uri
			.parse("content://com.quarenor.provider/jobsuggestion");
	public static final int ALLLOCATIONSUGGESTION = 15;
	public static final int SINGLELOCATIONSUGGESTION = 16;
	public static final Uri LOCATIONSUGGESTION_URI = Uri
			.parse("content://com.quarenor.provider/locationsuggestion");
	public static final int ALLMESSAGEACTIONBUTTON = 17;
	public static final int SINGLEMESSAGEACTIONBUTTON = 18;
	public static final Uri MESSAGEACTIONBUTTON_URI = Uri
			.parse("content://com.quarenor.provider/messageactionbutton");
	/**
	 * The message-option codes, like the conversation codes, cause getAssociatedViewUris to add
	 * MESSAGES_URI to the notifications sent after a write.
	 */
	public static final int ALLMESSAGEOPTION = 19;
	public static final int SINGLEMESSAGEOPTION = 20;
	public static final Uri MESSAGEOPTION_URI = Uri
			.parse("content://com.quarenor.provider/messageoption");
	public static final int ALLMESSAGEVIEWBUTTON = 21;
	public static final int SINGLEMESSAGEVIEWBUTTON = 22;
	public static final Uri MESSAGEVIEWBUTTON_URI = Uri
			.parse("content://com.quarenor.provider/messageviewbutton");
	public static final int ALLPROFILESBLOCKED = 23;
	public static final int SINGLEPROFILESBLOCKED = 24;
	public static final Uri PROFILESBLOCKED_URI = Uri
			.parse("content://com.quarenor.provider/profilesblocked");
	public static final int ALLPROFILESFAVOURITES = 25;
	public static final int SINGLEPROFILESFAVOURITES = 26;
	public static final Uri PROFILESFAVOURITES_URI = Uri
			.parse("content://com.quarenor.provider/profilesfavourites");
	public static final int ALLPROFILESILIKE = 27;
	public static final int SINGLEPROFILESILIKE = 28;
	public static final Uri PROFILESILIKE_URI = Uri
			.parse("content://com.quarenor.provider/profilesilike");
	public static final int ALLPROFILESLIKESME = 29;
	public static final int SINGLEPROFILESLIKESME = 30;
	public static final Uri PROFILESLIKESME_URI = Uri
			.parse("content://com.quarenor.provider/profileslikesme");
	public static final int ALLPROFILESMATCHES = 31;
	public static final int SINGLEPROFILESMATCHES = 32;
	public static final Uri PROFILESMATCHES_URI = Uri
			.parse("content://com.quarenor.provider/profilesmatches");
	public static final int ALLPROFILESNETWORK = 33;
	public static final int SINGLEPROFILESNETWORK = 34;
	public static final Uri PROFILESNETWORK_URI = Uri
			.parse("content://com.quarenor.provider/profilesnetwork");
	public static final int ALLPROFILESPRIVATEACCESS = 35;
	public static final int SINGLEPROFILESPRIVATEACCESS = 36;
	public static final Uri PROFILESPRIVATEACCESS_URI = Uri
			.parse("content://com.quarenor.provider/profilesprivateaccess");
	public static final int ALLPROFILESSEARCH = 37;
	public static final int SINGLEPROFILESSEARCH = 38;
	public static final Uri PROFILESSEARCH_URI = Uri
			.parse("content://com.quarenor.provider/profilessearch");
	public static final int ALLPROFILESSPOTLIGHT = 39;
	public static final int SINGLEPROFILESSPOTLIGHT = 40;
	public static final Uri PROFILESSPOTLIGHT_URI = Uri
			.parse("content://com.quarenor.provider/profilesspotlight");
	public static final int ALLPROFILESVISITOR = 41;
	public static final int SINGLEPROFILESVISITOR = 42;
	public static final Uri PROFILESVISITOR_URI = Uri
			.parse("content://com.quarenor.provider/profilesvisitor");
	public static final int ALLPURCHASE = 43;
	public static final int SINGLEPURCHASE = 44;
	public static final Uri PURCHASE_URI = Uri
			.parse("content://com.quarenor.provider/purchase");
	public static final int ALLPUSHNOTIFICATIONS = 45;
	public static final int SINGLEPUSHNOTIFICATIONS = 46;
	public static final Uri PUSHNOTIFICATIONS_URI = Uri
			.parse("content://com.quarenor.provider/pushnotifications");
	public static final int ALLUSERCACHE = 47;
	public static final int SINGLEUSERCACHE = 48;
	public static final Uri USERCACHE_URI = Uri
			.parse("content://com.quarenor.provider/usercache");
	/**
	 * Only the messages path has a single code and no id form, so messages/5 is not matched at
	 * all. getContentUriFromUri has no case for this code, and getAssociatedViewUris yields
	 * nothing for it.
	 */
	public static final int MESSAGES_TABLE = 49;
	/**
	 * Target of the extra notifications sent after conversation and message-option writes, so
	 * observers of the messages URI learn about changes in those two tables.
	 */
	public static final Uri MESSAGES_URI = Uri
			.parse("content://com.quarenor.provider/messages");

	/**
	 * Table names returned by getTableNameFromUri. Each one equals the path segment registered for
	 * it in the matcher, but the code maps codes to names explicitly and does not depend on that
	 * equality.
	 */
	public static final String ADVANCEDFILTER_TABLE = "advancedfilter";
	public static final String CONVERSATION_TABLE = "conversation";
	public static final String FRIEND_TABLE = "friend";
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
	public static final String PUSHNOTIFICATIONS_TABLE = "pushnotifications";
	public static final String USERCACHE_TABLE = "usercache";
	/**
	 * Table name returned for the MESSAGES_TABLE code; it is the only table constant named in
	 * lower case.
	 */
	public static final String messages = "messages";

	/**
	 * Must equal the authority inside every URI constant above, otherwise URIs built from those
	 * constants would not be matched by uriMatcher.
	 */
	public static final String AUTHORITY = "com.quarenor.provider";

	/**
	 * Log tag, used only by applyBatch.
	 */
	private static final String TAG = "TwooContentProvider";
	/**
	 * Created in onCreate and used by every data method to obtain a database, so none of those
	 * methods may run before onCreate has been called.
	 */
	private TwooDB mLocalDatabase;
	/**
	 * Shared by all instances and filled once in the static block. match returns NO_MATCH (-1) for
	 * any URI not registered there, and every switch in this class sends that value to its default
	 * branch.
	 */
	private static final UriMatcher uriMatcher;
	static {
		// NO_MATCH is the code given to the root node, so a URI that matches no registered path
		// yields -1 rather than some table's code.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "advancedfilter", ALLADVANCEDFILTER);
		// The # wildcard matches only a segment made of digits, so advancedfilter/42 yields the
		// SINGLE code and advancedfilter/abc yields NO_MATCH. As a result, the segment that query,
		// update and delete later read with getPathSegments().get(1) is always a string of digits.
		uriMatcher.addURI(AUTHORITY, "advancedfilter/#", SINGLEADVANCEDFILTER);
		uriMatcher.addURI(AUTHORITY, "conversation", ALLCONVERSATION);
		uriMatcher.addURI(AUTHORITY, "conversation/#", SINGLECONVERSATION);
		uriMatcher.addURI(AUTHORITY, "friend", ALLFRIEND);
		uriMatcher.addURI(AUTHORITY, "friend/#", SINGLEFRIEND);
		uriMatcher.addURI(AUTHORITY, "groupedinbox", ALLGROUPEDINBOX);
		uriMatcher.addURI(AUTHORITY, "groupedinbox/#", SINGLEGROUPEDINBOX);
		uriMatcher.addURI(AUTHORITY, "inbox", ALLINBOX);
		uriMatcher.addURI(AUTHORITY, "inbox/#", SINGLEINBOX);
		uriMatcher.addURI(AUTHORITY, "invitelist", ALLINVITELIST);
		uriMatcher.addURI(AUTHORITY, "invitelist/#", SINGLEINVITELIST);
		uriMatcher.addURI(AUTHORITY, "jobsuggestion", ALLJOBSUGGESTION);
		uriMatcher.addURI(AUTHORITY, "jobsuggestion/#", SINGLEJOBSUGGESTION);
		uriMatcher.addURI(AUTHORITY, "locationsuggestion",
				ALLLOCATIONSUGGESTION);
		uriMatcher.addURI(AUTHORITY, "locationsuggestion/#",
				SINGLELOCATIONSUGGESTION);
		uriMatcher.addURI(AUTHORITY, "messageactionbutton",
				ALLMESSAGEACTIONBUTTON);
		uriMatcher.addURI(AUTHORITY, "messageactionbutton/#",
				SINGLEMESSAGEACTIONBUTTON);
		uriMatcher.addURI(AUTHORITY, "messageoption", ALLMESSAGEOPTION);
		uriMatcher.addURI(AUTHORITY, "messageoption/#", SINGLEMESSAGEOPTION);
		uriMatcher.addURI(AUTHORITY, "messageviewbutton", ALLMESSAGEVIEWBUTTON);
		uriMatcher.addURI(AUTHORITY, "messageviewbutton/#",
				SINGLEMESSAGEVIEWBUTTON);
		uriMatcher.addURI(AUTHORITY, "profilesblocked", ALLPROFILESBLOCKED);
		uriMatcher.addURI(AUTHORITY, "profilesblocked/#",
				SINGLEPROFILESBLOCKED);
		uriMatcher.addURI(AUTHORITY, "profilesfavourites",
				ALLPROFILESFAVOURITES);
		uriMatcher.addURI(AUTHORITY, "profilesfavourites/#",
				SINGLEPROFILESFAVOURITES);
		uriMatcher.addURI(AUTHORITY, "profilesilike", ALLPROFILESILIKE);
		uriMatcher.addURI(AUTHORITY, "profilesilike/#", SINGLEPROFILESILIKE);
		uriMatcher.addURI(AUTHORITY, "profileslikesme", ALLPROFILESLIKESME);
		uriMatcher.addURI(AUTHORITY, "profileslikesme/#",
				SINGLEPROFILESLIKESME);
		uriMatcher.addURI(AUTHORITY, "profilesmatches", ALLPROFILESMATCHES);
		uriMatcher.addURI(AUTHORITY, "profilesmatches/#",
				SINGLEPROFILESMATCHES);
		uriMatcher.addURI(AUTHORITY, "profilesnetwork", ALLPROFILESNETWORK);
		uriMatcher.addURI(AUTHORITY, "profilesnetwork/#",
				SINGLEPROFILESNETWORK);
		uriMatcher.addURI(AUTHORITY, "profilesprivateaccess",
				ALLPROFILESPRIVATEACCESS);
		uriMatcher.addURI(AUTHORITY, "profilesprivateaccess/#",
				SINGLEPROFILESPRIVATEACCESS);
		uriMatcher.addURI(AUTHORITY, "profilessearch", ALLPROFILESSEARCH);
		uriMatcher.addURI(AUTHORITY, "profilessearch/#", SINGLEPROFILESSEARCH);
		uriMatcher.addURI(AUTHORITY, "profilesspotlight", ALLPROFILESSPOTLIGHT);
		uriMatcher.addURI(AUTHORITY, "profilesspotlight/#",
				SINGLEPROFILESSPOTLIGHT);
		uriMatcher.addURI(AUTHORITY, "profilesvisitor", ALLPROFILESVISITOR);
		uriMatcher.addURI(AUTHORITY, "profilesvisitor/#",
				SINGLEPROFILESVISITOR);
		uriMatcher.addURI(AUTHORITY, "purchase", ALLPURCHASE);
		uriMatcher.addURI(AUTHORITY, "purchase/#", SINGLEPURCHASE);
		uriMatcher.addURI(AUTHORITY, "pushnotifications", ALLPUSHNOTIFICATIONS);
		uriMatcher.addURI(AUTHORITY, "pushnotifications/#",
				SINGLEPUSHNOTIFICATIONS);
		uriMatcher.addURI(AUTHORITY, "usercache", ALLUSERCACHE);
		uriMatcher.addURI(AUTHORITY, "usercache/#", SINGLEUSERCACHE);
		// messages is registered without a # form, so only the bare path matches.
		uriMatcher.addURI(AUTHORITY, "messages", MESSAGES_TABLE);

	}

	/**
	 * Returning true reports to the system that the provider loaded. The method only constructs
	 * the helper; the database is requested from it later, by each data method.
	 */
	@Override
	public boolean onCreate() {
		mLocalDatabase = new TwooDB(getContext());
		return true;
	}

	/** Utility method, give the name of the table on which we’re going to operate. */
	private String getTableNameFromUri(Uri uri) {
		// Null is the result for any unmatched URI, because the default branch leaves strTable
		// untouched. Both codes of a pair map to one table, so friend/7 and friend operate on the
		// same table.
		String strTable = null;
		switch (uriMatcher.match(uri)) {
		case ALLINBOX:
		case SINGLEINBOX:
			strTable = INBOX_TABLE;
			break;
		case ALLFRIEND:
		case SINGLEFRIEND:
			strTable = FRIEND_TABLE;
			break;
		case ALLCONVERSATION:
		case SINGLECONVERSATION:
			strTable = CONVERSATION_TABLE;
			break;
		case ALLADVANCEDFILTER:
		case SINGLEADVANCEDFILTER:
			strTable = ADVANCEDFILTER_TABLE;
			break;
		case ALLGROUPEDINBOX:
		case SINGLEGROUPEDINBOX:
			strTable = GROUPEDINBOX_TABLE;
			break;
		case ALLINVITELIST:
		case SINGLEINVITELIST:
			strTable = INVITELIST_TABLE;
			break;
		case ALLJOBSUGGESTION:
		case SINGLEJOBSUGGESTION:
			strTable = JOBSUGGESTION_TABLE;
			break;
		case ALLLOCATIONSUGGESTION:
		case SINGLELOCATIONSUGGESTION:
			strTable = LOCATIONSUGGESTION_TABLE;
			break;
		case ALLMESSAGEACTIONBUTTON:
		case SINGLEMESSAGEACTIONBUTTON:
			strTable = MESSAGEACTIONBUTTON_TABLE;
			break;
		case ALLMESSAGEOPTION:
		case SINGLEMESSAGEOPTION:
			strTable = MESSAGEOPTION_TABLE;
			break;
		case ALLMESSAGEVIEWBUTTON:
		case SINGLEMESSAGEVIEWBUTTON:
			strTable = MESSAGEVIEWBUTTON_TABLE;
			break;
		case ALLPROFILESBLOCKED:
		case SINGLEPROFILESBLOCKED:
			strTable = PROFILESBLOCKED_TABLE;
			break;
		case ALLPROFILESFAVOURITES:
		case SINGLEPROFILESFAVOURITES:
			strTable = PROFILESFAVOURITES_TABLE;
			break;
		case ALLPROFILESILIKE:
		case SINGLEPROFILESILIKE:
			strTable = PROFILESILIKE_TABLE;
			break;
		case ALLPROFILESLIKESME:
		case SINGLEPROFILESLIKESME:
			strTable = PROFILESLIKESME_TABLE;
			break;
		case ALLPROFILESMATCHES:
		case SINGLEPROFILESMATCHES:
			strTable = PROFILESMATCHES_TABLE;
			break;
		case ALLPROFILESNETWORK:
		case SINGLEPROFILESNETWORK:
			strTable = PROFILESNETWORK_TABLE;
			break;
		case ALLPROFILESPRIVATEACCESS:
		case SINGLEPROFILESPRIVATEACCESS:
			strTable = PROFILESPRIVATEACCESS_TABLE;
			break;
		case ALLPROFILESSEARCH:
		case SINGLEPROFILESSEARCH:
			strTable = PROFILESSEARCH_TABLE;
			break;
		case ALLPROFILESSPOTLIGHT:
		case SINGLEPROFILESSPOTLIGHT:
			strTable = PROFILESSPOTLIGHT_TABLE;
			break;
		case ALLPROFILESVISITOR:
		case SINGLEPROFILESVISITOR:
			strTable = PROFILESVISITOR_TABLE;
			break;
		case ALLPURCHASE:
		case SINGLEPURCHASE:
			strTable = PURCHASE_TABLE;
			break;
		case ALLPUSHNOTIFICATIONS:
		case SINGLEPUSHNOTIFICATIONS:
			strTable = PUSHNOTIFICATIONS_TABLE;
			break;
		case ALLUSERCACHE:
		case SINGLEUSERCACHE:
			strTable = USERCACHE_TABLE;
			break;
		// messages has a single code, so one case label is enough.
		case MESSAGES_TABLE:
			strTable = messages;
			break;
		default:
			break;
		}

		return strTable;
	}

	/** Returns the unique key column of the table addressed by the given URI. */
	private String getUniqueKey(Uri uri) {
		// Every registered code except MESSAGES_TABLE resolves to ROW_ID. MESSAGES_TABLE and
		// unmatched URIs reach the default branch and yield null.
		String unique = null;
		switch (uriMatcher.match(uri)) {
		case ALLINBOX:
		case SINGLEINBOX:
			unique = ROW_ID;
			break;
		case ALLFRIEND:
		case SINGLEFRIEND:
			unique = ROW_ID;
			break;
		case ALLCONVERSATION:
		case SINGLECONVERSATION:
			unique = ROW_ID;
			break;
		case ALLADVANCEDFILTER:
		case SINGLEADVANCEDFILTER:
			unique = ROW_ID;
			break;
		case ALLGROUPEDINBOX:
		case SINGLEGROUPEDINBOX:
			unique = ROW_ID;
			break;
		case ALLINVITELIST:
		case SINGLEINVITELIST:
			unique = ROW_ID;
			break;
		case ALLJOBSUGGESTION:
		case SINGLEJOBSUGGESTION:
			unique = ROW_ID;
			break;
		case ALLLOCATIONSUGGESTION:
		case SINGLELOCATIONSUGGESTION:
			unique = ROW_ID;
			break;
		case ALLMESSAGEACTIONBUTTON:
		case SINGLEMESSAGEACTIONBUTTON:
			unique = ROW_ID;
			break;
		case ALLMESSAGEOPTION:
		case SINGLEMESSAGEOPTION:
			unique = ROW_ID;
			break;
		case ALLMESSAGEVIEWBUTTON:
		case SINGLEMESSAGEVIEWBUTTON:
			unique = ROW_ID;
			break;
		case ALLPROFILESBLOCKED:
		case SINGLEPROFILESBLOCKED:
			unique = ROW_ID;
			break;
		case ALLPROFILESFAVOURITES:
		case SINGLEPROFILESFAVOURITES:
			unique = ROW_ID;
			break;
		case ALLPROFILESILIKE:
		case SINGLEPROFILESILIKE:
			unique = ROW_ID;
			break;
		case ALLPROFILESLIKESME:
		case SINGLEPROFILESLIKESME:
			unique = ROW_ID;
			break;
		case ALLPROFILESMATCHES:
		case SINGLEPROFILESMATCHES:
			unique = ROW_ID;
			break;
		case ALLPROFILESNETWORK:
		case SINGLEPROFILESNETWORK:
			unique = ROW_ID;
			break;
		case ALLPROFILESPRIVATEACCESS:
		case SINGLEPROFILESPRIVATEACCESS:
			unique = ROW_ID;
			break;
		case ALLPROFILESSEARCH:
		case SINGLEPROFILESSEARCH:
			unique = ROW_ID;
			break;
		case ALLPROFILESSPOTLIGHT:
		case SINGLEPROFILESSPOTLIGHT:
			unique = ROW_ID;
			break;
		case ALLPROFILESVISITOR:
		case SINGLEPROFILESVISITOR:
			unique = ROW_ID;
			break;
		case ALLPURCHASE:
		case SINGLEPURCHASE:
			unique = ROW_ID;
			break;
		case ALLPUSHNOTIFICATIONS:
		case SINGLEPUSHNOTIFICATIONS:
			unique = ROW_ID;
			break;
		case ALLUSERCACHE:
		case SINGLEUSERCACHE:
			unique = ROW_ID;
			break;
		default:
			break;
		}

		return unique;
	}

	/** Returns true if the given content-values contain the unique key. */
	private boolean containsUnique(Uri uri, ContentValues values) {
		// Stays false for an empty ContentValues, because the loop never runs.
		boolean contains = false;
		// Null for messages and unmatched URIs. In that case equals below never succeeds, so the
		// method returns false.
		String unique = getUniqueKey(uri);
		// Linear scan over the column names. For a friend URI and values {_id=3, name=x}, the loop
		// reaches _id, sets contains, and stops early.
		for (Map.Entry<String, Object> valuItem : values.valueSet()) {

			if (valuItem.getKey().equals(unique)) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/** Returns the content URI which is equivalent to the given URI. */
	private Uri getContentUriFromUri(Uri uri) {
		// Collapses id-specific URIs to their collection URI, so friend/7 and friend both give
		// FRIEND_URI. There is no case for MESSAGES_TABLE, so the messages URI, like any unmatched
		// one, yields null.
		Uri content = null;

		switch (uriMatcher.match(uri)) {
		case ALLINBOX:
		case SINGLEINBOX:
			content = INBOX_URI;
			break;
		case ALLFRIEND:
		case SINGLEFRIEND:
			content = FRIEND_URI;
			break;
		case ALLCONVERSATION:
		case SINGLECONVERSATION:
			content = CONVERSATION_URI;
			break;
		case ALLADVANCEDFILTER:
		case SINGLEADVANCEDFILTER:
			content = ADVANCEDFILTER_URI;
			break;
		case ALLGROUPEDINBOX:
		case SINGLEGROUPEDINBOX:
			content = GROUPEDINBOX_URI;
			break;
		case ALLINVITELIST:
		case SINGLEINVITELIST:
			content = INVITELIST_URI;
			break;
		case ALLJOBSUGGESTION:
		case SINGLEJOBSUGGESTION:
			content = JOBSUGGESTION_URI;
			break;
		case ALLLOCATIONSUGGESTION:
		case SINGLELOCATIONSUGGESTION:
			content = LOCATIONSUGGESTION_URI;
			break;
		case ALLMESSAGEACTIONBUTTON:
		case SINGLEMESSAGEACTIONBUTTON:
			content = MESSAGEACTIONBUTTON_URI;
			break;
		case ALLMESSAGEOPTION:
		case SINGLEMESSAGEOPTION:
			content = MESSAGEOPTION_URI;
			break;
		case ALLMESSAGEVIEWBUTTON:
		case SINGLEMESSAGEVIEWBUTTON:
			content = MESSAGEVIEWBUTTON_URI;
			break;
		case ALLPROFILESBLOCKED:
		case SINGLEPROFILESBLOCKED:
			content = PROFILESBLOCKED_URI;
			break;
		case ALLPROFILESFAVOURITES:
		case SINGLEPROFILESFAVOURITES:
			content = PROFILESFAVOURITES_URI;
			break;
		case ALLPROFILESILIKE:
		case SINGLEPROFILESILIKE:
			content = PROFILESILIKE_URI;
			break;
		case ALLPROFILESLIKESME:
		case SINGLEPROFILESLIKESME:
			content = PROFILESLIKESME_URI;
			break;
		case ALLPROFILESMATCHES:
		case SINGLEPROFILESMATCHES:
			content = PROFILESMATCHES_URI;
			break;
		case ALLPROFILESNETWORK:
		case SINGLEPROFILESNETWORK:
			content = PROFILESNETWORK_URI;
			break;
		case ALLPROFILESPRIVATEACCESS:
		case SINGLEPROFILESPRIVATEACCESS:
			content = PROFILESPRIVATEACCESS_URI;
			break;
		case ALLPROFILESSEARCH:
		case SINGLEPROFILESSEARCH:
			content = PROFILESSEARCH_URI;
			break;
		case ALLPROFILESSPOTLIGHT:
		case SINGLEPROFILESSPOTLIGHT:
			content = PROFILESSPOTLIGHT_URI;
			break;
		case ALLPROFILESVISITOR:
		case SINGLEPROFILESVISITOR:
			content = PROFILESVISITOR_URI;
			break;
		case ALLPURCHASE:
		case SINGLEPURCHASE:
			content = PURCHASE_URI;
			break;
		case ALLPUSHNOTIFICATIONS:
		case SINGLEPUSHNOTIFICATIONS:
			content = PUSHNOTIFICATIONS_URI;
			break;
		case ALLUSERCACHE:
		case SINGLEUSERCACHE:
			content = USERCACHE_URI;
			break;
		default:
			break;
		}

		return content;
	}

	/** Get the associated views uri list. */
	private ArrayList<Uri> getAssociatedViewUris(Uri uri) {
		// A fresh list is built only for conversation and message-option URIs, each holding just
		// MESSAGES_URI. Every other URI, including messages itself, yields null rather than an
		// empty list, so callers must null-check, as delete, insert and update do.
		ArrayList<Uri> lstUris = null;

		switch (uriMatcher.match(uri)) {
		case ALLCONVERSATION:
		case SINGLECONVERSATION:
			lstUris = new ArrayList<Uri>();
			lstUris.add(MESSAGES_URI);
			break;
		case ALLMESSAGEOPTION:
		case SINGLEMESSAGEOPTION:
			lstUris = new ArrayList<Uri>();
			lstUris.add(MESSAGES_URI);
			break;
		// Listed explicitly but behaves like default: a change to messages triggers no further
		// notifications.
		case MESSAGES_TABLE:
			break;

		default:
			break;
		}

		return lstUris;
	}

	@Override
	public String getType(Uri uri) {
		// Returns a MIME type string for each match code. Unlike the other methods, which let an
		// unmatched URI flow on as a null table, this one rejects it explicitly with
		// IllegalArgumentException.
		switch (uriMatcher.match(uri)) {

		case ALLADVANCEDFILTER:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.advancedfilter";

		case SINGLEADVANCEDFILTER:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.advancedfilter";

		case ALLCONVERSATION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.conversation";

		case SINGLECONVERSATION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.conversation";

		case ALLFRIEND:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.friend";

		case SINGLEFRIEND:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.friend";

		case ALLGROUPEDINBOX:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.groupedinbox";

		case SINGLEGROUPEDINBOX:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.groupedinbox";

		case ALLINBOX:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.inbox";

		case SINGLEINBOX:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.inbox";

		case ALLINVITELIST:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.invitelist";

		case SINGLEINVITELIST:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.invitelist";

		case ALLJOBSUGGESTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.jobsuggestion";

		case SINGLEJOBSUGGESTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.jobsuggestion";

		case ALLLOCATIONSUGGESTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.locationsuggestion";

		case SINGLELOCATIONSUGGESTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.locationsuggestion";

		case ALLMESSAGEACTIONBUTTON:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageactionbutton";

		case SINGLEMESSAGEACTIONBUTTON:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageactionbutton";

		case ALLMESSAGEOPTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageoption";

		case SINGLEMESSAGEOPTION:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageoption";

		case ALLMESSAGEVIEWBUTTON:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageviewbutton";

		case SINGLEMESSAGEVIEWBUTTON:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messageviewbutton";

		case ALLPROFILESBLOCKED:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesblocked";

		case SINGLEPROFILESBLOCKED:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesblocked";

		case ALLPROFILESFAVOURITES:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesfavourites";

		case SINGLEPROFILESFAVOURITES:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesfavourites";

		case ALLPROFILESILIKE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesilike";

		case SINGLEPROFILESILIKE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesilike";

		case ALLPROFILESLIKESME:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profileslikesme";

		case SINGLEPROFILESLIKESME:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profileslikesme";

		case ALLPROFILESMATCHES:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesmatches";

		case SINGLEPROFILESMATCHES:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesmatches";

		case ALLPROFILESNETWORK:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesnetwork";

		case SINGLEPROFILESNETWORK:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesnetwork";

		case ALLPROFILESPRIVATEACCESS:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesprivateaccess";

		case SINGLEPROFILESPRIVATEACCESS:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesprivateaccess";

		case ALLPROFILESSEARCH:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilessearch";

		case SINGLEPROFILESSEARCH:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilessearch";

		case ALLPROFILESSPOTLIGHT:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesspotlight";

		case SINGLEPROFILESSPOTLIGHT:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesspotlight";

		case ALLPROFILESVISITOR:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesvisitor";

		case SINGLEPROFILESVISITOR:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.profilesvisitor";

		case ALLPURCHASE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.purchase";

		case SINGLEPURCHASE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.purchase";

		case ALLPUSHNOTIFICATIONS:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.pushnotifications";

		case SINGLEPUSHNOTIFICATIONS:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.pushnotifications";

		case ALLUSERCACHE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.usercache";

		case SINGLEUSERCACHE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.usercache";

		// messages has only one code, so it has only this one type.
		case MESSAGES_TABLE:
			return "vnd.android.cursor.dir/vnd.com.twoo.system.storage.sql.messages";

		default:
			// Reached by any unregistered URI, including messages/5 and any path with a
			// non-numeric id.
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The writable database is tried first. If opening it throws SQLiteException, the method
		// falls back to the helper's readable database, so reads can still proceed.
		SQLiteDatabase mDB = null;
		Cursor mCursor = null;
		try {
			mDB = mLocalDatabase.getWritableDatabase();
		} catch (SQLiteException sqle) {
			mDB = mLocalDatabase.getReadableDatabase();
		}

		// No grouping is applied anywhere; both values stay null and are passed through unchanged
		// to the builder.
		String groupBy = null;
		String having = null;
		// Holds the id restriction taken from the URI. SQLiteQueryBuilder later joins whatever
		// appendWhere added to the caller's selection with AND, each side in parentheses.
		SQLiteQueryBuilder queryBuilderTemp = new SQLiteQueryBuilder();

		// Only SINGLE codes add a clause. Collection codes and MESSAGES_TABLE leave the builder
		// unrestricted, so the caller's selection alone filters the rows.
		switch (uriMatcher.match(uri)) {

		case SINGLEADVANCEDFILTER:
			// Index 1 is the id, because index 0 is the table path, and the # pattern guarantees
			// it is all digits.
			String rawArgAdvancedFilter = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgAdvancedFilter);
			break;

		case SINGLECONVERSATION:
			String rawArgConversation = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgConversation);
			break;

		case SINGLEFRIEND:
			// For friend/7 with selection name=?, the final WHERE reads (_id=7) AND (name=?), so
			// the caller's filter can only narrow the one row.
			String rawArgFriend = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgFriend);
			break;

		case SINGLEGROUPEDINBOX:
			String rawArgGroupedInbox = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgGroupedInbox);
			break;

		case SINGLEINBOX:
			String rawArgInbox = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgInbox);
			break;

		case SINGLEINVITELIST:
			String rawArgInvitelist = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgInvitelist);
			break;

		case SINGLEJOBSUGGESTION:
			String rawArgJobSuggestion = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgJobSuggestion);
			break;

		case SINGLELOCATIONSUGGESTION:
			String rawArgLocationSuggestion = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "="
					+ rawArgLocationSuggestion);
			break;

		case SINGLEMESSAGEACTIONBUTTON:
			String rawArgMessageActionButton = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "="
					+ rawArgMessageActionButton);
			break;

		case SINGLEMESSAGEOPTION:
			String rawArgMessageOption = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgMessageOption);
			break;

		case SINGLEMESSAGEVIEWBUTTON:
			String rawArgMessageViewButton = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgMessageViewButton);
			break;

		case SINGLEPROFILESBLOCKED:
			String rawArgProfilesBlocked = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesBlocked);
			break;

		case SINGLEPROFILESFAVOURITES:
			String rawArgProfilesFavourites = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesFavourites);
			break;

		case SINGLEPROFILESILIKE:
			String rawArgProfilesILike = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesILike);
			break;

		case SINGLEPROFILESLIKESME:
			String rawArgProfilesLikesMe = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesLikesMe);
			break;

		case SINGLEPROFILESMATCHES:
			String rawArgProfilesMatches = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesMatches);
			break;

		case SINGLEPROFILESNETWORK:
			String rawArgProfilesNetwork = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesNetwork);
			break;

		case SINGLEPROFILESPRIVATEACCESS:
			String rawArgProfilesPrivateAccess = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "="
					+ rawArgProfilesPrivateAccess);
			break;

		case SINGLEPROFILESSEARCH:
			String rawArgProfilesSearch = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesSearch);
			break;

		case SINGLEPROFILESSPOTLIGHT:
			String rawArgProfilesSpotlight = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesSpotlight);
			break;

		case SINGLEPROFILESVISITOR:
			String rawArgProfilesVisitor = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgProfilesVisitor);
			break;

		case SINGLEPURCHASE:
			String rawArgPurchase = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgPurchase);
			break;

		case SINGLEPUSHNOTIFICATIONS:
			String rawArgPushNotifications = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgPushNotifications);
			break;

		case SINGLEUSERCACHE:
			String rawArgUserCache = uri.getPathSegments().get(1);
			queryBuilderTemp.appendWhere(ROW_ID + "=" + rawArgUserCache);
			break;

		default:
			break;

		}
		// Setting the table after the switch is fine, because appendWhere and setTables stay
		// independent until query assembles the SQL.
		queryBuilderTemp.setTables(getTableNameFromUri(uri));

		// Runs the SELECT. selectionArgs bind only to ? placeholders in the caller's selection;
		// the id from the path was inlined as literal text by appendWhere.
		mCursor = queryBuilderTemp.query(mDB, projection, selection,
				selectionArgs, groupBy, having, sortOrder);

		// Registers the cursor for change notifications on the request URI. insert, update and
		// delete fire notifications on that URI after writing, which lets a cursor-backed view
		// reload.
		mCursor.setNotificationUri(getContext().getContentResolver(), uri);

		return mCursor;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Gets the writable database and opens a transaction before any operation runs. Each
		// operation then calls back into this provider's insert, update or delete.
		SQLiteDatabase db = mLocalDatabase.getWritableDatabase();
		db.beginTransaction();

		// An empty list produces an empty results array, and the transaction still commits with
		// nothing in it.
		final int numOperations = operations.size();
		// Filled in order. Passing the partly filled array and the index to apply lets a later
		// operation use back-references to earlier results, such as the row id produced by an
		// insert at index 0 being used by an update at index 1.
		final ContentProviderResult[] results = new ContentProviderResult[numOperations];
		Log.i(TAG, "Applying a batch of " + numOperations + " operations.");

		try {
			for (int i = 0; i < numOperations; i++) {
				// If any apply throws, for example OperationApplicationException, the loop stops
				// and setTransactionSuccessful below is skipped.
				results[i] = operations.get(i).apply(this, results, i);
			}

			// Marks the transaction for commit; it is reached only after every operation returned
			// normally.
			db.setTransactionSuccessful();
		} finally {
			// In finally, so the transaction always ends: it commits when marked successful and
			// rolls back otherwise, after which the exception propagates to the caller.
			db.endTransaction();
		}

		// Returned only when all operations applied; one result per operation, in the same order
		// as the input list.
		return results;
	}
	/** This method handles requests to delete one or more rows. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays 0 only if the delete matches no rows, because it is overwritten by the value that
		// mDB.delete returns.
		int affected = 0;
		SQLiteDatabase mDB = mLocalDatabase.getWritableDatabase();

		// Single-row cases fall through to the last one, each restricting the selection by row id.
		switch (uriMatcher.match(uri)) {

		case SINGLEADVANCEDFILTER:
			String rawArgIdAdvancedFilter = uri.getPathSegments().get(1);
			// Puts ROW_ID=id in front of the caller's selection and wraps that selection in
			// parentheses, so an OR inside it cannot widen the match. For advancedfilter/4 and
			// selection a=? OR b=?, this step builds _id=4 AND (a=? OR b=?). A null or empty
			// selection gives just _id=4, because TextUtils.isEmpty treats null as empty.
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdAdvancedFilter).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		// Same construction as the case above. The id comes from segment 1, which the matcher
		// guarantees is numeric.
		case SINGLECONVERSATION:
			String rawArgIdConversation = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdConversation).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEFRIEND:
			String rawArgIdFriend = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdFriend).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEGROUPEDINBOX:
			String rawArgIdGroupedInbox = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdGroupedInbox).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		// Inbox rows are removed through this case when the URI carries an id, as in inbox/12.
		case SINGLEINBOX:
			String rawArgIdInbox = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdInbox).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEINVITELIST:
			String rawArgIdInvitelist = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdInvitelist).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEJOBSUGGESTION:
			String rawArgIdJobSuggestion = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdJobSuggestion).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLELOCATIONSUGGESTION:
			String rawArgIdLocationSuggestion = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdLocationSuggestion).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEACTIONBUTTON:
			String rawArgIdMessageActionButton = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdMessageActionButton).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEOPTION:
			String rawArgIdMessageOption = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdMessageOption).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEVIEWBUTTON:
			String rawArgIdMessageViewButton = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdMessageViewButton).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESBLOCKED:
			String rawArgIdProfilesBlocked = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesBlocked).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESFAVOURITES:
			String rawArgIdProfilesFavourites = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesFavourites).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESILIKE:
			String rawArgIdProfilesILike = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesILike).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESLIKESME:
			String rawArgIdProfilesLikesMe = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesLikesMe).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESMATCHES:
			String rawArgIdProfilesMatches = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesMatches).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESNETWORK:
			String rawArgIdProfilesNetwork = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesNetwork).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESPRIVATEACCESS:
			// Same id read as the other cases, split across two lines.
			String rawArgIdProfilesPrivateAccess = uri.getPathSegments()
					.get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdProfilesPrivateAccess).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESSEARCH:
			String rawArgIdProfilesSearch = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesSearch).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESSPOTLIGHT:
			String rawArgIdProfilesSpotlight = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdProfilesSpotlight).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESVISITOR:
			String rawArgIdProfilesVisitor = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesVisitor).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPURCHASE:
			String rawArgIdPurchase = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdPurchase).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPUSHNOTIFICATIONS:
			String rawArgIdPushNotifications = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdPushNotifications).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		// Last single-row case; every case above continues into it before the break.
		case SINGLEUSERCACHE:
			String rawArgIdUserCache = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdUserCache).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

			// The only break among the single-row cases, reached by every case that entered the
			// chain.
			break;

		// Collection URIs and messages leave the caller's selection exactly as given.
		default:
			break;

		}

		// A null selection becomes 1 because SQLiteDatabase.delete with a null clause deletes all
		// rows but reports 0. With 1 as the clause it deletes all rows and returns their count.
		selection = ((selection == null) ? "1" : selection);
		// The table comes from the URI's code, so an id URI deletes from the same table as its
		// collection URI. selectionArgs bind only the placeholders in the caller's selection.
		affected = mDB.delete(getTableNameFromUri(uri), selection,
				selectionArgs);

		// Sent even when nothing was deleted, so observers may be told of a change that removed no
		// rows.
		getContext().getContentResolver().notifyChange(uri, null);

		// notify relevant views.
		ArrayList<Uri> viewUris = getAssociatedViewUris(uri);
		// Null for every URI except conversation and message-option ones, which add MESSAGES_URI.
		if (viewUris != null) {
			for (Uri activeUri : viewUris) {
				// Tells observers of the messages URI about the change, even though the messages
				// table itself was not touched by this delete.
				getContext().getContentResolver().notifyChange(activeUri, null);
			}
		}

		// Number of rows removed, as reported by SQLite.
		return affected;
	}

	/** This method is used to inserting new rows into a table. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null on failure, which is what a caller of insert receives in that case.
		Uri newUri = null;
		SQLiteDatabase db = mLocalDatabase.getWritableDatabase();

		// With a null hack, an empty ContentValues inserts nothing, because SQLite cannot insert a
		// row that names no columns; the insert call below then returns -1.
		String nullColumnHack = null;

		// Returns the new row id, or -1 when the insert fails, because SQLiteDatabase.insert
		// catches the SQL error instead of throwing it. Any id in the URI path is ignored; only
		// the table is taken from it.
		long id = db.insert(getTableNameFromUri(uri), nullColumnHack, values);

		// Only a successful insert builds a URI and sends notifications. On failure the method
		// returns null and observers hear nothing.
		if (id > -1) {
			// The id is appended to the collection URI even when the request URI carried an id.
			// For example, inserting via friend/3 and creating row 15 returns friend/15.
			newUri = ContentUris.withAppendedId(getContentUriFromUri(uri), id);

			// Observers are notified on the request URI, not on the returned row URI.
			getContext().getContentResolver().notifyChange(uri, null);

			// notify relevant views.
			ArrayList<Uri> viewUris = getAssociatedViewUris(uri);
			// Null for every URI except conversation and message-option ones, exactly as in
			// delete.
			if (viewUris != null) {
				for (Uri activeUri : viewUris) {
					getContext().getContentResolver().notifyChange(activeUri,
							null);
				}
			}
		}

		// The URI of the new row on success, null otherwise.
		return newUri;
	}

	/** This method is used to handle requests to update one or more rows. */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Overwritten by the row count that mDB.update returns.
		int affected = 0;
		SQLiteDatabase mDB = mLocalDatabase.getWritableDatabase();

		// Single-row cases fall through to the last one, each restricting the selection by row id.
		switch (uriMatcher.match(uri)) {

		case SINGLEADVANCEDFILTER:

			String rawArgIdAdvancedFilter = uri.getPathSegments().get(1);
			// Same restriction as in delete. For advancedfilter/4 and selection a=?, this step
			// builds _id=4 AND (a=?). An empty selection gives just _id=4.
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdAdvancedFilter).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLECONVERSATION:

			String rawArgIdConversation = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdConversation).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEFRIEND:

			String rawArgIdFriend = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdFriend).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEGROUPEDINBOX:

			String rawArgIdGroupedInbox = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdGroupedInbox).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEINBOX:

			String rawArgIdInbox = uri.getPathSegments().get(1);
			// Same construction as the other cases, with the builder calls laid out differently.
			selection = new StringBuilder().append(ROW_ID).append("=")
					.append(rawArgIdInbox).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEINVITELIST:

			String rawArgIdInvitelist = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdInvitelist).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEJOBSUGGESTION:

			String rawArgIdJobSuggestion = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdJobSuggestion).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLELOCATIONSUGGESTION:

			String rawArgIdLocationSuggestion = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdLocationSuggestion).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEACTIONBUTTON:

			String rawArgIdMessageActionButton = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdMessageActionButton).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEOPTION:

			String rawArgIdMessageOption = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdMessageOption).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEMESSAGEVIEWBUTTON:

			String rawArgIdMessageViewButton = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdMessageViewButton).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESBLOCKED:

			String rawArgIdProfilesBlocked = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesBlocked).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESFAVOURITES:

			String rawArgIdProfilesFavourites = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesFavourites).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESILIKE:

			String rawArgIdProfilesILike = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesILike).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESLIKESME:

			String rawArgIdProfilesLikesMe = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesLikesMe).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESMATCHES:

			String rawArgIdProfilesMatches = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesMatches).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESNETWORK:

			String rawArgIdProfilesNetwork = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesNetwork).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESPRIVATEACCESS:

			// Reads the id segment the matcher required to be numeric.
			String rawArgIdProfilesPrivateAccess = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdProfilesPrivateAccess).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESSEARCH:

			String rawArgIdProfilesSearch = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesSearch).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESSPOTLIGHT:

			String rawArgIdProfilesSpotlight = uri.getPathSegments().get(1);
			selection = new StringBuilder()
					.append(ROW_ID).append("=")
					.append(rawArgIdProfilesSpotlight).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPROFILESVISITOR:

			String rawArgIdProfilesVisitor = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdProfilesVisitor).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPURCHASE:

			String rawArgIdPurchase = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdPurchase).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEPUSHNOTIFICATIONS:

			String rawArgIdPushNotifications = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdPushNotifications).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

		case SINGLEUSERCACHE:

			// Last single-row case; each case above continues into it before the break.
			String rawArgIdUserCache = uri.getPathSegments().get(1);
			selection = new StringBuilder().append(ROW_ID)
					.append("=").append(rawArgIdUserCache).toString()
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : "");

			// The only break among the single-row cases.
			break;

		// Collection URIs and messages pass the caller's selection through untouched.
		default:
			break;

		}

		// Unlike delete, a null selection is passed on unchanged. SQLite treats a null clause as
		// no WHERE clause, so every row of the table receives the new values.
		affected = mDB.update(getTableNameFromUri(uri), values, selection,
				selectionArgs);
		// Sent even when no rows changed.
		getContext().getContentResolver().notifyChange(uri, null);

		// notify relevant views.
		ArrayList<Uri> viewUris = getAssociatedViewUris(uri);
		// Null for every URI except conversation and message-option ones, which add MESSAGES_URI.
		if (viewUris != null) {
			for (Uri activeUri : viewUris) {
				getContext().getContentResolver().notifyChange(activeUri, null);
			}
		}

		// Number of rows SQLite reports as updated.
		return affected;
	}
}
