/*
 * Stores and reads user account rows (id, type, nickname, icon, level, follow state and other
 * profile fields) in one SQLite table named by DataDef.getTableName(5), reached through the
 * WrapperDatabase that the BaseManager parent supplies for a content URI. Writers first look a row
 * up by id and type with getAccountInfo. They then update it through updateAccountValues, skip it
 * when compareAccountInfo reports nothing to change, or insert it singly or in a bulk batch.
 * Readers turn cursor rows into UserInfo objects: one by exact id and type, many by id list, or
 * follow lists filtered on acc_follow. Static methods create, upgrade and drop the schema on a raw
 * SQLiteDatabase, and copyTables fills per-key account tables from contact lists served by
 * ConversationManager, while caught database failures reach callers as false, null or empty
 * results.
 */
package com.app.letter.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.app.letter.data.DataDef;
import com.app.letter.data.DataUtil;
import com.app.letter.data.UserInfo;
import com.app.letter.data.provider.DatabaseProvider;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataManager extends BaseManager {
    /**
     * Tag for LogHelper and Log output; it holds the full class name including the package.
     */
    public static final String TAG = AccountDataManager.class.getName();

    /**
     * Lazily created shared instance; volatile so the unsynchronized check in getInstance sees a
     * fully constructed object.
     */
    public static volatile AccountDataManager mInstance;

    /**
     * Binds the parent to DatabaseProvider.accountDataUri, then calls the inherited no-argument
     * onCreate(), which is separate from the static onCreate(SQLiteDatabase) below that builds the
     * schema.
     */
    public AccountDataManager() {
        super(DatabaseProvider.accountDataUri);
        onCreate();
    }


    /**
     * Double-checked locking: the outer null test keeps later calls lock-free, and the second test
     * inside the class lock stops two threads that both saw null from each building an instance.
     */
    public static AccountDataManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountDataManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the account table with its full column set and an index on acc_uid, which every
     * lookup, update and delete here filters on. IF NOT EXISTS turns a repeated call on an
     * existing table into a no-op, and upgradeTables calls this after dropping tables.
     */
    public static void onCreate(SQLiteDatabase database) {
        LogHelper.d(TAG, "create table = " + DataDef.getTableName(5));
        database.execSQL("CREATE TABLE IF NOT EXISTS " + DataDef.getTableName(5)
                + "(_id integer primary key autoincrement," +
                "acc_uid TEXT, acc_nick TEXT, acc_icon TEXT, acc_sex integer, acc_level integer, acc_verify integer, acc_type integer, acc_follow integer DEFAULT 65532, acc_follow_time integer DEFAULT 0," +
                " acc_rid_send_to_sid integer DEFAULT 0, last_gift_time integer DEFAULT 0, acc_age integer DEFAULT 0," +
                " acc_offon integer DEFAULT 0, acc_reddot integer DEFAULT 0, acc_extra_int_1 integer DEFAULT 0," +
                " acc_extra_int_2 integer DEFAULT 0, acc_extra_int_3 integer DEFAULT 0," +
                " acc_extra_str_1 TEXT, acc_extra_str_2 TEXT, acc_extra_str_3 TEXT, acc_extra TEXT );");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + DataDef.getTableName(5) + "(acc_uid)");
    }



    /**
     * Inserts or refreshes one account and returns true when the row was written or was already
     * current. An existing row with the same id and type is compared first: result 1 updates it in
     * place, 3 returns at once, and 2 falls through to the insert below, as does a missing row.
     * Users rejected by isValidUser return false without touching the database.
     */
    public boolean addAccountData(final UserInfo data) {
        if (!isValidUser(data))
            return false;
        // The lookup uses the exact id and type, so the same id stored under another type counts
        // as missing and leads to an insert.
        final UserInfo curInfo = getAccountInfo(data.userId, data.userType);
        if (curInfo != null) {
            int compare = compareAccountInfo(curInfo, data);
            if (compare == 1) {
                logDebug(DataUtil.getLogId(data, null) + " : addAccountData update success.");
                ContentValues values = new ContentValues();
                values.put("acc_uid", data.userId);
                // Empty nickname, icon and extra are left out of the update, so the stored values
                // are kept instead of being blanked.
                if (!TextUtils.isEmpty(data.userNickName))
                    values.put("acc_nick", data.userNickName);
                if (!TextUtils.isEmpty(data.icon))
                    values.put("acc_icon", data.icon);
                values.put("acc_sex", data.userSex);
                values.put("acc_level", data.level);
                values.put("acc_verify", data.verifyType);
                if (!TextUtils.isEmpty(data.extra)) {
                    values.put("acc_extra", data.extra);
                }
                // Zero or negative gift time and send id are not written, so an update never
                // lowers a stored positive value; for example a new lastGiftTime of 0 leaves a
                // stored 1700 in place.
                if (data.lastGiftTime > 0) {
                    values.put("last_gift_time", data.lastGiftTime);
                }
                if (data.ridSendToSid > 0) {
                    values.put("acc_rid_send_to_sid", data.ridSendToSid);
                }
                values.put("acc_age", data.age);
                values.put("acc_offon", data.offOn);
                values.put("acc_reddot", data.redDot);
                values.put("acc_extra_str_1", data.worn_badge);
                values.put("acc_extra_int_1", data.extraInt1);
                // Only a type-1 user with a non-empty prime family id yields JSON; the empty
                // string returned in every other case leaves acc_extra_str_2 unchanged.
                String extra_json = buildExtraJson(data);
                if (!TextUtils.isEmpty(extra_json)) {
                    values.put("acc_extra_str_2", extra_json);
                }
                // acc_type is not in the values because updateAccountValues matches the row by id
                // and type in its WHERE clause.
                updateAccountValues(data.userId, data.userType, values);
                return true;
            } else if (compare == 3) {
                logDebug(DataUtil.getLogId(data, null) + " : addAccountData return directly.");
                return true;
            }
        }
        // Reached for a missing row or a compare result of 2.
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }
        ContentValues values = null;
        try {
            values = new ContentValues();
            values.put("acc_uid", data.userId);
            if (!TextUtils.isEmpty(data.userNickName))
                values.put("acc_nick", data.userNickName);
            if (!TextUtils.isEmpty(data.icon))
                values.put("acc_icon", data.icon);
            values.put("acc_sex", data.userSex);
            values.put("acc_level", data.level);
            values.put("acc_verify", data.verifyType);
            // Unlike the update branch, the insert sets acc_type, so later lookups by id and type
            // can find this row.
            values.put("acc_type", data.userType);
            if (!TextUtils.isEmpty(data.extra)) {
                values.put("acc_extra", data.extra);
            }
            if (data.lastGiftTime > 0) {
                values.put("last_gift_time", data.lastGiftTime);
            }
            if (data.ridSendToSid > 0) {
                values.put("acc_rid_send_to_sid", data.ridSendToSid);
            }
            values.put("acc_age", data.age);
            values.put("acc_offon", data.offOn);
            values.put("acc_reddot", data.redDot);
            values.put("acc_extra_str_1", data.worn_badge);
            values.put("acc_extra_int_1", data.extraInt1);
            // A row id of 1 or more counts as success; any lower result, including 0, is reported
            // as an insert failure.
            long ret = database.insert(DataDef.getTableName(5), null, values);
            if (ret >= 1) {
                logDebug(DataUtil.getLogId(data, null) + " : addAccountData insert success.");
                return true;
            } else {
                logDebug(DataUtil.getLogId(data, null) + " : addAccountData insert failure.");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(DataUtil.getLogId(data, null) + " : Exception = " + e.getMessage()
                    + ", ContentValue = " + values.toString());
            return false;
        }
    }

    /**
     * Builds the JSON text kept in acc_extra_str_2, for example {"prime_family_id":"p9"} for a
     * type-1 user whose prime_family_id is p9. Any other type, an empty id or a JSONException
     * gives the empty string; parsePrimeFamilyId reads the same key back.
     */
    public final String buildExtraJson(UserInfo data) {
        StringBuilder extra_json = new StringBuilder();
        if (!TextUtils.isEmpty(data.prime_family_id) && (data.userType == 1)) {
            try {
                JSONObject json = new JSONObject();
                json.put("prime_family_id", data.prime_family_id);
                extra_json.append(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extra_json.toString();
    }

    /**
     * Loads the row matching both rid and u_type. It returns null when rid is empty, the database
     * is unavailable or no row matches. Only the first matching row is read, userId is taken from
     * the argument rather than the column, and follow status, extraInt1 and prime_family_id are
     * not loaded. On an exception the partly filled object built so far, or null, is returned, and
     * the finally block closes the cursor in every case.
     */
    public final UserInfo getAccountInfo(final String rid, final int u_type) {
        if (TextUtils.isEmpty(rid))
            return null;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        UserInfo info = null;
        try {
            cursor = database.query(DataDef.getTableName(5), null,
                    "acc_uid=? AND acc_type=? ",
                    new String[]{rid, String.valueOf(u_type)}, null);
            // getCount guards against an empty result, so no match leaves info null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    info = new UserInfo();
                    info.userId = rid;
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
                    info.redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", result : "
                    + (info != null ? info.toString() : ""));
            return info;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Deletes rows matching both id and type and returns true only if at least one row was
     * removed; a missing database or a caught exception gives false.
     */
    public boolean removeAccountInfo(final String rid, final int u_type) {
        int ret = 0;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }
        String where = "acc_uid=? AND acc_type=? ";
        String[] whereArgs = new String[]{rid, String.valueOf(u_type)};
        try {
            ret = database.delete(DataDef.getTableName(5), where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", removeAccountInfo  : "
                    + rid + ", userType : " + u_type);
        }
        return ret > 0;
    }

    /**
     * Reads acc_extra_str_2 from the row the cursor currently points at, so the caller must have
     * positioned it. optString yields the empty string when the key is absent, and empty or
     * malformed JSON also gives an empty string, so the result is never null.
     */
    public final String parsePrimeFamilyId(Cursor cursor) {
        String prime_family_id = "";
        StringBuilder builder = new StringBuilder();
        String newExtra = cursor.getString(cursor.getColumnIndex("acc_extra_str_2"));
        if (!TextUtils.isEmpty(newExtra)) {
            try {
                JSONObject json = new JSONObject(newExtra);
                builder.append(json.optString("prime_family_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        prime_family_id = builder.toString();
        return prime_family_id;
    }

    /**
     * Returns followed accounts whose nickname contains key, in ascending nickname order. It gives
     * an empty list rather than null when nothing matches, the database is missing or the query
     * fails.
     */
    public ArrayList<UserInfo> searchFollowInfo(String key) {
        ArrayList<UserInfo> matches = new ArrayList<UserInfo>();
        Cursor cursor = null;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return matches;
        }
        String where = "acc_nick LIKE ? AND (acc_follow =? OR acc_follow =?)";
        // The key is wrapped in % on both sides for a substring match, and any % or _ inside the
        // key also acts as a LIKE wildcard. Only rows whose acc_follow is 50001 or 50008 qualify.
        String[] whereArgs = new String[]{"%" + key + "%",
                String.valueOf(50001),
                String.valueOf(50008)};
        try {
            cursor = database.query(DataDef.getTableName(5), null, where, whereArgs, "acc_nick ASC");
            if (cursor != null && cursor.getCount() > 0) {
                if (!cursor.moveToFirst())
                    return matches;
                // do-while because moveToFirst already placed the cursor on the first row;
                // moveToNext returning false ends the loop after the last row.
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
                    info.redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                    matches.add(info);
                } while (cursor.moveToNext());
            }
            return matches;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", follow Info : " + matches.toString());
            return matches;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Sorts each valid user into one of three outcomes: an existing row with compare result 1 is
     * updated at once, a row with result 3 is skipped, and a result of 2 or no row queues the user
     * for a single bulk insert. The return value reflects only the bulk insert, so updates already
     * made stay in place even when it returns false.
     */
    public boolean addAccountDataBatch(List<UserInfo> data) {
        List<UserInfo> filterData = new ArrayList<UserInfo>();
        for (UserInfo info : data) {
            if (!isValidUser(info))
                continue;

            UserInfo curInfo = getAccountInfo(info.userId, info.userType);
            if (curInfo != null) {
                int compare = compareAccountInfo(curInfo, info);
                // Same field rules as the update branch of addAccountData, but worn_badge,
                // extraInt1 and acc_extra_str_2 are not written here.
                if (compare == 1) {
                    ContentValues values = new ContentValues();
                    values.put("acc_uid", info.userId);
                    if (!TextUtils.isEmpty(info.userNickName))
                        values.put("acc_nick", info.userNickName);
                    if (!TextUtils.isEmpty(info.icon))
                        values.put("acc_icon", info.icon);
                    values.put("acc_sex", info.userSex);
                    values.put("acc_level", info.level);
                    values.put("acc_verify", info.verifyType);
                    if (!TextUtils.isEmpty(info.extra)) {
                        values.put("acc_extra", info.extra);
                    }
                    if (info.lastGiftTime > 0) {
                        values.put("last_gift_time", info.lastGiftTime);
                    }
                    if (info.ridSendToSid > 0) {
                        values.put("acc_rid_send_to_sid", info.ridSendToSid);
                    }
                    values.put("acc_age", info.age);
                    values.put("acc_offon", info.offOn);
                    values.put("acc_reddot", info.redDot);
                    updateAccountValues(info.userId, info.userType, values);
                } else if (compare != 3) {
                    filterData.add(info);
                }
            } else {
                filterData.add(info);
            }
        }
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }
        // Queued rows write nickname, icon and extra unconditionally, so null fields become NULL
        // columns in the new rows; gift time and send id are still written only when positive.
        ContentValues[] _values = new ContentValues[filterData.size()];
        try {
            for (int i = 0; i < filterData.size(); ++i) {
                UserInfo info = filterData.get(i);
                _values[i] = new ContentValues();
                _values[i].put("acc_uid", info.userId);
                _values[i].put("acc_nick", info.userNickName);
                _values[i].put("acc_icon", info.icon);
                _values[i].put("acc_level", info.level);
                _values[i].put("acc_verify", info.verifyType);
                _values[i].put("acc_sex", info.userSex);
                _values[i].put("acc_type", info.userType);
                _values[i].put("acc_extra", info.extra);
                if (info.lastGiftTime > 0) {
                    _values[i].put("last_gift_time", info.lastGiftTime);
                }
                if (info.ridSendToSid > 0) {
                    _values[i].put("acc_rid_send_to_sid", info.ridSendToSid);
                }
                _values[i].put("acc_age", info.age);
                _values[i].put("acc_offon", info.offOn);
                _values[i].put("acc_reddot", info.redDot);
            }
            // One bulkInsert call covers all queued rows; when every item was updated or skipped,
            // the array is empty.
            boolean ret = database.bulkInsert(DataDef.getTableName(5), _values);
            if (ret) {
                DataUtil.logUserInfo("addAccountDataBatch bulkInsert succ", null);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", ContentValue : " + Arrays.toString(_values));
            return false;
        }
    }

    /**
     * Maps user id to account for each stored row whose id is in uids. The query does not filter
     * on acc_type, so when one id is stored under several types, the row read later replaces the
     * earlier one in the map. Returns null for null or empty input, an unavailable database or no
     * matches.
     */
    public HashMap<String, UserInfo> getAccountInfoMap(final List<String> uids) {
        if (uids == null || uids.isEmpty())
            return null;
        HashMap<String, UserInfo> filterInfo = null;
        Cursor cursor = null;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return null;
        }
        String where = "acc_uid IN (" + buildInPlaceholders(uids.size()) + ")";
        // The id list itself becomes the bound arguments, in the same order as the placeholders.
        String[] whereArgs = uids.toArray(new String[0]);
        try {
            cursor = database.query(DataDef.getTableName(5), null, where, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (!cursor.moveToFirst())
                    return filterInfo;
                filterInfo = new HashMap<String, UserInfo>();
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
                    info.redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                    info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    info.extraInt1 = cursor.getInt(cursor.getColumnIndex("acc_extra_int_1"));
                    // Unlike the other readers, this one also restores prime_family_id from the
                    // JSON in acc_extra_str_2 and reads extraInt1.
                    info.prime_family_id = parsePrimeFamilyId(cursor);
                    filterInfo.put(info.userId, info);
                } while (cursor.moveToNext());
            }
            return filterInfo;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", UserInfo Map : "
                    + (filterInfo != null ? filterInfo.toString() : ""));
            return filterInfo;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns one page of followed accounts, meaning those with acc_follow 50001 or 50008, sorted
     * by nickname; failures give an empty list.
     */
    public ArrayList<UserInfo> getFollowInfoPage(int pageCount, int pageNum) {
        ArrayList<UserInfo> matches = new ArrayList<UserInfo>();
        Cursor cursor = null;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return matches;
        }
        String where = "acc_follow =? OR acc_follow=? ";
        String[] whereArgs = new String[]{
                String.valueOf(50001), String.valueOf(50008)};
        // pageCount becomes the LIMIT and pageNum the row OFFSET, unchanged, so pageCount 20 with
        // pageNum 40 returns the 41st to 60th rows. The string goes in the same argument slot that
        // searchFollowInfo uses for its sort order.
        String limit = "acc_nick ASC LIMIT " + pageCount + " OFFSET " + pageNum;
        try {
            cursor = database.query(DataDef.getTableName(5),
                    null, where, whereArgs, limit);
            if (cursor != null && cursor.getCount() > 0) {
                if (!cursor.moveToFirst())
                    return matches;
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
                    info.redDot = cursor.getInt(cursor.getColumnIndex("acc_reddot"));
                    info.worn_badge = cursor.getString(cursor.getColumnIndex("acc_extra_str_1"));
                    matches.add(info);
                } while (cursor.moveToNext());
            }
            return matches;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", follow Info : "
                    + matches.toString());
            return matches;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Creates the account through addAccountData when no row has this id and type. Otherwise it
     * updates the row without consulting compareAccountInfo, so every call on an existing row
     * issues an update.
     */
    public void updateAccountData(UserInfo data) {
        if (!isValidUser(data))
            return;
        final UserInfo curInfo = getAccountInfo(data.userId, data.userType);
        if (curInfo == null) {
            addAccountData(data);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("acc_uid", data.userId);
        if (!TextUtils.isEmpty(data.userNickName))
            values.put("acc_nick", data.userNickName);
        if (!TextUtils.isEmpty(data.icon))
            values.put("acc_icon", data.icon);
        values.put("acc_sex", data.userSex);
        values.put("acc_level", data.level);
        values.put("acc_verify", data.verifyType);
        if (!TextUtils.isEmpty(data.extra)) {
            values.put("acc_extra", data.extra);
        }
        // extraInt1 is always written, while worn_badge is written only when non-empty, so an
        // empty badge keeps the stored one.
        values.put("acc_extra_int_1", data.extraInt1);
        if (!TextUtils.isEmpty(data.worn_badge))
            values.put("acc_extra_str_1", data.worn_badge);
        updateAccountValues(data.userId, data.userType, values);
    }

    /**
     * Creates a table under the given name with the smaller column set, lacking the columns that
     * upgradeTables adds; copyTableSingle uses it for the per-key tables.
     */
    public final void createAccountTable(SQLiteDatabase database, String tableName) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + "(_id integer primary key autoincrement," +
                "acc_uid TEXT, acc_nick TEXT, acc_icon TEXT, acc_sex integer, acc_level integer, acc_verify integer, acc_type integer, acc_follow integer DEFAULT 65532, acc_follow_time integer DEFAULT 0,"
                + " acc_extra TEXT );");
        database.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + tableName + "(acc_uid)");
    }

    /**
     * Each DROP has its own try, so a failing DROP, for example on a missing table, does not stop
     * the remaining tables from being dropped.
     */
    public static void dropTables(ArrayList<String> tables, SQLiteDatabase db) {
        for (String tableName : tables) {
            try {
                db.execSQL("DROP TABLE " + tableName);
                LogHelper.d(TAG, "dropTable on table = " + tableName);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, " e == " + e);
            }
        }
    }

    /**
     * Acts only when the version rises from below 5, and then adds the same eleven columns to each
     * listed table in order. ALTER TABLE fails if a column already exists. Any failure drops every
     * listed table, losing its rows, and runs onCreate, which builds the DataDef.getTableName(5)
     * table with the full schema. A null database or an empty list returns at once.
     */
    public static void upgradeTables(ArrayList<String> tables, SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null || tables.isEmpty()) {
            return;
        }
        if (newVersion > oldVersion) {
            if (oldVersion < 5) {
                try {
                    for (String tableName : tables) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_rid_send_to_sid integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN last_gift_time integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_age integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_offon integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_reddot integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_int_1 integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_int_2 integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_int_3 integer DEFAULT 0");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_str_1 TEXT");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_str_2 TEXT");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN acc_extra_str_3 TEXT");
                        // Logged once per table, after all eleven columns were added to it.
                        LogHelper.d(TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!! update table= " + tableName);
                    }
                } catch (Exception e) {
                    // Upgrade failed: rebuild the tables from scratch
                    dropTables(tables, db);
                    onCreate(db);
                    e.printStackTrace();
                    Log.d(TAG, " e == " + e);
                }
            }
        }
    }

    /**
     * Saves a follow list. Each valid user is forced to type 1, which also changes the caller's
     * object. Existing rows are updated in place, including follow status and time, and new users
     * are gathered for one bulk insert. Returns false for a null or empty list, an unavailable
     * database or a failed bulk insert, and true when the insert succeeded or nothing new needed
     * inserting.
     */
    public boolean saveFollowInfoList(ArrayList<UserInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            ArrayList<ContentValues> valuesArr = new ArrayList();
            Iterator infoIterator = infoList.iterator();

            while (infoIterator.hasNext()) {
                UserInfo info = (UserInfo) infoIterator.next();
                if (this.isValidUser(info)) {
                    info.userType = 1;
                    UserInfo curInfo = this.getAccountInfo(info.userId, info.userType);
                    if (curInfo != null) {
                        ContentValues values = new ContentValues();
                        values.put("acc_uid", info.userId);
                        if (!TextUtils.isEmpty(info.userNickName)) {
                            values.put("acc_nick", info.userNickName);
                        }

                        if (!TextUtils.isEmpty(info.icon)) {
                            values.put("acc_icon", info.icon);
                        }

                        values.put("acc_sex", info.userSex);
                        values.put("acc_level", info.level);
                        values.put("acc_verify", info.verifyType);
                        values.put("acc_extra_str_1", info.worn_badge);
                        values.put("acc_follow", info.followStatus);
                        values.put("acc_follow_time", info.followTime);
                        if (!TextUtils.isEmpty(info.extra)) {
                            values.put("acc_extra", info.extra);
                        }

                        // Unlike addAccountData, gift time and send id are written even when zero,
                        // so the list's values replace the stored ones.
                        values.put("last_gift_time", info.lastGiftTime);
                        values.put("acc_rid_send_to_sid", info.ridSendToSid);
                        values.put("acc_age", info.age);
                        values.put("acc_offon", info.offOn);
                        values.put("acc_reddot", info.redDot);
                        this.updateAccountValues(info.userId, info.userType, values);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("acc_uid", info.userId);
                        values.put("acc_nick", info.userNickName);
                        values.put("acc_icon", info.icon);
                        values.put("acc_sex", info.userSex);
                        values.put("acc_level", info.level);
                        values.put("acc_verify", info.verifyType);
                        values.put("acc_extra_str_1", info.worn_badge);
                        values.put("acc_type", info.userType);
                        values.put("acc_follow", info.followStatus);
                        values.put("acc_follow_time", info.followTime);
                        values.put("acc_extra", info.extra);
                        values.put("last_gift_time", info.lastGiftTime);
                        values.put("acc_rid_send_to_sid", info.ridSendToSid);
                        values.put("acc_age", info.age);
                        values.put("acc_offon", info.offOn);
                        values.put("acc_reddot", info.redDot);
                        valuesArr.add(values);
                    }
                }
            }

            WrapperDatabase database = this.getWrapperDatabase();
            if (database == null) {
                return false;
            } else {
                try {
                    boolean ret;
                    // With no new users, the existing rows were already updated in the loop, so
                    // success is reported without a bulk insert.
                    if (!valuesArr.isEmpty()) {
                        ContentValues[] _values = new ContentValues[valuesArr.size()];
                        ret = database.bulkInsert(DataDef.getTableName(5), valuesArr.toArray(_values));
                        if (ret) {
                            Log.d("AccountDataManager:DB", "insert followInfo batch surccess!");
                            return true;
                        }
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.logDebug("Exception : " + e.getMessage() + ", Insert ContentValues : " + valuesArr.toString());
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Groups the tables by the third underscore-separated part of their names and copies each
     * group once. Each name needs at least three parts, or split()[2] throws. For names a_b_k1 and
     * x_y_k1, which are both keyed k1, only the one seen last is copied.
     */
    public void copyTables(SQLiteDatabase db, List<String> chatTables) {
        if (chatTables != null && !chatTables.isEmpty()) {
            Map<String, String> njidMap = new HashMap();
            Iterator tableIterator = chatTables.iterator();

            while (tableIterator.hasNext()) {
                String tableName = (String) tableIterator.next();
                String njid = tableName.split("_")[2];
                njidMap.put(njid, tableName);
                Log.d(TAG, "tableName=" + tableName);
            }

            Iterator entryIterator = njidMap.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
                // HashMap iteration order is unspecified, so the copy order between keys need not
                // match the input order.
                this.copyTableSingle(db, entry.getKey(), entry.getValue());
            }

        }
    }

    /**
     * Creates the account table named from "account_data" and njidStr, then reads contacts from
     * tableName through ConversationManager 50 at a time and inserts each one as a type-1 account.
     * The offset steps 0, 50, 100 and so on until a page comes back null or empty. Rows are
     * inserted straight into db, with no check for an existing row.
     */
    public final void copyTableSingle(SQLiteDatabase db, String njidStr, String tableName) {
        String accountTableName = DataDef.getTableName("account_data", njidStr);
        this.createAccountTable(db, accountTableName);
        Log.d(TAG, "copyDataSingle tableName=" + tableName);
        ConversationManager cm = ConversationManager.getInstance();
        int offset = 0;
        List userData = cm.getContactUsersList("", "", -1, -1, -1, -1, 50, offset, tableName);
        int dataSize = userData != null ? userData.size() : 0;
        Log.d(TAG, "copyDataSingle userData.size=" + dataSize);

        // Copy the users page by page, 50 rows at a time
        while (userData != null && !userData.isEmpty()) {
            Iterator userIterator = userData.iterator();

            while (userIterator.hasNext()) {
                UserInfo userInfo = (UserInfo) userIterator.next();
                ContentValues values = new ContentValues();
                values.put("acc_uid", userInfo.userId);
                values.put("acc_nick", userInfo.userNickName);
                values.put("acc_icon", userInfo.icon);
                values.put("acc_sex", userInfo.userSex);
                values.put("acc_verify", userInfo.verifyType);
                values.put("acc_level", userInfo.level);
                values.put("acc_type", 1);
                // The row id is only logged; a failed insert returns -1 instead of throwing, so
                // the copy goes on.
                long rowId = db.insert(accountTableName, (String) null, values);
                Log.d(TAG, "UserInfo=" + tableName + ", userId=" + userInfo.userId + ", userName=" + userInfo.userNickName + ", rowId=" + rowId);
            }

            offset += 50;
            userData = cm.getContactUsersList("", "", -1, -1, -1, -1, 50, offset, tableName);
        }

    }

    // Returns 2 for a different user, 3 when the stored data needs no update, 1 otherwise
    public final int compareAccountInfo(UserInfo curInfo, UserInfo newInfo) {
        // Ids are compared ignoring case; a different id or type gives 2.
        if (!curInfo.userId.equalsIgnoreCase(newInfo.userId) || curInfo.userType != newInfo.userType) {
            return 2;
        } else {
            // A result of 3 needs every listed field to be equal and the stored lastGiftTime and
            // ridSendToSid both to be strictly greater than the new ones. With stored and new
            // lastGiftTime both 100 the result is 1, so the caller updates. Age, offOn, redDot and
            // extraInt1 are not compared.
            return TextUtils.equals(curInfo.userNickName, newInfo.userNickName) && TextUtils.equals(curInfo.icon, newInfo.icon) && curInfo.verifyType == newInfo.verifyType && TextUtils.equals(curInfo.worn_badge, newInfo.worn_badge) && curInfo.level == newInfo.level && curInfo.userSex == newInfo.userSex && TextUtils.equals(curInfo.extra, newInfo.extra) && curInfo.lastGiftTime > newInfo.lastGiftTime && curInfo.ridSendToSid > newInfo.ridSendToSid ? 3 : 1;
        }
    }

    /**
     * Builds the comma-separated ? list for an IN clause: count 3 gives ?,?,? and 0 gives an empty
     * string. The ids themselves stay in the bound arguments rather than in the SQL text.
     */
    private static String buildInPlaceholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.toString();
    }

    /**
     * Updates every row matching both id and type with the given values. Nothing is returned, so a
     * missing database, zero matched rows and a caught exception all look the same to callers.
     */
    public final void updateAccountValues(final String infoId, final int userType, final ContentValues values) {
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return;
        }
        try {
            database.update(DataDef.getTableName(5), values,
                    "acc_uid=? AND acc_type=? ",
                    new String[]{infoId, String.valueOf(userType)});
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", ContentValue : " + values.toString()
                    + ", userType : " + userType + ", infoId : " + infoId);
        }
    }

    /**
     * Sets acc_follow on every row whose id is in sidArray, whatever its type, and with resetTime
     * also sets acc_follow_time to 0. Returns true only when at least one row changed; empty
     * input, a missing database or a caught exception give false.
     */
    public boolean updateFollowStatus(final List<String> sidArray, final int followStatus, boolean resetTime) {
        if (sidArray == null || sidArray.isEmpty())
            return false;
        boolean ret = false;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }
        String where = "acc_uid IN (" + buildInPlaceholders(sidArray.size()) + ")";
        String[] whereArgs = sidArray.toArray(new String[0]);
        ContentValues values = new ContentValues();
        values.put("acc_follow", followStatus);
        if (resetTime) {
            values.put("acc_follow_time", 0);
        }
        try {
            int rows = database.update(DataDef.getTableName(5), values, where, whereArgs);
            if (rows > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateFollowStatus ids : "
                    + sidArray.toString() + ", followStatus : " + followStatus + ", resetFollowTime : " + resetTime);
        }
        return ret;
    }
}
