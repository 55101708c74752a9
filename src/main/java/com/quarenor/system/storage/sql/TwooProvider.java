package com.quarenor.system.storage.sql;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.quarenor.system.storage.sql.base.BaseContentProvider;

/**
 * Content provider for the app's SQLite tables under the com.quarenor.provider authority. Each table
 * is reached as a list URI "name" or an item URI "name/<id>". This class supplies URI matching,
 * MIME types and query parameters, while reading and writing rows is left to BaseContentProvider.
 */
public class TwooProvider extends BaseContentProvider {

    /**
     * Every matcher pattern below and CONTENT_URI_BASE are built from this string, so a URI with
     * any other authority matches nothing here.
     */
    public static final String AUTHORITY = "com.quarenor.provider";

    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    /**
     * Reported to the base class through hasDebug. It is a compile-time constant, so changing it
     * needs a rebuild.
     */
    private static final boolean DEBUG = false;

    private static final String TAG = TwooProvider.class.getSimpleName();

    /**
     * MIME prefix for URIs that name a whole table. getType appends the table name, giving for
     * example vnd.android.cursor.dir/inbox.
     */
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * MIME prefix for URIs that name one row by id. getType appends the table name, giving for
     * example vnd.android.cursor.item/inbox.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";

    /**
     * Match codes come in pairs: an even code for the table URI and the next odd code for its
     * /<id> form. The values only need to differ from each other and from UriMatcher.NO_MATCH
     * (-1), because they are only compared in the switches below.
     */
    private static final int URI_TYPE_ADVANCEDFILTER = 0;

    private static final int URI_TYPE_ADVANCEDFILTER_ID = 1;

    private static final int URI_TYPE_CONVERSATION = 2;

    private static final int URI_TYPE_CONVERSATION_ID = 3;

    private static final int URI_TYPE_FRIEND = 4;

    private static final int URI_TYPE_FRIEND_ID = 5;

    private static final int URI_TYPE_GROUPEDINBOX = 6;

    private static final int URI_TYPE_GROUPEDINBOX_ID = 7;

    private static final int URI_TYPE_INBOX = 8;

    private static final int URI_TYPE_INBOX_ID = 9;

    private static final int URI_TYPE_INVITELIST = 10;

    private static final int URI_TYPE_INVITELIST_ID = 11;

    private static final int URI_TYPE_JOBSUGGESTION = 12;

    private static final int URI_TYPE_JOBSUGGESTION_ID = 13;

    private static final int URI_TYPE_LOCATIONSUGGESTION = 14;

    private static final int URI_TYPE_LOCATIONSUGGESTION_ID = 15;

    private static final int URI_TYPE_MESSAGEACTIONBUTTON = 16;

    private static final int URI_TYPE_MESSAGEACTIONBUTTON_ID = 17;

    private static final int URI_TYPE_MESSAGEVIEWBUTTON = 18;

    private static final int URI_TYPE_MESSAGEVIEWBUTTON_ID = 19;

    private static final int URI_TYPE_PROFILESBLOCKED = 20;

    private static final int URI_TYPE_PROFILESBLOCKED_ID = 21;

    private static final int URI_TYPE_PROFILESILIKE = 22;

    private static final int URI_TYPE_PROFILESILIKE_ID = 23;

    private static final int URI_TYPE_PROFILESLIKESME = 24;

    private static final int URI_TYPE_PROFILESLIKESME_ID = 25;

    private static final int URI_TYPE_PROFILESMATCHES = 26;

    private static final int URI_TYPE_PROFILESMATCHES_ID = 27;

    private static final int URI_TYPE_PROFILESNETWORK = 28;

    private static final int URI_TYPE_PROFILESNETWORK_ID = 29;

    private static final int URI_TYPE_PROFILESPRIVATEACCESS = 30;

    private static final int URI_TYPE_PROFILESPRIVATEACCESS_ID = 31;

    private static final int URI_TYPE_PROFILESSEARCH = 32;

    private static final int URI_TYPE_PROFILESSEARCH_ID = 33;

    private static final int URI_TYPE_PROFILESSPOTLIGHT = 34;

