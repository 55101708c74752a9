/*
 * Defines the on-device SQLite schema for the app's cached data and manages its lifecycle through
 * Android's SQLiteOpenHelper. The helper creates twenty-four tables and one view, messages, which
 * left-joins conversation with messageoption. Every table except pushnotifications has a unique
 * constraint with ON CONFLICT REPLACE, so inserts act as upserts keyed on ids. There is no
 * step-by-step migration: a rise in version goes through onUpgrade into clearDB, which drops
 * everything and calls onCreate again. Because of that, the create list and the drop list must
 * name the same tables.
 */
package com.quarenor.system.storage.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Final, so the schema cannot be changed by subclassing. Callers get databases through the
 * inherited getReadableDatabase and getWritableDatabase, which open the file and invoke onCreate
 * or onUpgrade on first use. The unique constraints all use REPLACE. For example, inserting a
 * conversation row with threadid "t1" and messageid 5 when such a row already exists deletes the
 * old row and inserts the new one. The new row also receives a fresh autoincrement _id, so an _id
 * read before a write may no longer point at the same message afterwards.
 */
public final class TwooDB extends SQLiteOpenHelper
{
	
	// Constants
    private static final String TAG = "TwooDB";
    /**
     * File name inside the app's database directory; changing it would start from a new empty file
     * and leave the old one in place.
     */
    private static final String DATABASE_NAME = "TwooDB.db";
    /**
     * The helper stores this in the file's user_version. When an installed file has a lower value,
     * onUpgrade runs and wipes every table. Raising this number is therefore the only way an
     * edited CREATE string reaches existing installs, at the cost of all cached rows.
     */
    private static final int DATABASE_VERSION = 212;
	
    // Table: conversation
    private static final String DATABASE_CONVERSATION_CREATE =
    		"CREATE TABLE conversation (_id integer primary key autoincrement," +
    		"threadid text," +
            "messageid integer," +
            "message text," +
            "type text," +
            "imageurl text," +
            "videourl text," +
            "date text," +
            "from_id text," +
            "to_id text," +
            "notificationtype text," +            
            "isphotodeleted boolean," +
            "ispremium boolean," +
            "isautoreply boolean," +
            "isthanksreply boolean," +
            "ispersistant boolean default 1," +
            "CONSTRAINT threadid unique ( threadid, messageid ) on conflict replace" +
            ")";
    
    // Table: messageoption
    private static final String DATABASE_MESSAGEOPTION_CREATE =
    		"CREATE TABLE messageoption (_id integer primary key autoincrement," +
    		"threadid text," +
            "messageid text," +
            "message text," +
            "title text," +
            "bottlesender text," +          
            "bottlemessage text," +          
            "bottlereply text," +          
            "CONSTRAINT threadid unique ( threadid, messageid ) on conflict replace" +
            ")";
    
    // Table: messageactionbutton
    private static final String DATABASE_MESSAGEACTIONBUTTON_CREATE =
    		"CREATE TABLE messageactionbutton (_id integer primary key autoincrement," +
    		"threadid text," +
            "messageid text," +
            "buttonid integer," +
            "method text," +
            "param text," +          
            "value text," +          
            "CONSTRAINT threadid unique ( threadid, messageid, buttonid, method, param ) on conflict replace" +
            ")";
    
    // Table: messageviewbutton
    private static final String DATABASE_MESSAGEVIEWBUTTON_CREATE =
    		"CREATE TABLE messageviewbutton (_id integer primary key autoincrement," +
    		"threadid text," +
            "messageid text," +
            "buttonid integer," +
            "title text," +
            "view text," +          
            "CONSTRAINT threadid unique ( threadid, messageid, buttonid ) on conflict replace" +
            ")";
    
    // Table: inbox
    private static final String DATABASE_INBOX_CREATE =
    		"CREATE TABLE inbox (_id integer primary key autoincrement," +
            "threadid text," +
            "userid text," +
            "message text," +
            "firstname text," +
            "gender text," +
            "age integer," +
            "location text," +
            "avatar text," +
            "lastmessagedate text," +
            "notificationtype integer," +
            "canreply boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "ishelpdesk boolean," +
            "isunread boolean," +
            "isotherunread boolean," +
            "hasreplied boolean," +
            "ispremium boolean," +
            "isautoreply boolean," +
            "CONSTRAINT threadid unique ( threadid ) on conflict replace" +
            ")";
    
    // Table: friend
    private static final String DATABASE_FRIEND_CREATE =
    		"CREATE TABLE friend (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "avatar text," +
            "birthday text," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: invitelist
    private static final String DATABASE_INVITELIST_CREATE =
    		"CREATE TABLE invitelist (_id integer primary key autoincrement," +
            "inviteid text," +
            "tool integer," +
            "name text," +
            "email text," +
            "gender text," +
            "avatar text," +
            "externalid text," +
            "hasavatar boolean," +
            "isinvited boolean," +
            "isontwoo boolean," +
            "CONSTRAINT inviteid unique ( inviteid ) on conflict replace" +
            ")";
    
