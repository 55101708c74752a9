/*
 * Keeps one row per conversation in the table named by DataDef.getTableName(3) and offers the
 * reads and writes the chat data layer runs on it, through the WrapperDatabase and SQLiteDatabase
 * handles got from BaseManager. The static onCreate, upgradeConversationTables and
 * dropConversationTables build, migrate and drop the schema, while the instance methods add,
 * update, clear, count, page and delete rows keyed by the uid column. Single adds read the stored
 * row with getUserInfo, let compareConversation choose between update, skip and insert, and route
 * changes through updateConversation. The follow column carries the follow status plus a 1048576
 * bit for specialFollow, which the add and update paths set and the readers strip back out. Most
 * methods catch and log their exceptions and return false, 0, null or an empty list.
 */
package com.app.letter.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.data.DataDef;
import com.app.letter.data.DataUtil;
import com.app.letter.data.RedunDataCleaner;
import com.app.letter.data.UserInfo;
import com.app.letter.data.provider.DatabaseProvider;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.cmcm.chatcommon.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ConversationManager extends BaseManager
{
    private static final String TAG = "ConversationManager:DB";
    /**
     * Shared instance, created lazily by getInstance; volatile so that a thread seeing it non-null
     * under double-checked locking also sees it fully constructed.
     */
    public static volatile ConversationManager mInstance;


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static ConversationManager getInstance()
    {
        if (mInstance == null) {
            synchronized (ConversationManager.class) {
                if (mInstance == null) {
                    mInstance = new ConversationManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Hands the conversation content URI from DatabaseProvider to BaseManager before calling the
     * no-argument onCreate; the constructor is public, so instances other than the shared one can
     * also be made.
     */
    public ConversationManager()
    {
        super(DatabaseProvider.userInfoUri);
        onCreate();
    }

    /**
     * Creates the conversation table with an autoincrement _id, the uid, profile, last-message and
     * spare extra_* columns, then an index on uid; IF NOT EXISTS on both makes a repeated call
     * harmless. upgradeConversationTables also calls it to rebuild after a failed migration.
     */
    public static void onCreate(SQLiteDatabase database)
    {
        LogHelper.d(TAG, "create table = " + DataDef.getTableName(3));
        // Columns declared DEFAULT 0 (last_msg_type and extra_int_1 to extra_int_3) read as 0 on
        // rows inserted without them, as addConversation does with extra_int_1 in most cases.
        String str_command = "CREATE TABLE IF NOT EXISTS " +
                DataDef.getTableName(3) + "(_id integer primary key autoincrement," +
                "uid TEXT, nick TEXT, icon TEXT, sex integer, level integer, verify integer, " +
                " follow integer, last_msg TEXT, last_time integer, user_type integer, " +
                "msg_table_name TEXT, last_msg_type integer DEFAULT 0, extra1 TEXT," +
                "extra_int_1 integer DEFAULT 0, extra_int_2 integer DEFAULT 0, extra_int_3 integer DEFAULT 0, extra_str_1 TEXT," +
                " extra_str_2 TEXT, extra_str_3 TEXT);";


        database.execSQL(str_command);
        // The uid index backs the uid=? and uid IN (...) lookups used by nearly every method here.
        StringBuilder uidSb = new StringBuilder();
        uidSb.append("CREATE INDEX IF NOT EXISTS index_uid ON ");
        uidSb.append(DataDef.getTableName(3));
        uidSb.append("(uid)");
        database.execSQL(uidSb.toString());
    }

    /**
     * Migrates each named table from oldVersion. The version blocks are not exclusive: going from
     * 3 to 5 adds both the version-3 and version-4 column sets, while from 4 only the second block
     * runs. Nothing happens for a null database, an empty list or a newVersion not above
     * oldVersion. Any failure drops every listed table and recreates only the table built by
     * onCreate.
     */
    public static void upgradeConversationTables(ArrayList<String> tableNames, SQLiteDatabase database, int oldVersion, int newVersion)
    {
        if (database != null) {
            if (!tableNames.isEmpty()) {
                try {
                    if (newVersion > oldVersion) {
                        if (oldVersion<=3){
                            for (String t : tableNames) {
                                database.execSQL("ALTER TABLE " + t + " ADD COLUMN user_type integer DEFAULT 1");
                                database.execSQL("ALTER TABLE " + t + " ADD COLUMN msg_table_name TEXT");
                                // This index always targets the getTableName(3) table whatever t
                                // is; IF NOT EXISTS lets it run once per listed table without
                                // error.
                                String indexSql = "CREATE INDEX IF NOT EXISTS index_uid ON " + DataDef.getTableName(3) + "(uid)";
                                database.execSQL(indexSql);
                                LogHelper.d(TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!! update table= " + t);
                            }
                        }
                        // SQLite rejects ADD COLUMN for a column that already exists, which would
                        // send the whole migration into the catch and its drop and recreate.
                        if (oldVersion<=4){
                            for (String str : tableNames) {
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra1 TEXT");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN last_msg_type integer DEFAULT 0");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_int_1 integer DEFAULT 0");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_int_2 integer DEFAULT 0");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_int_3 integer DEFAULT 0");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_str_1 TEXT");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_str_2 TEXT");
                                database.execSQL("ALTER TABLE " + str + " ADD COLUMN extra_str_3 TEXT");
                                LogHelper.d(TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!! update table= " + str);

                            }
                        }
                    }
                } catch (Exception e) {
                    // upgrade failed: recreate the tables from scratch
                    ConversationManager.dropConversationTables(tableNames, database);
                    // Dropping first makes CREATE TABLE IF NOT EXISTS build the current schema
                    // instead of keeping a half-migrated table; all rows in the dropped tables are
                    // lost.
                    ConversationManager.onCreate(database);
                    e.printStackTrace();
                    Log.d(TAG, " e == " + e);
                }

            }
        }
    }

    /**
     * Drops each listed table by name; called from the failed-upgrade path of
     * upgradeConversationTables.
     */
    public static void dropConversationTables(ArrayList<String> tableNames, SQLiteDatabase database)
    {
        // Each DROP has its own try, so a DROP that fails does not stop the remaining drops.
        for (String t : tableNames) {
            try {
                database.execSQL("DROP TABLE " + t);
                LogHelper.d(TAG, "dropTable on table = " + t);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, " e == " + e);
            }
        }
    }

    /**
     * True when info.userId is neither null nor empty; info itself must not be null.
     * addConversation and addConversations skip entries that fail this test.
     */
    public final boolean hasUserId(UserInfo info)
    {
        return !TextUtils.isEmpty(((CharSequence)info.userId));
    }

    /**
     *  add conversation
     */
    public boolean addConversation(UserInfo userinfo) {
        // With no stored row for the uid it inserts; with a stored row it updates when
        // compareConversation gives 1, or just returns true when it gives 3. Returns false for a
        // missing uid, no database, a failed insert or an exception. The original argument is used
        // only to build log ids.
        UserInfo original = userinfo;
        // Later steps set fields such as extraInt1 on the object returned by clone(), not on the
        // argument itself.
        userinfo = userinfo.clone();
        if (!hasUserId(userinfo)) {
            return false;
        } else {
            UserInfo userinfoold = getUserInfo(userinfo.userId);
            if (userinfoold != null) {
                // On 1 the stored row is overwritten with these values plus its own unread count;
                // on 3 nothing is written, so a call that differs only in fields
                // compareConversation ignores, such as unReadNum, stores nothing.
                int n = compareConversation(userinfoold, userinfo);

                if (n == 1) {
                    logDebug(DataUtil.getLogId(original, null)+" : addConversation update success.");
                    updateConversation(userinfo, userinfoold);
                    return true;
                } else if (n == 3) {
                    logDebug(DataUtil.getLogId(original, null) + " : addConversation return directly.");
                    return true;
                }

                // any other result: insert a new row.
            }

            WrapperDatabase database = getWrapperDatabase();
            if (database == null) {
                return false;
            }

            ContentValues contentvalue = new ContentValues();
            try {

                // too many unfollowed conversations: ask the cleaner to remove old ones.
                if(userinfo.userType == 1 && !AccountInfo.isRoomModeA(userinfo.followStatus) && !RedunDataCleaner.cleanEnabled){
                     // The count is taken before this row is inserted, so the flag is set once
                     // 1000 matching rows already exist; this method only sets the cleaner's flag
                     // and removes no rows itself.
                     if(getCurrentUnFollowUserCount()>=1000){
                         RedunDataCleaner.getInstance().setCleanEnabled(true);
                     }
                }

                contentvalue.put("uid", userinfo.userId);
                // Special follow is stored as the 1048576 bit of follow, e.g. followStatus 50001
                // with specialFollow 1 is written as 1098577; readers mask the bit back out.
                int n1 = userinfo.specialFollow == 1?1048576:0;
                contentvalue.put("follow", userinfo.followStatus | n1);
                contentvalue.put("last_msg", userinfo.lastMsg);
                contentvalue.put("last_time", userinfo.lastMsgTime);
                contentvalue.put("last_msg_type", userinfo.lastMsgType);
                contentvalue.put("user_type", userinfo.userType);
                contentvalue.put("extra_int_2", userinfo.extraInt2);
                // extra_int_3 holds the unread count; a new row starts with the caller's
                // unReadNum.
                contentvalue.put("extra_int_3", userinfo.unReadNum);
                // extra_int_1 is put only when both conditions hold; otherwise the column default
                // of 0 applies to the new row.
                if (userinfo.lastMsgType == 2 && userinfo.followStatus == 50003) {
                    userinfo.extraInt1 = 1;
                    contentvalue.put("extra_int_1", userinfo.extraInt1);
                }
                // An empty table name for this user type leaves msg_table_name unset, so it stays
                // null.
                String tableName = DataDef.getTableName(userinfo.userType);
                if (!TextUtils.isEmpty(tableName)) {
                    contentvalue.put("msg_table_name", tableName);
                }

                    // A result below 1 is treated as failure and falls through to return false.
                    long resultStatus = database.insert(DataDef.getTableName(3), null, contentvalue);
                    if (resultStatus >= 1L) {
                        logDebug(DataUtil.getLogId(original, null)+" : addConversation insert success.");
                        return true;
                    } else {
                        logDebug(DataUtil.getLogId(original, null)+" : addConversation insert failure.");
                    }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                logDebug(DataUtil.getLogId(original, null)+" : Exception = " + exception.getMessage() + ", ContentValue = " + contentvalue.toString());
            }
            return false;
        }
    }

    /**
     *  clear conversation.
     */

    public void clearConversation(UserInfo info) {
        // Passes a fresh UserInfo as previous instead of the stored row, so the unread sum and
        // special-follow test in updateConversation see a new object, not stored values;
        // resetLastMessages relies on this to zero the unread count.
        UserInfo lastinfo = new UserInfo();
        updateConversation(info,lastinfo);
    }

    /**
     * Deletes every conversation row and returns how many were removed; 0 means nothing was
     * deleted, no database or an exception. deleteConversations calls it for a null or empty list.
     */
    public final int clearUserInfo() {

        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return 0;
        }
        try {
            int i = database.delete(DataDef.getTableName(3), null,null);
            if (i > 0) {
                DataUtil.logUserInfo("clear userInfo!", null);
                return i;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() + ", clearUserInfo");
        }

        return 0;
    }

    /**
     *  getUnfollowUserCount.
     */
    public int  getCurrentUnFollowUserCount()
    {
        // Counts rows with user_type 1 and follow exactly 50003 or 50009. The test is equality on
        // the stored value, so a row whose follow also carries the 1048576 special-follow bit is
        // not counted. Returns 0 for no database, no cursor or an exception; the cursor is closed
        // in finally.
        Cursor cursor;
        cursor = null;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return 0;
        }

        try {
            cursor = database.query(DataDef.getTableName(3), new String[] { "COUNT(*)" }, "(follow=? OR follow=?) AND user_type=?", new String[] { String.valueOf(50003), String.valueOf(50009), String.valueOf(1)}, null);
            if (cursor != null) {
                int r=0;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    r=cursor.getInt(0);
                }
                return r;
            } else {
                return 0;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() + ", getCurrentUnFollowUserCount");
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     *  get Empty UserInfo from 00000000
     */
    public UserInfo getEmptyUserInfo() {
        // Reads the row stored under uid "00000000", the slot addUnreadCount writes to; null when
        // that row is absent.
        return getInstance().getUserInfo("00000000");
    }

    /**
     *  update message status.
     */
    public boolean updateMsgStatus(String userId, int status) {
        // Sets extra_int_2 to status on every row with this uid and returns true when at least one
        // row changed; putting uid with its own value leaves the matched rows' uid as it was.
        boolean flag = false;

        WrapperDatabase database = getWrapperDatabase();

        if (database == null) {
            return false;
        }

        try {
            ContentValues contentvalue = new ContentValues();

            contentvalue.put("uid", userId);
            contentvalue.put("extra_int_2", status);
            flag |= database.update(DataDef.getTableName(3), contentvalue, "uid=?", new String[] { userId}) > 0;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() + ", updateMsgStatus userIds : " + userId.toString() );
        }

        return flag;
    }

    /**
     *  reset conversation last messages content.
     */
    public void resetLastMessages(ArrayList<String> lists) {
        // Blanks the last message, time, type and unread count of each listed uid that has a
        // stored row; uids with no row are skipped, and a null or empty list does nothing.
        if (lists != null) {
            if (!lists.isEmpty()) {
                for (String str : lists) {
                    UserInfo lastinfo = getUserInfo(str);
                    if (lastinfo != null) {
                        lastinfo.lastMsg = "";
                        lastinfo.lastMsgTime = 0L;
                        lastinfo.lastMsgType = 0;
                        lastinfo.unReadNum = 0;
                        // getUserInfo set specialFollow from the stored bit, so updateConversation
                        // writes that bit back and a reset keeps special follow while zeroing the
                        // unread count.
                        clearConversation(lastinfo);

                        LogHelper.d(TAG, "Reset UserInfo name:" + lastinfo.userNickName + "  id:" + str);
                    }
                }
            }
        }
    }

    /**
     *  @return 2 for different users, 1 if the conversation changed, 3 if it is unchanged.
     */
    public int compareConversation(UserInfo oldInfo, UserInfo newInfo) {
        // Only followStatus, lastMsg, lastMsgTime and lastMsgType are compared; a change only in
        // unReadNum, userType, specialFollow or the extra fields still gives 3. TextUtils.equals
        // treats two nulls as equal.
        if (!TextUtils.equals(oldInfo.userId, newInfo.userId)) {
            return 2;
        } else if (oldInfo.followStatus != newInfo.followStatus || !TextUtils.equals(oldInfo.lastMsg, newInfo.lastMsg) || oldInfo.lastMsgTime != newInfo.lastMsgTime || oldInfo.lastMsgType != newInfo.lastMsgType) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Writes info onto every row with info's uid, merged with previous, normally the stored row:
     * the special-follow bit is set when either side has specialFollow 1, and unread counts add,
     * e.g. a stored 4 plus an incoming 2 becomes 6. Columns not put here, such as extra_int_2
     * outside type 24, keep their stored values. No database or an exception leaves the row
     * unchanged.
     */
    public final void updateConversation(UserInfo info, UserInfo previous) {
        WrapperDatabase database = getWrapperDatabase();

        if (database == null) {
            return;
        }

        try {
            ContentValues contentvalue = new ContentValues();
            contentvalue.put("uid", info.userId);
            int n1 = info.specialFollow != 1 && previous.specialFollow != 1 ? 0 : 1048576;
            contentvalue.put("follow", info.followStatus | n1);
            contentvalue.put("last_msg", info.lastMsg);
            contentvalue.put("last_time", info.lastMsgTime);
            contentvalue.put("last_msg_type", info.lastMsgType);
            contentvalue.put("user_type", info.userType);
            contentvalue.put("extra_int_3", info.unReadNum + previous.unReadNum);
            if (info.lastMsgType == 24) {
                contentvalue.put("extra_int_2", info.extraInt2);
            }
            // Unlike the insert in addConversation, which needs type 2 and follow 50003 together,
            // either condition here sets extra_int_1, and nothing in this method sets it back to
            // 0.
            if (info.lastMsgType == 2 || info.followStatus == 50008) {
                contentvalue.put("extra_int_1", 1);
            }
            database.update(DataDef.getTableName(3), contentvalue, "(uid=? )", new String[] { info.userId });
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() + ", userInfo : " + info.toString() );
        }
    }

    /**
     *  Adds count to the unread number of the empty conversation "00000000".
     *  @param time last time; the current time is used when it is not positive.
     */
    public UserInfo addUnreadCount(long time,int count){
        // Loads or builds the "00000000" row, adds count to its unread number, stamps the time,
        // sets userType 9 and stores it through addConversation. The returned object carries the
        // summed count, e.g. stored 3 plus count 2 gives 5.
        UserInfo user = getEmptyUserInfo();
        if(user==null){
            user=new UserInfo();
            user.lastMsg="";
            user.userId = "00000000";
        }
        user.unReadNum+=count;
        user.lastMsgTime = time > 0 ?time: System.currentTimeMillis();
        user.userType = 9;
        // The update adds the stored count itself, so only the new count is passed on.
        UserInfo toAdd = user.clone();
        // With a stored row and a change compareConversation can see, normally the new
        // lastMsgTime, updateConversation adds the stored 3 to this 2 and writes 5, matching the
        // returned user.
        toAdd.unReadNum = count;
        ConversationManager.getInstance().addConversation(toAdd);
        return user;
    }

    /**
     * Sets follow to followStatus on every row whose uid is listed, in one UPDATE with one
     * placeholder per id. The value is written without the 1048576 bit, so any stored
     * special-follow mark on those rows is cleared. Returns true when at least one row changed; an
     * exception is logged and gives false.
     */
    public boolean updateFollowStatusByUsers(List<String> userIds, int followStatus) {
        int n1 = 0;
        WrapperDatabase database = getWrapperDatabase();
        boolean flag = false;

        if (database == null) {
            return false;
        }

        try {
            ContentValues contentvalue = new ContentValues();
            contentvalue.put("follow", followStatus);

            List<String> placeholders = new ArrayList<String>();
            List<String> args = new ArrayList<String>();

            String s1 = null;

            Iterator<String> iterator = userIds.iterator();

            while (iterator.hasNext()) {
                String str = iterator.next();
                args.add(str);
                placeholders.add("?");
            }

            // E.g. three ids give "uid in (?,?,?)", with args in the same order as the list.
            s1 = "uid in (" + TextUtils.join(",", placeholders) + ")";
            n1 = database.update(DataDef.getTableName(3), contentvalue, s1, args.toArray(new String[args.size()]));
            LogHelper.d("ConversationManager", String.format("updateFollowStatusByUsers user userId[%s] folloStatis[%d] updateResult[%d]", new Object[] { TextUtils.join(",", userIds), Integer.valueOf(followStatus), Integer.valueOf(n1) }));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() +", list : " + userIds.toString() + ", followStatus : " + followStatus);
        }

        if (n1 > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Returns the newest row for uid, the first under last_time DESC, or null for no row, no
     * database or an exception. The special-follow bit is split out of follow into specialFollow
     * and user_type 8 is reported as 1; nick, icon and the other profile columns are not read.
     */
    public UserInfo getUserInfo(String uid) {
        WrapperDatabase database = getWrapperDatabase();
        UserInfo info = null;
        Cursor cursor = null;

        if (database == null) {
            return null;
        }
        try {
            cursor = database.query(DataDef.getTableName(3), null, "uid=?", new String[] { uid }, "last_time DESC");

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                info = new UserInfo();
                info.userId = cursor.getString(cursor.getColumnIndex("uid"));
                // ~1048576 clears the special-follow bit, e.g. a stored 1098577 yields
                // followStatus 50001.
                info.followStatus = cursor.getInt(cursor.getColumnIndex("follow")) & ~(1048576);

                // ANDing twice with the same mask equals ANDing once; this only tests whether the
                // bit is set.
                if ((cursor.getInt(cursor.getColumnIndex("follow")) & 1048576 & 1048576) == 1048576)
                    info.specialFollow = 1;
                info.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                info.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                info.lastMsgType = cursor.getInt(cursor.getColumnIndex("last_msg_type"));
                info.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                info.extraInt1 = cursor.getInt(cursor.getColumnIndex("extra_int_1"));
                info.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                if (info.userType == 8) {
                    info.userType = 1;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() + ", checkConservationExist uid : " + uid);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     *  Deletes the oldest unfollowed normal conversations and their messages
     *  so that at most 999 of them remain.
     *
     @param  unFollowCount current count of unfollowed conversations.
     */
    public void deleteUnFollowUsers(int unFollowCount) {
        // Removes the oldest unfollowed rows, selected as in getCurrentUnFollowUserCount, so that
        // 999 remain: unFollowCount 1005 deletes 6, and 999 or less deletes nothing. Runs plain
        // SQL on the SQLiteDatabase from getDatabase rather than the wrapper, as two separate
        // statements with no transaction around them.
        int i = 0;
        SQLiteDatabase db = null;

        try {
            db = getDatabase();
            if (db != null) {
                if (unFollowCount > 999) {
                    i = unFollowCount - 1000 + 1;
                }

                int n = i;
                if (n > 0) {

                    // Messages in the getTableName(1) table go first because their subquery picks
                    // uids from the conversation rows; deleting those rows first would make it
                    // pick the next-oldest conversations instead. Values are inlined into the SQL
                    // since execSQL gets no bind args here.
                    String deleteMessagesSql = "DELETE FROM " +
                            DataDef.getTableName(1) +
                            " WHERE uid IN (SELECT uid FROM " +
                            DataDef.getTableName(3) +
                            " WHERE (follow=" +
                            String.valueOf(50003) +
                            " OR follow=" +
                            String.valueOf(50009) +
                            ") AND user_type="  +
                            String.valueOf(1) +
                            " ORDER BY last_time ASC LIMIT 0, "  +
                            String.valueOf(n) +
                            ")";

                    db.execSQL(deleteMessagesSql);

                    // Same selection as above but by _id, so at most n conversation rows go even
                    // when uids repeat.
                    String deleteConversationsSql = "DELETE FROM " + DataDef.getTableName(3) +
                            " WHERE _id IN (SELECT _id FROM " +
                            DataDef.getTableName(3) +
                            " WHERE (follow=" +
                            String.valueOf(50003) +
                            " OR follow=" +
                            String.valueOf(50009) +
                            ") AND user_type=" +
                            String.valueOf(1) +
                            " ORDER BY last_time ASC LIMIT 0, " +
                            String.valueOf(n) + ")";

                    db.execSQL(deleteConversationsSql);
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() +", unFollowCount : " + unFollowCount  );
        }
    }

    /**
     * Each entry with a uid is compared with its stored row: changed ones are updated at once,
     * unchanged ones skipped, and the rest, new uids or a compare result of 2, collected for one
     * bulkInsert. Returns the bulkInsert result, so updates alone still give false, as does a null
     * database after the updates ran. Unlike addConversation it does not clone, check the cleaner
     * or set msg_table_name, and its extra_int_1 rule matches updateConversation.
     */
    public boolean addConversations(List<UserInfo> infos) {
        boolean flag = false;
        List<UserInfo> conversations = new ArrayList<UserInfo>();

        for (UserInfo info : infos) {
            if (!hasUserId(info))
                continue;
            UserInfo userinfoold = getUserInfo(info.userId);

            if (userinfoold != null) {
                int n = compareConversation(userinfoold, info);
                if (n == 1) {
                    updateConversation(info, userinfoold);
                    continue;
                }else if (n == 3) {
                    continue;
                }
                conversations.add(info);
            } else {
                conversations.add(info);
            }
        }

        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }

        try {
            // One ContentValues per collected conversation in list order; the array is empty when
            // every entry was updated or skipped.
            ContentValues[] contentvalues = new ContentValues[(conversations.size())];

            for (int i=0; i < conversations.size(); i++) {
                UserInfo user = conversations.get(i);
                contentvalues[i] = new ContentValues();
                contentvalues[i].put("uid", user.userId);

                if(user.specialFollow == 1) {
                    int followStatus = 1048576;
                    contentvalues[i].put("follow", user.followStatus | followStatus);
                }else {
                    contentvalues[i].put("follow", user.followStatus);
                }


                contentvalues[i].put("last_msg", user.lastMsg);
                contentvalues[i].put("last_time", user.lastMsgTime);
                contentvalues[i].put("last_msg_type", user.lastMsgType);
                contentvalues[i].put("user_type", user.userType);
                contentvalues[i].put("extra_int_3", user.unReadNum);

                if (user.lastMsgType == 2 || user.followStatus == 50008) {
                    contentvalues[i].put("extra_int_1", 1);
                }
            }

            // The boolean from bulkInsert is the method's result; an exception leaves it false.
            flag = database.bulkInsert(DataDef.getTableName(3), contentvalues);

            if (flag) {
                DataUtil.logUserInfo("addConversation bulkInsert succ", null);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() +", needInsertUserList : " + conversations.toString());
        }
        return flag;
    }

    /**
     *  reset Message content fields;
     */
    public void resetMessages(List<String> userList) {

        // Blanks last_msg, last_time and last_msg_type for all listed uids in one UPDATE, leaving
        // unread count and follow alone. There is no try here, so an exception from update reaches
        // the caller, and userList must not be null.
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return;
        }
        ContentValues contentvalue = new ContentValues();
        contentvalue.put("last_msg", "");
        contentvalue.put("last_time", Integer.valueOf(0));
        contentvalue.put("last_msg_type", Integer.valueOf(0));

        List<String> args = new ArrayList<String>();
        List<String> placeholders = new ArrayList<String>();

        Iterator<String> iterator1 = userList.iterator();
        while (iterator1.hasNext()) {
            String str = iterator1.next();
            args.add(str);
            placeholders.add("?");
        }

        String s = "uid in (" + TextUtils.join(",", placeholders) + ")";
        database.update(DataDef.getTableName(3), contentvalue, s, args.toArray(new String[args.size()]));
    }

    /**
     * Sets extra_int_3, the unread count, to 0. A non-empty list clears each uid with its own
     * UPDATE and gives true if any row changed; a null or empty list clears every row. An
     * exception is logged and the method returns whatever flag held by then.
     */
    public boolean clearUnreadNum(List<String> userList) {
        boolean flag = false;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return false;
        }

        try {
            ContentValues contentvalue = new ContentValues();
            contentvalue.put("extra_int_3", Integer.valueOf(0));

            if (userList != null && !userList.isEmpty()) {
                Iterator<String> iterator = userList.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    flag |= database.update(DataDef.getTableName(3), contentvalue, "uid=?", new String[] {str}) > 0;
                }

            } else if (database.update(DataDef.getTableName(3), contentvalue, null, null) > 0) {
                flag = true;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : "
                    + exception.getMessage()
                    + ", userIds : " + String.valueOf(userList));
        }
        return flag;
    }

    /**
     *  delete Conversation.
     */
    public int deleteConversations(List<String> lists)
    {
        // Deletes the rows of the listed uids in one statement and returns how many were deleted;
        // a null or empty list deletes every row through clearUserInfo instead, so an empty list
        // is not a no-op.
        int r = 0;
        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return 0 ;
        }
        if (lists != null && !lists.isEmpty()){
            try {
                List<String> args = new ArrayList<String>();
                List<String> placeholders = new ArrayList<String>();

                Iterator<String> iterator1 = lists.iterator();
                while (iterator1.hasNext()) {
                    String str = iterator1.next();
                    args.add(str);
                    placeholders.add("?");
                }

                String s = "uid in (" + TextUtils.join(",", placeholders) + ")";
                r = database.delete(DataDef.getTableName(3), s, args.toArray(new String[args.size()]));

            }catch(Exception e){
                e.printStackTrace();
                logDebug("Exception : " + e.getMessage() +", userIds : " + lists.toString() );
            }
        }else {
            DataUtil.logUserInfo("clear conversation!", null);
            return clearUserInfo();
        }

        return r;
    }

    /**
     * Returns one UserInfo per uid from the conversation table, newest first, filtered by an
     * optional uid list and by converType, and paged by pageSize and offset. When needAccountData
     * is set, profile fields are filled in from AccountDataManager. Failures return the rows read
     * so far, or an empty list.
     */
    public ArrayList<UserInfo> getConversationList(List<String> userIds, int converType, boolean needAccountData, int pageSize, int offset)
    {
        String s;
        Cursor cursor;
        ArrayList<UserInfo> arr_userInfo;
        HashSet<String> hashset;
        String[] as;
        int k;
        s = String.format("getConversationAndAccountList follow[%d] needAccountData[%b] pageSize[%d] offset[%d]", new Object[] { Integer.valueOf(converType), Boolean.valueOf(needAccountData), Integer.valueOf(pageSize), Integer.valueOf(offset) });
        cursor = null;
        k = 0;
        arr_userInfo = new ArrayList<UserInfo>();
        hashset = new HashSet<String>();

        logDebug("start " + s);

        WrapperDatabase database = getWrapperDatabase();
        if (database == null) {
            return arr_userInfo;
        }

        // number of where arguments needed by each conversation type.
        switch (converType){
            // k sizes the as array below and must equal the placeholders each case appends; any
            // other converType leaves k at 0 and adds no type condition.
            case -1:
                k = 0;
                break;
            case 0:
            case 1:
                k = 2;
                break;
            case 3:
            case 4:
                k = 1;
                break;
            case 5:
                k = 3;
                break;
            case 6:
                k = 2;
                break;
            case 7:
                k = 3;
                break;
            case 10:
                k = 2;
                break;
        }

        try{

            StringBuilder builder = new StringBuilder();
            as = new String[k];
            List<String> whereArgs = new ArrayList<String>();

            // Uid placeholders come first in the clause, so their args enter whereArgs before the
            // as values appended at the end, keeping the two in the same order.
            if(userIds!=null){
               if(!userIds.isEmpty()) {
                   List<String> uidPlaceholders = new ArrayList<String>();
                   for (String uid : userIds) {
                       uidPlaceholders.add("?");
                       whereArgs.add(uid);
                   }
                   String t = TextUtils.join(",",uidPlaceholders);
                   String id = "uid IN (" + t + ")";
                   builder.append(id);
                   // -1 adds no type condition, so no AND is written after the uid list.
                   if(converType!=-1) {
                       builder.append(" AND ");
                   }
               }
           }
            if(converType!=-1){
               switch(converType){
                   case  0:
                       builder.append(" ( follow =? OR follow =?) ");
                       as[0] = String.valueOf(50003);
                       as[1] = String.valueOf(50009);
                       break;

                   case  1:
                       builder.append(" ( follow =? OR follow =?) ");
                       as[0] = String.valueOf(50001);
                       as[1] = String.valueOf(50008);
                       break;

                   case  3:
                       builder.append("user_type=? ");
                       as[0] = String.valueOf(1);
                       break;

                   case  4:
                       builder.append("user_type=? ");
                       as[0] = String.valueOf(4);
                       break;

                   case  6:
                       builder.append(" ( user_type =? OR user_type =?) ");
                       as[0] = String.valueOf(1);
                       as[1] = String.valueOf(4);
                       break;

                   case  7:
                       builder.append("user_type=? AND ((follow =? OR follow =?))");
                       as[0] = String.valueOf(1);
                       as[1] = String.valueOf(50003);
                       as[2] = String.valueOf(50009);
                       break;
                   case  10:
                       // Type 10 is the opposite of type 0: follow is neither of the two values.
                       builder.append(" ( follow !=? AND follow !=? )");
                       as[0] = String.valueOf(50003);
                       as[1] = String.valueOf(50009);
                       break;

                   case  5:
                       builder.append(" ( ( follow =? OR follow =?) OR user_type =? ) ");
                       as[0] = String.valueOf(50001);
                       as[1] = String.valueOf(50008);
                       as[2] = String.valueOf(4);
                       break;

               }
            }

            String orderBy;
            // There is no LIMIT only when both pageSize and offset are not positive; e.g. pageSize
            // 20 and offset 40 give "last_time DESC LIMIT 20 OFFSET 40", passed whole as the
            // orderBy argument of query.
            if (pageSize <= 0) {
                if (offset <= 0) {
                    orderBy = "last_time DESC";
                } else {
                    orderBy = "last_time DESC LIMIT " + pageSize + " OFFSET " + offset;
                }
            } else {
                orderBy = "last_time DESC LIMIT " + pageSize + " OFFSET " + offset;
            }
            // With no uid list and converType -1 the clause would be empty; "(0=0) " matches every
            // row and gives the GROUP BY text something to follow.
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append("(0=0) ");
            }
            whereArgs.addAll(Arrays.asList(as));
            String[] selectionArgs = whereArgs.toArray(new String[whereArgs.size()]);
            // GROUP BY (uid) is appended to the selection text for one SQL row per uid; every
            // clause built above ends with a space or a closing parenthesis, so it joins without a
            // separator.
            cursor = database.query(
                    DataDef.getTableName(3),
                    null, // all the columns.
                    builder.toString() + "GROUP BY (uid)",
                    selectionArgs, orderBy);
            Log.d(TAG, "whereClause == " + builder.toString());

            Log.d(TAG, "whereArgs == " + Arrays.toString(selectionArgs));
            if (cursor != null)
            {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    do
                    {
                        UserInfo userinfo = new UserInfo();
                        userinfo.userId = cursor.getString(cursor.getColumnIndex("uid"));
                        // k is reused here for the raw follow value. 0xffefffff clears only the
                        // 1048576 bit, and 2 << 19 equals 1048576, so follow splits into
                        // followStatus and specialFollow the same way getUserInfo does it.
                        k = cursor.getInt(cursor.getColumnIndex("follow"));
                        Log.d("status","status==================" + k);
                        userinfo.followStatus = k & 0xffefffff;
                        if((k & 2 << 19 & 2 << 19) == 1048576)
                            userinfo.specialFollow = 1;
                        userinfo.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                        userinfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                        userinfo.lastMsgType = cursor.getInt(cursor.getColumnIndex("last_msg_type"));
                        userinfo.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                        userinfo.extraInt1 = cursor.getInt(cursor.getColumnIndex("extra_int_1"));
                        userinfo.extraInt2 = cursor.getInt(cursor.getColumnIndex("extra_int_2"));
                        userinfo.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                        // Group conversations keep their id in userId; it is copied to groupId as
                        // well.
                        if(userinfo.userType == 4){
                            userinfo.groupId=userinfo.userId;
                        }
                        if(userinfo.userType == 8){
                            userinfo.userType = 1;
                        }
                        Log.d(TAG,"userInfo.userType == "+userinfo.userType +"userInfo.userId == "+userinfo.userId+" userInfo.unReadNum == "+userinfo.unReadNum+"follow ===="+userinfo.followStatus);
                        // Keeps the first row seen per uid and skips later ones; the set also
                        // supplies the uid list for the account lookup below.
                        if(!hashset.contains(userinfo.userId)){
                            arr_userInfo.add(userinfo);
                            hashset.add(userinfo.userId);
                        }
                    } while(cursor.moveToNext());
                }
            }
            else
            {
                return arr_userInfo;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();

            logDebug("Exception = " +
                    exception.getMessage() +
                    ", userIds = " + (userIds != null ? userIds.toString() : "")+
                    ", converType = " + converType +
                    ", needAccountData = " + needAccountData +
                    ", pageSize = " + pageSize +
                    ", offset = " + offset);

        }
        finally
        {
            if(cursor != null) {
                cursor.close();
            }
        }

        if (needAccountData && !arr_userInfo.isEmpty()) {
            logDebug(s + ", result size = " + arr_userInfo.size() + ", uidSet size = " + hashset.size());
            // One lookup for all uids in the set, keyed by uid; users with no entry keep only
            // their conversation fields.
            HashMap<String, UserInfo> accountData = AccountDataManager.getInstance().getAccountInfoMap(new ArrayList<String>(hashset));
            if(accountData!=null) {
                logDebug(s + ", result size = " + arr_userInfo.size() + ", uidSet size = " + hashset.size() + ", accountData size = " + accountData.size());
                for (int i3 = 0; i3 < arr_userInfo.size(); ++i3) {
                    UserInfo userinfo = arr_userInfo.get(i3);
                    UserInfo userinfo1 = accountData.get(userinfo.userId);

                    if (userinfo1 != null) {
                        userinfo.userNickName = userinfo1.userNickName;
                        userinfo.icon = userinfo1.icon;
                        userinfo.level = userinfo1.level;
                        userinfo.userSex = userinfo1.userSex;
                        userinfo.verifyType = userinfo1.verifyType;
                        userinfo.extra = userinfo1.extra;
                        // specialFollow is replaced by the account value, overriding what the
                        // stored follow bit gave.
                        userinfo.specialFollow = userinfo1.specialFollow;
                        userinfo.age = userinfo1.age;
                        userinfo.vipLevel = userinfo1.vipLevel;
                        userinfo.identityType = userinfo1.identityType;
                        userinfo.honorType = userinfo1.honorType;
                        userinfo.worn_badge = userinfo1.worn_badge;
                        userinfo.badgeLevel = userinfo1.badgeLevel;
                    }
                }
            }
        }
        logDebug("end " + s + ", result size = " + arr_userInfo.size());
        return arr_userInfo;
    }


    /**
     *   @param userId    user id, ignored when empty.
     *   @param nick      nick name, ignored when empty.
     *   @param verify    verify, ignored when -1.
     *   @param sex       sex, ignored when -1.
     *   @param follow    follow status, ignored when -1.
     *   @param userType  user type, ignored when -1.
     *   @param pageSize  page size.
     *   @param offset    offset.
     *   @param tableName table name.
     */

    public ArrayList<UserInfo> getContactUsersList(String userId, String nick, int verify, int sex, int follow, int userType, int pageSize, int offset, String tableName)
    {
        // Runs a filtered, paged query on the given table, adding a condition only for each
        // argument that is set, meaning not empty and not -1, joined with AND, and returns the
        // rows newest first. Unlike getConversationList it reads nick, icon, sex, verify and level
        // straight from the table and neither groups nor dedupes by uid.
        Cursor cursor;

        cursor = null;
        ArrayList<UserInfo> userinfo_list = new ArrayList<UserInfo>();
        String inputParam =String.format("start getContactUsersList userId[%s] name[%s] verify[%d] sex[%d] follow[%d] type[%d] pageSize[%d] offset[%d]", new Object[] { userId, nick, Integer.valueOf(verify), Integer.valueOf(sex), Integer.valueOf(follow), Integer.valueOf(userType), Integer.valueOf(pageSize), Integer.valueOf(offset) });
        DataUtil.logUserInfo(inputParam, null);


        WrapperDatabase database = getWrapperDatabase();
        if(database == null){
            return userinfo_list;
        }

        try {
            int n = 0;
            int k = 0;
            // k counts the placeholders to be written; follow adds 2 because it becomes an OR of
            // two values.
            if (!TextUtils.isEmpty(userId)) {
                ++k;
            }
            if (!TextUtils.isEmpty(nick)) {
                ++k;
            }
            if (verify != -1) {
                ++k;
            }
            if (sex != -1) {
                ++k;
            }
            if (follow != -1) {
                k += 2;
            }
            if (userType != -1) {
                ++k;
            }
            StringBuilder stringbuilder = new StringBuilder();
            // l is the next free slot in args, and an AND follows a condition only while l < k, so
            // the last one gets none; e.g. with nick and sex set, k = 2 and the text is "nick =?
            // AND sex =? ". The uid step tests k > 1, which is the same since l is 1 there.
            String[] args = new String[k];
            int l=0;
            if (!TextUtils.isEmpty(userId)) {
                stringbuilder.append("uid =? ");
                args[l++] = userId;
                if (k > 1) {
                    stringbuilder.append("AND ");
                }
            }
            if (!TextUtils.isEmpty(nick)) {
                stringbuilder.append("nick =? ");
                args[l++] = nick;
                if (l < k) {
                    stringbuilder.append("AND ");
                }
            }
            if (verify != -1) {
                stringbuilder.append("verify =? ");
                args[l++] = String.valueOf(verify);
                if (l < k) {
                    stringbuilder.append("AND ");
                }
            }
            if (sex != -1) {
                stringbuilder.append("sex =? ");
                args[l++] = String.valueOf(sex);
                if (l < k) {
                    stringbuilder.append("AND ");
                }
            }
            // follow 1 matches 50001 or 50008, and any other value except -1 matches 50003 or
            // 50009; both fill two slots.
            if (follow != -1) {
                if (follow == 1) {
                    stringbuilder.append(" ( follow =? OR follow =?) ");
                    args[l++] = String.valueOf(50001);
                    args[l++] = String.valueOf(50008);
                } else {
                    stringbuilder.append(" ( follow =? OR follow =?) ");
                    args[l++] = String.valueOf(50003);
                    args[l++] = String.valueOf(50009);
                }
                if (userType != -1) {
                    stringbuilder.append("AND ");
                }
            }
            if (userType != -1) {
                stringbuilder.append("user_type =? ");
                // userType is always the last condition, so it takes the final slot and needs no
                // AND after it.
                args[l] = String.valueOf(userType);
            }
            String orderBy = null;
            // Same paging rule as getConversationList.
            if (pageSize <= 0) {
                if (offset <= 0) {
                    orderBy = "last_time DESC";
                } else {
                    orderBy = "last_time DESC LIMIT " + pageSize + " OFFSET " + offset;
                }
            } else {
                orderBy = "last_time DESC LIMIT " + pageSize + " OFFSET " + offset;
            }

            // With no filters the selection is an empty string and args an empty array, so every
            // row of tableName is returned.
            cursor = database.query(tableName, null, stringbuilder.toString(), args, orderBy);

            if (cursor == null) {
                return userinfo_list;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                do {
                    UserInfo userinfo = new UserInfo();
                    userinfo.userId = cursor.getString(cursor.getColumnIndex("uid"));
                    userinfo.userNickName = cursor.getString(cursor.getColumnIndex("nick"));
                    userinfo.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    userinfo.userSex = cursor.getInt(cursor.getColumnIndex("sex"));
                    userinfo.verifyType = cursor.getInt(cursor.getColumnIndex("verify"));
                    userinfo.level = cursor.getInt(cursor.getColumnIndex("level"));
                    n = cursor.getInt(cursor.getColumnIndex("follow"));
                    userinfo.followStatus =n & 0xffefffff;
                    if((n & 2 << 19 & 2 << 19) == 1048576)
                        userinfo.specialFollow = 1;
                    userinfo.lastMsg = cursor.getString(cursor.getColumnIndex("last_msg"));
                    userinfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                    userinfo.userType = cursor.getInt(cursor.getColumnIndex("user_type"));
                    userinfo.unReadNum = cursor.getInt(cursor.getColumnIndex("extra_int_3"));
                    userinfo_list.add(userinfo);
                }while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            logDebug("Exception : " + exception.getMessage() +", input params : " + inputParam + ", result : " + userinfo_list.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String t = "getContactUsersList in database size " + userinfo_list.size();
        DataUtil.logUserInfo(t, null);
        return userinfo_list;
    }

    /**
     *  update Message content field.
     */
    public void updateLastMessage(String userId, String lastMsg, long lastMsgTime, int lastMsgType) {
        // Replaces only the last-message text, time and type for userId; unread count and follow
        // keep their stored values, and a uid with no row updates nothing.
        WrapperDatabase database = getWrapperDatabase();

        if (database == null) {
            return;
        }

        try {
            ContentValues contentvalue = new ContentValues();
            contentvalue.put("last_msg", lastMsg);
            contentvalue.put("last_time", lastMsgTime);
            contentvalue.put("last_msg_type", lastMsgType);
            database.update(DataDef.getTableName(3), contentvalue, "uid=?", new String[] { userId });
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            logDebug("Exception : "
                             +exception.getMessage()
                             + ", userId : " + userId
                             + ", lastMsg : " + lastMsg
                             + ", lastMsgTime : " + lastMsgTime
                             + ", lastMsgType : " + lastMsgType);
        }
    }

    /**
     *  Prefixes the last message with the sender name, or with the "you" text
     *  when the sender is the current user; some message types are returned as they are.
     */
    public static String formatLastMessage(int lastMsgType, String lastMsg, String lastIdMsg, String prefix)
    {
        // E.g. prefix "nick" and lastMsg "hi" from another user give "nick: hi"; when lastIdMsg is
        // the current user's id, the prefix is replaced by the localized chat_you string.
        String sender = prefix;
        // These seven message types skip the prefix and return lastMsg as it is.
        if ((lastMsgType == 1048584) ||
            (lastMsgType == 1048608) ||
            (lastMsgType == 1048609) ||
            (lastMsgType == 1048610) ||
            (lastMsgType == 1048611) ||
            (lastMsgType == 1048613) ||
            (lastMsgType == 1048614)) {
            return lastMsg;
        } else {
            // TextUtils.equals treats two nulls as equal, so a null lastIdMsg also matches when
            // getCurrentUserId returns null.
            if (TextUtils.equals(AccountManager.getInst().getCurrentUserId(), lastIdMsg)) {
                sender = ApplicationDelegate.getApplication().getString(R.string.chat_you);
            }

            return (new StringBuilder()).append(sender).append(": ").append(lastMsg).toString();
        }
    }
}
