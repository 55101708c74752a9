/*
 * Declares the SQLite schema for the app's local store and opens it through Android's
 * SQLiteOpenHelper. getInstance lazily builds a single process-wide helper and picks a constructor
 * by API level. The only difference between the two constructors is whether a
 * DefaultDatabaseErrorHandler is passed. On first use onCreate runs the callbacks' pre-create
 * hook, then all 23 CREATE TABLE statements, then the post-create hook. onOpen turns on foreign
 * keys for writable connections before calling the callbacks, and onUpgrade leaves every migration
 * to the callbacks object.
 */
package com.quarenor.system.storage.sql;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class TwooSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = TwooSQLiteOpenHelper.class.getSimpleName();

    /**
     * The file name is resolved inside the app's database directory, and the file is created
     * lazily on the first getReadableDatabase or getWritableDatabase call, not when the helper is
     * built.
     */
    public static final String DATABASE_FILE_NAME = "twooooo.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A stored value
     * that is lower routes the open through onUpgrade with both numbers, so raising it is what
     * triggers a migration in the callbacks.
     */
    private static final int DATABASE_VERSION = 136;
    /**
     * Holds the shared helper once getInstance has created it, so every caller reuses one helper
     * and its open connection rather than each opening the file separately.
     */
    private static TwooSQLiteOpenHelper sInstance;
    /**
     * Always the application context, because getInstance passes context.getApplicationContext().
     * This lets the long-lived static instance avoid holding on to an activity.
     */
    private final Context mContext;
    /**
     * Receives every lifecycle hook: pre-create, post-create, open and upgrade. Schema changes
     * beyond the CREATE statements below happen only there.
     */
    private final TwooSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    // @formatter:off
    public static final String SQL_CREATE_TABLE_ADVANCEDFILTER = "CREATE TABLE IF NOT EXISTS "
            + "advancedfilter ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "filterid TEXT, "
            + "type TEXT, "
            + "label TEXT, "
            + "name TEXT, "
            + "selected_options TEXT, "
            + "possible_options TEXT, "
            + "max_selected_options INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT filterid unique ( filterid ) on conflict replace"
            + " );";

    /**
     * One row per (threadid, messageid) pair. Inserting threadid "t1", messageid 5 a second time
     * deletes the old row and inserts the new one. AUTOINCREMENT never reuses an _id, so the
     * replacement gets a higher _id than the row it removed. messageid is NOT NULL with no
     * default, so every insert must supply it.
     */
    public static final String SQL_CREATE_TABLE_CONVERSATION = "CREATE TABLE IF NOT EXISTS "
            + "conversation ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "threadid TEXT, "
            + "messageid INTEGER NOT NULL, "
            + "message TEXT, "
            + "type TEXT, "
            + "isdelayed INTEGER NOT NULL DEFAULT 0, "
            + "imageurl TEXT, "
            + "videourl TEXT, "
            + "bottlereply TEXT, "
            + "opt_message TEXT, "
            + "opt_title TEXT, "
            + "opt_question TEXT, "
            + "opt_my_answer TEXT, "
            + "opt_otheranswer TEXT, "
            + "opt_clip TEXT, "
            + "date TEXT, "
            + "from_id TEXT, "
            + "to_id TEXT, "
            + "notificationtype INTEGER NOT NULL DEFAULT 0, "
            + "isphotodeleted INTEGER NOT NULL DEFAULT 0, "
            + "ispremium INTEGER NOT NULL DEFAULT 0, "
            + "isautoreply INTEGER NOT NULL DEFAULT 0, "
            + "isthanksreply INTEGER NOT NULL DEFAULT 0, "
            + "ispersistant INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT threadid unique ( threadid, messageid ) on conflict replace"
            + " );";

    /**
     * A repeated userid replaces the existing row. The constraint is named after its column, but
     * that name is only a label and plays no part in matching.
     */
    public static final String SQL_CREATE_TABLE_FRIEND = "CREATE TABLE IF NOT EXISTS "
            + "friend ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "avatar TEXT, "
            + "birthday TEXT "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * groupid is the replace key and has no default, so inserts must set it. count and newcount
     * fall back to 0 when omitted.
     */
    public static final String SQL_CREATE_TABLE_GROUPEDINBOX = "CREATE TABLE IF NOT EXISTS "
            + "groupedinbox ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "groupid INTEGER NOT NULL, "
            + "count INTEGER NOT NULL DEFAULT 0, "
            + "newcount INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT groupid unique ( groupid ) on conflict replace"
            + " );";

    /**
     * Holds at most one row per threadid, so writing a newer summary for a thread overwrites the
     * earlier one. Each INTEGER flag column defaults to 0 when the insert leaves it out.
     */
    public static final String SQL_CREATE_TABLE_INBOX = "CREATE TABLE IF NOT EXISTS "
            + "inbox ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "threadid TEXT, "
            + "userid TEXT, "
            + "message TEXT, "
            + "firstname TEXT, "
            + "gender TEXT, "
            + "age INTEGER NOT NULL DEFAULT 0, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "lastmessagedate TEXT, "
            + "notificationtype INTEGER NOT NULL DEFAULT 0, "
            + "canreply INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0, "
            + "ishelpdesk INTEGER NOT NULL DEFAULT 0, "
            + "isunread INTEGER NOT NULL DEFAULT 0, "
            + "isotherunread INTEGER NOT NULL DEFAULT 0, "
            + "hasreplied INTEGER NOT NULL DEFAULT 0, "
            + "ispremium INTEGER NOT NULL DEFAULT 0, "
            + "isautoreply INTEGER NOT NULL DEFAULT 0, "
            + "isdelayed INTEGER NOT NULL DEFAULT 0, "
            + "restriction TEXT "
            + ", CONSTRAINT threadid unique ( threadid ) on conflict replace"
            + " );";

    /**
     * inviteid is the replace key. tool is NOT NULL without a default, so an insert that omits it
     * fails instead of storing 0.
     */
    public static final String SQL_CREATE_TABLE_INVITELIST = "CREATE TABLE IF NOT EXISTS "
            + "invitelist ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "inviteid TEXT, "
            + "tool INTEGER NOT NULL, "
            + "name TEXT, "
            + "email TEXT, "
            + "gender TEXT, "
            + "avatar TEXT, "
            + "externalid TEXT, "
            + "hasavatar INTEGER NOT NULL DEFAULT 0, "
            + "isinvited INTEGER NOT NULL DEFAULT 0, "
            + "isontwoo INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT inviteid unique ( inviteid ) on conflict replace"
            + " );";

    /**
     * The constraint is named id but covers the jid column. jid must be supplied on every insert
     * because it has no default.
     */
    public static final String SQL_CREATE_TABLE_JOBSUGGESTION = "CREATE TABLE IF NOT EXISTS "
            + "jobsuggestion ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "jid INTEGER NOT NULL, "
            + "name TEXT "
            + ", CONSTRAINT id unique ( jid ) on conflict replace"
            + " );";

    /**
     * Replaces rows by lid. The three REAL columns allow NULL, so a suggestion without coordinates
     * stores NULL rather than 0.
     */
    public static final String SQL_CREATE_TABLE_LOCATIONSUGGESTION = "CREATE TABLE IF NOT EXISTS "
            + "locationsuggestion ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "lid INTEGER NOT NULL, "
            + "name TEXT, "
            + "country TEXT, "
            + "lattitude REAL, "
            + "longitude REAL, "
            + "accuracy REAL "
            + ", CONSTRAINT id unique ( lid ) on conflict replace"
            + " );";

    /**
     * The replace key spans five columns. SQLite treats NULLs as distinct inside a UNIQUE
     * constraint, so two rows with a NULL threadid or param never replace each other and both are
     * kept.
     */
    public static final String SQL_CREATE_TABLE_MESSAGEACTIONBUTTON = "CREATE TABLE IF NOT EXISTS "
            + "messageactionbutton ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "threadid TEXT, "
            + "messageid INTEGER NOT NULL, "
            + "buttonid INTEGER NOT NULL, "
            + "method TEXT, "
            + "param TEXT, "
            + "value TEXT "
            + ", CONSTRAINT threadid unique ( threadid, messageid, buttonid, method, param ) on conflict replace"
            + " );";

    /**
     * A button is identified by thread, message and button number. Writing the same triple again
     * swaps in the new title and view.
     */
    public static final String SQL_CREATE_TABLE_MESSAGEVIEWBUTTON = "CREATE TABLE IF NOT EXISTS "
            + "messageviewbutton ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "threadid TEXT, "
            + "messageid INTEGER NOT NULL, "
            + "buttonid INTEGER NOT NULL, "
            + "title TEXT, "
            + "view TEXT "
            + ", CONSTRAINT threadid unique ( threadid, messageid, buttonid ) on conflict replace"
            + " );";

    /**
     * One row per blocked userid. It carries fewer columns than the profile-list tables further
     * down.
     */
    public static final String SQL_CREATE_TABLE_PROFILESBLOCKED = "CREATE TABLE IF NOT EXISTS "
            + "profilesblocked ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "avatar TEXT "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Shares its column set with profilesmatches. The photo counts and flags default to 0 when an
     * insert omits them.
     */
    public static final String SQL_CREATE_TABLE_PROFILESILIKE = "CREATE TABLE IF NOT EXISTS "
            + "profilesilike ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "jobname TEXT, "
            + "relationstatus TEXT, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "avatar_blur TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "islocationaccurate INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Has the same columns as profilesilike plus activityTrigger, which is nullable text.
     */
    public static final String SQL_CREATE_TABLE_PROFILESLIKESME = "CREATE TABLE IF NOT EXISTS "
            + "profileslikesme ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "jobname TEXT, "
            + "relationstatus TEXT, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "avatar_blur TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "islocationaccurate INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0, "
            + "activityTrigger TEXT "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Keyed by userid like the other profile lists. Storing a profile already present replaces the
     * whole row, and any column not supplied in that insert reverts to its default.
     */
    public static final String SQL_CREATE_TABLE_PROFILESMATCHES = "CREATE TABLE IF NOT EXISTS "
            + "profilesmatches ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "jobname TEXT, "
            + "relationstatus TEXT, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "avatar_blur TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "islocationaccurate INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * A small profile list whose only flag column is isonline, defaulting to 0.
     */
    public static final String SQL_CREATE_TABLE_PROFILESNETWORK = "CREATE TABLE IF NOT EXISTS "
            + "profilesnetwork ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "avatar TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "isonline INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Has the same column set and userid replace key as profilesblocked.
     */
    public static final String SQL_CREATE_TABLE_PROFILESPRIVATEACCESS = "CREATE TABLE IF NOT EXISTS "
            + "profilesprivateaccess ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "avatar TEXT "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Adds isnew and isfis to the shared profile columns. Both default to 0.
     */
    public static final String SQL_CREATE_TABLE_PROFILESSEARCH = "CREATE TABLE IF NOT EXISTS "
            + "profilessearch ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "name TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "jobname TEXT, "
            + "relationstatus TEXT, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "avatar_blur TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "islocationaccurate INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0, "
            + "isnew INTEGER NOT NULL DEFAULT 0, "
            + "isfis INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Carries no name or location columns. A row holds the avatar, basic details, photo counts and
     * online state.
     */
    public static final String SQL_CREATE_TABLE_PROFILESSPOTLIGHT = "CREATE TABLE IF NOT EXISTS "
            + "profilesspotlight ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "avatar TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /** A's favourites table, with TwooDB's columns. */
    public static final String SQL_CREATE_TABLE_PROFILESFAVOURITES = "CREATE TABLE IF NOT EXISTS "
            + "profilesfavourites ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, name TEXT, gender TEXT, birthday TEXT, jobname TEXT, relationstatus TEXT, "
            + "location TEXT, avatar TEXT, avatar_blur TEXT, "
            + "profilephotocount INTEGER, publicphotocount INTEGER, privatephotocount INTEGER, "
            + "islocationaccurate INTEGER, isonline INTEGER, isverified INTEGER"
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /** A's user cache, with TwooDB's columns. */
    public static final String SQL_CREATE_TABLE_USERCACHE = "CREATE TABLE IF NOT EXISTS "
            + "usercache ( _id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, entry TEXT, timestamp INTEGER"
            + ", CONSTRAINT userid unique ( userid ) on conflict replace );";

    /**
     * Rows are unique per userid, so a second visit by the same user overwrites the first row.
     * visitid is a plain INTEGER without a default, so it stays NULL unless supplied.
     */
    public static final String SQL_CREATE_TABLE_PROFILESVISITOR = "CREATE TABLE IF NOT EXISTS "
            + "profilesvisitor ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid TEXT, "
            + "visitid INTEGER, "
            + "name TEXT, "
            + "gender TEXT, "
            + "birthday TEXT, "
            + "jobname TEXT, "
            + "relationstatus TEXT, "
            + "location TEXT, "
            + "avatar TEXT, "
            + "avatar_blur TEXT, "
            + "profilephotocount INTEGER NOT NULL DEFAULT 0, "
            + "publicphotocount INTEGER NOT NULL DEFAULT 0, "
            + "privatephotocount INTEGER NOT NULL DEFAULT 0, "
            + "islocationaccurate INTEGER NOT NULL DEFAULT 0, "
            + "isonline INTEGER NOT NULL DEFAULT 0, "
            + "isverified INTEGER NOT NULL DEFAULT 0, "
            + "isanon INTEGER NOT NULL DEFAULT 0, "
            + "hasasked INTEGER NOT NULL DEFAULT 0 "
            + ", CONSTRAINT userid unique ( userid ) on conflict replace"
            + " );";

    /**
     * Keyed by orderid. Storing an order again replaces its data, signature, token and state
     * together.
     */
    public static final String SQL_CREATE_TABLE_PURCHASE = "CREATE TABLE IF NOT EXISTS "
            + "purchase ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "orderid TEXT, "
            + "itemid TEXT, "
            + "data TEXT, "
            + "signature TEXT, "
            + "token TEXT, "
            + "state TEXT "
            + ", CONSTRAINT orderid unique ( orderid ) on conflict replace"
            + " );";

    /**
     * The only table without a UNIQUE constraint, so each insert adds a new row even when the
     * content repeats. userid is NOT NULL with no default.
     */
    public static final String SQL_CREATE_TABLE_PUSHNOTIFICATIONS = "CREATE TABLE IF NOT EXISTS "
            + "pushnotifications ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "userid INTEGER NOT NULL, "
            + "username TEXT, "
            + "icon TEXT, "
            + "type TEXT, "
            + "url TEXT "
            + " );";

    // @formatter:on

    public static TwooSQLiteOpenHelper getInstance(Context context) {
        // The instance is created on the first call only. Later calls ignore their context
        // argument.
        if (sInstance == null) {
            // Goes through newInstance so the API-level check happens once, when the shared
            // instance is first built.
            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Chooses the constructor by API level, because the SQLiteOpenHelper constructor that takes an
     * error handler exists only from Honeycomb on.
     */
    private static TwooSQLiteOpenHelper newInstance(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Below Honeycomb the four-argument constructor is used. The framework's own default
            // corruption handling then applies.
            return newInstancePreHoneycomb(context);
        }
        return newInstancePostHoneycomb(context);
    }

    /**
     * Only runs on devices below Honeycomb, through newInstance.
     */
    private static TwooSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new TwooSQLiteOpenHelper(context);
    }

    private TwooSQLiteOpenHelper(Context context) {
        // Passing null as the cursor factory makes queries return the framework's standard
        // cursors.
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        // Each helper builds its own callbacks object. Because getInstance keeps one helper, there
        // is one callbacks object per process.
        mOpenHelperCallbacks = new TwooSQLiteOpenHelperCallbacks();
    }

    /**
     * The TargetApi annotation only silences the lint check, and newInstance calls this method
     * only on Honeycomb or later.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static TwooSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        // DefaultDatabaseErrorHandler deletes the database file when corruption is reported, so
        // the next open starts from onCreate.
        return new TwooSQLiteOpenHelper(context, new DefaultDatabaseErrorHandler());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private TwooSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
        // The error handler is forwarded to SQLiteOpenHelper, which hands it to the database when
        // it opens the file.
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
        mContext = context;
        // Same field setup as the pre-Honeycomb constructor, so the rest of the class works the
        // same way whichever constructor ran.
        mOpenHelperCallbacks = new TwooSQLiteOpenHelperCallbacks();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs before any table exists. SQLiteOpenHelper wraps onCreate in a transaction, so a
        // failure here or in any statement below rolls the whole creation back and leaves the
        // version unset.
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        // IF NOT EXISTS makes each statement do nothing on a database that already has the table,
        // rather than fail.
        db.execSQL(SQL_CREATE_TABLE_ADVANCEDFILTER);
        db.execSQL(SQL_CREATE_TABLE_CONVERSATION);
        db.execSQL(SQL_CREATE_TABLE_FRIEND);
        db.execSQL(SQL_CREATE_TABLE_GROUPEDINBOX);
        db.execSQL(SQL_CREATE_TABLE_INBOX);
        db.execSQL(SQL_CREATE_TABLE_INVITELIST);
        db.execSQL(SQL_CREATE_TABLE_JOBSUGGESTION);
        db.execSQL(SQL_CREATE_TABLE_LOCATIONSUGGESTION);
        db.execSQL(SQL_CREATE_TABLE_MESSAGEACTIONBUTTON);
        db.execSQL(SQL_CREATE_TABLE_MESSAGEVIEWBUTTON);
        db.execSQL(SQL_CREATE_TABLE_PROFILESBLOCKED);
        db.execSQL(SQL_CREATE_TABLE_PROFILESILIKE);
        db.execSQL(SQL_CREATE_TABLE_PROFILESLIKESME);
        db.execSQL(SQL_CREATE_TABLE_PROFILESMATCHES);
        db.execSQL(SQL_CREATE_TABLE_PROFILESNETWORK);
        db.execSQL(SQL_CREATE_TABLE_PROFILESPRIVATEACCESS);
        db.execSQL(SQL_CREATE_TABLE_PROFILESSEARCH);
        db.execSQL(SQL_CREATE_TABLE_PROFILESSPOTLIGHT);
        db.execSQL(SQL_CREATE_TABLE_PROFILESVISITOR);
        db.execSQL(SQL_CREATE_TABLE_PROFILESFAVOURITES);
        db.execSQL(SQL_CREATE_TABLE_USERCACHE);
        db.execSQL(SQL_CREATE_TABLE_PURCHASE);
        db.execSQL(SQL_CREATE_TABLE_PUSHNOTIFICATIONS);
        // Runs only after every table exists, so the post-create hook can read or fill any of
        // them.
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Calls the base implementation first, before this class adds its own setup.
        super.onOpen(db);
        // Read-only connections skip the foreign-key setting and keep SQLite's default, which is
        // off.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            setForeignKeyConstraintsEnabled(db);
        }
        // Runs after foreign keys are set, so the callbacks see a connection with enforcement
        // already on.
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    /**
     * The foreign-key setting lasts only for the current SQLite connection, which is why it is
     * applied on every open rather than once in onCreate.
     */
    private void setForeignKeyConstraintsEnabled(SQLiteDatabase db) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setForeignKeyConstraintsEnabledPreJellyBean(db);
        } else {
            setForeignKeyConstraintsEnabledPostJellyBean(db);
        }
    }

    private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db) {
        // The framework call, used from Jelly Bean on, switching on foreign-key enforcement for
        // this connection.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helper itself never alters or drops tables on upgrade. A table added to the CREATE
        // statements reaches existing installs only if the callbacks create it here.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