    // Table: jobsuggestion
    private static final String DATABASE_JOBSUGGESTION_CREATE =
    		"CREATE TABLE jobsuggestion (_id integer primary key autoincrement," +
            "id integer," +
            "name text," +
            "CONSTRAINT id unique ( id ) on conflict replace" +
            ")";
    
    // Table: locationsuggestion
    private static final String DATABASE_LOCATIONSUGGESTION_CREATE =
    		"CREATE TABLE locationsuggestion (_id integer primary key autoincrement," +
            "id integer," +
            "name text," +
            "country text," +
            "lattitude real," +
            "longitude real," +
            "accuracy real," +
            "CONSTRAINT id unique ( id ) on conflict replace" +
            ")";
    
    // Table: groupedinbox
    private static final String DATABASE_GROUPEDINBOX_CREATE =
    		"CREATE TABLE groupedinbox (_id integer primary key autoincrement," +
            "groupid integer," +
            "count integer," +
            "newcount integer," +
            "CONSTRAINT groupid unique ( groupid ) on conflict replace" +
            ")";
    
    // Table: pushnotifications
    private static final String DATABASE_PUSHNOTIFICATIONS_CREATE =
    		"CREATE TABLE pushnotifications (_id integer primary key autoincrement," +
            "userid integer," +
            "username text," +
            "icon text," +
            "type text," +
            "url text" +
            ")";
    
    // Table: profilesfavourites
    private static final String DATABASE_PROFILESFAVOURITES_CREATE =
    		"CREATE TABLE profilesfavourites (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profileslikesme
    private static final String DATABASE_PROFILESLIKESME_CREATE =
    		"CREATE TABLE profileslikesme (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilesilike
    private static final String DATABASE_PROFILESILIKE_CREATE =
    		"CREATE TABLE profilesilike (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilesnetwork
    private static final String DATABASE_PROFILESNETWORK_CREATE =
    		"CREATE TABLE profilesnetwork (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "avatar text," +
            "gender text," +
            "birthday text," +
            "isonline boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilesmatches
    private static final String DATABASE_PROFILESMATCHES_CREATE =
    		"CREATE TABLE profilesmatches (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilesspotlight
    private static final String DATABASE_PROFILESSPOTLIGHT_CREATE =
    		"CREATE TABLE profilesspotlight (_id integer primary key autoincrement," +
            "userid text," +
            "avatar text," +
            "gender text," +
            "birthday text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "isonline boolean," +           
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilessearch
    private static final String DATABASE_PROFILESSEARCH_CREATE =
    		"CREATE TABLE profilessearch (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "isnew boolean," +
            "isfis boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";		
    
    // Table: profilesvisitor
    private static final String DATABASE_PROFILESVISITOR_CREATE =
    		"CREATE TABLE profilesvisitor (_id integer primary key autoincrement," +
            "userid text," +
            "visitid integer," +
            "name text," +
            "gender text," +
            "birthday text," +
            "jobname text," +
            "relationstatus text," +
            "location text," +
            "avatar text," +
            "avatar_blur text," +
            "profilephotocount integer," +
            "publicphotocount integer," +
            "privatephotocount integer," +
            "islocationaccurate boolean," +
            "isonline boolean," +
            "isverified boolean," +
            "isanon boolean," +
            "hasasked boolean," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
 
    // Table: profilesblocked
    private static final String DATABASE_PROFILESBLOCKED_CREATE = 
    		"CREATE TABLE profilesblocked (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "avatar text," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
    
    // Table: profilesprivateaccess
    private static final String DATABASE_PROFILESPRIVATEACCESS_CREATE =
    		"CREATE TABLE profilesprivateaccess (_id integer primary key autoincrement," +
            "userid text," +
            "name text," +
            "gender text," +
            "avatar text," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";

    // Table: advancedfilter
    private static final String DATABASE_ADVANCEDFILTER_CREATE =
    		"CREATE TABLE advancedfilter (_id integer primary key autoincrement," +
            "filterid text," +
            "type text," +
            "label text," +
            "name text," +
            "selected_options text," +
            "possible_options text," +
            "max_selected_options integer," +
            "CONSTRAINT filterid unique ( filterid ) on conflict replace" +
            ")";
    
    // Table: usercache
    private static final String DATABASE_USERCACHE_CREATE =
    		"CREATE TABLE usercache (_id integer primary key autoincrement," +
            "userid text," +
            "entry text," +
            "timestamp integer," +
            "CONSTRAINT userid unique ( userid ) on conflict replace" +
            ")";
	
