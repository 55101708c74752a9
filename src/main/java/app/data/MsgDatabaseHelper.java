/*
 * Opens the "msg.db" SQLite database at schema version 5 through one lazily created helper, and
 * keeps the handle the framework passes to its callbacks. On each open it creates the per-account
 * tables while a user is logged in, caches the names of all tables from sqlite_master, and then
 * sets the ready flag. On upgrade it loads the table names and hands each group of prefixed tables
 * to its manager. Coming from below version 4, it also migrates user_info tables into account_data
 * before finishing with onCreate. getWritableDatabase returns the cached handle once any callback
 * has stored it.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.account.store.AccountDataManager;
import app.account.store.ConversationManager;
import app.account.store.GroupMemberTable;
import com.app.letter.data.database.GroupMsgManager;
import app.account.store.GroupNoticeManager;
import com.app.letter.data.database.MsgContentManager;
import app.account.store.SysMsgManager;
import app.user.session.UserSession;

import java.util.ArrayList;

public class MsgDatabaseHelper extends SQLiteOpenHelper {

    public static String TAG = "DB:HELPER";

    /**
     * Set true at the end of onOpen and never reset in this class. It is volatile so other threads
     * see the change.
     */
    public static volatile boolean ready = false;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed helper.
     */
    public static volatile MsgDatabaseHelper instance;

    public SQLiteDatabase database;

    /**
     * The first check skips the lock once the helper exists; the second, inside the lock, stops
     * two threads from each building one. Only the context from the first call is used.
     */
    public static MsgDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MsgDatabaseHelper.class) {
                if (instance == null) {
                    instance = new MsgDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 表创建完成后会设置为true
     */
    public static boolean isReady() {
        return ready;
    }

    // creates the per-account tables while a user is logged in, otherwise reports the state
    public void initTables() {
        // Before onCreate, onUpgrade or onOpen has stored a handle there is nothing to create
        // tables in, so this returns silently.
        if(database == null) {
            return;
        }
        // Any exception is printed and swallowed, so a failing createTable skips the tables after
        // it in this sequence.
        try {
            if(UserSession.getInstance().isLoggedIn()) {
                ConversationManager.getInstance().createTable(database);
                MsgContentManager.onCreate(database);
                SysMsgManager.getInstance().createTable(database);
                AccountDataManager.getInstance().createTable(database);
                GroupMemberTable.getInstance().createTable(database);
                GroupMsgManager.onCreate(database);
                GroupNoticeManager.getInstance().createTable(database);

            } else {
                // When no user is logged in, no tables are created; instead a report with code
                // 2000/10 is sent, carrying the user id and the current, login and sync
                // timestamps.
                BugReportUtil.reportBug(2000, 10,
                        "account id : "
                                + UserSession.getInstance().getUserId()
                                + "currentTs : "
                                + System.currentTimeMillis()
                                + ", loginTs : "
                                + UserSession.loginTime
                                + ", logoutTs : "
                                + UserSession.lastSyncTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list itself, so callers see names added by later loads.
     */
    public ArrayList<String> getTableNames() {
        return tableNames;
    }

    public MsgDatabaseHelper(Context context) {
        super(context, "msg.db", null, 5);
    }

    /**
     * Filled only by loadTableNames. Entries are added and never removed here, so names of dropped
     * tables stay until the helper is recreated.
     */
    public ArrayList<String> tableNames = new ArrayList<>();

    public final void loadTableNames(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        Cursor cursor = null;
        try {

            // Reads the name column of every sqlite_master row whose type is 'table'.
            cursor = db.query(
                    "sqlite_master",
                    new String[]{"name"},
                    "type=?",
                    new String[]{"table"},
                    null,
                    null,
                    null
            );
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            String tableName = cursor.getString(0);
                            // Empty names and names already cached are skipped, so loading again
                            // during upgrade and then open adds no duplicates.
                            if (!TextUtils.isEmpty(tableName) && !tableNames.contains(tableName)) {
                                tableNames.add(tableName);
                            }
                        } while (cursor.moveToNext());
                    }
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

    /**
     * A plain startsWith match on the cached names; for example, the prefix "user_msg" picks
     * "user_msg_42". The result is empty until loadTableNames has run.
     */
    public final ArrayList<String> getTableNamesWithPrefix(String prefix) {
        ArrayList<String> tables = new ArrayList<>();
        if (tableNames.isEmpty()) {
            return tables;
        }
        for (String tb : tableNames) {
            if (tb.startsWith(prefix)) {
                tables.add(tb);
            }
        }
        return tables;
    }

    /**
     * Before any callback has stored a handle, the framework call opens the database, which runs
     * onCreate or onUpgrade and then onOpen, and those store the handle.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // reuse the database handed to the open, create or upgrade callbacks
        return database == null ? super.getWritableDatabase() : database;
    }

    /**
     * Only stores the handle and logs who opened the database; the framework runs onOpen after
     * onCreate, and tables are created there through initTables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
        LogHelper.d(TAG, "onCreate: " + Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The handle must be stored before initTables, which does nothing while it is null.
        database = db;
        super.onOpen(db);
        initTables();
        loadTableNames(db);
        LogHelper.d(TAG, "onOpen");
        // Set last, so readers see true only after the tables exist and their names are cached.
        ready = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        // i is the old version and i2 the new one. Table names are loaded first so each upgrade
        // sees the existing per-account tables.
        database = sqLiteDatabase;
        LogHelper.d(TAG, "onUpgrade: oldVersion:" + i + " newVersion:" + i2);
        loadTableNames(sqLiteDatabase);
        // The user_info tables are upgraded before the migration below reads them.
        ConversationManager.upgradeTable(getTableNamesWithPrefix("user_info"), sqLiteDatabase, i, i2);
        MsgContentManager.upgradeTables(getTableNamesWithPrefix("user_msg"), sqLiteDatabase, i, i2);
        SysMsgManager.upgradeTables(getTableNamesWithPrefix("sys_msg"), sqLiteDatabase, i, i2);
        // The migration runs only when coming from a version below 4; for example, 3 to 5 migrates
        // and 4 to 5 does not. Names are reloaded afterwards so that account_data tables made by
        // the migration are picked up by the next prefix lookup.
        if (i2 > i && i < 4) {
            ArrayList<String> tables = getTableNamesWithPrefix("user_info");
            AccountDataManager.getInstance().migrateTables(sqLiteDatabase, tables);
            loadTableNames(sqLiteDatabase); // 更新表命
        }
        AccountDataManager.upgradeTables(getTableNamesWithPrefix("account_data"), sqLiteDatabase, i, i2);
        // onCreate only restores the handle and logs, so the upgrade ends in the same state as a
        // fresh creation; tables are then ensured in onOpen.
        onCreate(sqLiteDatabase);
    }
}
