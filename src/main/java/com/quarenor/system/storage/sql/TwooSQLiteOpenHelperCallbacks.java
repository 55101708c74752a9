/*
 * Provides the hooks that a SQLite open helper runs around opening, creating and upgrading the
 * database. The open and create hooks do nothing. The upgrade hook drops every listed table and
 * rebuilds the schema from scratch, so all stored rows are lost on upgrade. Almost every table
 * pairs an autoincrement _id with a UNIQUE constraint declared ON CONFLICT REPLACE. Inserting a
 * row whose key already exists therefore deletes the old row and stores the new one under a fresh
 * _id. The last two tables are built from SQL strings held as constants on TwooSQLiteOpenHelper.
 */
package com.quarenor.system.storage.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TwooSQLiteOpenHelperCallbacks {
    private static final String TAG = TwooSQLiteOpenHelperCallbacks.class.getSimpleName();

    public void onOpen(Context context, SQLiteDatabase db) {}

    /**
     * Empty hook, so nothing is prepared before table creation.
     */
    public void onPreCreate(Context context, SQLiteDatabase db) {}

    /**
     * Empty hook, so nothing is seeded or indexed after table creation.
     */
    public void onPostCreate(Context context, SQLiteDatabase db) {}

    /**
     * Neither oldVersion nor newVersion is read, so an upgrade from 3 to 4 and one from 1 to 7 run
     * the same drop-and-recreate. Nothing is migrated, and the tables come back empty.
     */
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
    	// IF EXISTS lets the drop succeed on a database where a table was never created. Names
    	// here are uppercase while the creates below use lowercase, which still matches because
    	// SQLite table names are case-insensitive.
    	db.execSQL("DROP TABLE IF EXISTS ADVANCEDFILTER");
    	db.execSQL("DROP TABLE IF EXISTS CONVERSATION");
    	db.execSQL("DROP TABLE IF EXISTS FRIEND");
    	db.execSQL("DROP TABLE IF EXISTS GROUPEDINBOX");
    	db.execSQL("DROP TABLE IF EXISTS INBOX");
    	db.execSQL("DROP TABLE IF EXISTS INVITELIST");
    	db.execSQL("DROP TABLE IF EXISTS JOBSUGGESTION");
    	db.execSQL("DROP TABLE IF EXISTS LOCATIONSUGGESTION");
    	db.execSQL("DROP TABLE IF EXISTS MESSAGEACTIONBUTTON");
    	db.execSQL("DROP TABLE IF EXISTS MESSAGEVIEWBUTTON");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESBLOCKED");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESILIKE");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESLIKESME");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESMATCHES");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESNETWORK");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESPRIVATEACCESS");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESSEARCH");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESSPOTLIGHT");
    	db.execSQL("DROP TABLE IF EXISTS PROFILESVISITOR");
    	// These two drops pair with the creates at the end of the method, which use the helper's
    	// shared SQL strings.
    	db.execSQL("DROP TABLE IF EXISTS PROFILESFAVOURITES");
    	db.execSQL("DROP TABLE IF EXISTS USERCACHE");
    	db.execSQL("DROP TABLE IF EXISTS PURCHASE");
    	db.execSQL("DROP TABLE IF EXISTS PUSHNOTIFICATIONS");
    	
    	// The constraint is labelled with the same word as its column; the label only names the
    	// constraint. A second row with an existing filterid replaces the first.
    	db.execSQL("CREATE TABLE IF NOT EXISTS advancedfilter ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, filterid TEXT, type TEXT, label TEXT, "
				+ "name TEXT, selected_options TEXT, possible_options TEXT, max_selected_options INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT filterid unique ( filterid ) on conflict replace"
    			+ " );");

    	// The key is the pair (threadid, messageid), so messageid 5 in two different threads gives
    	// two rows, while a repeat of the same pair replaces the old one. messageid is NOT NULL
    	// with no default, so any insert must supply it. Flag columns default to 0 when omitted.
    	db.execSQL("CREATE TABLE IF NOT EXISTS conversation ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, threadid TEXT, messageid INTEGER NOT NULL, message TEXT, "
				+ "type TEXT, isdelayed INTEGER NOT NULL DEFAULT 0, imageurl TEXT, videourl TEXT, "
				+ "bottlereply TEXT, opt_message TEXT, opt_title TEXT, opt_question TEXT, "
				+ "opt_my_answer TEXT, opt_otheranswer TEXT, opt_clip TEXT, date TEXT, "
				+ "from_id TEXT, to_id TEXT, notificationtype INTEGER NOT NULL DEFAULT 0, "
				+ "isphotodeleted INTEGER NOT NULL DEFAULT 0, ispremium INTEGER NOT NULL DEFAULT 0, "
				+ "isautoreply INTEGER NOT NULL DEFAULT 0, isthanksreply INTEGER NOT NULL DEFAULT 0, ispersistant INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT threadid unique ( threadid, messageid ) on conflict replace"
    			+ " );");

    	db.execSQL("CREATE TABLE IF NOT EXISTS friend ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "avatar TEXT, birthday TEXT"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");

    	// Holds one row per groupid; writing the same groupid again overwrites its counts rather
    	// than adding to them.
    	db.execSQL("CREATE TABLE IF NOT EXISTS groupedinbox ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER NOT NULL, count INTEGER NOT NULL DEFAULT 0, "
				+ "newcount INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT groupid unique ( groupid ) on conflict replace"
    			+ " );");
    	
    	// Holds one row per threadid, so storing a thread's latest summary replaces the earlier
    	// one.
    	db.execSQL("CREATE TABLE IF NOT EXISTS inbox ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, threadid TEXT, userid TEXT, message TEXT, "
				+ "firstname TEXT, gender TEXT, age INTEGER NOT NULL DEFAULT 0, location TEXT, "
				+ "avatar TEXT, lastmessagedate TEXT, notificationtype INTEGER NOT NULL DEFAULT 0, canreply INTEGER NOT NULL DEFAULT 0, "
				+ "isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0, ishelpdesk INTEGER NOT NULL DEFAULT 0, "
				+ "isunread INTEGER NOT NULL DEFAULT 0, isotherunread INTEGER NOT NULL DEFAULT 0, hasreplied INTEGER NOT NULL DEFAULT 0, "
				+ "ispremium INTEGER NOT NULL DEFAULT 0, isautoreply INTEGER NOT NULL DEFAULT 0, isdelayed INTEGER NOT NULL DEFAULT 0, "
				+ "restriction TEXT"
    			+ " , CONSTRAINT threadid unique ( threadid ) on conflict replace"
    			+ " );");

    	// Keyed on inviteid; tool is NOT NULL without a default and must be given on every insert.
    	db.execSQL("CREATE TABLE IF NOT EXISTS invitelist ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, inviteid TEXT, tool INTEGER NOT NULL, name TEXT, "
				+ "email TEXT, gender TEXT, avatar TEXT, "
				+ "externalid TEXT, hasavatar INTEGER NOT NULL DEFAULT 0, isinvited INTEGER NOT NULL DEFAULT 0, "
				+ "isontwoo INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT inviteid unique ( inviteid ) on conflict replace"
    			+ " );");
    	
    	// This table and locationsuggestion both label their constraint id. Each constraint
    	// belongs to its own table, so the shared label causes no clash. Rows are keyed on jid.
    	db.execSQL("CREATE TABLE IF NOT EXISTS jobsuggestion ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, jid INTEGER NOT NULL, name TEXT"
    			+ " , CONSTRAINT id unique ( jid ) on conflict replace"
    			+ " );");
    	
    	// Keyed on lid. The coordinate and accuracy columns are REAL and nullable, so a suggestion
    	// may be stored without a position.
    	db.execSQL("CREATE TABLE IF NOT EXISTS locationsuggestion ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, lid INTEGER NOT NULL, name TEXT, country TEXT, lattitude REAL, "
				+ "longitude REAL, accuracy REAL"
    			+ " , CONSTRAINT id unique ( lid ) on conflict replace"
    			+ " );");
    	
    	// The five-column key lets one button of one message carry several rows, one per distinct
    	// method and param. A repeat of all five values replaces the old value.
    	db.execSQL("CREATE TABLE IF NOT EXISTS messageactionbutton ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, threadid TEXT, messageid INTEGER NOT NULL, buttonid INTEGER NOT NULL, method TEXT, "
				+ "param TEXT, value TEXT"
    			+ " , CONSTRAINT threadid unique ( threadid, messageid, buttonid, "
    			+ "method, param ) on conflict replace"
    			+ " );");

    	// Holds one row per button within a message; storing (threadid, messageid, buttonid) again
    	// replaces the title and view.
    	db.execSQL("CREATE TABLE IF NOT EXISTS messageviewbutton ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, threadid TEXT, messageid INTEGER NOT NULL, buttonid INTEGER NOT NULL, title TEXT, "
				+ "view TEXT"
    			+ " , CONSTRAINT threadid unique ( threadid, messageid, buttonid"
    			+ " ) on conflict replace"
    			+ " );");
    	
    	// Each profile list below is its own table keyed on userid. The same user can sit in
    	// several lists at once but appears only once within a given list.
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesblocked ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "avatar TEXT"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesilike ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "birthday TEXT, jobname TEXT, relationstatus TEXT, location TEXT, "
				+ "avatar TEXT, avatar_blur TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "islocationaccurate INTEGER NOT NULL DEFAULT 0, isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS profileslikesme ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "birthday TEXT, jobname TEXT, relationstatus TEXT, location TEXT, "
				+ "avatar TEXT, avatar_blur TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "islocationaccurate INTEGER NOT NULL DEFAULT 0, isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0, "
				+ "activityTrigger TEXT"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	// Same column set as profilesilike, kept as a separate table so each list can be cleared
    	// or refilled independently.
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesmatches ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "birthday TEXT, jobname TEXT, relationstatus TEXT, location TEXT, "
				+ "avatar TEXT, avatar_blur TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "islocationaccurate INTEGER NOT NULL DEFAULT 0, isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesnetwork ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, "
				+ "avatar TEXT, gender TEXT, birthday TEXT, "
				+ "isonline INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesprivateaccess ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "avatar TEXT"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	// Like the other detailed profile lists, plus isnew and isfis flags that default to 0 when
    	// omitted.
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilessearch ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, name TEXT, gender TEXT, "
				+ "birthday TEXT, jobname TEXT, relationstatus TEXT, location TEXT, "
				+ "avatar TEXT, avatar_blur TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "islocationaccurate INTEGER NOT NULL DEFAULT 0, isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0, "
				+ "isnew INTEGER NOT NULL DEFAULT 0, isfis INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	// A reduced profile shape with no name, location or verification columns.
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesspotlight ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, avatar TEXT, gender TEXT, "
				+ "birthday TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "isonline INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");
    	
    	// Uniqueness is on userid rather than visitid, so a second visit from the same user
    	// replaces the earlier row. Only the latest visitid per user is kept.
    	db.execSQL("CREATE TABLE IF NOT EXISTS profilesvisitor ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, visitid INTEGER, name TEXT, gender TEXT, "
				+ "birthday TEXT, jobname TEXT, relationstatus TEXT, location TEXT, "
				+ "avatar TEXT, avatar_blur TEXT, profilephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "publicphotocount INTEGER NOT NULL DEFAULT 0, privatephotocount INTEGER NOT NULL DEFAULT 0, "
				+ "islocationaccurate INTEGER NOT NULL DEFAULT 0, isonline INTEGER NOT NULL DEFAULT 0, isverified INTEGER NOT NULL DEFAULT 0, "
				+ "isanon INTEGER NOT NULL DEFAULT 0, hasasked INTEGER NOT NULL DEFAULT 0"
    			+ " , CONSTRAINT userid unique ( userid ) on conflict replace"
    			+ " );");

    	// Keyed on orderid, so saving an order again overwrites its stored data, signature, token
    	// and state.
    	db.execSQL("CREATE TABLE IF NOT EXISTS purchase ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, itemid TEXT, data TEXT, signature TEXT, "
				+ "token TEXT, state TEXT"
    			+ " , CONSTRAINT orderid unique ( orderid ) on conflict replace"
    			+ " );");

    	// This table has no unique constraint, so every insert adds a row, even an identical one.
    	// userid here is INTEGER NOT NULL, unlike the TEXT userid columns elsewhere.
    	db.execSQL("CREATE TABLE IF NOT EXISTS pushnotifications ( "
    			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL, username TEXT, icon TEXT, type TEXT, "
				+ "url TEXT "
    			+ " );");
    	// The favourites and user cache tables are created last, from the helper's constants,
    	// after the drops above have cleared their old versions.
    	db.execSQL(TwooSQLiteOpenHelper.SQL_CREATE_TABLE_PROFILESFAVOURITES);
    	db.execSQL(TwooSQLiteOpenHelper.SQL_CREATE_TABLE_USERCACHE);
    }
}
