package app.account.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.data.LetterLogger;
import app.data.MsgTableNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Stores system messages in the table named by MsgTableNames.getTableName(2) and keeps a per-sid
 * cache of online times used to decide time labels.
 */
public class SysMsgManager extends BaseLetterTable {

    /**
     * Maps sid.hashCode() to an online_time. Guarded by synchronizing on the array itself.
     */
    public final SparseArray<Long> lastOnlineTimes = new SparseArray<>();

    @Override
    public String getTableName() {
        return "accountdata";
    }

    public static void createTable(SQLiteDatabase db) {
        LogHelper.d("SysMsgManager:DB", "create table = " + MsgTableNames.getTableName(2));
        // Columns must stay in step with upgradeTables, which adds the later ones to older tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(2) + "("
                + "_id integer primary key autoincrement," + "msg TEXT, extra TEXT, send_rec integer, type integer, status integer, local_time integer, online_time integer, time_display integer, "
                + "version integer, miniVersion integer, "
                + "extra1 TEXT, reserved TEXT," + "sid" + " TEXT" + ");");
        final String createTable = "Create table " + MsgTableNames.getTableName(2);
    }

    public static void upgradeTables( ArrayList<String> tables,SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null || tables.isEmpty()) {
            return;
        }
        try {
            // Schema steps are keyed on oldVersion only. Version 1 lacks all five newer columns
            // and version 2 lacks only sid. Any other oldVersion changes nothing.
            if (oldVersion == 1 && newVersion > oldVersion) {
                //加5个字段
                for(String tableName: tables) {
                    String sql = "ALTER TABLE " + tableName + " ADD COLUMN version integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + tableName + " ADD COLUMN miniVersion integer";
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + tableName + " ADD COLUMN extra1 TEXT";
                    db.execSQL(sql);
                    sql = "ALTER TABLE " + tableName + " ADD COLUMN reserved TEXT";
                    db.execSQL(sql);
                    // Existing rows get sid 1 because ALTER TABLE fills the new column with the
                    // default.
                    sql = "ALTER TABLE " + tableName + " ADD COLUMN sid TEXT DEFAULT 1";
                    db.execSQL(sql);
                    LogHelper.d("SysMsgManager:DB",
                            "SysMsgManager on update version 1->4!!! update table= " + tableName);
                }
            } else if (oldVersion == 2 && newVersion > oldVersion) {
                   //加1个字段
                for(String tableName: tables) {
                    String sql = "ALTER TABLE " + tableName + " ADD COLUMN sid TEXT DEFAULT 1";
                    db.execSQL(sql);
                    LogHelper.d("SysMsgManager:DB",
                            "SysMsgManager on update version 2->4!!! update table= " + tableName);
                }
            }
        } catch (Exception e) {
            // Any failed step drops every listed table and recreates the table, so the stored
            // messages are lost.
            dropTables(tables, db);
            createTable(db);
            e.printStackTrace();
            String errorStr = " e == " + e;
        }
    }

    public static void dropTables(ArrayList<String> tables,SQLiteDatabase db) {
        for(String tableName: tables) {
            // No IF EXISTS: a missing table throws, and only that drop is skipped.
            try {
                db.execSQL("DROP TABLE " + tableName);
                LogHelper.d("SysMsgManager:DB", "dropTable on table = " + tableName);
            } catch (Exception e) {
                e.printStackTrace();
                String errorStr = " e == " + e;
            }
        }
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile SysMsgManager instance;

    public static SysMsgManager getInstance() {
        if (instance == null) {
            synchronized (SysMsgManager.class) {
                if (instance == null) {
                    instance = new SysMsgManager();
                }
            }
        }
        return instance;
    }

    public boolean updateMsgStatus(int status, ArrayList<String> sids) {
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("status", status);

            // A null or empty list updates status on every row of the table.
            if (sids == null || sids.isEmpty()) {
                return contentProxy.updateRows(MsgTableNames.getTableName(2), values, null, null) > 0;
            }
            List<String> placeholders = new ArrayList<>();
            List<String> args = new ArrayList<String>();
            for (String i : sids) {
                placeholders.add("?");
                args.add(i);
            }

            // One placeholder per sid keeps the values bound, not spliced into the SQL.
            return contentProxy.updateRows(MsgTableNames.getTableName(2), values, "sid" + " IN (" + TextUtils.join(",", placeholders) + ")", args.toArray(new String[args.size()])) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", updateMsgStatus sysIds : ") + (sids != null ? sids.toString() : ""));
            return false;
        }
    }

    /**
     * 更新附加字段
     */
    public void updateExtra1(Parcelable llchat) {
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return;
        }
        // Only LetterChatInfo is handled; anything else is ignored. The row is matched on both sid
        // and online_time.
        if(llchat instanceof LetterChatInfo) {
            LetterChatInfo temp = (LetterChatInfo) llchat;
            String sid = temp.sid;
            String extra1 = temp.extra1;
            String onlinetime = temp.severTime + "";
            ContentValues values = new ContentValues();
            values.put("extra1", extra1);
            try {
                contentProxy.updateRows(MsgTableNames.getTableName(2), values, "sid" + "=" + "?"
                                + " AND " + "online_time" + "=" + "?",
                        new String[]{sid, String.valueOf(onlinetime)});
            } catch (Exception e) {
                e.printStackTrace();
                logMessage("Exception : " + e.getMessage() + (", updateExtra1 contentValue : ") + (values.toString()));
            }
        }
    }

    public boolean addSystemMsg(final BaseMessage baseMessage) {
        logMessage(LetterLogger.describeUserMessage(null,baseMessage) + (" : addSystemMsg."));
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            logMessage(LetterLogger.describeUserMessage(null,baseMessage) + (" : addSystemMsg db null."));
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("sid", baseMessage.friendId);
            values.put("msg", baseMessage.msgText);
            values.put("status", baseMessage.msgStatus);
            values.put("local_time", System.currentTimeMillis());
            values.put("online_time", baseMessage.msgOnlineTime);
            values.put("type", baseMessage.type);
            values.put("extra", baseMessage.extra);
            values.put("send_rec", baseMessage.sendOrReceive);
            values.put("version", baseMessage.version);
            values.put("miniVersion", baseMessage.miniVersion);
            values.put("extra1", baseMessage.extra1);
            values.put("reserved", baseMessage.reserved);
            // Read before the insert, so the new row cannot count as the last labelled message.
            long lastDisplayOnlineTime = getLastDisplayOnlineTime(baseMessage.friendId);
            UserInfo lastMsg = new UserInfo();
            lastMsg.userId = baseMessage.friendId;
            lastMsg.lastMsg = baseMessage.msgText;
            lastMsg.lastMsgType = baseMessage.type;
            lastMsg.lastMsgTime = baseMessage.msgOnlineTime;
            lastMsg.userType = 2;
            // Status 1 counts as read; any other status marks the conversation unread.
            lastMsg.unReadNum = baseMessage.msgStatus == 1 ? 0 : 1;
            // 距上次显示时间超过15分钟才显示时间
            if (lastDisplayOnlineTime == 0 || baseMessage.msgOnlineTime - lastDisplayOnlineTime > 900000L) {
                values.put("time_display", 1);
            } else {
                values.put("time_display", 0);
            }
            // The conversation entry is written only after the row is stored.
            if (contentProxy.insertRow(MsgTableNames.getTableName(2), null, values) >= 1) {
                ConversationManager.getInstance().addConversation(lastMsg);
                logMessage(LetterLogger.describeUserMessage(null,baseMessage) + (" : addSystemMsg insert success."));
                return true;
            } else {
                logMessage(LetterLogger.describeUserMessage(null,baseMessage) + (" : addSystemMsg insert failure."));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(LetterLogger.describeUserMessage(null,baseMessage) + " : Exception = " + e.getMessage() + ", addSystemMsg baseMessage = " + baseMessage.toString());
            return false;
        }
    }

    public int deleteBySysId(String sysId) {
        ContentProviderAccess contentProxy = getProvider();
        // An empty sysId returns 0 without touching the table.
        if (contentProxy == null || TextUtils.isEmpty(sysId)) {
            return 0;
        }
        return contentProxy.deleteRows(MsgTableNames.getTableName(2), "sid" + "= ?", new String[]{sysId});
    }

    public final ArrayList<Long> getLatestRecordTimes(List<String> lastSids) {
        ArrayList<Long> resultList = new ArrayList<>();
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {

            // With no sids, every sid in the table is grouped.
            if (lastSids == null || lastSids.isEmpty()) {
                cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), new String[]{"sid", "MAX(online_time)"}, " 0=0 GROUP BY sid", null, null);
            } else {
                List<String> quotedSids = new ArrayList<>();
                for (String sid : lastSids) {
                    // sqlEscapeString quotes each value. A null sid becomes the NULL literal,
                    // which an IN list never matches.
                    quotedSids.add(sid == null ? "NULL" : DatabaseUtils.sqlEscapeString(sid));
                }
                String sids = TextUtils.join(",", quotedSids);
                cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), new String[]{"sid", "MAX(online_time)"}, "sid" + " IN (" + sids + ") GROUP BY sid", null, null);
            }

            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // The cache is cleared and rebuilt from this result only when the query
                    // returns rows. An empty result leaves the old entries in place.
                    synchronized (lastOnlineTimes) {
                        lastOnlineTimes.clear();
                        do {
                            resultList.add(cursor.getLong(1));
                            // Caches each sid's latest online_time over all its rows, whether
                            // labelled or not.
                            lastOnlineTimes.append(cursor.getString(0).hashCode(), cursor.getLong(1));
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", getAllLatestRecordTimes uids : ") + (lastSids.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    public ArrayList<BaseMessage> getAllLatestSysMsg(List<String> uids) {
        ArrayList<BaseMessage> resultList = new ArrayList<BaseMessage>();
        HashSet<String> definedSid = new HashSet<>();
        ArrayList<Long> lastOnlineTimes = getLatestRecordTimes(uids);
        // No sids with messages means there is nothing to look up.
        if (lastOnlineTimes.isEmpty()) {
            return resultList;
        }
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            String onlineTimes = TextUtils.join(",", lastOnlineTimes);
            // Selects rows by online_time alone, using the per-sid maxima that
            // getLatestRecordTimes just gathered.
            cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, "online_time" + " IN (" + onlineTimes + ")", new String[0], "online_time" + "  DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        BaseMessage msg = new BaseMessage();
                        msg.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                        msg.extra = cursor.getString(cursor.getColumnIndex("extra"));
                        msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                        msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                        msg.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                        msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                        msg.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                        msg.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                        msg.version = cursor.getInt(cursor.getColumnIndex("version"));
                        msg.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                        msg.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                        msg.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                        msg.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                        // Rows arrive newest first, so keeping only the first row per sid keeps
                        // that sid's latest message. The IN list matches on time alone, so another
                        // sid's row with the same online_time can also come back and is kept only
                        // if that sid has not been seen yet.
                        if (!definedSid.contains(msg.friendId)) {
                            resultList.add(msg);
                            definedSid.add(msg.friendId);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", getAllLatestSysMsg uids : ") + (uids.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    public long getLastDisplayOnlineTime(String sysId) {
        final long[] rawResult = queryLastDisplayOnlineTime(sysId);
        // Only caches values read from the database, not cache hits. cacheOnlineTime ignores 0, so
        // a sid with no labelled message leaves no entry.
        if (rawResult[0] != 1) {
            cacheOnlineTime(sysId, rawResult[1]);
        }
        return rawResult[1];
    }

    public final void cacheOnlineTime(String sysId, long onlineTime) {
        if (TextUtils.isEmpty(sysId) || onlineTime == 0) {
            return;
        }
        synchronized (lastOnlineTimes) {
            // Replaces any existing value for this hash slot.
            if (lastOnlineTimes.get(sysId.hashCode()) == null) {
                lastOnlineTimes.put(sysId.hashCode(), onlineTime);
            } else {
                lastOnlineTimes.remove(sysId.hashCode());
                lastOnlineTimes.put(sysId.hashCode(), onlineTime);
            }
        }
    }

    /**
     * rawResult[0] 为1表示命中缓存, rawResult[1] 为最近一条显示时间的消息的online_time
     */
    public final long[] queryLastDisplayOnlineTime(String sysId) {
        long[] rawResult = new long[2];
        synchronized (lastOnlineTimes) {
            if (lastOnlineTimes.size() > 0) {
                // sysId must not be null here once the cache holds any entry. Distinct sids with
                // equal hashCode share one slot.
                Long lastTime = lastOnlineTimes.get(sysId.hashCode());
                if (lastTime != null) {
                    rawResult[1] = lastTime;
                    // A cached 0 is not a hit, so the code falls through to the database.
                    if (rawResult[1] != 0) {
                        rawResult[0] = 1;
                        return rawResult;
                    }
                }
            }
        }
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return rawResult;
        }
        Cursor cursor = null;
        try {
            // MAX always yields one row; with no match its value is NULL. rawResult[0] is 0 on
            // this path, so the caller caches the value.
            cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), new String[]{"MAX(online_time)"},
                    "sid" + "=" + "?" + " AND " + "time_display" + "=" + "?",
                    new String[]{sysId, String.valueOf(1)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    rawResult[1] = cursor.getLong(0);
                    rawResult[0] = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", getLastRerodDisplayOnlineTime sysId : ") + (sysId));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rawResult;
    }

    public MessageRecord getMsgPage(String sysId, int status, int pageSize, int startPos) {
        MessageRecord msgRecord = new MessageRecord();
        ArrayList<BaseMessage> msgList = new ArrayList<BaseMessage>();
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            LogHelper.d("SysMsgManager:DB", "getMsgPage db null");
            return msgRecord;
        }
        Cursor cursor = null;
        try {
            String order;
            // The limit rides in the ORDER BY text. A positive startPos with pageSize 0 produces
            // LIMIT 0 and returns no rows.
            if (startPos > 0 || pageSize > 0) {
                order = "local_time" + " DESC" +
                        " LIMIT " + pageSize +
                        " OFFSET " + startPos;
            } else {
                order = "local_time" + " DESC";
            }

            // status -1 means no status filter, and an empty sysId means all sids.
            if (status != -1) {
                if (TextUtils.isEmpty(sysId)) {
                    cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, "status" + "=" + "?", new String[]{String.valueOf(status)}, order);
                } else {
                    cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null,
                            "status" + "=" + "?" + " AND " + "sid" + "= ?", new String[]{String.valueOf(status),sysId}, order);
                }
            } else {
                if (TextUtils.isEmpty(sysId)) {
                    cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, null, null, order);
                } else {
                    cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, "sid" + "= ?", new String[]{sysId}, order);
                }
            }

            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        BaseMessage msg = new BaseMessage();
                        msg.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                        msg.extra = cursor.getString(cursor.getColumnIndex("extra"));
                        msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                        msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                        msg.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                        msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                        msg.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                        msg.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                        msg.version = cursor.getInt(cursor.getColumnIndex("version"));
                        msg.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                        msg.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                        msg.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                        msg.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                        msgList.add(msg);
                    } while (cursor.moveToNext());
                }
            } else {
                LogHelper.d("SysMsgManager:DB", "getMsgPage cursor null");
                // Returns the record without setting msgList. After an exception the rows read so
                // far are still returned.
                return msgRecord;
            }
        } catch (Exception e) {
            LogHelper.d("SysMsgManager:DB", "getMsgPage : " + e.getMessage());
            logMessage("Exception : " + e.getMessage() + (", getMsgPage sysId : ") + (sysId));
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        msgRecord.msgList = msgList;
        return msgRecord;
    }

    public MessageRecord getFirstMsgPage(String sysId) {
        // A page of one row at offset 0: the newest message by local_time.
        return getMsgPage(sysId, -1, 1, 0);
    }

    /**
     * 查询数据库自增的id
     * @return database autoincrement sysmsgtablesequence
     */
    public long getSysMsgTableSequence() {
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            String selection = "name" + "=" + "?";
            String[] selectionArgs = new String[]{MsgTableNames.getTableName(2)};
            // sqlite_sequence holds the largest _id this AUTOINCREMENT table has handed out. There
            // is no row for the table until its first insert, which gives 0.
            cursor = contentProxy.queryRows("sqlite_sequence", new String[]{"seq"},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", getSysMsgTableSequence"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public int countByOnlineTimeAndMsg(long onlineTime, String msg) {
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return 0;
        }
        String whereClause = "online_time" + "=? AND msg =?";
        String[] whereArgs = new String[]{String.valueOf(onlineTime),msg};
        // Deletes the rows whose online_time and msg both match and returns how many were removed.
        int deleteCount = contentProxy.deleteRows(MsgTableNames.getTableName(2), whereClause, whereArgs);
        return deleteCount;
    }

    /**
     * 将extra1中包含msgid的消息的extra1更新为新值
     */
    public boolean updateExtra1ForMessage(String extra1, String msgid) {
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return false;
        }
        String temp = "extra1===========" + extra1 + "messageid====" + msgid;
        try {
            ContentValues values = new ContentValues();
            values.put("extra1", extra1);
            StringBuilder strSelection = new StringBuilder();
            strSelection.append("extra1 LIKE ?");
            // A substring match: any extra1 containing msgid is overwritten. % and _ inside msgid
            // act as wildcards, and an empty msgid matches every non-null extra1.
            long result = contentProxy.updateRows(MsgTableNames.getTableName(2), values, strSelection.toString(), new String[]{"%" + msgid + "%"});

            if (result >= 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据msgid查询extra1中包含该id的消息
     */
    public ArrayList<BaseMessage> queryMessagesByExtra1(String msgid) {
        ArrayList<BaseMessage> resultList = new ArrayList<>();
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            StringBuilder strSelection = new StringBuilder();
            strSelection.append("extra1 LIKE ?");
            // Same substring LIKE match as updateExtra1ForMessage, so rows whose extra1 merely
            // contains msgid are returned too.
            cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, strSelection.toString(), new String[]{"%" + msgid + "%"}, null);
            if (cursor != null && cursor.getCount() > 0 & cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                    msg.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    msg.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                    msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                    msg.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                    msg.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                    msg.version = cursor.getInt(cursor.getColumnIndex("version"));
                    msg.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                    msg.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    msg.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                    msg.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                    resultList.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * 根据msgid查询extra1中包含该id的消息
     */
    public ArrayList<BaseMessage> queryUnpayMsg(String msgid) {
        ArrayList<BaseMessage> resultList = new ArrayList<>();
        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            StringBuilder strSelection = new StringBuilder();
            strSelection.append("extra1 LIKE ?");
            // Same LIKE substring match on extra1 as queryMessagesByExtra1.
            cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), null, strSelection.toString(), new String[]{"%" + msgid + "%"}, null);
            if (cursor != null && cursor.getCount() > 0 & cursor.moveToFirst()) {
                do {
                    BaseMessage msg = new BaseMessage();
                    msg.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                    msg.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    msg.type = cursor.getInt(cursor.getColumnIndex("type"));
                    msg.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    msg.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                    msg.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                    msg.sendOrReceive = cursor.getInt(cursor.getColumnIndex("send_rec"));
                    msg.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                    msg.version = cursor.getInt(cursor.getColumnIndex("version"));
                    msg.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                    msg.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    msg.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                    msg.friendId = cursor.getString(cursor.getColumnIndex("sid"));
                    resultList.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + (", queryUnpayMsg resultList : ") + (resultList.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    public ArrayList<UnReadMsgInfo> getUnReadSysMsgCountBatch(List<String> lastSysIds) {
        ArrayList<UnReadMsgInfo> resultList = new ArrayList<>();

        // Nothing requested gives an empty list, not zero entries.
        if (lastSysIds == null || lastSysIds.isEmpty()) {
            return resultList;
        }

        ContentProviderAccess contentProxy = getProvider();
        if (contentProxy == null) {
            return resultList;
        }

        List<String> copySids = new ArrayList<>(lastSysIds.size());
        copySids.addAll(lastSysIds);

        Cursor cursor = null;
        try {
            List<String> quotedSids = new ArrayList<>();
            for (String sid : lastSysIds) {
                quotedSids.add(sid == null ? "NULL" : DatabaseUtils.sqlEscapeString(sid));
            }
            String sids = TextUtils.join(",", quotedSids);
            // Only status 2 rows are counted. online_time is a bare column in a grouped query, so
            // SQLite takes it from one row of the group, not necessarily the latest.
            cursor = contentProxy.queryRows(MsgTableNames.getTableName(2), new String[]{"sid", "online_time", "COUNT(*)"}, "status" + "= ? AND " + "sid" + " IN (" + sids + ") GROUP BY sid", new String[]{String.valueOf(2)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        UnReadMsgInfo unReadInfo = new UnReadMsgInfo();
                        unReadInfo.userId = cursor.getString(0);
                        unReadInfo.lastTime = cursor.getLong(1);
                        unReadInfo.unreadNum = cursor.getInt(2);
                        // remove(Object) drops one occurrence. A sid listed twice keeps one copy
                        // and also gets a zero entry below.
                        copySids.remove(unReadInfo.userId);
                        resultList.add(unReadInfo);
                    } while (cursor.moveToNext());
                }
            } else {
                return resultList;
            }
        } catch (Exception e) {
            e.toString();
            logMessage("Exception : " + e.getMessage() + (", getUnReadSysMsgCountBatch sysIds : ") + (lastSysIds.toString()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Every requested sid with no counted rows is reported with count 0 and the current time.
        // This also runs after an exception, but not when the cursor was null.
        if (!copySids.isEmpty()) {
            for (String unreadSid : copySids) {
                UnReadMsgInfo unReadInfo = new UnReadMsgInfo();
                unReadInfo.userId = unreadSid;
                unReadInfo.lastTime = System.currentTimeMillis();
                unReadInfo.unreadNum = 0;
                resultList.add(unReadInfo);
            }
        }
        return resultList;
    }

}
