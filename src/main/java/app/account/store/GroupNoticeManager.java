/*
 * Stores group notices in one SQLite table reached through ContentProviderAccess; addNoticeMessage
 * keys rows by gid, user_id and notice_type with a query-then-insert-or-update. A lazily created
 * singleton serves all callers. Each method fetches the provider from the base class, returns an
 * empty, zero or false result when it is null, and closes any cursor in finally. Reads page
 * through notices newest first, aggregate per group (latest time, status-2 counts) or count
 * status-2 rows. Writes change status, rewrite content or delete by group or by key, and adding a
 * notice also pushes a summary to ConversationManager.
 */
package app.account.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.LetterLogger;
import app.data.MsgTableNames;
import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupNoticeManager extends BaseLetterTable {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile GroupNoticeManager instance;

    public GroupNoticeManager() {
        reopenDatabase();
    }

    public static GroupNoticeManager getInstance() {
        if (instance == null) {
            synchronized (GroupNoticeManager.class) {
                if (instance == null) {
                    instance = new GroupNoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * notice_type and status are declared TEXT, so SQLite's text affinity stores the Integer
     * values the writers put as text. This matches the String.valueOf arguments used in lookups.
     * The index covers the three-column key used by addNoticeMessage, removeNotice and
     * updateNoticeContent.
     */
    public static void createTable(SQLiteDatabase db) {
        LogHelper.d("GroupNoticeManager:DB", "create table = " + MsgTableNames.getTableName(7));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(7)
                + "(_id integer primary key autoincrement,gid TEXT, user_id TEXT, notice_type TEXT, notice_content TEXT, notice_time integer, status TEXT, extra TEXT );");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_gid_uid_type ON " + MsgTableNames.getTableName(7) + "(gid,user_id,notice_type)");
    }

    public boolean addNoticeMessage(BaseMessage baseMessage) {
        logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage");
        ContentProviderAccess db = getProvider();
        if (db == null) {
            logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage db null");
            return false;
        }
        Cursor cursor = null;
        try {
            String tableName = MsgTableNames.getTableName(7);
            // The same three-column key serves as both the existence check here and the update
            // filter below.
            String where = "gid=? AND user_id=? AND notice_type=? ";
            String[] args = {baseMessage.groupId, baseMessage.friendId, String.valueOf(baseMessage.type)};
            cursor = db.queryRows(tableName, null, where, args, null);
            // A null cursor means the lookup failed inside queryRows; nothing is written and false
            // is returned.
            if (cursor == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put("gid", baseMessage.groupId);
            values.put("user_id", baseMessage.friendId);
            values.put("notice_type", Integer.valueOf(baseMessage.type));
            values.put("notice_content", baseMessage.msgText);
            values.put("status", Integer.valueOf(baseMessage.msgStatus));
            values.put("notice_time", Long.valueOf(baseMessage.msgOnlineTime));
            values.put("extra", baseMessage.extra);

            // Built before the write but only handed to ConversationManager once the insert or
            // update succeeds.
            UserInfo info = new UserInfo();
            info.userId = "-2"; // 会话ID
            info.lastMsg = baseMessage.msgText; // 最后发言的内容
            info.lastMsgType = baseMessage.type; // 消息类型
            info.lastMsgTime = baseMessage.msgOnlineTime; // 发送时间
            info.userType = 7; // 会话类型 ： 群通知
            info.unReadNum = baseMessage.msgStatus == 1 ? 0 : 1; // 未读消息数量

            // No matching row means an insert. insertRow returns only 1 or -1, so >= 1 is the
            // success test.
            if (cursor.getCount() < 1) {
                long rowId = db.insertRow(MsgTableNames.getTableName(7), null, values);
                if (rowId >= 1) {
                    ConversationManager.getInstance().addConversation(info);
                    logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage db insert success");
                    return true;
                } else {
                    logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage db insert failure");
                    return false;
                }
            }
            // Otherwise every row with this key is overwritten, including status and extra, so the
            // incoming status replaces the stored one.
            int updateCount = db.updateRows(MsgTableNames.getTableName(7), values, "gid=? AND user_id=? AND notice_type=? ", args);
            if (updateCount > 0) {
                ConversationManager.getInstance().addConversation(info);
                logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage db update success");
                return true;
            } else {
                logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : addNoticeMessage db update failure");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(LetterLogger.describeUserMessage(null, baseMessage) + " : Exception = " + e.getMessage() + ", addNoticeMessage baseMessage = " + baseMessage.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An empty gid means all groups, and status -1 means any status. pageSize must not be
     * negative: it sizes the ArrayList and HashSet before the try, and a negative capacity throws
     * there.
     */
    public MessageRecord getGroupNoticePage(String gid, int status, int pageSize, int offset) {
        MessageRecord result = new MessageRecord();
        ArrayList<BaseMessage> baseMessages = new ArrayList<>(pageSize);
        Set<String> senderIds = new HashSet<>(pageSize);

        ContentProviderAccess db = getProvider();
        if (db == null) {
            return result;
        }

        Cursor cursor = null;
        try {
            boolean hasGid = !TextUtils.isEmpty(gid);
            // For example, gid "g1" and status 2 give the selection "gid =?  AND status =? " with
            // args ["g1", "2"]. No gid and status -1 give an empty selection and no args, which
            // matches every row.
            int selectionArgCount = (hasGid ? 1 : 0) + (status != -1 ? 1 : 0);

            StringBuilder selectionBuilder = new StringBuilder();
            String[] selectionArgs = new String[selectionArgCount];
            int argIndex = 0;

            if (hasGid) {
                selectionBuilder.append("gid =? ");
                selectionArgs[argIndex++] = gid;
                if (selectionArgCount > 1) {
                    selectionBuilder.append(" AND ");
                }
            }

            if (status != -1) {
                selectionBuilder.append("status =? ");
                selectionArgs[argIndex] = String.valueOf(status);
            }

            // LIMIT and OFFSET are appended to the sort order passed to the provider. pageSize 20
            // and offset 40 give "notice_time DESC LIMIT 20 OFFSET 40"; with both at 0 no limit is
            // added.
            String orderBy = (pageSize > 0 || offset > 0) ?
                    "notice_time DESC LIMIT " + pageSize + " OFFSET " + offset :
                    "notice_time DESC";

            cursor = db.queryRows(MsgTableNames.getTableName(7), null, selectionBuilder.toString(), selectionArgs, orderBy);
            if (cursor == null) {
                return result;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                    msg.friendId = cursor.getString(cursor.getColumnIndex("user_id"));
                    msg.msgText = cursor.getString(cursor.getColumnIndex("notice_content"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("notice_type"));
                    msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("notice_time"));
                    msg.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    baseMessages.add(msg);
                    senderIds.add(msg.friendId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", getGroupNoticePage gid : " + gid);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If an exception stops the loop, the rows read so far are still returned, because msgList
        // is set after the finally block.
        result.msgList = baseMessages;
        return result;
    }

    /**
     * Returns null for null or empty input or a missing provider, but an empty list when the query
     * fails, so callers must handle both.
     */
    public ArrayList<BaseMessage> getLatestNoticeTime(List<String> groupIds) {
        if (groupIds == null || groupIds.isEmpty()) {
            return null;
        }

        ContentProviderAccess db = getProvider();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        ArrayList<BaseMessage> result = new ArrayList<>();
        try {
            String tableName = MsgTableNames.getTableName(7);
            String[] columns = {"gid", "MAX(notice_time)"};
            // group ids are bound as arguments, one placeholder each
            List<String> placeholders = new ArrayList<>();
            for (int i = 0; i < groupIds.size(); i++) {
                placeholders.add("?");
            }
            // GROUP BY is placed in the selection so each group yields one row with its newest
            // notice_time. For example, ["a","b"] gives "gid IN (?,?) GROUP BY gid". Groups
            // without notices produce no row.
            String selection = "gid IN (" + TextUtils.join(",", placeholders) + ") GROUP BY gid";

            cursor = db.queryRows(tableName, columns, selection, groupIds.toArray(new String[groupIds.size()]), null);
            if (cursor == null) {
                return result;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.groupId = cursor.getString(0);
                    // friendId is filled with the gid as well, so either field identifies the
                    // group.
                    msg.friendId = cursor.getString(0);
                    msg.msgOnlineTime = cursor.getLong(1);
                    result.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", getLatestNoticeTime groupIds : " + groupIds.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists notices from all groups, newest first. Unlike getGroupNoticePage it always pages and
     * does not read the extra column. limit must not be negative, since it sizes the list.
     */
    public MessageRecord getNoticeMessagePage(int limit, int offset) {
        MessageRecord messageRecord = new MessageRecord();
        ArrayList<BaseMessage> baseMessages = new ArrayList<>(limit);

        ContentProviderAccess db = getProvider();
        if (db == null) {
            LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage db null");
            return messageRecord;
        }

        Cursor cursor = null;
        // limit 10 and offset 0 give "notice_time DESC LIMIT 10 OFFSET 0".
        String orderBy = "notice_time DESC LIMIT " + limit + " OFFSET " + offset;
        try {
            cursor = db.queryRows(MsgTableNames.getTableName(7), null, null, null, orderBy);
            if (cursor == null) {
                LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage cursor null");
                return messageRecord;
            }

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                    msg.friendId = cursor.getString(cursor.getColumnIndex("user_id"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("notice_type"));
                    msg.msgText = cursor.getString(cursor.getColumnIndex("notice_content"));
                    msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("notice_time"));
                    msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    baseMessages.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogHelper.d("GroupNoticeManager:DB", "getNoticeMessagePage : " + e.getMessage());
            logMessage("Exception : " + e.getMessage() + ", addNoticeMessage baseMessage : " + baseMessages.toString());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        messageRecord.msgList = baseMessages;
        return messageRecord;
    }

    @Override
    public String getTableName() {
        return "groupnotice";
    }

    /**
     * Returns one entry per requested group: groups found by the query carry their count of
     * status-2 rows, and the rest are filled in with zero.
     */
    public ArrayList<UnReadMsgInfo> getUnReadNoticeCountBatch(List<String> groupIds) {
        ArrayList<UnReadMsgInfo> result = new ArrayList<>();

        if (groupIds == null || groupIds.isEmpty()) {
            return result;
        }

        ContentProviderAccess db = getProvider();
        if (db == null) {
            return result;
        }

        // gidCopy tracks requested groups not yet seen in the query result; it is a separate list,
        // so the caller's list is not modified.
        List<String> gidCopy = new ArrayList<>(groupIds.size());
        gidCopy.addAll(groupIds);

        Cursor cursor = null;
        try {
            String tableName = MsgTableNames.getTableName(7);
            String status = String.valueOf(2);

            List<String> placeholders = new ArrayList<>();
            List<String> args = new ArrayList<>();
            for (String groupId : groupIds) {
                args.add(groupId);
                placeholders.add("?");
            }
            // The status value goes to the front to match the first placeholder. For example,
            // ["g1","g2"] gives args ["2","g1","g2"] for "status =? AND gid in (?,?) GROUP BY
            // gid".
            args.add(0, status);

            cursor = db.queryRows(
                    tableName,
                    new String[]{"gid", "notice_time", "COUNT(*)"},
                    "status =? AND gid in (" + TextUtils.join(",", placeholders) + ") GROUP BY gid",
                    args.toArray(new String[args.size()]),
                    null
            );

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UnReadMsgInfo info = new UnReadMsgInfo();
                    info.userId = cursor.getString(0);
                    // notice_time is a bare column beside COUNT(*), so SQLite takes it from one
                    // row of the group, not necessarily the newest.
                    info.lastTime = cursor.getLong(1);
                    info.unreadNum = cursor.getInt(2);
                    result.add(info);
                    // remove drops only the first equal entry, so a group listed twice in the
                    // input also gets one zero-filled entry after its counted one.
                    gidCopy.remove(info.userId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", getUnReadNoticeCountBatch groupIds : " + groupIds.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // groups without unread notices are reported with a count of zero
            if (!gidCopy.isEmpty()) {
                // Filled entries get the current time as lastTime. Because this runs in finally, a
                // failed query reports every requested group with zero.
                for (String gid : gidCopy) {
                    UnReadMsgInfo info = new UnReadMsgInfo();
                    info.userId = gid;
                    info.unreadNum = 0;
                    info.lastTime = System.currentTimeMillis();
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Counts status-2 rows across all groups by fetching them and taking getCount; 0 covers both
     * no rows and any failure.
     */
    public int getUnReadNoticeNum() {
        ContentProviderAccess db = getProvider();
        if (db == null) {
            return 0;
        }

        String tableName = MsgTableNames.getTableName(7);
        String[] selectionArgs = {String.valueOf(2)};

        Cursor cursor = null;
        try {
            cursor = db.queryRows(tableName, null, "status =? ", selectionArgs, null);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", getUnReadNoticeNum");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Sets status to 1; a null or empty list marks every notice in the table.
     */
    public boolean markNoticesRead(List<String> groupIds) {
        return updateNoticeStatus(groupIds, 1);
    }

    /**
     * Deletes every notice of one group. deleteRows returns -1 on failure, so both a failure and
     * no matching rows give false.
     */
    public boolean removeGroupNotices(String groupId) {
        ContentProviderAccess db = getProvider();
        if (db == null) {
            return false;
        }

        String tableName = MsgTableNames.getTableName(7);
        String whereClause = "gid=?";
        String[] whereArgs = {groupId};

        try {
            int rowsAffected = db.deleteRows(tableName, whereClause, whereArgs);
            return rowsAffected > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", removeGroupNotices groupId : " + groupId);
        }
        return false;
    }

    /**
     * Deletes by the full three-column key and returns the count: 0 for an empty gid or a missing
     * provider, and -1 when the delete throws.
     */
    public int removeNotice(String gid, String userId, int noticeType) {
        if (TextUtils.isEmpty(gid)) {
            return 0;
        }
        ContentProviderAccess db = getProvider();
        if (db == null) {
            return 0;
        }
        String tableName = MsgTableNames.getTableName(7);
        String whereClause = "gid=? AND user_id=? AND notice_type=?";
        String[] whereArgs = {gid, userId, String.valueOf(noticeType)};
        return db.deleteRows(tableName, whereClause, whereArgs);
    }

    /**
     * Finds rows by (gid, userId, noticeType) and writes userName into user_id and newNoticeType
     * into notice_type. The row's key therefore changes, and later lookups must use the new
     * values. status and extra are left unchanged.
     */
    public boolean updateNoticeContent(String gid, String userId, int noticeType, String userName,
                                       int newNoticeType, String content, long noticeTime) {
        ContentProviderAccess db = getProvider();
        if (db == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("user_id", userName);
        values.put("notice_content", content);
        values.put("notice_type", Integer.valueOf(newNoticeType));
        values.put("notice_time", Long.valueOf(noticeTime));

        String tableName = MsgTableNames.getTableName(7);
        String whereClause = "gid=? AND user_id=? AND notice_type=?";
        String[] whereArgs = {gid, userId, String.valueOf(noticeType)};

        boolean result = false;
        try {
            // updateRows returns -1 on failure, which is not > 0, so failures also come back as
            // false.
            int rowsAffected = db.updateRows(tableName, values, whereClause, whereArgs);
            return rowsAffected > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", updateNoticeContent ContentValues : " + values.toString());
            return result;
        }
    }

    /**
     * Returns true if at least one update touched a row. For example, groups ["a","b"] where only
     * "a" has notices still give true.
     */
    public final boolean updateNoticeStatus(List<String> groupIds, int newStatus) {
        ContentProviderAccess db = getProvider();
        if (db == null) {
            return false;
        }
        boolean result = false;
        try {
            // No groups given means one table-wide update with no filter.
            if (groupIds == null || groupIds.isEmpty()) {
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(newStatus));
                result |= db.updateRows(MsgTableNames.getTableName(7), values, null, null) > 0;
            } else {
                // One update per group. An exception ends the loop, but the updates already
                // applied stay, and result keeps what was gathered before it.
                for (String gid : groupIds) {
                    ContentValues values = new ContentValues();
                    values.put("gid", gid);
                    values.put("status", Integer.valueOf(newStatus));
                    result |= db.updateRows(MsgTableNames.getTableName(7), values,
                            "gid=?", new String[]{gid}) > 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", updateNoticeStatus groupIds : " +
                    (groupIds != null ? groupIds.toString() : ""));
        }
        return result;
    }
}