	// Table: purchase
    private static final String DATABASE_PURCHASE_CREATE =
    		"CREATE TABLE purchase (_id integer primary key autoincrement," +
            "orderid text," +
            "itemid text," +
            "data text," +
            "signature text," +
            "token text," +
            "state text," +
            "CONSTRAINT orderid unique ( orderid ) on conflict replace" +
            ")";
	
	// View containing the messages
    private static final String VIEW_MESSAGES_CREATE =
    		"CREATE VIEW messages AS SELECT " +
            "conversation._id AS _id, " +
            "conversation.threadid AS threadid, " +
            "conversation.messageid AS messageid, " +
            "conversation.message AS message, " +
            "conversation.type AS type, " +
            "conversation.imageurl AS imageurl, " +
            "conversation.videourl AS videourl, " +
            "conversation.date AS date, " +
            "conversation.from_id AS from_id, " +
            "conversation.to_id AS to_id, " +
            "conversation.notificationtype AS notificationtype, " +
            "conversation.isphotodeleted AS isphotodeleted, " +
            "conversation.ispersistant AS ispersistant, " +
            "conversation.ispremium AS ispremium, " +
            "conversation.isautoreply AS isautoreply, " +
            "conversation.isthanksreply AS isthanksreply, " +            
            "messageoption.message AS opt_message, " +
            "messageoption.title AS opt_title, " +
            "messageoption.bottlesender AS bottlesender, " +
            "messageoption.bottlemessage AS bottlemessage, " +
            "messageoption.bottlereply AS bottlereply " +
            "FROM " +
            "conversation " +
            "LEFT JOIN " +
            "messageoption ON conversation.threadid = messageoption.threadid " +
            "AND conversation.messageid = messageoption.messageid " +
            "ORDER BY conversation.messageid asc";
    
