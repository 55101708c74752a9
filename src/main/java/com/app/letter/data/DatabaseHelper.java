/*
 * A single SQLiteOpenHelper for "msg.db", schema version 5. When the database opens, it keeps the
 * handle, lets each store manager create its per-account tables (only while an account is logged
 * in) and caches all table names from sqlite_master. Upgrades use that cache to pick the tables of
 * each kind by prefix. closeDataBase releases the helper and the static references only when
 * DataController.shouldOver() agrees.
 */
package com.app.letter.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import app.account.store.AccountDataManager;
import app.account.store.ConversationManager;
import app.account.store.GroupMemberTable;
import app.account.store.GroupNoticeManager;
import app.account.store.SysMsgManager;
import com.app.letter.data.database.BaseManager;
import com.app.letter.data.database.GroupMsgManager;
import com.app.letter.data.database.MsgContentManager;
import com.app.user.account.AccountManager;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static String logTag = "DB:HELPER";

	/**
	 * Double-checked lazy singleton. The context from the first call is the one kept, and
	 * closeDataBase resets this field so that the next call builds a fresh helper.
	 */
	public static volatile DatabaseHelper instance;

	/**
	 * Set true at the end of onOpen and false only in closeDataBase.
	 */
	public static volatile boolean isDbOpen = false;

	/**
	 * Cached table names. Entries are added without duplicates and never removed here.
	 */
	public ArrayList<String> tableNames = new ArrayList<String>();
	
	/**
	 * Filled by onCreate, onOpen and onUpgrade; createTables and getWritableDatabase rely on it.
	 */
	public SQLiteDatabase mSQLiteDB;

	public DatabaseHelper(Context context) {
		// Raising the version number makes SQLiteOpenHelper run onUpgrade with the old and new
		// numbers.
		super(context, "msg.db", null, 5);
	}

	public static DatabaseHelper getInstance(Context context) {

		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}

		return instance;
	}

	public static boolean isDbOpen() {

		return isDbOpen;
	}

	// 从完整的表名列表中查找匹配前缀的表名列表
	public final ArrayList<String> getTableNamesWithPrefix(String prefix) {

		// Plain startsWith match, so "user_msg" matches "user_msg_abc" and any other name that
		// begins with those characters.
		ArrayList<String> tableNamesWithPrefix = new ArrayList<String>();
		if (tableNames.isEmpty())
			return tableNamesWithPrefix;
		for (String tableName : tableNames) {
			if (tableName.startsWith(prefix)) {
				tableNamesWithPrefix.add(tableName);
			}
		}
		return tableNamesWithPrefix;
	}

	// 获取数据库中所有表名
	public final void loadTableNames(SQLiteDatabase db) {
		if (db == null)
			return;
		Cursor cursor = null;
		try {
			// Reads the name of every row in sqlite_master whose type is "table".
			cursor = db.query("sqlite_master", new String[] { "name" },
					"type=?", new String[] { "table" }, null, null, null);
			if (cursor == null)
				return;
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				do {
					String tableName = cursor.getString(0);
					if (!TextUtils.isEmpty(tableName)) {
						if (!tableNames.contains(tableName)) {
							tableNames.add(tableName);
						}
					}
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			// Errors are only printed; names read before the failure stay in the cache.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	public void closeDataBase() {
		// If shouldOver() is false, nothing is closed and the static references stay set; the log
		// line below is written either way.
		if (DataController.getInstance().shouldOver()) {
			super.close();
            BaseManager.dbHelper = null;
            BaseManager.mDataBase = null;
			instance = null;
			isDbOpen = false;
		}

		LogHelper.d(logTag, "closeDataBase, isDbOpen = ");
	}

	public void createTables() {
		// Does nothing until a SQLiteOpenHelper callback has stored the database.
		final SQLiteDatabase db = mSQLiteDB;
		if (db == null ) {
			return;
		}
		
		try {
			if (AccountManager.getInst().isAccountLogIn()) {
				ConversationManager.getInstance();
				ConversationManager.createTable(db);
				MsgContentManager.getInstance();
				MsgContentManager.onCreate(db);
				SysMsgManager.getInstance();
				SysMsgManager.createTable(db);
				AccountDataManager.getInstance();
				AccountDataManager.createTable(db);
				GroupMemberTable.getInstance();
				GroupMemberTable.createTable(db);
				GroupNoticeManager.getInstance();
				GroupNoticeManager.createTable(db);
				GroupMsgManager.getInstance();
				GroupMsgManager.onCreate(db);
				
			} else {
				// While logged out, no tables are created; a bug report with the account id and
				// the login and logout timestamps is filed instead.
				BugReportUtil.reportBug(2000, 10,
						"account id : " + AccountManager.getInst().getCurrentUserId() + "currentTs : " + System.currentTimeMillis() + ", " +
								"loginTs : " + AccountManager.sLoginTimestamp + ", logoutTs : " + AccountManager.sLogoutTimestamp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList<String> getAllTables() {

		return tableNames;
	}
	/**
	 * After the first open, returns the cached handle instead of asking the superclass. Before
	 * that, the superclass opens the database, which runs onCreate or onUpgrade and then onOpen.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (mSQLiteDB == null) {
			return super.getWritableDatabase();
		} else {
			return mSQLiteDB;
		}
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only caches the handle and logs the call stack. The tables are created later in onOpen,
		// which SQLiteOpenHelper calls after onCreate.
		mSQLiteDB = db;
		LogHelper.d(logTag, "onCreate: " + Log.getStackTraceString(new Throwable()));
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The handle must be stored first, because createTables reads mSQLiteDB. Table names are
		// loaded after creation, so the new tables are included.
		mSQLiteDB = db;
		super.onOpen(db);

		createTables();
		loadTableNames(db);
		LogHelper.d(logTag, "onOpen");
		isDbOpen = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mSQLiteDB = db;
		LogHelper.d(logTag, "onUpgrade: oldVersion:" + oldVersion
				+ " newVersion:" + newVersion);
		// The cache must be loaded before the prefix lookups below, or every upgrade would get an
		// empty list.
		loadTableNames(db);

		// 升级user_info_xxx表
		ConversationManager.getInstance();
		ConversationManager.upgradeTable(getTableNamesWithPrefix(DataDef.USER_INFO_TABLE_NAME),
				db, oldVersion, newVersion);

		// 升级user_msg_xxx表
		MsgContentManager.getInstance();
		MsgContentManager.upgradeTables(
				getTableNamesWithPrefix(DataDef.USER_MSG_TABLE_NAME), db, oldVersion,
				newVersion);

		// 升级sys_msg_xxx表
		SysMsgManager.getInstance();
		SysMsgManager.upgradeTables(getTableNamesWithPrefix(DataDef.SYS_MSG_TABLE_NAME),
				db, oldVersion, newVersion);

		// 从版本4以下升级时处理user_info_xxx表，并重新加载表名
		if (newVersion > oldVersion && oldVersion < 4) {
			// Example: going from 3 to 5 runs this migration, while going from 4 to 5 skips it.
			// The names are reloaded afterwards, so the account_data lookup below sees any tables
			// it changed.
			AccountDataManager.getInstance().migrateTables(db,
					getTableNamesWithPrefix(DataDef.USER_INFO_TABLE_NAME));
			loadTableNames(db);
		}

		AccountDataManager.getInstance();
		AccountDataManager.upgradeTables(
				getTableNamesWithPrefix(DataDef.ACCOUNT_DATA_TABLE_NAME), db,
				oldVersion, newVersion);

		// This re-caches the handle and logs; it creates no tables.
		onCreate(db);
	}
}
