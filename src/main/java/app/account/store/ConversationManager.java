/*
 * Stores and reads one row per conversation (uid, follow status, last-message preview, unread
 * count and a few extra ints) through the ContentProviderAccess that BaseLetterTable supplies, and
 * has static helpers that create, upgrade and drop the backing SQLite table. Writes mostly go
 * through addConversation or addConversations: they read the existing row by uid, classify it with
 * compareConversation, then update, skip or insert. The follow column packs followStatus together
 * with bit 0x100000 for followFlag, and the row readers split it apart again. One shared instance
 * comes from getInstance, and most methods return 0, false, null or an empty list when no provider
 * is available or an exception is caught.
 */
package app.account.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.data.LetterLogger;
import app.data.MsgTableNames;
import app.data.UidFilterCache;
import app.context.AppState;
import app.letter.dispatch.LetterDispatcher;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 会话管理类
 * 主要功能：
 * 对会话类型的数据操作包括:
 * 增删改查
 */
public class ConversationManager extends BaseLetterTable
{

    /**
     * Calls reopenDatabase from BaseLetterTable on construction; getInstance is the path that
     * builds the shared instance, at most once.
     */
    public ConversationManager()
    {
        reopenDatabase();
    }

    /**
     * Creates the table named by MsgTableNames.getTableName(3), which already has every column
     * that upgradeTable adds, plus an index on uid, the column most lookups and updates here
     * filter by. IF NOT EXISTS makes a repeated call a no-op.
     */
    public static void createTable(SQLiteDatabase db)
    {
        LogHelper.d(DB_TAG, "create table = " + MsgTableNames.getTableName(3));
        //在CreateTabale的时候就创建数据库索引
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(3) + "(_id integer primary key autoincrement," +
                        "uid TEXT, nick TEXT, icon TEXT, sex integer, level integer, verify integer,  follow integer, last_msg TEXT, last_time integer, " +
                        "user_type integer, msg_table_name TEXT, last_msg_type integer DEFAULT 0, extra1 TEXT," +
                        "extra_int_1 integer DEFAULT 0, extra_int_2 integer DEFAULT 0, extra_int_3 integer DEFAULT 0, extra_str_1 TEXT, extra_str_2 TEXT, extra_str_3 TEXT);");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + MsgTableNames.getTableName(3) + "(uid)");
    }

    /**
     * Adds columns in version steps to each table in lstTables. The steps add up: oldVersion 3
     * runs both blocks, first user_type and msg_table_name, then extra1, last_msg_type and the six
     * extra_* columns. oldVersion 4 runs only the second block. oldVersion 5 or above, or a
     * newVersion that is not above oldVersion, changes nothing. A null db or an empty list returns
     * at once.
     */
    public static void upgradeTable(ArrayList<String> lstTables, SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (db == null)
        {
            return;
        }

        if (lstTables.isEmpty())
        {
            return;
        }

        // Any failed ALTER, for instance adding a column that already exists, lands in the catch.
        // The catch drops every listed table and recreates only the table from createTable, so the
        // stored rows are lost.
        try
        {
            if ((newVersion > oldVersion) && oldVersion <= 3)
            {
                for (String tableName : lstTables)
                {
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN user_type integer DEFAULT 1");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN msg_table_name TEXT");
                    db.execSQL("CREATE INDEX IF NOT EXISTS index_uid ON " + MsgTableNames.getTableName(3) + "(uid)");
                    LogHelper.d(DB_TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!! update table= " + tableName);
                }
            }

            if ((newVersion > oldVersion) && (oldVersion <= 4))
            {
                for (String tableName : lstTables)
                {
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra1 TEXT");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN last_msg_type integer DEFAULT 0");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_int_1 integer DEFAULT 0");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_int_2 integer DEFAULT 0");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_int_3 integer DEFAULT 0");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_str_1 TEXT");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_str_2 TEXT");
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN extra_str_3 TEXT");
                    LogHelper.d(DB_TAG, "ConversationManager on update version " + oldVersion + "->" + newVersion + "!!! update table= " + tableName);
                }
            }
        }
        catch (Exception e)
        {
            dropTables(lstTables, db);
            // Runs after the drops, so the table comes back with the full current column set.
            createTable(db);
            e.printStackTrace();
            String resultString = " e == " + e;
        }
    }

    /** 本地会话表：包含20个字段*/
    static class TableFields
    {
        //conversation table
        static final String TABLE_NAME = "userinfo";
        /**
         * Autoincrement row key. trimUnFollowConversations deletes by it, so only the rows it
         * selected go, even if a uid appears on several rows.
         */
        static final String ROW = "_id";
        static final String UID = "uid";
        static final String NICK = "nick";
        static final String ICON = "icon";
        static final String SEX = "sex";
        static final String LEVEL = "level";
        static final String VERIFY = "verify";

        /**
         * Holds followStatus with bit 0x100000 set when followFlag is 1. For example followStatus
         * 50001 with the flag is stored as 50001 | 0x100000 = 1098577, and readers mask the bit
         * off to get 50001 back.
         */
        static final String FOLLOW = "follow";

        static final String LAST_MSG = "last_msg";
        static final String LAST_MSG_TYPE = "last_msg_type";
        static final String LAST_TIME = "last_time";

        static final String USER_TYPE = "user_type";

        static final String MSG_TABLE_NAME = "msg_table_name";

        static final String EXTRA1 = "extra1";

        /**
         * Read back as UserInfo.specialFlag. The write paths in this class only ever set it to 1.
         */
        static final String EXTRA_INT_1 = "extra_int_1";
        /**
         * Holds UserInfo.msgStatus. updateMsgStatus and addConversation write it, and so does
         * updateConversationValues when lastMsgType is 24.
         */
        static final String EXTRA_INT_2 = "extra_int_2";
        /**
         * Holds the unread count (UserInfo.unReadNum). updateConversationValues adds to it, while
         * clearLastMessages and resetUnReadNum set it to 0.
         */
        static final String EXTRA_INT_3 = "extra_int_3";

        static final String EXTRA_STRING_1 = "extra_str_1";
        static final String EXTRA_STRING_2 = "extra_str_2";
        static final String EXTRA_STRING_3 = "extra_str_3";

    }

    private final static String TAG = "ConversationManager";

    private final static String DB_TAG = "ConversationManager:DB";

    /**
     * Used by the failure path of upgradeTable. Nothing is recreated here, so callers must create
     * tables again afterwards.
     */
    public static void dropTables(ArrayList<String> lstTables, SQLiteDatabase db)
    {
        for (String tableName : lstTables)
        {
            // Each drop has its own try, so a missing table does not stop the tables after it in
            // the list from being dropped.
            try
            {
                db.execSQL("DROP TABLE " + tableName);
                LogHelper.d(DB_TAG, "dropTable on table = " + tableName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                String s = " e == " + e;
            }
        }
    }

    /**
     * Builds the preview text for a conversation row. For any userType outside the seven listed
     * codes, the text gets a sender prefix: the app's chat_you string when lastMsgSendUid equals
     * the signed-in user id from UserSession, otherwise nickName. For example content "hi" from
     * another user with nickName "nick1" gives "nick1: hi". For a listed code the content comes
     * back unchanged.
     */
    public static String buildLastMessage(int userType, String content, String lastMsgSendUid, String nickName)
    {
        String uid = lastMsgSendUid;
        String lastMsgString = content;

        // 除以下消息类型外，在最后一条消息前加上发送者
        if (userType != 1048584
                && userType != 1048608
                && userType != 1048609
                && userType != 1048610
                && userType != 1048611
                && userType != 1048613
                && userType != 1048614)
        {
            // TextUtils.equals treats two nulls as equal, so a null sender uid takes this branch
            // when UserSession also has no user id.
            if (TextUtils.equals(UserSession.getInstance().getUserId(), uid))
            {
                lastMsgString = AppState.getApplication().getString(R.string.chat_you) + ": " + content;
            }
            else
            {
                // A null nickName is concatenated as the text "null".
                lastMsgString = nickName + ": " + content;
            }
        }

        return lastMsgString;
    }

    /**
     * Backing field for getInstance. It is volatile, so a thread that sees it non-null also sees
     * the writes made by the finished constructor.
     */
    public static volatile ConversationManager instance;

    /**
     * Double-checked locking: the first check outside the lock avoids taking the class lock on
     * every call. The second check inside the lock stops two threads that both saw null from
     * building two instances.
     */
    public static ConversationManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ConversationManager.class)
            {
                if (instance == null)
                {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * @return 1: 需要更新，2: 需要插入，3: 无变化直接返回
     */
    public int compareConversation(UserInfo lastUserInfo, UserInfo thisUserInfo)
    {
        // The starting value 2 means insert, and it stays 2 whenever the two uids differ.
        int result = 2;

        if (TextUtils.equals(lastUserInfo.userId, thisUserInfo.userId))
        {
            // Only follow status, last message text, time and type are compared. followFlag,
            // unread count, msgStatus and userType do not count, so an entry that differs only in
            // unReadNum yields 3 and addConversation writes nothing for it.
            if (lastUserInfo.followStatus != thisUserInfo.followStatus ||
                    !TextUtils.equals(lastUserInfo.lastMsg, thisUserInfo.lastMsg) ||
                    lastUserInfo.lastMsgTime != thisUserInfo.lastMsgTime ||
                    lastUserInfo.lastMsgType != thisUserInfo.lastMsgType
                    )
            {
                result = 1;
            }
            else
            {
                result = 3;
            }
        }

        return result;
    }

    /**
     * 删除指定用户的会话，列表为空时清空全部会话
     *
     * @param userIds
     */
    public int deleteConversations(List<String> userIds)
    {

        // With no provider nothing is deleted and 0 is returned, the same as when the delete
        // throws.
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return 0;
        }

        if (userIds != null && !userIds.isEmpty())
        {
            try
            {
                // One ? placeholder per uid keeps the ids as bound arguments. Three ids give "uid
                // in (?,?,?)", with the ids in the argument array in the same order.
                List<String> args = new ArrayList<>();
                List<String> qMarks = new ArrayList<>();
                for (String userId : userIds)
                {
                    args.add(userId);
                    qMarks.add("?");
                }

                //删除session
                return provider.deleteRows(MsgTableNames.getTableName(3), TableFields.UID + " in (" + TextUtils.join(",", qMarks) + ")", args.toArray(new String[args.size()]));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                String errorsList = "Exception : " + e.getMessage() + ", userIds : " + userIds.toString();
                logMessage(errorsList);
                return 0;
            }
        }

        // A null or empty list falls through to here and deletes every conversation row. The
        // returned count comes from clearUserInfo.
        LetterLogger.logUser("clear conversation!", null);
        return clearUserInfo();
    }

    /**
     * Clears the preview of each listed conversation that exists. Last message text, time, type
     * and unread count are zeroed on the fetched UserInfo, which is then written back. Uids with
     * no row are skipped, and a null or empty list does nothing.
     */
    public void resetUserInfos(final ArrayList<String> resetIds)
    {
        if (resetIds == null || resetIds.isEmpty())
        {
            return;
        }

        // 清空对应会话的最后一条消息和未读数
        for (String resetId : resetIds)
        {
            UserInfo info = queryConversation(resetId);
            if (info != null)
            {
                info.lastMsg = "";
                info.lastMsgTime = 0;
                info.lastMsgType = 0;
                info.unReadNum = 0;
                // updateConversation merges against a fresh UserInfo. The stored unread count
                // becomes info.unReadNum plus that object's unReadNum. The follow bit survives
                // because queryConversation set info.followFlag from the stored row.
                updateConversation(info);
                LogHelper.d(DB_TAG, "Reset UserInfo name:" + info.userNickName + "  id:" + resetId);
            }
        }

    }

    /**
     * Writes userInfo using a brand-new UserInfo as the previous state, so the row's earlier
     * stored values play no part in the merge.
     */
    public void updateConversation(UserInfo userInfo)
    {
        updateConversationValues(userInfo, new UserInfo());
    }

    /**
     * Overwrites one row, matched by uid, with userInfo's values merged against lastUserInfo, the
     * row's earlier state. The 0x100000 bit is set if either side has followFlag 1. The unread
     * count is the sum of both sides: stored 3 plus incoming 2 writes 5. msgStatus is written only
     * for lastMsgType 24, and extra_int_1 is set to 1 only for lastMsgType 2 or followStatus
     * 50008; otherwise those columns keep their values. nick, icon, msg_table_name and the other
     * profile columns are left as they are.
     */
    public final void updateConversationValues(UserInfo userInfo, UserInfo lastUserInfo)
    {
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return;
        }

        try
        {
            // put参数
            ContentValues cvs = new ContentValues();
            cvs.put(TableFields.UID, userInfo.userId);

            int followType = userInfo.followStatus;
            if (userInfo.followFlag == 1 || lastUserInfo.followFlag == 1)
            {
                // 任一方带有标志位时，follow 中保留 0x100000 标志位
                followType = followType | 0x100000;
            }

            cvs.put(TableFields.FOLLOW, followType);
            cvs.put(TableFields.LAST_MSG, userInfo.lastMsg);
            cvs.put(TableFields.LAST_TIME, userInfo.lastMsgTime);
            cvs.put(TableFields.LAST_MSG_TYPE, userInfo.lastMsgType);
            cvs.put(TableFields.USER_TYPE, userInfo.userType);

            cvs.put(TableFields.EXTRA_INT_3, userInfo.unReadNum + lastUserInfo.unReadNum);

            if (userInfo.lastMsgType == 24)
            {
                cvs.put(TableFields.EXTRA_INT_2, userInfo.msgStatus);
            }

            if (userInfo.lastMsgType == 2 || userInfo.followStatus == 50008)
            {
                cvs.put(TableFields.EXTRA_INT_1, 1);
            }

            // The update is keyed on uid only. If no row has that uid, nothing is written and no
            // insert follows.
            provider.updateRows(MsgTableNames.getTableName(3), cvs, "(uid=? )", new String[]{userInfo.userId});
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", userInfo : " + userInfo.toString();
            logMessage(errorsList);
        }
    }

    /**
     * Sets the whole follow column of every listed uid to followStatus, which replaces any
     * 0x100000 bit the rows carried unless the caller includes it. Returns true when at least one
     * row changed. A missing provider or a caught exception gives false.
     */
    public boolean updateFollowStatusByUsers(List<String> userIds, int followStatus)
    {
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return false;
        }
        int updateResult = 0;
        try
        {
            ContentValues values = new ContentValues();
            values.put(TableFields.FOLLOW, followStatus);

            List<String> args = new ArrayList<>();
            List<String> qMarks = new ArrayList<>();
            for (String userId : userIds)
            {
                args.add(userId);
                qMarks.add("?");
            }
            updateResult = provider.updateRows(MsgTableNames.getTableName(3), values, TableFields.UID + " in (" + TextUtils.join(",", qMarks) + ")", args.toArray(new String[args.size()]));

            LogHelper.d(TAG, String.format("updateFollowStatusByUsers user userId[%s] folloStatis[%d] updateResult[%d]", TextUtils.join(",", userIds), followStatus, updateResult));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", list : " + userIds.toString() + ", followStatus : " + followStatus;
            logMessage(errorsList);
        }

        return updateResult > 0 ? true : false;
    }

    /**
     * Sets extra_int_2 (msgStatus) on the row for uid. uid is also put in the values, but it
     * equals the value matched on, so only the status changes. Returns true when some row was
     * updated.
     */
    public boolean updateMsgStatus(String uid, int msgStatus)
    {

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return false;
        }

        boolean result = false;
        try
        {
            // put参数修改消息状态
            ContentValues cvs = new ContentValues();
            cvs.put(TableFields.UID, uid);
            cvs.put(TableFields.EXTRA_INT_2, msgStatus);

            //update
            int updateResult = provider.updateRows(MsgTableNames.getTableName(3), cvs, "uid=?", new String[]{uid});
            result |= (updateResult > 0);

            return result;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", updateMsgStatus userIds : " + uid.toString();
            logMessage(errorsList);
        }
        return result;
    }

    /**
     * Replaces the preview text, time and type for uid without touching the unread count or the
     * follow column. The update's row count is dropped, so callers cannot tell when the uid has no
     * row.
     */
    public void updateLastMessage(String uid, String lastMsg, long lastMsgTime, int lastMsgType)
    {

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return;
        }

        try
        {
            // put参数修改最后一条消息
            ContentValues cvs = new ContentValues();
            cvs.put(TableFields.LAST_MSG, lastMsg);
            cvs.put(TableFields.LAST_TIME, lastMsgTime);
            cvs.put(TableFields.LAST_MSG_TYPE, lastMsgType);

            //update
            provider.updateRows(MsgTableNames.getTableName(3), cvs, "uid=?", new String[]{uid});

        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", userId : " + uid + ", lastMsg : " + lastMsg + ", lastMsgTime : " + lastMsgTime + ", lastMsgType : " + lastMsgType;
            logMessage(errorsList);
        }
    }

    /**
     * Adds or refreshes one conversation and refuses entries with no uid. When a row with the same
     * uid exists, the comparison decides: result 1 merges through updateConversationValues, so
     * unread counts add up; result 3 returns true with no write; result 2, or no row at all, leads
     * to an insert. Returns true on update, no change or a successful insert. Returns false on a
     * missing uid, a missing provider, a failed insert or an exception.
     */
    public boolean addConversation(UserInfo userInfo)
    {
        // All work uses the clone, and the specialFlag assignment below goes to the clone. The log
        // lines still describe the caller's userInfo.
        UserInfo cloneInfo = userInfo.clone();
        if (!hasUserId(cloneInfo))
        {
            return false;
        }

        //检查重复性,根据uid
        UserInfo lastUserInfo = queryConversation(cloneInfo.userId);
        if (lastUserInfo != null)
        {
            int compareResult = compareConversation(lastUserInfo, cloneInfo);
            if (compareResult == 1)
            {
                logMessage(LetterLogger.describeUserMessage(userInfo, null) + " : addConversation update success.");
                updateConversationValues(cloneInfo, lastUserInfo);
                return true;
            }
            else if (compareResult == 3)
            {
                logMessage(LetterLogger.describeUserMessage(userInfo, null) + " : addConversation return directly.");
                return true;
            }
            //其余情况继续处理插入逻辑
        }

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return false;
        }

        ContentValues cvs = new ContentValues();
        try
        {
            // This check applies only to a user-type-1 row for which
            // AccountInfo.isRoomModeA(followStatus) is false. If 1000 or more rows with follow
            // 50003/50009 and user type 1 already exist, it sets the UidFilterCache flag. loadFlag
            // is checked first, so the count query runs only while the flag is unset. The insert
            // goes ahead either way.
            if (cloneInfo.userType == 1 &&
                    !AccountInfo.isRoomModeA(cloneInfo.followStatus) &&
                    !UidFilterCache.getInstance().loadFlag() &&
                    getUnFollowUserCount() >= 1000)
            {
                UidFilterCache.getInstance().setFlag(true);
            }

            cvs.put(TableFields.UID, cloneInfo.userId);
            // Packs followFlag into the follow column as bit 0x100000, the same layout the readers
            // mask off.
            cvs.put(TableFields.FOLLOW, cloneInfo.followStatus | (cloneInfo.followFlag == 1 ? 0x100000 : 0));

            cvs.put(TableFields.LAST_MSG, cloneInfo.lastMsg);
            cvs.put(TableFields.LAST_TIME, cloneInfo.lastMsgTime);
            cvs.put(TableFields.LAST_MSG_TYPE, cloneInfo.lastMsgType);
            cvs.put(TableFields.USER_TYPE, cloneInfo.userType);
            cvs.put(TableFields.EXTRA_INT_2, cloneInfo.msgStatus);
            cvs.put(TableFields.EXTRA_INT_3, cloneInfo.unReadNum);

            // On insert, extra_int_1 needs lastMsgType 2 AND followStatus 50003. The update paths
            // use lastMsgType 2 OR followStatus 50008.
            if (cloneInfo.lastMsgType == 2 && cloneInfo.followStatus == 50003)
            {
                cloneInfo.specialFlag = 1;
                cvs.put(TableFields.EXTRA_INT_1, 1);
            }

            // msg_table_name comes from MsgTableNames for the row's userType. An empty name leaves
            // the column unset in the insert, so it stays null.
            String msgTableName = MsgTableNames.getTableName(cloneInfo.userType);
            if (!TextUtils.isEmpty(msgTableName))
            {
                cvs.put(TableFields.MSG_TABLE_NAME, msgTableName);
            }

            // The result is treated as a row id: 1 or more counts as inserted, anything lower as a
            // failure.
            long insertResult = provider.insertRow(MsgTableNames.getTableName(3), null, cvs);
            if (insertResult >= 1)
            {
                logMessage(LetterLogger.describeUserMessage(userInfo, null) + " : addConversation insert success.");

                return true;
            }
            else
            {
                logMessage(LetterLogger.describeUserMessage(userInfo, null) + " : addConversation insert failure.");
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception = " + e.getMessage() + ", ContentValue = " + cvs.toString();
            logMessage(LetterLogger.describeUserMessage(userInfo, null) + " : " + errorsList);
        }
        return false;
    }

    /**
     * Batch form of addConversation. Each entry with a uid is compared with its stored row: result
     * 1 updates at once, result 2 or no row queues an insert, and result 3 is skipped. The queued
     * rows go in one bulkInsertRows call. The return value reflects only that bulk insert, and
     * updates already made stay in place when it fails.
     */
    public boolean addConversations(List<UserInfo> userInfoList)
    {
        List<UserInfo> insertInfoList = new ArrayList<>();

        for (UserInfo userInfo : userInfoList)
        {
            if (!hasUserId(userInfo))
            {
                continue;
            }

            // One query per entry, so n entries cost n lookups before the single insert. Entries
            // here are used directly, not cloned.
            UserInfo lastUserInfo = queryConversation(userInfo.userId);

            if (lastUserInfo != null)
            {
                int compareResult = compareConversation(lastUserInfo, userInfo);
                if (compareResult == 1)
                {
                    updateConversationValues(userInfo, lastUserInfo);
                }
                else if (compareResult == 2)
                {
                    insertInfoList.add(userInfo);
                }
            }
            else
            {
                insertInfoList.add(userInfo);
            }
        }

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return false;
        }

        try
        {
            // An empty queue still yields a zero-length array that is passed to bulkInsertRows.
            ContentValues[] cvss = new ContentValues[insertInfoList.size()];
            for (int i = 0; i < insertInfoList.size(); i++)
            {

                UserInfo userInfo = insertInfoList.get(i);

                cvss[i] = new ContentValues();
                cvss[i].put(TableFields.UID, userInfo.userId);
                if (userInfo.followFlag == 1)
                {
                    cvss[i].put(TableFields.FOLLOW, 0x100000 | userInfo.followStatus);
                }
                else
                {
                    cvss[i].put(TableFields.FOLLOW, userInfo.followStatus);
                }

                cvss[i].put(TableFields.LAST_MSG, userInfo.lastMsg);

                cvss[i].put(TableFields.LAST_TIME, userInfo.lastMsgTime);
                cvss[i].put(TableFields.LAST_MSG_TYPE, userInfo.lastMsgType);
                cvss[i].put(TableFields.USER_TYPE, userInfo.userType);

                cvss[i].put(TableFields.EXTRA_INT_3, userInfo.unReadNum);

                // Same extra_int_1 rule as updateConversationValues: set to 1 for lastMsgType 2 or
                // followStatus 50008.
                if (userInfo.lastMsgType == 2 || userInfo.followStatus == 50008)
                {
                    cvss[i].put(TableFields.EXTRA_INT_1, 1);
                }
            }

            if (provider.bulkInsertRows(MsgTableNames.getTableName(3), cvss))
            {
                LetterLogger.logUser("addConversation bulkInsert succ", null);
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", needInsertUserList : " + insertInfoList.toString();
            logMessage(errorsList);
        }


        // Reached when bulkInsertRows reports failure or after a caught exception.
        return false;
    }

    /**
     * Adds unReadCount to the conversation stored under uid "00000000", creating it if absent, and
     * returns the merged view. The returned object carries the stored unread count plus
     * unReadCount. The clone passed to addConversation carries only unReadCount, because the
     * update path adds the stored count itself. Example: stored 4, unReadCount 2 and a new time
     * give a result showing 6, and updateConversationValues writes 2 + 4 = 6. With no stored row,
     * a row with unread 2 is inserted.
     */
    public UserInfo addUnReadNum(long lastTime, int unReadCount)
    {
        UserInfo result = getDefaultUserInfo();
        if (result == null)
        {
            // With no stored default row, a new one is started with an empty preview under uid
            // "00000000", so addConversation inserts it.
            result = new UserInfo();
            result.lastMsg = "";
            result.userId = "00000000";
        }

        result.unReadNum += unReadCount;
        // A lastTime of 0 or below is replaced by the current wall-clock time in milliseconds.
        result.lastMsgTime = lastTime > 0 ? lastTime : System.currentTimeMillis();
        // userType 9 also selects msg_table_name through MsgTableNames when the row is inserted.
        result.userType = 9;

        UserInfo toAdd = result.clone();
        toAdd.unReadNum = unReadCount;
        ConversationManager.getInstance().addConversation(toAdd);
        return result;
    }

    /**
     * Reads the row for uid id, taking the first in last_time DESC order if several match. Returns
     * null when no row exists, no provider is available or the query throws. The follow column is
     * split into followStatus and followFlag, and a stored userType of 8 is reported as 1.
     * msgStatus, nick and icon are not read here.
     */
    public UserInfo queryConversation(String id)
    {
        Cursor cursor = null;

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return null;
        }

        UserInfo userInfo = null;
        try
        {

            // 查询参数
            String selection = "uid=?";
            String whereClause = selection;
            String[] whereArgs = new String[]{id};

            cursor = provider.queryRows(MsgTableNames.getTableName(3), null, whereClause, whereArgs, TableFields.LAST_TIME + " DESC");
            // If queryRows gives a null cursor, getCount throws NullPointerException, and the
            // catch turns that into a null result.
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    userInfo = new UserInfo();
                    userInfo.userId = cursor.getString(cursor.getColumnIndex(TableFields.UID));

                    int status = cursor.getInt(cursor.getColumnIndex(TableFields.FOLLOW));

                    // follow 中的 0x100000 为标志位
                    if ((status & 0x100000) == 0x100000)
                    {
                        userInfo.followFlag = 1;
                    }
                    // Masking clears only bit 0x100000, so a stored 1098577 becomes followStatus
                    // 50001 with followFlag 1.
                    userInfo.followStatus = status & (~0x100000);

                    userInfo.lastMsg = cursor.getString(cursor.getColumnIndex(TableFields.LAST_MSG));
                    userInfo.lastMsgTime = cursor.getLong(cursor.getColumnIndex(TableFields.LAST_TIME));
                    userInfo.lastMsgType = cursor.getInt(cursor.getColumnIndex(TableFields.LAST_MSG_TYPE));

                    userInfo.userType = cursor.getInt(cursor.getColumnIndex(TableFields.USER_TYPE));
                    userInfo.specialFlag = cursor.getInt(cursor.getColumnIndex(TableFields.EXTRA_INT_1));
                    userInfo.unReadNum = cursor.getInt(cursor.getColumnIndex(TableFields.EXTRA_INT_3));
                    // User type 8 is reported as 1 to callers; getConversationList does the same.
                    if (userInfo.userType == 8)
                    {
                        userInfo.userType = 1;
                    }
                }
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", checkConservationExist uid : " + id;
            logMessage(errorsList);
        }
        finally
        {
            // The cursor is closed in finally, so it is released on both the normal path and the
            // exception path.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return userInfo;
    }

    /**
     * Rejects a UserInfo whose userId is null or empty. A null userInfo itself throws
     * NullPointerException.
     */
    public final boolean hasUserId(UserInfo userInfo)
    {
        return !TextUtils.isEmpty(userInfo.userId);
    }

    /**
     * Blanks the preview and zeroes the unread count for every listed uid in one UPDATE, with a ?
     * per uid. It has no try block, so exceptions from updateRows reach the caller, and the
     * updated row count is dropped.
     */
    public void clearLastMessages(List<String> uids)
    {
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return;
        }

        //改变会话表状态
        ContentValues values = new ContentValues();
        values.put(TableFields.LAST_MSG, "");
        values.put(TableFields.LAST_TIME, 0);
        values.put(TableFields.LAST_MSG_TYPE, 0);
        values.put(TableFields.EXTRA_INT_3, 0);

        List<String> args = new ArrayList<>();
        List<String> qMarks = new ArrayList<>();
        for (String uid : uids)
        {
            args.add(uid);
            qMarks.add("?");
        }

        provider.updateRows(MsgTableNames.getTableName(3), values,
                TableFields.UID + " in (" + TextUtils.join(",", qMarks) + ")", args.toArray(new String[args.size()]));
    }

    /**
     * Deletes every row (null selection) and returns how many were removed. Returns 0 when nothing
     * was deleted, the provider is missing or the delete throws.
     */
    public final int clearUserInfo()
    {
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return 0;
        }

        try
        {
            //删除全部会话
            int rowCount = provider.deleteRows(MsgTableNames.getTableName(3), null, null);
            if (rowCount > 0)
            {
                LetterLogger.logUser("clear userInfo!", null);
                return rowCount;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", clearUserInfo";
            logMessage(errorsList);
        }
        return 0;
    }

    /**
     * @param userIds            不存在，返回全库的uid
     * @param needAccountData    需要填充AccountInfo里的数据
     */
    public ArrayList<UserInfo> getConversationList(List<String> userIds, int follow, boolean needAccountData, int pageSize, int pageNum)
    {
        // Lists conversations newest first. A non-empty userIds restricts the rows to those uids,
        // follow picks one of the fixed filters in the switch below, and pageSize and pageNum
        // become LIMIT and OFFSET. Rows are de-duplicated by uid, some are skipped by user type,
        // and with needAccountData they get profile fields from AccountDataManager. On an
        // exception the rows collected before it are still returned. uidSet does double duty, for
        // de-duplication and as the id list for the account lookup.
        Set<String> uidSet = new HashSet<>();
        Cursor userCursor = null;
        ArrayList<UserInfo> conversationList = new ArrayList<>();

        String startInfoMsg = String.format("getConversationAndAccountList follow[%d] needAccountData[%b] pageSize[%d] offset[%d]", follow, needAccountData, pageSize, pageNum);
        logMessage("start " + startInfoMsg);
        ContentProviderAccess provider = getProvider();

        if (provider == null)
        {
            return conversationList;
        }

        // 查询参数个数
        int queryIndex = 0;
        // queryIndex is the number of ? placeholders the chosen filter binds, and it sizes
        // whereArgs, so it must match the second switch case by case. For example follow 5 binds
        // three values: two follow values and one user type.
        switch (follow)
        {
            case 0:
            case 1:
            case 6:
            case 10:
                queryIndex = 2;
                break;

            case 3:
            case 4:
                queryIndex = 1;
                break;

            case 5:
                queryIndex = 3;
                break;

            case 7:
            case 8:
                queryIndex = 4;
                break;

            default:
                queryIndex = 0;
        }

        try
        {
            String[] whereArgs = new String[queryIndex];
            List<String> uidArgs = new ArrayList<>();

            StringBuilder whereBuilder = new StringBuilder();
            if (userIds != null && !userIds.isEmpty())
            {
                List<String> qMarks = new ArrayList<>();
                for (String userId : userIds)
                {
                    uidArgs.add(String.valueOf(userId));
                    qMarks.add("?");
                }
                whereBuilder.append(TableFields.UID + " IN (" + TextUtils.join(",", qMarks) + ")");
                // With follow -1 no follow filter comes next, so no AND is added after the uid
                // list.
                if (follow != -1)
                {
                    whereBuilder.append(" AND ");
                }
            }

            // Filters by code. 0 takes follow 50003 or 50009, and 10 takes every other follow
            // value. 1 takes 50001 or 50008. 3 and 4 take user type 1 and 4. 5 ORs follow
            // 50001/50008 with user type 4. 6 takes user type 1 or 4. 7 and 8 take user type 1
            // with follow 50003/50009 and a last message type other than 2 (for 7) or equal to 2
            // (for 8). Follow values are compared whole, so a row carrying the 0x100000 bit fails
            // every =? test on follow.
            switch (follow)
            {
                case 0:
                    whereBuilder.append(" ( " + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?) ");
                    whereArgs[0] = String.valueOf(50003);
                    whereArgs[1] = String.valueOf(50009);
                    break;

                case 1:
                    whereBuilder.append(" ( " + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?) ");
                    whereArgs[0] = String.valueOf(50001);
                    whereArgs[1] = String.valueOf(50008);
                    break;

                case 3:
                    whereBuilder.append(TableFields.USER_TYPE + "=? ");
                    whereArgs[0] = String.valueOf(1);
                    break;

                case 4:
                    whereBuilder.append(TableFields.USER_TYPE + "=? ");
                    whereArgs[0] = String.valueOf(4);
                    break;

                case 5:
                    whereBuilder.append(" ( ( " + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?) OR " + TableFields.USER_TYPE + " =? ) ");
                    whereArgs[0] = String.valueOf(50001);
                    whereArgs[1] = String.valueOf(50008);
                    whereArgs[2] = String.valueOf(4);
                    break;

                case 6:
                    whereBuilder.append(" ( " + TableFields.USER_TYPE + " =? OR " + TableFields.USER_TYPE + " =?) ");
                    whereArgs[0] = String.valueOf(1);
                    whereArgs[1] = String.valueOf(4);
                    break;

                case 7:
                    whereBuilder.append(TableFields.USER_TYPE + "=? AND (" + "(" + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?)) " + "AND " + TableFields.LAST_MSG_TYPE + " !=? ");
                    whereArgs[0] = String.valueOf(1);
                    whereArgs[1] = String.valueOf(50003);
                    whereArgs[2] = String.valueOf(50009);
                    whereArgs[3] = String.valueOf(2);
                    break;

                case 8:
                    whereBuilder.append(TableFields.USER_TYPE + "=? AND (" + "(" + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?)) " + "AND " + TableFields.LAST_MSG_TYPE + " =? ");
                    whereArgs[0] = String.valueOf(1);
                    whereArgs[1] = String.valueOf(50003);
                    whereArgs[2] = String.valueOf(50009);
                    whereArgs[3] = String.valueOf(2);
                    break;

                case 10:
                    whereBuilder.append(" ( " + TableFields.FOLLOW + " !=? AND " + TableFields.FOLLOW + " !=? )");
                    whereArgs[0] = String.valueOf(50003);
                    whereArgs[1] = String.valueOf(50009);
                    break;

                default:
                    break;

            }

            String orderBy = TableFields.LAST_TIME + " DESC";
            // Paging is appended to the ORDER BY text, and pageNum is a row offset, not a page
            // index: pageSize 20 and pageNum 40 give "last_time DESC LIMIT 20 OFFSET 40". With
            // both at 0 or below, no limit applies.
            if (pageSize > 0 || pageNum > 0)
            {
                orderBy = TableFields.LAST_TIME + " DESC " + "LIMIT " + pageSize + " " + "OFFSET " + pageNum;
            }


            // With no uid list and no follow filter the clause would be empty. The always-true
            // (0=0) ensures the GROUP BY text below never forms the whole selection.
            if (TextUtils.isEmpty(whereBuilder.toString()))
            {
                whereBuilder.append("(0=0) ");
            }

            // GROUP BY travels inside the selection string, so the query itself returns one row
            // per uid; the uidSet check below still guards the list.
            String whereClause = whereBuilder.toString() + "GROUP BY (" + TableFields.UID + ")";

            // uid 参数在前，与 whereClause 中的占位符顺序一致
            uidArgs.addAll(Arrays.asList(whereArgs));
            userCursor = provider.queryRows(MsgTableNames.getTableName(3), null, whereClause, uidArgs.toArray(new String[uidArgs.size()]), orderBy);

            String whereClauseLog = "whereClause == " + whereBuilder.toString();
            String whereArgsLog = "whereArgs == " + Arrays.toString(whereArgs);
            if (userCursor == null)
            {
                return conversationList;
            }

            // getCount and moveToFirst both guard against an empty result, which leaves the list
            // empty.
            if (userCursor.getCount() > 0 && userCursor.moveToFirst())
            {
                do
                {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userType = userCursor.getInt(userCursor.getColumnIndex(TableFields.USER_TYPE));
                    // In the alt flavor (no groups), rows of user type 4 or 7 are skipped. A continue inside
                    // do-while jumps to the moveToNext() condition, so the loop still advances.
                    if (LetterDispatcher.getInstance().isSdkReady())
                    {
                        int userType = userInfo.userType;
                        if (userType == 4 || userType == 7)
                        {
                            continue;
                        }
                    }

                    userInfo.userId = userCursor.getString(userCursor.getColumnIndex(TableFields.UID));

                    int status = userCursor.getInt(userCursor.getColumnIndex(TableFields.FOLLOW));
                    String statusLog = "status==================" + status;
                    userInfo.followStatus = status & (~0x100000);
                    if ((status & 0x100000) == 0x100000)
                    {
                        userInfo.followFlag = 1;
                    }
                    String flagLog = "status==================" + userInfo.followFlag;

                    userInfo.lastMsg = userCursor.getString(userCursor.getColumnIndex(TableFields.LAST_MSG));
                    String lastMsgLog = "lastMsg==================" + userInfo.lastMsg;
                    userInfo.lastMsgTime = userCursor.getLong(userCursor.getColumnIndex(TableFields.LAST_TIME));
                    userInfo.lastMsgType = userCursor.getInt(userCursor.getColumnIndex(TableFields.LAST_MSG_TYPE));
                    userInfo.specialFlag = userCursor.getInt(userCursor.getColumnIndex(TableFields.EXTRA_INT_1));
                    userInfo.msgStatus = userCursor.getInt(userCursor.getColumnIndex(TableFields.EXTRA_INT_2));
                    userInfo.unReadNum = userCursor.getInt(userCursor.getColumnIndex(TableFields.EXTRA_INT_3));

                    // Type-4 rows also get conversationId equal to their uid. Type 8 is reported
                    // as 1, as in queryConversation.
                    if (userInfo.userType == 4)
                    {
                        userInfo.conversationId = userInfo.userId;
                    }
                    else if (userInfo.userType == 8)
                    {
                        userInfo.userType = 1;
                    }

                    String userTypeLog = "userInfo.userType == " + userInfo.userType + "userInfo.userId == " + userInfo.userId + " userInfo.unReadNum == " + userInfo.unReadNum + "follow ====" + userInfo.followStatus;

                    // 按uid去重
                    if (!uidSet.contains(userInfo.userId))
                    {
                        // The first row seen for a uid is kept, and later rows with the same uid
                        // are dropped.
                        conversationList.add(userInfo);
                        uidSet.add(userInfo.userId);
                    }
                }
                while (userCursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception = " + e.getMessage() + ", userIds = " + (userIds != null ? userIds.toString() : "") + ", converType = " + follow + ", needAccountData = " + needAccountData + ", pageSize = " + pageSize + ", offset = " + pageNum;
            logMessage(errorsList);
        }
        finally
        {
            if (userCursor != null)
            {
                userCursor.close();
            }
        }
        //用户头像和nickname在letter_account表里

        if (needAccountData && !conversationList.isEmpty())
        {
            logMessage(startInfoMsg + ", result size = " + conversationList.size() + ", uidSet size = " + uidSet.size());

            // Profile fields (nick, icon, level, sex, verify type and the account* fields) come
            // from AccountDataManager for all collected uids in one call. Conversations missing
            // from the returned map keep their bare fields, and a null map leaves the list
            // unchanged.
            HashMap<String, UserInfo> accountInfoList = AccountDataManager.getInstance().queryAccountsByIds(new ArrayList<>(uidSet));
            if (accountInfoList != null)
            {
                logMessage(startInfoMsg + ", result size = " + conversationList.size() + ", uidSet size = " + uidSet.size() + ", accountData size = " + accountInfoList.size());
                for (int i = 0; i < conversationList.size(); i++)
                {
                    UserInfo userInfo = conversationList.get(i);

                    UserInfo accountInfo = accountInfoList.get(userInfo.userId);
                    if (accountInfo != null)
                    {
                        userInfo.userNickName = accountInfo.userNickName;
                        userInfo.icon = accountInfo.icon;
                        userInfo.level = accountInfo.level;

                        userInfo.userSex = accountInfo.userSex;
                        userInfo.verifyType = accountInfo.verifyType;

                        userInfo.accountFlag = accountInfo.accountFlag;

                        userInfo.accountTag = accountInfo.accountTag;

                        userInfo.accountBadge = accountInfo.accountBadge;

                        userInfo.accountFrame = accountInfo.accountFrame;

                        userInfo.accountRemark = accountInfo.accountRemark;

                        userInfo.accountStatus = accountInfo.accountStatus;

                        userInfo.accountExtra = accountInfo.accountExtra;

                        userInfo.accountLabel = accountInfo.accountLabel;
                    }
                }

            }
        }

        logMessage("end " + startInfoMsg + ", result size = " + conversationList.size());
        return conversationList;
    }

    /**
     * Counts rows whose follow is exactly 50003 or 50009 and whose user type is 1. The projection
     * is COUNT(*), so the single result row holds the count. addConversation compares this count
     * with 1000. Returns 0 without a provider or on an exception.
     */
    public int getUnFollowUserCount()
    {
        Cursor cursor = null;
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return 0;
        }

        try
        {
            String selection = "(" + "follow=? OR follow=?" + ")" + " AND " + "user_type=?";

            String whereClause = selection;
            String[] whereArgs = new String[]{
                    String.valueOf(50003),
                    String.valueOf(50009),
                    String.valueOf(1)};

            // 查表
            cursor = provider.queryRows(MsgTableNames.getTableName(3), new String[]{"COUNT(*)"}, whereClause, whereArgs, null);

            if (cursor != null)
            {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                {
                    // The single aggregate row holds the count in column 0.
                    return cursor.getInt(0);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", getCurrentUnFollowUserCount";
            logMessage(errorsList);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Looks up the row stored under uid "00000000", the same id addUnReadNum creates, and returns
     * null when there is none.
     */
    public UserInfo getDefaultUserInfo()
    {
        return ConversationManager.getInstance().queryConversation("00000000");
    }

    /**
     * Searches tableName, which must have the columns read below, using only the filters that are
     * set: a non-empty uid or nick, and verify, sex, followType or userType other than -1.
     * followType 1 matches follow 50001 or 50008, and any other value except -1 matches 50003 or
     * 50009. Results come newest first with the same LIMIT/OFFSET rule as getConversationList, and
     * each row includes nick, icon, sex, verify and level.
     */
    public ArrayList<UserInfo> getContactUsers(String uid, String nick, int verify, int sex, int followType, int userType, int pageSize, int offset, String tableName)
    {

        ArrayList<UserInfo> userList = new ArrayList<>();


        String inputParams = String.format("start getContactUsersList userId[%s] name[%s] verify[%d] sex[%d] follow[%d] type[%d] pageSize[%d] offset[%d]", uid, nick, verify, sex, followType, userType, pageSize, offset);

        LetterLogger.logUser(inputParams, null);
        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return userList;
        }

        Cursor userCursor = null;
        try
        {

            // queryArgsCount sizes whereArgs and drives where AND is placed below. followType
            // counts 2 because it binds two follow values.
            int queryArgsCount = 0;
            if (!TextUtils.isEmpty(uid))
            {
                queryArgsCount = queryArgsCount + 1;
            }

            if (!TextUtils.isEmpty(nick))
            {
                queryArgsCount = queryArgsCount + 1;
            }

            if (verify != -1)
            {
                queryArgsCount = queryArgsCount + 1;
            }

            if (sex != -1)
            {
                queryArgsCount = queryArgsCount + 1;
            }

            if (followType != -1)
            {
                queryArgsCount = queryArgsCount + 2;
            }

            if (userType != -1)
            {
                queryArgsCount = queryArgsCount + 1;
            }


            String whereClause;
            String orderBy;
            StringBuilder whereBuilder = new StringBuilder();
            String[] whereArgs = new String[queryArgsCount];
            int queryArgsIndex = 0;

            // Each clause's trailing "AND " depends on whether any later filter in the
            // sequence is active. For the uid clause it depends on whether any other filter is
            // active.
            if (!TextUtils.isEmpty(uid))
            {
                whereBuilder.append(TableFields.UID + " =? ");
                whereArgs[queryArgsIndex] = uid;

                // Example: uid "u1" and sex 1 with everything else unset. queryArgsCount is 2, so
                // this appends AND. The sex clause then brings the index to 2 and appends none,
                // giving "uid =? AND sex =? " with arguments u1 and 1.
                if (queryArgsCount > 1)
                {
                    whereBuilder.append("AND ");
                }

                queryArgsIndex = queryArgsIndex + 1;
            }

            if (!TextUtils.isEmpty(nick))
            {
                whereBuilder.append(TableFields.NICK + " =? ");
                whereArgs[queryArgsIndex] = nick;

                queryArgsIndex = queryArgsIndex + 1;

                if (queryArgsIndex < queryArgsCount)
                {
                    whereBuilder.append("AND ");
                }
            }

            if (verify != -1)
            {
                whereBuilder.append(TableFields.VERIFY + " =? ");
                whereArgs[queryArgsIndex] = String.valueOf(verify);

                queryArgsIndex = queryArgsIndex + 1;

                if (queryArgsIndex < queryArgsCount)
                {
                    whereBuilder.append("AND ");
                }
            }

            if (sex != -1)
            {
                whereBuilder.append(TableFields.SEX + " =? ");
                whereArgs[queryArgsIndex] = String.valueOf(sex);

                queryArgsIndex = queryArgsIndex + 1;

                if (queryArgsIndex < queryArgsCount)
                {
                    whereBuilder.append("AND ");
                }
            }

            // The follow clause checks userType directly, because only the user type clause can
            // come after it.
            if (followType != -1)
            {
                if (followType == 1)
                {
                    whereBuilder.append(" ( " + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?) ");
                    whereArgs[queryArgsIndex] = String.valueOf(50001);
                    queryArgsIndex = queryArgsIndex + 1;

                    whereArgs[queryArgsIndex] = String.valueOf(50008);
                    queryArgsIndex = queryArgsIndex + 1;
                }
                else
                {
                    whereBuilder.append(" ( " + TableFields.FOLLOW + " =? OR " + TableFields.FOLLOW + " =?) ");
                    whereArgs[queryArgsIndex] = String.valueOf(50003);
                    queryArgsIndex = queryArgsIndex + 1;

                    whereArgs[queryArgsIndex] = String.valueOf(50009);
                    queryArgsIndex = queryArgsIndex + 1;
                }

                if (userType != -1)
                {
                    whereBuilder.append("AND ");
                }
            }

            // This is the last clause, so it never adds AND, and its index is the final slot of
            // whereArgs.
            if (userType != -1)
            {
                whereBuilder.append(TableFields.USER_TYPE + " =? ");
                whereArgs[queryArgsIndex] = String.valueOf(userType);
            }


            if (pageSize > 0 || offset > 0)
            {
                orderBy = TableFields.LAST_TIME + " DESC " + "LIMIT " + pageSize + " " + "OFFSET " + offset;
            }
            else
            {
                orderBy = TableFields.LAST_TIME + " DESC";
            }
            // With no filter set, the selection is the empty string and whereArgs has length 0.
            whereClause = whereBuilder.toString();


            userCursor = provider.queryRows(tableName, null, whereClause, whereArgs, orderBy);
            if (userCursor == null)
            {
                return userList;
            }


            if (userCursor.getCount() > 0 && userCursor.moveToFirst())
            {
                do
                {
                    UserInfo contactUser = new UserInfo();
                    contactUser.userId = userCursor.getString(userCursor.getColumnIndex(TableFields.UID));
                    contactUser.userNickName = userCursor.getString(userCursor.getColumnIndex(TableFields.NICK));
                    contactUser.icon = userCursor.getString(userCursor.getColumnIndex(TableFields.ICON));
                    contactUser.userSex = userCursor.getInt(userCursor.getColumnIndex(TableFields.SEX));
                    contactUser.verifyType = userCursor.getInt(userCursor.getColumnIndex(TableFields.VERIFY));
                    contactUser.level = userCursor.getInt(userCursor.getColumnIndex(TableFields.LEVEL));
                    int status = userCursor.getInt(userCursor.getColumnIndex(TableFields.FOLLOW));
                    // Uses the same 0x100000 split as the other readers.
                    contactUser.followStatus = status & (~0x100000);
                    if ((status & 0x100000) == 0x100000)
                    {
                        contactUser.followFlag = 1;
                    }

                    contactUser.lastMsg = userCursor.getString(userCursor.getColumnIndex(TableFields.LAST_MSG));
                    contactUser.lastMsgTime = userCursor.getLong(userCursor.getColumnIndex(TableFields.LAST_TIME));
                    contactUser.userType = userCursor.getInt(userCursor.getColumnIndex(TableFields.USER_TYPE));
                    contactUser.unReadNum = userCursor.getInt(userCursor.getColumnIndex(TableFields.EXTRA_INT_3));

                    userList.add(contactUser);
                }
                while (userCursor.moveToNext());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", input params : " + inputParams + ", result : " + userList.toString();
            logMessage(errorsList);
        }
        finally
        {
            if (userCursor != null)
            {
                userCursor.close();
            }
        }

        LetterLogger.logUser("getContactUsersList in database size " + userList.size(), null);
        return userList;
    }

    /**
     * Zeroes the unread count with one UPDATE per listed uid, or for every row when uids is null
     * or empty. Returns true if any update changed at least one row. An exception returns false
     * even if earlier uids were already reset.
     */
    public boolean resetUnReadNum(List<String> uids)
    {
        boolean result = false;

        ContentProviderAccess provider = getProvider();
        if (provider == null)
        {
            return false;
        }

        try
        {
            // put参数修改未读数
            ContentValues cvs = new ContentValues();
            cvs.put(TableFields.EXTRA_INT_3, 0);

            if (uids != null && !uids.isEmpty())
            {
                int updateResult = 0;
                for (String uid : uids)
                {
                    updateResult = provider.updateRows(MsgTableNames.getTableName(3), cvs, "uid=?", new String[]{uid});
                    result |= (updateResult > 0);
                }
            }
            else
            {
                int updateResult = provider.updateRows(MsgTableNames.getTableName(3), cvs, null, null);
                result |= (updateResult > 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", userIds : " + String.valueOf(uids);
            logMessage(errorsList);
            return false;
        }
        return result;

    }

    /**
     * Keeps the number of rows with follow 50003 or 50009 and user type 1 below 1000 by deleting
     * the oldest by last_time. count is the caller's current tally, and trimNum = count - 999:
     * 1000 removes 1 and 1200 removes 201, leaving 999, while 999 or fewer removes nothing. It
     * works on the raw database from getDatabase instead of the provider.
     */
    public void trimUnFollowConversations(int count)
    {
        try
        {
            SQLiteDatabase db = getDatabase();
            if (db == null)
            {
                return;
            }

            int trimNum = 0;
            if (count > 999)
            {
                trimNum = count - 1000 + 1;
            }

            if (trimNum > 0)
            {
                {
                    // First deletes the rows in the table named by MsgTableNames.getTableName(1)
                    // whose uid belongs to the trimNum oldest matching conversations. This must
                    // run before the second statement, because its subquery reads those uids from
                    // the table the second statement deletes from.
                    db.execSQL("DELETE FROM " + MsgTableNames.getTableName(1) + " WHERE " + TableFields.UID
                            + " IN " + "(SELECT " + TableFields.UID + " FROM " + MsgTableNames.getTableName(3) + " WHERE (" + TableFields.FOLLOW + "=" + String.valueOf(50003) + " OR "
                            + TableFields.FOLLOW + "=" + String.valueOf(50009) + ")" + " AND "
                            + TableFields.USER_TYPE + "=" + String.valueOf(1) + " ORDER BY " + "last_time" + " ASC LIMIT 0, " + String.valueOf(trimNum) + ")");
                }

                {
                    // Then deletes the trimNum oldest matching rows from the getTableName(3) table
                    // itself, chosen by _id.
                    db.execSQL("DELETE FROM " + MsgTableNames.getTableName(3) + " WHERE " + TableFields.ROW
                            + " IN " + "(SELECT " + TableFields.ROW + " FROM " + MsgTableNames.getTableName(3) + " WHERE (" + TableFields.FOLLOW + "=" + String.valueOf(50003) + " OR "
                            + TableFields.FOLLOW + "=" + String.valueOf(50009) + ")" + " AND "
                            + TableFields.USER_TYPE + "=" + String.valueOf(1) + " ORDER BY " + "last_time" + " ASC LIMIT 0, " + String.valueOf(trimNum) + ")");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String errorsList = "Exception : " + e.getMessage() + ", unFollowCount : " + count;
            logMessage(errorsList);
        }
    }

    /**
     * Returns "userinfo" to BaseLetterTable. The queries in this class name their table through
     * MsgTableNames.getTableName(3) instead.
     */
    @Override
    public String getTableName()
    {
        return TableFields.TABLE_NAME;
    }

}