	/**
	 * Only records the name and version; no file is opened or created until a database is first
	 * requested from the helper.
	 */
	public TwooDB(Context context)
	{
		// A null CursorFactory makes queries return the platform's default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once for a file with no schema, and again on each clearDB call. When the helper calls
	 * it on first open, it runs inside the helper's transaction, so a throwing statement leaves no
	 * tables behind. None of the CREATE statements use IF NOT EXISTS, so every table must be
	 * dropped before this runs again or execSQL fails. The messages view is created last. It
	 * left-joins conversation and messageoption on threadid and messageid, so a message without an
	 * option row still appears, with null opt_ and bottle columns, ordered by messageid ascending.
	 */
	@Override
    public void onCreate(SQLiteDatabase db)
	{
        // Logged at debug level each time the schema is built, including rebuilds triggered
        // through clearDB.
        Log.d(TAG, "Creating a new Database. Current version " + DATABASE_VERSION);
        
        // create all tables
        db.execSQL(DATABASE_ADVANCEDFILTER_CREATE);
        // Chat messages, one row per threadid and messageid pair. ispersistant becomes 1 when an
        // insert omits it, and SQLite stores the boolean columns as integers.
        db.execSQL(DATABASE_CONVERSATION_CREATE);
        // One row per userid; a second write for the same friend replaces the first.
        db.execSQL(DATABASE_FRIEND_CREATE);
        // Keyed by groupid, so writing new count and newcount values for an existing group
        // replaces its row rather than adding one.
        db.execSQL(DATABASE_GROUPEDINBOX_CREATE);
        // One row per threadid; a refreshed summary of a thread replaces the previous one.
        db.execSQL(DATABASE_INBOX_CREATE);
        // Unique on inviteid; the tool column is an integer while the other descriptive fields are
        // text or boolean.
        db.execSQL(DATABASE_INVITELIST_CREATE);
        // Both suggestion tables are keyed by their own id column, which is separate from the
        // autoincrement _id.
        db.execSQL(DATABASE_JOBSUGGESTION_CREATE);
        db.execSQL(DATABASE_LOCATIONSUGGESTION_CREATE);
        // Unique across threadid, messageid, buttonid, method and param, so one button can hold
        // several rows that differ only in method or param.
        db.execSQL(DATABASE_MESSAGEACTIONBUTTON_CREATE);
        // Rows here surface in the messages view as opt_message, opt_title and the bottle columns,
        // joined to conversation by threadid and messageid.
        db.execSQL(DATABASE_MESSAGEOPTION_CREATE);     
        // Unique on threadid, messageid and buttonid, so each button of a message keeps one title
        // and view.
        db.execSQL(DATABASE_MESSAGEVIEWBUTTON_CREATE);
        // The profiles tables from here to profilesvisitor each keep one row per userid. They
        // share many columns but not all of them: only profilessearch has isnew and isfis, and
        // only profilesvisitor has visitid, isanon and hasasked.
        db.execSQL(DATABASE_PROFILESBLOCKED_CREATE);
        db.execSQL(DATABASE_PROFILESFAVOURITES_CREATE);
        db.execSQL(DATABASE_PROFILESILIKE_CREATE);
        db.execSQL(DATABASE_PROFILESLIKESME_CREATE);
        db.execSQL(DATABASE_PROFILESMATCHES_CREATE);
        db.execSQL(DATABASE_PROFILESNETWORK_CREATE);
        db.execSQL(DATABASE_PROFILESPRIVATEACCESS_CREATE);
        db.execSQL(DATABASE_PROFILESSEARCH_CREATE);
        db.execSQL(DATABASE_PROFILESSPOTLIGHT_CREATE);
        db.execSQL(DATABASE_PROFILESVISITOR_CREATE);
        // Unique on orderid; writing the same order again, for example with a new state, replaces
        // the stored row.
        db.execSQL(DATABASE_PURCHASE_CREATE);
        // The only table without a unique key, so each insert adds a row, and repeated
        // notifications for the same userid accumulate unless something deletes them.
        db.execSQL(DATABASE_PUSHNOTIFICATIONS_CREATE);
        // Keyed by userid with a text entry and an integer timestamp, so a user has at most one
        // cached entry.
        db.execSQL(DATABASE_USERCACHE_CREATE);
        
        // create all views
        db.execSQL(VIEW_MESSAGES_CREATE);
        
    }

	/**
	 * Called by the helper when the stored version is below DATABASE_VERSION. It ignores both
	 * version numbers and rebuilds from scratch, so any step, for example from 211 to 212,
	 * discards all rows in every table, purchase included.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Warning level, so the loss of data shows up in default log output.
		Log.w(TAG, "Upgrading from version " +
                oldVersion + " to " + newVersion + ", which will destroy all old data");
		
		// Runs inside the helper's upgrade transaction, so a failure in any drop or create rolls
		// the whole rebuild back, and the stored version is not advanced.
		clearDB(db);

	}
	
	/**
	 * Public, so other code holding an open database can wipe the cache. It drops every table and
	 * the view, then rebuilds the empty schema through onCreate. IF EXISTS keeps each drop from
	 * failing when a table is absent, so it also works on a partly created file. This drop list
	 * must stay in step with onCreate: a table created there but not dropped here would make the
	 * rebuild fail.
	 */
	public void clearDB(SQLiteDatabase db)
	{
		Log.w(TAG, "Clearing local database...");
		
		// The drops follow the same alphabetical order as the creates in onCreate, which makes it
		// easy to compare the two lists line by line.
		db.execSQL("DROP TABLE IF EXISTS advancedfilter;");
		db.execSQL("DROP TABLE IF EXISTS conversation;");
		db.execSQL("DROP TABLE IF EXISTS friend;");
		db.execSQL("DROP TABLE IF EXISTS groupedinbox;");
		db.execSQL("DROP TABLE IF EXISTS inbox;");
		db.execSQL("DROP TABLE IF EXISTS invitelist;");
		db.execSQL("DROP TABLE IF EXISTS jobsuggestion;");
		db.execSQL("DROP TABLE IF EXISTS locationsuggestion;");
		db.execSQL("DROP TABLE IF EXISTS messageactionbutton;");
		// Dropping messageoption or conversation does not remove the messages view that reads
		// them; the view is dropped on its own after the tables.
		db.execSQL("DROP TABLE IF EXISTS messageoption;");
		db.execSQL("DROP TABLE IF EXISTS messageviewbutton;");
		db.execSQL("DROP TABLE IF EXISTS profilesblocked;");
		db.execSQL("DROP TABLE IF EXISTS profilesfavourites;");
		db.execSQL("DROP TABLE IF EXISTS profilesilike;");
		db.execSQL("DROP TABLE IF EXISTS profileslikesme;");
		db.execSQL("DROP TABLE IF EXISTS profilesmatches;");
		db.execSQL("DROP TABLE IF EXISTS profilesnetwork;");
		db.execSQL("DROP TABLE IF EXISTS profilesprivateaccess;");
		db.execSQL("DROP TABLE IF EXISTS profilessearch;");
		db.execSQL("DROP TABLE IF EXISTS profilesspotlight;");
		db.execSQL("DROP TABLE IF EXISTS profilesvisitor;");
		db.execSQL("DROP TABLE IF EXISTS purchase;");
		db.execSQL("DROP TABLE IF EXISTS pushnotifications;");
		db.execSQL("DROP TABLE IF EXISTS usercache;");
		
		// clear views if they ever exist
		db.execSQL("DROP VIEW IF EXISTS messages;");
		
        // Recreates every table and then the view. Without the view drop above, CREATE VIEW here
        // would fail because the name messages would still exist.
        onCreate(db);
	}
	

}
