/*
 * Keeps per-user account rows in one SQLite table and reads them back as UserInfo objects; the
 * table holds nickname, icon, level, follow state, red dot and extra columns, and each provider
 * call names it through MsgTableNames.getTableName(5). Instance methods reach the rows through the
 * provider that getProvider returns, while the static helpers create, upgrade and drop the schema
 * on a raw SQLiteDatabase. Writers first look up the row by uid and type with queryAccount, and
 * then either update it, leave it alone or insert a new row; in addAccount and addAccounts,
 * compareAccounts makes that choice. The acc_reddot column packs a flag bit (0x100000) together
 * with the red dot count, so the readers split it and the account writers join it again.
 */
package app.account.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.LetterLogger;
import app.data.MsgTableNames;

import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataManager extends BaseLetterTable {
    /**
     * Log tag passed to LogHelper.d by the static schema helpers.
     */
    public static final String TAG;
    /**
     * Shared instance; volatile, so a thread that reads it outside the lock in getInstance sees a
     * fully built object.
     */
    public static volatile AccountDataManager instance;

    static {
        TAG = "d.g.d0.d.h.a";
    }

    /**
     * Runs reopenDatabase from the base class each time an instance is built; getInstance builds
     * only the one shared instance.
     */
    public AccountDataManager() {
        reopenDatabase();
    }

    /**
     * The statement has no IF EXISTS, so a table that is already gone throws; the exception is
     * printed and the loop moves on to the next name.
     */
    public static void dropTables(ArrayList<String> list, SQLiteDatabase database) {
        // Each drop has its own try, so a failed drop does not stop the rest of the list.
        for (String table : list) {
            try {
                database.execSQL("DROP TABLE " + table);
                LogHelper.d(TAG, "dropTable on table = " + table);
            } catch (Exception e) {
                e.printStackTrace();
                String message = " e == " + e;
            }
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static AccountDataManager getInstance() {
        if (instance == null) {
            synchronized (AccountDataManager.class) {
                if (instance == null) {
                    instance = new AccountDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the full account schema with an index on acc_uid; because of IF NOT EXISTS, calling
     * it again on an existing table changes nothing. New rows get 65532 in acc_follow and 0 in the
     * numeric columns that have a default.
     */
    public static void createTable(SQLiteDatabase database) {
        LogHelper.d(TAG, "create table = " + MsgTableNames.getTableName(5));
        database.execSQL("CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(5)
                + "(_id integer primary key autoincrement,acc_uid TEXT, acc_nick TEXT, acc_icon TEXT, acc_sex integer, acc_level integer, acc_verify integer, acc_type integer, acc_follow integer DEFAULT 65532, acc_follow_time integer DEFAULT 0, acc_rid_send_to_sid integer DEFAULT 0, last_gift_time integer DEFAULT 0, acc_age integer DEFAULT 0, acc_offon integer DEFAULT 0, acc_reddot integer DEFAULT 0, acc_extra_int_1 integer DEFAULT 0, acc_extra_int_2 integer DEFAULT 0, acc_extra_int_3 integer DEFAULT 0, acc_extra_str_1 TEXT, acc_extra_str_2 TEXT, acc_extra_str_3 TEXT, acc_extra TEXT );");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + MsgTableNames.getTableName(5) + "(acc_uid)");
    }

    /**
     * Adds the eleven columns of the newer schema to each listed table. It runs only for a
     * non-null database, a non-empty list and an upgrade from a version below 5: 4 to 6 runs,
     * while 5 to 6 or 4 to 4 does nothing.
     */
    public static void upgradeTables(ArrayList<String> list, SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database != null && !list.isEmpty() && newVersion > oldVersion && oldVersion < 5) {
            // One try covers all tables, so the first ALTER that fails (SQLite rejects a column
            // name that already exists) ends the loop for every table after it.
            try {
                for (String table : list) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_rid_send_to_sid integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN last_gift_time integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_age integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_offon integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_reddot integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_int_1 integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_int_2 integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_int_3 integer DEFAULT 0");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_str_1 TEXT");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_str_2 TEXT");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN acc_extra_str_3 TEXT");
                    LogHelper.d(TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion
                            + "!!! update table= " + table);
                }
            } catch (Exception e) {
                // Upgrade failed: recreate the table from scratch
                dropTables(list, database);
                createTable(database);
                e.printStackTrace();
                String message = " e == " + e;
            }
        }
    }

    /**
     * Returns the rows whose nickname contains nick and whose acc_follow holds one of two values,
     * sorted by nickname. The list is empty when there is no provider, no row matches or the query
     * fails. Because nick is wrapped in % and bound as a LIKE pattern, any % or _ inside it also
     * acts as a wildcard.
     */
    public ArrayList<UserInfo> searchFollowedByNick(String nick) {
        ArrayList<UserInfo> list = new ArrayList<>();
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return list;
        }
        // The two acc_follow values bound here are the same ones getFollowListPage filters on.
        String[] args = {"%" + nick + "%", String.valueOf(50001), String.valueOf(50008)};
        Cursor cursor = null;
        try {
            cursor = provider.queryRows(MsgTableNames.getTableName(5), null,
                    "acc_nick LIKE ? AND (acc_follow =? OR acc_follow =?)", args, "acc_nick ASC");
            // moveToFirst returns false on an empty cursor, so the do-while only starts when there
            // is at least one row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo info = new UserInfo();
                    info.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                    info.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                    info.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                    info.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                    info.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                    info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    info.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                    info.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                    info.followStatus = cursor.getInt(cursor.getColumnIndex("acc_follow"));
                    info.followTime = cursor.getLong(cursor.getColumnIndex("acc_follow_time"));
                    info.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                    info.lastGiftTime = cursor.getInt(cursor.getColumnIndex("last_gift_time"));
                    info.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                    info.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                    info.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                    // The 0x100000 bit of acc_reddot stores the flag, the rest is the red dot value
                    int redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                    // Clearing the flag bit leaves the count. A stored 1048581 (0x100005) gives
                    // redDot 5 and sets redDotFlag to 1 below, while a stored 5 gives redDot 5 and
                    // leaves redDotFlag untouched.
                    info.redDot = ~0x100000 & redDot;
                    // Masking twice with the same value is the same as masking once; the test is
                    // true only when bit 0x100000 (1048576) is set.
                    if ((redDot & 0x100000 & 0x100000) == 1048576) {
                        info.redDotFlag = 1;
                    }
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", follow Info : " + list.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns one page of rows with either accepted acc_follow value, in nickname order; the list
     * is empty when there is no provider or the query fails.
     */
    public ArrayList<UserInfo> getFollowListPage(int limit, int offset) {
        ArrayList<UserInfo> list = new ArrayList<>();
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return list;
        }
        String[] args = {String.valueOf(50001), String.valueOf(50008)};
        // Paging is written into the order text: limit 20 and offset 40 give "acc_nick ASC LIMIT
        // 20 OFFSET 40", which is rows 41 to 60 in nickname order.
        String orderBy = "acc_nick ASC LIMIT " + limit + " OFFSET " + offset;
        Cursor cursor = null;
        try {
            // The where clause does not filter on acc_type, so matching rows of every type come
            // back.
            cursor = provider.queryRows(MsgTableNames.getTableName(5), null, "acc_follow =? OR acc_follow=? ", args,
                    orderBy);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo info = new UserInfo();
                    info.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                    info.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                    info.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                    info.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                    info.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                    info.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                    info.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                    info.followStatus = cursor.getInt(cursor.getColumnIndex("acc_follow"));
                    info.followTime = cursor.getLong(cursor.getColumnIndex("acc_follow_time"));
                    info.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                    info.lastGiftTime = cursor.getInt(cursor.getColumnIndex("last_gift_time"));
                    info.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                    info.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                    info.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                    info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    int redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                    info.redDot = ~0x100000 & redDot;
                    if ((redDot & 0x100000 & 0x100000) == 1048576) {
                        info.redDotFlag = 1;
                    }
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", follow Info : " + list.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns true only when at least one row with both this uid and this type was deleted; it
     * returns false when there is no provider, nothing matches or the delete throws.
     */
    public boolean removeAccount(String uid, int userType) {
        ContentProviderAccess provider = getProvider();
        boolean removed = false;
        if (provider == null) {
            return false;
        }
        String[] args = {uid, String.valueOf(userType)};
        try {
            if (provider.deleteRows(MsgTableNames.getTableName(5), "acc_uid=? AND acc_type=? ", args) > 0) {
                removed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", removeAccountInfo  : " + uid + ", userType : " + userType);
        }
        return removed;
    }

    /**
     * Invalid users are ignored. If no row exists yet, addAccount inserts one (and runs its own
     * lookup again); otherwise a partial update follows.
     */
    public void saveAccountInfo(UserInfo info) {
        if (!isValidUser(info)) {
            return;
        }
        if (queryAccount(info.userId, info.userType) == null) {
            addAccount(info);
            return;
        }
        // An empty nickname, icon, extra or badge is left out, so the stored value stays; sex,
        // level, verify and extraInt1 are always written. Gift time, rid, age, offOn and the
        // follow columns are not touched here.
        ContentValues values = new ContentValues();
        values.put("acc_uid", info.userId);
        if (!TextUtils.isEmpty(info.userNickName)) {
            values.put("acc_nick", info.userNickName);
        }
        if (!TextUtils.isEmpty(info.icon)) {
            values.put("acc_icon", info.icon);
        }
        values.put("acc_sex", Integer.valueOf(info.userSex));
        values.put("acc_level", Integer.valueOf(info.level));
        values.put("acc_verify", Integer.valueOf(info.verifyType));
        if (!TextUtils.isEmpty(info.extra)) {
            values.put("acc_extra", info.extra);
        }
        values.put("acc_extra_int_1", Integer.valueOf(info.extraInt1));
        if (!TextUtils.isEmpty(info.worn_badge)) {
            values.put("acc_extra_str_1", info.worn_badge);
        }
        // The red dot is rebuilt from the incoming object only: flag 1 with redDot 3 stores
        // 1048579, and flag 0 stores just the count, dropping any stored flag bit.
        values.put("acc_reddot", Integer.valueOf((info.redDotFlag == 1 ? 1048576 : 0) | info.redDot));
        updateAccount(info.userId, info.userType, values);
    }

    /**
     * Writes the values to every row that matches both uid and type. It does nothing when there is
     * no provider, and a failure is only logged, so the caller cannot tell.
     */
    public final void updateAccount(String uid, int userType, ContentValues values) {
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return;
        }
        try {
            provider.updateRows(MsgTableNames.getTableName(5), values, "acc_uid=? AND acc_type=? ",
                    new String[]{uid, String.valueOf(userType)});
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", ContentValue : " + values.toString() + ", userType : "
                    + userType + ", infoId : " + uid);
        }
    }

    /**
     * Sets acc_follow on every row whose uid is in ids, whatever its type; with resetFollowTime,
     * acc_follow_time is set to 0 as well. It returns true when at least one row changed, and
     * false for null or empty ids without touching the provider.
     */
    public boolean updateFollowStatus(List<String> ids, int followStatus, boolean resetFollowTime) {
        boolean updated = false;
        if (ids != null && !ids.isEmpty()) {
            ContentProviderAccess provider = getProvider();
            if (provider == null) {
                return false;
            }
            // The uids go into the SQL as escaped literals built by buildUidList, so no selection
            // arguments are passed.
            String where = "acc_uid IN (" + buildUidList(ids) + ")";
            ContentValues values = new ContentValues();
            values.put("acc_follow", Integer.valueOf(followStatus));
            if (resetFollowTime) {
                values.put("acc_follow_time", Integer.valueOf(0));
            }
            try {
                if (provider.updateRows(MsgTableNames.getTableName(5), values, where, null) > 0) {
                    updated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception : " + e.getMessage() + ", updateFollowStatus ids : " + ids.toString()
                        + ", followStatus : " + followStatus + ", resetFollowTime : " + resetFollowTime);
            }
        }
        return updated;
    }

    /**
     * Inserts a new account row or refreshes an existing one. It returns true after an update,
     * after a skip, or when the insert yields a row id of at least 1, and false for an invalid
     * user, no provider, a failed insert or an exception.
     */
    public boolean addAccount(UserInfo info) {
        if (!isValidUser(info)) {
            return false;
        }
        UserInfo existing = queryAccount(info.userId, info.userType);
        if (existing != null) {
            // Result 1 takes the update path below and result 3 returns without writing; result 2
            // falls through to the insert, which adds another row.
            int result = compareAccounts(existing, info);
            if (result == 1) {
                logMessage(LetterLogger.describeUserMessage(info, null) + " : addAccountData update success.");
                ContentValues values = new ContentValues();
                values.put("acc_uid", info.userId);
                if (!TextUtils.isEmpty(info.userNickName)) {
                    values.put("acc_nick", info.userNickName);
                }
                if (!TextUtils.isEmpty(info.icon)) {
                    values.put("acc_icon", info.icon);
                }
                values.put("acc_sex", Integer.valueOf(info.userSex));
                values.put("acc_level", Integer.valueOf(info.level));
                values.put("acc_verify", Integer.valueOf(info.verifyType));
                if (!TextUtils.isEmpty(info.extra)) {
                    values.put("acc_extra", info.extra);
                }
                // Gift time and rid are written only when positive, so a zero on the incoming
                // object keeps the stored value.
                long lastGiftTime = info.lastGiftTime;
                if (lastGiftTime > 0L) {
                    values.put("last_gift_time", Long.valueOf(lastGiftTime));
                }
                int ridSendToSid = info.ridSendToSid;
                if (ridSendToSid > 0) {
                    values.put("acc_rid_send_to_sid", Integer.valueOf(ridSendToSid));
                }
                values.put("acc_age", Integer.valueOf(info.age));
                values.put("acc_offon", Integer.valueOf(info.offOn));
                // The flag bit is kept if either side has it. Stored flag 1 and incoming flag 0
                // with redDot 2 still store 1048578, so these update paths cannot clear the flag.
                int flagBit = info.redDotFlag != 1 && existing.redDotFlag != 1 ? 0 : 1048576;
                values.put("acc_reddot", Integer.valueOf(info.redDot | flagBit));
                // Unlike nickname and icon, the badge is written even when null, which stores NULL
                // in the column.
                values.put("acc_extra_str_1", info.worn_badge);
                values.put("acc_extra_int_1", Integer.valueOf(info.extraInt1));
                // acc_extra_str_2 is written only when buildExtraJson returns text, that is for
                // type 1 with a prime_family_id; otherwise the stored JSON stays.
                String extraJson = buildExtraJson(info);
                if (!TextUtils.isEmpty(extraJson)) {
                    values.put("acc_extra_str_2", extraJson);
                }
                updateAccount(info.userId, info.userType, values);
                return true;
            }
            if (result == 3) {
                logMessage(LetterLogger.describeUserMessage(info, null) + " : addAccountData return directly.");
                return true;
            }
        }
        // Reached for a user with no stored row, or when compareAccounts returned 2.
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        try {
            values.put("acc_uid", info.userId);
            if (!TextUtils.isEmpty(info.userNickName)) {
                values.put("acc_nick", info.userNickName);
            }
            if (!TextUtils.isEmpty(info.icon)) {
                values.put("acc_icon", info.icon);
            }
            values.put("acc_sex", Integer.valueOf(info.userSex));
            values.put("acc_level", Integer.valueOf(info.level));
            values.put("acc_verify", Integer.valueOf(info.verifyType));
            // acc_type is written only on insert; the update paths match on it instead.
            values.put("acc_type", Integer.valueOf(info.userType));
            if (!TextUtils.isEmpty(info.extra)) {
                values.put("acc_extra", info.extra);
            }
            long lastGiftTime = info.lastGiftTime;
            if (lastGiftTime > 0L) {
                values.put("last_gift_time", Long.valueOf(lastGiftTime));
            }
            int ridSendToSid = info.ridSendToSid;
            if (ridSendToSid > 0) {
                values.put("acc_rid_send_to_sid", Integer.valueOf(ridSendToSid));
            }
            values.put("acc_age", Integer.valueOf(info.age));
            values.put("acc_offon", Integer.valueOf(info.offOn));
            int flagBit = info.redDotFlag == 1 ? 1048576 : 0;
            values.put("acc_reddot", Integer.valueOf(info.redDot | flagBit));
            values.put("acc_extra_str_1", info.worn_badge);
            values.put("acc_extra_int_1", Integer.valueOf(info.extraInt1));
            // Only a result of 1 or more counts as success; anything lower is logged as a failure
            // and the method returns false.
            if (provider.insertRow(MsgTableNames.getTableName(5), null, values) >= 1L) {
                logMessage(LetterLogger.describeUserMessage(info, null) + " : addAccountData insert success.");
                return true;
            }
            logMessage(LetterLogger.describeUserMessage(info, null) + " : addAccountData insert failure.");
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(LetterLogger.describeUserMessage(info, null) + " : Exception = " + e.getMessage()
                    + ", ContentValue = " + values.toString());
        }
        return false;
    }

    /**
     * Handles a list in two stages: existing rows that differ are updated at once, one by one, and
     * users that are new are gathered for a single bulk insert. Invalid users are skipped.
     */
    public boolean addAccounts(List<UserInfo> list) {
        List<UserInfo> pending = new ArrayList<>();
        for (UserInfo info : list) {
            if (!isValidUser(info)) {
                continue;
            }
            UserInfo existing = queryAccount(info.userId, info.userType);
            if (existing != null) {
                int result = compareAccounts(existing, info);
                if (result == 1) {
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", info.userId);
                    if (!TextUtils.isEmpty(info.userNickName)) {
                        values.put("acc_nick", info.userNickName);
                    }
                    if (!TextUtils.isEmpty(info.icon)) {
                        values.put("acc_icon", info.icon);
                    }
                    values.put("acc_sex", Integer.valueOf(info.userSex));
                    values.put("acc_level", Integer.valueOf(info.level));
                    values.put("acc_verify", Integer.valueOf(info.verifyType));
                    if (!TextUtils.isEmpty(info.extra)) {
                        values.put("acc_extra", info.extra);
                    }
                    long lastGiftTime = info.lastGiftTime;
                    if (lastGiftTime > 0L) {
                        values.put("last_gift_time", Long.valueOf(lastGiftTime));
                    }
                    int ridSendToSid = info.ridSendToSid;
                    if (ridSendToSid > 0) {
                        values.put("acc_rid_send_to_sid", Integer.valueOf(ridSendToSid));
                    }
                    values.put("acc_age", Integer.valueOf(info.age));
                    values.put("acc_offon", Integer.valueOf(info.offOn));
                    int flagBit = info.redDotFlag != 1 && existing.redDotFlag != 1 ? 0 : 1048576;
                    values.put("acc_reddot", Integer.valueOf(info.redDot | flagBit));
                    updateAccount(info.userId, info.userType, values);
                } else if (result != 3) {
                    pending.add(info);
                }
            } else {
                pending.add(info);
            }
        }
        // The updates above are already applied when this check runs, so a false result does not
        // mean nothing was written.
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return false;
        }
        ContentValues[] valuesArray = new ContentValues[pending.size()];
        try {
            for (int i = 0; i < pending.size(); i++) {
                UserInfo info = pending.get(i);
                valuesArray[i] = new ContentValues();
                valuesArray[i].put("acc_uid", info.userId);
                // Bulk rows write nickname, icon and extra as given, even null or empty. Columns
                // not set here, such as acc_follow and acc_extra_str_1, take the createTable
                // defaults (65532 for acc_follow, NULL for text).
                valuesArray[i].put("acc_nick", info.userNickName);
                valuesArray[i].put("acc_icon", info.icon);
                valuesArray[i].put("acc_level", Integer.valueOf(info.level));
                valuesArray[i].put("acc_verify", Integer.valueOf(info.verifyType));
                valuesArray[i].put("acc_sex", Integer.valueOf(info.userSex));
                valuesArray[i].put("acc_type", Integer.valueOf(info.userType));
                valuesArray[i].put("acc_extra", info.extra);
                long lastGiftTime = info.lastGiftTime;
                if (lastGiftTime > 0L) {
                    valuesArray[i].put("last_gift_time", Long.valueOf(lastGiftTime));
                }
                int ridSendToSid = info.ridSendToSid;
                if (ridSendToSid > 0) {
                    valuesArray[i].put("acc_rid_send_to_sid", Integer.valueOf(ridSendToSid));
                }
                valuesArray[i].put("acc_age", Integer.valueOf(info.age));
                valuesArray[i].put("acc_offon", Integer.valueOf(info.offOn));
                int flagBit = info.redDotFlag == 1 ? 1048576 : 0;
                valuesArray[i].put("acc_reddot", Integer.valueOf(flagBit | info.redDot));
            }
            // The result is true only when the provider reports that the bulk insert succeeded.
            if (provider.bulkInsertRows(MsgTableNames.getTableName(5), valuesArray)) {
                LetterLogger.logUser("addAccountDataBatch bulkInsert succ", null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", ContentValue : " + Arrays.toString(valuesArray));
        }
        return false;
    }

    /**
     * Saves a list as type-1 follow rows: existing rows are updated one by one and new ones are
     * inserted in one bulk call. It returns false for a null or empty list.
     */
    public boolean saveFollowAccounts(ArrayList<UserInfo> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<ContentValues> inserts = new ArrayList<>();
            for (UserInfo info : list) {
                if (!isValidUser(info)) {
                    continue;
                }
                // This sets userType on the caller's object, so the list passed in is changed.
                info.userType = 1;
                UserInfo existing = queryAccount(info.userId, 1);
                // compareAccounts is not used here, so an existing row is written even when
                // nothing differs.
                if (existing != null) {
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", info.userId);
                    if (!TextUtils.isEmpty(info.userNickName)) {
                        values.put("acc_nick", info.userNickName);
                    }
                    if (!TextUtils.isEmpty(info.icon)) {
                        values.put("acc_icon", info.icon);
                    }
                    values.put("acc_sex", Integer.valueOf(info.userSex));
                    values.put("acc_level", Integer.valueOf(info.level));
                    values.put("acc_verify", Integer.valueOf(info.verifyType));
                    values.put("acc_extra_str_1", info.worn_badge);
                    values.put("acc_follow", Integer.valueOf(info.followStatus));
                    values.put("acc_follow_time", Long.valueOf(info.followTime));
                    if (!TextUtils.isEmpty(info.extra)) {
                        values.put("acc_extra", info.extra);
                    }
                    // Gift time and rid are written unconditionally here, so a zero overwrites the
                    // stored value.
                    values.put("last_gift_time", Long.valueOf(info.lastGiftTime));
                    values.put("acc_rid_send_to_sid", Integer.valueOf(info.ridSendToSid));
                    values.put("acc_age", Integer.valueOf(info.age));
                    values.put("acc_offon", Integer.valueOf(info.offOn));
                    int flagBit = info.redDotFlag != 1 && existing.redDotFlag != 1 ? 0 : 1048576;
                    values.put("acc_reddot", Integer.valueOf(info.redDot | flagBit));
                    updateAccount(info.userId, info.userType, values);
                } else {
                    // New rows are gathered and inserted together after the loop.
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", info.userId);
                    values.put("acc_nick", info.userNickName);
                    values.put("acc_icon", info.icon);
                    values.put("acc_sex", Integer.valueOf(info.userSex));
                    values.put("acc_level", Integer.valueOf(info.level));
                    values.put("acc_verify", Integer.valueOf(info.verifyType));
                    values.put("acc_extra_str_1", info.worn_badge);
                    values.put("acc_type", Integer.valueOf(info.userType));
                    values.put("acc_follow", Integer.valueOf(info.followStatus));
                    values.put("acc_follow_time", Long.valueOf(info.followTime));
                    values.put("acc_extra", info.extra);
                    values.put("last_gift_time", Long.valueOf(info.lastGiftTime));
                    values.put("acc_rid_send_to_sid", Integer.valueOf(info.ridSendToSid));
                    values.put("acc_age", Integer.valueOf(info.age));
                    values.put("acc_offon", Integer.valueOf(info.offOn));
                    int flagBit = info.redDotFlag == 1 ? 1048576 : 0;
                    values.put("acc_reddot", Integer.valueOf(info.redDot | flagBit));
                    inserts.add(values);
                }
            }
            ContentProviderAccess provider = getProvider();
            if (provider == null) {
                return false;
            }
            try {
                // True with nothing to insert covers a list where every valid user already had a
                // row, and also a list with no valid users at all.
                if (inserts.isEmpty()) {
                    return true;
                }
                ContentValues[] valuesArray = inserts.toArray(new ContentValues[inserts.size()]);
                if (provider.bulkInsertRows(MsgTableNames.getTableName(5), valuesArray)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception : " + e.getMessage() + ", Insert ContentValues : " + inserts.toString());
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first row that matches the uid and type exactly, or null for an empty uid, no
     * provider or no match.
     */
    public final UserInfo queryAccount(String uid, int userType) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return null;
        }
        UserInfo info = null;
        Cursor cursor = null;
        try {
            cursor = provider.queryRows(MsgTableNames.getTableName(5), null, "acc_uid=? AND acc_type=? ",
                    new String[]{uid, String.valueOf(userType)}, null);
            // A null cursor throws here and ends in the catch block, so the result is null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                info = new UserInfo();
                // userId comes from the argument, not from the acc_uid column.
                info.userId = uid;
                info.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                info.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                info.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                info.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                info.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                info.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                info.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                info.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                info.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                info.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                info.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                int redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                info.redDot = ~0x100000 & redDot;
                if ((redDot & 0x100000 & 0x100000) == 1048576) {
                    info.redDotFlag = 1;
                }
            }
        } catch (Exception e) {
            // An exception after the object is created returns it partly filled.
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", result : " + (info != null ? info.toString() : ""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Copies contacts from each given table into an account table named after a part of that
     * table's name.
     */
    public void migrateTables(SQLiteDatabase database, List<String> tables) {
        if (tables != null && !tables.isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            for (String table : tables) {
                // The key is the third part of the name split on "_": "a_b_c" gives "c". Tables
                // that share that part keep only the last one, and a name with fewer than three
                // parts throws ArrayIndexOutOfBoundsException, which is not caught here.
                map.put(table.split("_")[2], table);
                String message = "tableName=" + table;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                copyTableData(database, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Creates the target table, then reads contacts from sourceTable through ConversationManager
     * in pages of 50 and inserts each one as a type-1 row.
     */
    public final void copyTableData(SQLiteDatabase database, String suffix, String sourceTable) {
        String tableName = MsgTableNames.joinTableName("account_data", suffix);
        createAccountTable(database, tableName);
        String message = "copyDataSingle tableName=" + sourceTable;
        ConversationManager manager = ConversationManager.getInstance();
        int offset = 0;
        // The first page starts at offset 0.
        List<UserInfo> users = manager.getContactUsers("", "", -1, -1, -1, -1, 50, 0, sourceTable);
        String sizeMessage = "copyDataSingle userData.size=" + (users != null ? users.size() : 0);
        // Copy the contacts page by page, 50 rows at a time
        for (; users != null && !users.isEmpty();
                users = ConversationManager.getInstance().getContactUsers("", "", -1, -1, -1, -1, 50, offset,
                        sourceTable)) {
            // Only uid, nickname, icon, sex, verify, level and type are copied; insert returns the
            // new row id, or -1 on failure, and the loop goes on either way.
            for (UserInfo info : users) {
                ContentValues values = new ContentValues();
                values.put("acc_uid", info.userId);
                values.put("acc_nick", info.userNickName);
                values.put("acc_icon", info.icon);
                values.put("acc_sex", Integer.valueOf(info.userSex));
                values.put("acc_verify", Integer.valueOf(info.verifyType));
                values.put("acc_level", Integer.valueOf(info.level));
                values.put("acc_type", Integer.valueOf(1));
                long rowId = database.insert(tableName, null, values);
                String rowMessage = "UserInfo=" + sourceTable + ", userId=" + info.userId + ", userName="
                        + info.userNickName + ", rowId=" + rowId;
            }
            // The offsets run 0, 50, 100 and so on, and the loop stops at the first null or empty
            // page, so a short last page is followed by one more query.
            offset += 50;
        }
    }

    /**
     * Builds a reduced schema without the gift, rid, age, red dot or extra int and str columns; IF
     * NOT EXISTS leaves an existing table as it is.
     */
    public final void createAccountTable(SQLiteDatabase database, String tableName) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + "(_id integer primary key autoincrement,acc_uid TEXT, acc_nick TEXT, acc_icon TEXT, acc_sex integer, acc_level integer, acc_verify integer, acc_type integer, acc_follow integer DEFAULT 65532, acc_follow_time integer DEFAULT 0, acc_extra TEXT );");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + tableName + "(acc_uid)");
    }

    /**
     * Reads prime_family_id from the JSON in acc_extra_str_2: {"prime_family_id":"f1"} gives "f1".
     * It returns "" for an empty column, bad JSON or a missing key, since optString returns "" for
     * a key that is absent. The cursor must include that column.
     */
    public final String readPrimeFamilyId(Cursor cursor) {
        StringBuilder builder = new StringBuilder();
        String json = cursor.getString(cursor.getColumnIndex("acc_extra_str_2"));
        if (!TextUtils.isEmpty(json)) {
            try {
                builder.append(new JSONObject(json).optString("prime_family_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * For a type-1 user with a prime_family_id "f1" this gives {"prime_family_id":"f1"}; any other
     * user gets "", which addAccount takes as nothing to write.
     */
    public final String buildExtraJson(UserInfo info) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(info.prime_family_id) && info.userType == 1) {
            try {
                JSONObject object = new JSONObject();
                object.put("prime_family_id", info.prime_family_id);
                builder.append(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    // Returns 2 for a different account, 3 when the stored row needs no update, 1 otherwise
    public final int compareAccounts(UserInfo stored, UserInfo incoming) {
        // Result 3 needs every field to match and also a stored gift time and rid strictly greater
        // than the incoming ones. Two identical rows with equal gift time therefore give 1 and are
        // rewritten. userId is compared without regard to case.
        return stored.userId.equalsIgnoreCase(incoming.userId) && stored.userType == incoming.userType
                ? TextUtils.equals(stored.userNickName, incoming.userNickName) && TextUtils.equals(stored.icon, incoming.icon)
                && stored.verifyType == incoming.verifyType && TextUtils.equals(stored.worn_badge, incoming.worn_badge)
                && stored.level == incoming.level && stored.userSex == incoming.userSex
                && TextUtils.equals(stored.extra, incoming.extra) && stored.lastGiftTime > incoming.lastGiftTime
                && stored.ridSendToSid > incoming.ridSendToSid ? 3 : 1 : 2;
    }

    /**
     * Returns the rows for the given uids keyed by uid, or null for null or empty ids, no
     * provider, no rows or a failure before the first row.
     */
    public HashMap<String, UserInfo> queryAccountsByIds(List<String> ids) {
        HashMap<String, UserInfo> map = null;
        if (ids != null && !ids.isEmpty()) {
            ContentProviderAccess provider = getProvider();
            if (provider == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = provider.queryRows(MsgTableNames.getTableName(5), null,
                        "acc_uid IN (" + buildUidList(ids) + ")", null, null);
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    map = new HashMap<>();
                    do {
                        UserInfo info = new UserInfo();
                        info.userId = cursor.getString(cursor.getColumnIndex("acc_uid"));
                        info.userNickName = cursor.getString(cursor.getColumnIndex("acc_nick"));
                        info.icon = cursor.getString(cursor.getColumnIndex("acc_icon"));
                        info.userSex = cursor.getInt(cursor.getColumnIndex("acc_sex"));
                        info.verifyType = cursor.getInt(cursor.getColumnIndex("acc_verify"));
                        info.level = cursor.getInt(cursor.getColumnIndex("acc_level"));
                        info.userType = cursor.getInt(cursor.getColumnIndex("acc_type"));
                        info.extra = cursor.getString(cursor.getColumnIndex("acc_extra"));
                        info.lastGiftTime = cursor.getLong(cursor.getColumnIndex("last_gift_time"));
                        info.ridSendToSid = cursor.getInt(cursor.getColumnIndex("acc_rid_send_to_sid"));
                        info.age = cursor.getInt(cursor.getColumnIndex("acc_age"));
                        info.offOn = cursor.getInt(cursor.getColumnIndex("acc_offon"));
                        int redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                        info.redDot = ~0x100000 & redDot;
                        if ((redDot & 0x100000 & 0x100000) == 1048576) {
                            info.redDotFlag = 1;
                        }
                        info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                        // Of the readers in this class, only this one fills extraInt1 and
                        // prime_family_id.
                        info.extraInt1 = cursor.getInt(cursor.getColumnIndex("acc_extra_int_1"));
                        info.prime_family_id = readPrimeFamilyId(cursor);
                        map.put(info.userId, info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception : " + e.getMessage() + ", UserInfo Map : " + (map != null ? map.toString() : ""));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Turns ids into an SQL list: "ab", "o'k" and null become 'ab','o''k',NULL, because
     * sqlEscapeString wraps each value in single quotes and doubles any quote inside it.
     */
    private static String buildUidList(List<String> ids) {
        List<String> quoted = new ArrayList<>(ids.size());
        for (String id : ids) {
            // Under SQL rules NULL inside IN never equals a row's value, so a null id matches
            // nothing.
            quoted.add(id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id));
        }
        return TextUtils.join(",", quoted);
    }

    @Override
    public String getTableName() {
        // Returns a fixed name to the base class; the queries in this class name their table
        // through MsgTableNames.getTableName(5) instead.
        return "accountdata";
    }
}