    private static final int URI_TYPE_PROFILESSPOTLIGHT_ID = 35;

    private static final int URI_TYPE_PROFILESVISITOR = 36;

    private static final int URI_TYPE_PROFILESVISITOR_ID = 37;

    private static final int URI_TYPE_PURCHASE = 38;

    private static final int URI_TYPE_PURCHASE_ID = 39;

    private static final int URI_TYPE_PUSHNOTIFICATIONS = 40;

    private static final int URI_TYPE_PUSHNOTIFICATIONS_ID = 41;

    // A's favourites table (TwooContentProvider's form), under this provider's authority.
    private static final int URI_TYPE_PROFILESFAVOURITES = 42;

    /**
     * Item form of the favourites table. Like the other *_ID codes, it makes getQueryParams add an
     * _id filter.
     */
    private static final int URI_TYPE_PROFILESFAVOURITES_ID = 43;

    // A's user cache (TwooContentProvider's form), read and written by LoadUserExecutor.
    private static final int URI_TYPE_USERCACHE = 44;

    /**
     * Item form of the user cache table, handled the same way as every other *_ID code.
     */
    private static final int URI_TYPE_USERCACHE_ID = 45;

    /**
     * Filled once in the static block and only matched against afterwards. A URI that fits no
     * registered pattern yields NO_MATCH: getType answers it with null, and getQueryParams rejects
     * it with an exception.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Patterns are registered once, when the class loads. A bare table name matches only the
        // list URI; an extra segment or a different authority gives no match.
        URI_MATCHER.addURI(AUTHORITY, "advancedfilter", URI_TYPE_ADVANCEDFILTER);
        // The # wildcard matches only a segment made of digits, so advancedfilter/7 matches and
        // advancedfilter/abc does not. This is what keeps the id that getQueryParams later writes
        // into the WHERE clause numeric.
        URI_MATCHER.addURI(AUTHORITY, "advancedfilter/#", URI_TYPE_ADVANCEDFILTER_ID);
        URI_MATCHER.addURI(AUTHORITY, "conversation", URI_TYPE_CONVERSATION);
        URI_MATCHER.addURI(AUTHORITY, "conversation/#", URI_TYPE_CONVERSATION_ID);
        URI_MATCHER.addURI(AUTHORITY, "friend", URI_TYPE_FRIEND);
        URI_MATCHER.addURI(AUTHORITY, "friend/#", URI_TYPE_FRIEND_ID);
        URI_MATCHER.addURI(AUTHORITY, "groupedinbox", URI_TYPE_GROUPEDINBOX);
        URI_MATCHER.addURI(AUTHORITY, "groupedinbox/#", URI_TYPE_GROUPEDINBOX_ID);
        URI_MATCHER.addURI(AUTHORITY, "inbox", URI_TYPE_INBOX);
        URI_MATCHER.addURI(AUTHORITY, "inbox/#", URI_TYPE_INBOX_ID);
        URI_MATCHER.addURI(AUTHORITY, "invitelist", URI_TYPE_INVITELIST);
        URI_MATCHER.addURI(AUTHORITY, "invitelist/#", URI_TYPE_INVITELIST_ID);
        URI_MATCHER.addURI(AUTHORITY, "jobsuggestion", URI_TYPE_JOBSUGGESTION);
        URI_MATCHER.addURI(AUTHORITY, "jobsuggestion/#", URI_TYPE_JOBSUGGESTION_ID);
        URI_MATCHER.addURI(AUTHORITY, "locationsuggestion", URI_TYPE_LOCATIONSUGGESTION);
        URI_MATCHER.addURI(AUTHORITY, "locationsuggestion/#", URI_TYPE_LOCATIONSUGGESTION_ID);
        URI_MATCHER.addURI(AUTHORITY, "messageactionbutton", URI_TYPE_MESSAGEACTIONBUTTON);
        URI_MATCHER.addURI(AUTHORITY, "messageactionbutton/#", URI_TYPE_MESSAGEACTIONBUTTON_ID);
        URI_MATCHER.addURI(AUTHORITY, "messageviewbutton", URI_TYPE_MESSAGEVIEWBUTTON);
        URI_MATCHER.addURI(AUTHORITY, "messageviewbutton/#", URI_TYPE_MESSAGEVIEWBUTTON_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesblocked", URI_TYPE_PROFILESBLOCKED);
        URI_MATCHER.addURI(AUTHORITY, "profilesblocked/#", URI_TYPE_PROFILESBLOCKED_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesilike", URI_TYPE_PROFILESILIKE);
        URI_MATCHER.addURI(AUTHORITY, "profilesilike/#", URI_TYPE_PROFILESILIKE_ID);
        URI_MATCHER.addURI(AUTHORITY, "profileslikesme", URI_TYPE_PROFILESLIKESME);
        URI_MATCHER.addURI(AUTHORITY, "profileslikesme/#", URI_TYPE_PROFILESLIKESME_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesmatches", URI_TYPE_PROFILESMATCHES);
        URI_MATCHER.addURI(AUTHORITY, "profilesmatches/#", URI_TYPE_PROFILESMATCHES_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesnetwork", URI_TYPE_PROFILESNETWORK);
        URI_MATCHER.addURI(AUTHORITY, "profilesnetwork/#", URI_TYPE_PROFILESNETWORK_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesprivateaccess", URI_TYPE_PROFILESPRIVATEACCESS);
        URI_MATCHER.addURI(AUTHORITY, "profilesprivateaccess/#", URI_TYPE_PROFILESPRIVATEACCESS_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilessearch", URI_TYPE_PROFILESSEARCH);
        URI_MATCHER.addURI(AUTHORITY, "profilessearch/#", URI_TYPE_PROFILESSEARCH_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesspotlight", URI_TYPE_PROFILESSPOTLIGHT);
        URI_MATCHER.addURI(AUTHORITY, "profilesspotlight/#", URI_TYPE_PROFILESSPOTLIGHT_ID);
        URI_MATCHER.addURI(AUTHORITY, "profilesvisitor", URI_TYPE_PROFILESVISITOR);
        URI_MATCHER.addURI(AUTHORITY, "profilesvisitor/#", URI_TYPE_PROFILESVISITOR_ID);
        URI_MATCHER.addURI(AUTHORITY, "purchase", URI_TYPE_PURCHASE);
        URI_MATCHER.addURI(AUTHORITY, "purchase/#", URI_TYPE_PURCHASE_ID);
        URI_MATCHER.addURI(AUTHORITY, "pushnotifications", URI_TYPE_PUSHNOTIFICATIONS);
        URI_MATCHER.addURI(AUTHORITY, "pushnotifications/#", URI_TYPE_PUSHNOTIFICATIONS_ID);
        // Registered after the push notification table but given the higher codes 42 and 43, which
        // shows that registration order and code values need not agree.
        URI_MATCHER.addURI(AUTHORITY, "profilesfavourites", URI_TYPE_PROFILESFAVOURITES);
        URI_MATCHER.addURI(AUTHORITY, "profilesfavourites/#", URI_TYPE_PROFILESFAVOURITES_ID);
        URI_MATCHER.addURI(AUTHORITY, "usercache", URI_TYPE_USERCACHE);
        URI_MATCHER.addURI(AUTHORITY, "usercache/#", URI_TYPE_USERCACHE_ID);
    }

    /**
     * Supplies the database helper for the base class, taken from TwooSQLiteOpenHelper.getInstance
     * with this provider's Context.
     */
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        return TwooSQLiteOpenHelper.getInstance(getContext());
    }

    /**
     * Lets the base class read the DEBUG flag, which is false as written.
     */
    protected boolean hasDebug() {
        return DEBUG;
    }

    /**
     * Answers with a dir type for table URIs and an item type for /<id> URIs. For example,
     * .../conversation gives vnd.android.cursor.dir/conversation and .../conversation/5 gives
     * vnd.android.cursor.item/conversation.
     */
    public String getType(Uri uri) {
        // The case order here differs from the order of the constants; only the pairing of each
        // code with its table name matters.
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_ADVANCEDFILTER:
                return TYPE_CURSOR_DIR + "advancedfilter";
            case URI_TYPE_ADVANCEDFILTER_ID:
                return TYPE_CURSOR_ITEM + "advancedfilter";
            case URI_TYPE_CONVERSATION:
                return TYPE_CURSOR_DIR + "conversation";
            case URI_TYPE_CONVERSATION_ID:
                return TYPE_CURSOR_ITEM + "conversation";
            case URI_TYPE_FRIEND:
                return TYPE_CURSOR_DIR + "friend";
            case URI_TYPE_FRIEND_ID:
                return TYPE_CURSOR_ITEM + "friend";
            case URI_TYPE_GROUPEDINBOX:
                return TYPE_CURSOR_DIR + "groupedinbox";
            case URI_TYPE_GROUPEDINBOX_ID:
                return TYPE_CURSOR_ITEM + "groupedinbox";
            case URI_TYPE_INBOX:
                return TYPE_CURSOR_DIR + "inbox";
            case URI_TYPE_INBOX_ID:
                return TYPE_CURSOR_ITEM + "inbox";
            case URI_TYPE_INVITELIST:
                return TYPE_CURSOR_DIR + "invitelist";
            case URI_TYPE_INVITELIST_ID:
                return TYPE_CURSOR_ITEM + "invitelist";
            case URI_TYPE_JOBSUGGESTION:
                return TYPE_CURSOR_DIR + "jobsuggestion";
            case URI_TYPE_JOBSUGGESTION_ID:
                return TYPE_CURSOR_ITEM + "jobsuggestion";
            case URI_TYPE_LOCATIONSUGGESTION:
                return TYPE_CURSOR_DIR + "locationsuggestion";
            case URI_TYPE_LOCATIONSUGGESTION_ID:
                return TYPE_CURSOR_ITEM + "locationsuggestion";
            case URI_TYPE_MESSAGEACTIONBUTTON:
                return TYPE_CURSOR_DIR + "messageactionbutton";
            case URI_TYPE_MESSAGEACTIONBUTTON_ID:
                return TYPE_CURSOR_ITEM + "messageactionbutton";
            case URI_TYPE_MESSAGEVIEWBUTTON:
                return TYPE_CURSOR_DIR + "messageviewbutton";
            case URI_TYPE_MESSAGEVIEWBUTTON_ID:
                return TYPE_CURSOR_ITEM + "messageviewbutton";
            case URI_TYPE_PROFILESBLOCKED:
                return TYPE_CURSOR_DIR + "profilesblocked";
            case URI_TYPE_PROFILESBLOCKED_ID:
                return TYPE_CURSOR_ITEM + "profilesblocked";
            case URI_TYPE_PROFILESILIKE:
                return TYPE_CURSOR_DIR + "profilesilike";
            case URI_TYPE_PROFILESILIKE_ID:
                return TYPE_CURSOR_ITEM + "profilesilike";
            case URI_TYPE_PROFILESLIKESME:
                return TYPE_CURSOR_DIR + "profileslikesme";
            case URI_TYPE_PROFILESLIKESME_ID:
                return TYPE_CURSOR_ITEM + "profileslikesme";
            case URI_TYPE_PROFILESMATCHES:
                return TYPE_CURSOR_DIR + "profilesmatches";
            case URI_TYPE_PROFILESMATCHES_ID:
                return TYPE_CURSOR_ITEM + "profilesmatches";
            case URI_TYPE_PROFILESNETWORK:
                return TYPE_CURSOR_DIR + "profilesnetwork";
            case URI_TYPE_PROFILESNETWORK_ID:
                return TYPE_CURSOR_ITEM + "profilesnetwork";
            case URI_TYPE_PROFILESPRIVATEACCESS:
                return TYPE_CURSOR_DIR + "profilesprivateaccess";
            case URI_TYPE_PROFILESPRIVATEACCESS_ID:
                return TYPE_CURSOR_ITEM + "profilesprivateaccess";
            case URI_TYPE_PROFILESSEARCH:
                return TYPE_CURSOR_DIR + "profilessearch";
            case URI_TYPE_PROFILESSEARCH_ID:
                return TYPE_CURSOR_ITEM + "profilessearch";
            case URI_TYPE_PROFILESSPOTLIGHT:
                return TYPE_CURSOR_DIR + "profilesspotlight";
            case URI_TYPE_PROFILESSPOTLIGHT_ID:
                return TYPE_CURSOR_ITEM + "profilesspotlight";
            case URI_TYPE_PROFILESVISITOR:
                return TYPE_CURSOR_DIR + "profilesvisitor";
            case URI_TYPE_PROFILESVISITOR_ID:
                return TYPE_CURSOR_ITEM + "profilesvisitor";
            case URI_TYPE_PROFILESFAVOURITES:
                return TYPE_CURSOR_DIR + "profilesfavourites";
            case URI_TYPE_PROFILESFAVOURITES_ID:
                return TYPE_CURSOR_ITEM + "profilesfavourites";
            case URI_TYPE_USERCACHE:
                return TYPE_CURSOR_DIR + "usercache";
            case URI_TYPE_USERCACHE_ID:
                return TYPE_CURSOR_ITEM + "usercache";
            case URI_TYPE_PURCHASE:
                return TYPE_CURSOR_DIR + "purchase";
            case URI_TYPE_PURCHASE_ID:
                return TYPE_CURSOR_ITEM + "purchase";
            case URI_TYPE_PUSHNOTIFICATIONS:
                return TYPE_CURSOR_DIR + "pushnotifications";
            case URI_TYPE_PUSHNOTIFICATIONS_ID:
                return TYPE_CURSOR_ITEM + "pushnotifications";
        }
        // An unmatched URI falls through to null here instead of throwing as getQueryParams does,
        // so callers of getType must expect null for unknown URIs.
        return null;
    }

    /**
     * Passes the call to the base class unchanged.
     */
    public Uri insert( Uri uri,  ContentValues values) {
        return super.insert(uri, values);
    }

    /**
     * Passes the whole array to the base class unchanged; how the rows are written and counted is
     * decided there.
     */
    public int bulkInsert( Uri uri,  ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    /**
     * Passes the values, selection and arguments to the base class unchanged.
     */
    public int update( Uri uri,  ContentValues values,  String selection,
             String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    /**
     * Passes the call to the base class unchanged.
     */
    public int delete( Uri uri,  String selection,  String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    /**
     * Passes the call to the base class unchanged, including a null projection, selection or sort
     * order.
     */
    public Cursor query( Uri uri,  String[] projection,  String selection,
             String[] selectionArgs,  String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Builds the query description in two passes. The first switch picks the table and its fixed
     * columns from the match code. The second switch singles out item codes, so that their numeric
     * last segment can be combined with the caller's selection.
     */
    protected QueryParams getQueryParams( Uri uri,  String selection,  String[] projection) {
        // A new object is made on every call, so results are never shared between calls.
        QueryParams res = new QueryParams();
        // Stays null for table URIs; the selection step below relies on this to tell list calls
        // from item calls.
        String id = null;
        // The code is matched once and reused by both switches, so the two always agree on it.
        final int matchedId = URI_MATCHER.match(uri);
        // Each list code and its item code share one case because both address the same table;
        // only the id filter differs. Every table here uses _id as its id column and the
        // table-qualified _id as its order.
        switch (matchedId) {
            case URI_TYPE_ADVANCEDFILTER:
            case URI_TYPE_ADVANCEDFILTER_ID:
                // tablesWithJoins is just the table name, because none of these tables is joined
                // with another.
                res.table = "advancedfilter";
                res.idColumn = "_id";
                res.tablesWithJoins = "advancedfilter";
                res.orderBy = "advancedfilter._id";
                break;
            case URI_TYPE_CONVERSATION:
            case URI_TYPE_CONVERSATION_ID:
                res.table = "conversation";
                res.idColumn = "_id";
                res.tablesWithJoins = "conversation";
                res.orderBy = "conversation._id";
                break;
            case URI_TYPE_FRIEND:
            case URI_TYPE_FRIEND_ID:
                res.table = "friend";
                res.idColumn = "_id";
                res.tablesWithJoins = "friend";
                res.orderBy = "friend._id";
                break;
            case URI_TYPE_GROUPEDINBOX:
            case URI_TYPE_GROUPEDINBOX_ID:
                res.table = "groupedinbox";
                res.idColumn = "_id";
                res.tablesWithJoins = "groupedinbox";
                res.orderBy = "groupedinbox._id";
                break;
            case URI_TYPE_INBOX:
            case URI_TYPE_INBOX_ID:
                res.table = "inbox";
                res.idColumn = "_id";
                res.tablesWithJoins = "inbox";
                res.orderBy = "inbox._id";
                break;
            case URI_TYPE_INVITELIST:
            case URI_TYPE_INVITELIST_ID:
                res.table = "invitelist";
                res.idColumn = "_id";
                res.tablesWithJoins = "invitelist";
                res.orderBy = "invitelist._id";
                break;
            case URI_TYPE_JOBSUGGESTION:
            case URI_TYPE_JOBSUGGESTION_ID:
                res.table = "jobsuggestion";
                res.idColumn = "_id";
                res.tablesWithJoins = "jobsuggestion";
                res.orderBy = "jobsuggestion._id";
                break;
            case URI_TYPE_LOCATIONSUGGESTION:
            case URI_TYPE_LOCATIONSUGGESTION_ID:
                res.table = "locationsuggestion";
                res.idColumn = "_id";
                res.tablesWithJoins = "locationsuggestion";
                res.orderBy = "locationsuggestion._id";
                break;
            case URI_TYPE_MESSAGEACTIONBUTTON:
            case URI_TYPE_MESSAGEACTIONBUTTON_ID:
                res.table = "messageactionbutton";
                res.idColumn = "_id";
                res.tablesWithJoins = "messageactionbutton";
                res.orderBy = "messageactionbutton._id";
                break;
            case URI_TYPE_MESSAGEVIEWBUTTON:
            case URI_TYPE_MESSAGEVIEWBUTTON_ID:
                res.table = "messageviewbutton";
                res.idColumn = "_id";
                res.tablesWithJoins = "messageviewbutton";
                res.orderBy = "messageviewbutton._id";
                break;
            case URI_TYPE_PROFILESBLOCKED:
            case URI_TYPE_PROFILESBLOCKED_ID:
                res.table = "profilesblocked";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesblocked";
                res.orderBy = "profilesblocked._id";
                break;
            case URI_TYPE_PROFILESILIKE:
            case URI_TYPE_PROFILESILIKE_ID:
                res.table = "profilesilike";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesilike";
                res.orderBy = "profilesilike._id";
                break;
            case URI_TYPE_PROFILESLIKESME:
            case URI_TYPE_PROFILESLIKESME_ID:
                res.table = "profileslikesme";
                res.idColumn = "_id";
                res.tablesWithJoins = "profileslikesme";
                res.orderBy = "profileslikesme._id";
                break;
            case URI_TYPE_PROFILESMATCHES:
            case URI_TYPE_PROFILESMATCHES_ID:
                res.table = "profilesmatches";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesmatches";
                res.orderBy = "profilesmatches._id";
                break;
            case URI_TYPE_PROFILESNETWORK:
            case URI_TYPE_PROFILESNETWORK_ID:
                res.table = "profilesnetwork";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesnetwork";
                res.orderBy = "profilesnetwork._id";
                break;
            case URI_TYPE_PROFILESPRIVATEACCESS:
            case URI_TYPE_PROFILESPRIVATEACCESS_ID:
                res.table = "profilesprivateaccess";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesprivateaccess";
                res.orderBy = "profilesprivateaccess._id";
                break;
            case URI_TYPE_PROFILESSEARCH:
            case URI_TYPE_PROFILESSEARCH_ID:
                res.table = "profilessearch";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilessearch";
                res.orderBy = "profilessearch._id";
                break;
            case URI_TYPE_PROFILESSPOTLIGHT:
            case URI_TYPE_PROFILESSPOTLIGHT_ID:
                res.table = "profilesspotlight";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesspotlight";
                res.orderBy = "profilesspotlight._id";
                break;
            case URI_TYPE_PROFILESVISITOR:
            case URI_TYPE_PROFILESVISITOR_ID:
                res.table = "profilesvisitor";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesvisitor";
                res.orderBy = "profilesvisitor._id";
                break;
            case URI_TYPE_PROFILESFAVOURITES:
            case URI_TYPE_PROFILESFAVOURITES_ID:
                res.table = "profilesfavourites";
                res.idColumn = "_id";
                res.tablesWithJoins = "profilesfavourites";
                res.orderBy = "profilesfavourites._id";
                break;
            case URI_TYPE_USERCACHE:
            case URI_TYPE_USERCACHE_ID:
                res.table = "usercache";
                res.idColumn = "_id";
                res.tablesWithJoins = "usercache";
                res.orderBy = "usercache._id";
                break;
            case URI_TYPE_PURCHASE:
            case URI_TYPE_PURCHASE_ID:
                res.table = "purchase";
                res.idColumn = "_id";
                res.tablesWithJoins = "purchase";
                res.orderBy = "purchase._id";
                break;
            case URI_TYPE_PUSHNOTIFICATIONS:
            case URI_TYPE_PUSHNOTIFICATIONS_ID:
                res.table = "pushnotifications";
                res.idColumn = "_id";
                res.tablesWithJoins = "pushnotifications";
                res.orderBy = "pushnotifications._id";
                break;
            default:
                // Any code without a case here, including NO_MATCH, ends the call with this
                // exception, so no table is ever chosen for an unknown URI.
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        // Only the odd item codes set id; list codes leave it null. A new table's item code must
        // be listed here too, or its /<id> URIs would address the whole table.
        switch (matchedId) {
            case URI_TYPE_ADVANCEDFILTER_ID:
            case URI_TYPE_CONVERSATION_ID:
            case URI_TYPE_FRIEND_ID:
            case URI_TYPE_GROUPEDINBOX_ID:
            case URI_TYPE_INBOX_ID:
            case URI_TYPE_INVITELIST_ID:
            case URI_TYPE_JOBSUGGESTION_ID:
            case URI_TYPE_LOCATIONSUGGESTION_ID:
            case URI_TYPE_MESSAGEACTIONBUTTON_ID:
            case URI_TYPE_MESSAGEVIEWBUTTON_ID:
            case URI_TYPE_PROFILESBLOCKED_ID:
            case URI_TYPE_PROFILESILIKE_ID:
            case URI_TYPE_PROFILESLIKESME_ID:
            case URI_TYPE_PROFILESMATCHES_ID:
            case URI_TYPE_PROFILESNETWORK_ID:
            case URI_TYPE_PROFILESPRIVATEACCESS_ID:
            case URI_TYPE_PROFILESSEARCH_ID:
            case URI_TYPE_PROFILESSPOTLIGHT_ID:
            case URI_TYPE_PROFILESVISITOR_ID:
            case URI_TYPE_PROFILESFAVOURITES_ID:
            case URI_TYPE_USERCACHE_ID:
            case URI_TYPE_PURCHASE_ID:
            case URI_TYPE_PUSHNOTIFICATIONS_ID:
                // The # pattern has already required this segment to be digits; for example,
                // .../inbox/12 yields "12".
                id = uri.getLastPathSegment();
        }
        // Item URIs combine the row filter with the caller's selection, while list URIs keep the
        // caller's selection as given.
        if (id != null) {
            if (selection != null) {
                // The caller's clause is wrapped in parentheses so that an OR inside it cannot
                // escape the id filter. For example, friend/42 with "a=1 or b=2" yields
                // friend._id=42 and (a=1 or b=2). The column is qualified with the table name so
                // it stays unambiguous.
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                // With no caller selection the id alone filters, for example friend._id=42.
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            // May be null, which leaves the whole table unfiltered.
            res.selection = selection;
        }
        // selectionArgs are never touched here. Because the id is written into the text rather
        // than bound, the ? placeholders in the caller's selection keep their positions and still
        // line up with the caller's arguments.
        return res;
    }
}
