/*
 * Owns the single msg.db SQLite connection for the letter module and drives per-account table
 * setup through the table managers. SQLiteOpenHelper calls onCreate or onUpgrade, then onOpen, the
 * first time the database is opened. Each of these stores the handle in database, which
 * getWritableDatabase then returns directly. onOpen creates the logged-in account's tables, caches
 * every table name from sqlite_master and sets opened. onUpgrade finds existing tables by prefix
 * in that cached list and passes them to each manager's upgrade.
 */
package com.cmcm.letter.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.letter.data.database.AccountDataManager;
import com.cmcm.letter.data.database.ConversationManager;
import com.cmcm.letter.data.database.GroupMemberManager;
import com.cmcm.letter.data.database.GroupMsgManager;
import com.cmcm.letter.data.database.GroupNoticeManager;
import com.cmcm.letter.data.database.MsgContentManager;
import com.cmcm.letter.data.database.SysMsgManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String TAG = "DB:HELPER";
    private static final int DB_VERSION = 5;
    public static volatile boolean opened = false;
    public static volatile DatabaseHelper mInstance = null;
    public SQLiteDatabase database;
    /**
     * loadTableNames fills this list by appending new names without clearing earlier ones, and
     * getTableNamesWithPrefix filters it.
     */
    public ArrayList<String> tableNames = new ArrayList<>();

    public static boolean isOpened() {
        return opened;
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the lock
     * stops two threads from each creating one. The context passed after the first call is
     * ignored.
     */
    public static DatabaseHelper getInstance(final Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseHelper(context);
                }
            }
        }

        return mInstance;
    }

    public DatabaseHelper(Context context) {
        super(context, "msg.db", null, DB_VERSION);
    }

    /**
     * Runs from onOpen. Without a logged-in account it files a bug report with the login and
     * logout times and creates nothing. Otherwise each manager creates its tables on the stored
     * handle; an exception is printed and swallowed, which skips the managers after the failing
     * one.
     */
    public void createTables() {
        if (database == null) {
            return;
        }

        try {
            if (!AccountManager.getInstance().isLoggedIn()) {
                BugReportUtil.reportBug(2000, 10, "account id : " +
                        AccountManager.getInstance().getUid() + "currentTs : " + System.currentTimeMillis() + ", loginTs : " +
                        AccountManager.lastLoginTime + ", logoutTs : " + AccountManager.lastUpdateTime);
                return;
            }
            ConversationManager.getInstance().onCreate(database);
            MsgContentManager.getInstance().onCreate(database);
            SysMsgManager.getInstance().onCreate(database);
            AccountDataManager.getInstance().onCreate(database);
            GroupMemberManager.getInstance().onCreate(database);
            GroupMsgManager.getInstance().onCreate(database);
            GroupNoticeManager.getInstance().onCreate(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<String> getTableNames() {
        return tableNames;
    }

    public final void loadTableNames(final SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        Cursor cursor = null;
        try {
            // sqlite master table saves all the meta information of current database
            cursor = db.query("sqlite_master", new String[] {"name"}, "type=?", new String[] {"table"}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String tableName = cursor.getString(0);
                        if (!TextUtils.isEmpty(tableName) && !tableNames.contains(tableName)) {
                            tableNames.add(tableName);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (database == null) {
            return super.getWritableDatabase();
        }

        return database;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        database = db;
        LogHelper.d(TAG, "onCreate: " + Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        database = db;
        super.onOpen(db);
        createTables();
        loadTableNames(db);
        LogHelper.d(TAG, "onOpen");
        opened = true;
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        database = db;
        LogHelper.d(TAG, "onUpgrade: oldVersion:" + oldVersion + " newVersion:" + newVersion);
        loadTableNames(db);
        ConversationManager.getInstance().upgradeTables(getTableNamesWithPrefix("user_info"), db, oldVersion, newVersion);
        MsgContentManager.getInstance().upgradeTables(getTableNamesWithPrefix("user_msg"), db, oldVersion, newVersion);
        SysMsgManager.getInstance().upgradeTables(getTableNamesWithPrefix("sys_msg"), db, oldVersion, newVersion);

        if (newVersion > oldVersion && oldVersion < 4) {
            AccountDataManager.getInstance().importFromUserInfoTables(db, getTableNamesWithPrefix("user_info"));
            loadTableNames(db);
        }
        AccountDataManager.getInstance().upgradeTables(getTableNamesWithPrefix("account_data"), db, oldVersion, newVersion);
        onCreate(db);
    }

    /**
     * Matches with plain startsWith, so the prefix user_info selects user_info_42 and any other
     * name beginning with those characters.
     */
    public final ArrayList<String> getTableNamesWithPrefix(final String prefix) {
        ArrayList<String> out = new ArrayList<>();
        if (tableNames.isEmpty()) {
            return out;
        }

        for (String tableName : tableNames) {
            if (tableName.startsWith(prefix)) {
                out.add(tableName);
            }
        }

        return out;
    }
}
