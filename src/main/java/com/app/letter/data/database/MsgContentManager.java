package com.app.letter.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataDef;
import com.app.letter.data.DataUtil;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.RedunDataCleaner;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.data.provider.DatabaseProvider;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgContentManager extends BaseManager {

    public static volatile MsgContentManager mInstance;
    private static final String TAG = "MsgContent:DB";

    public final SparseArray<Long> lastDisplayTimes = new SparseArray<>();

    public static MsgContentManager getInstance() {
        if (mInstance == null) {
            synchronized (MsgContentManager.class) {
                if (mInstance == null) {
                    mInstance = new MsgContentManager();
                }
            }
        }
        return mInstance;
    }

    public MsgContentManager() {
        super(DatabaseProvider.msgRecordUri);
        onCreate();
    }

    public static void onCreate(SQLiteDatabase database) {
        LogHelper.d(TAG, "create table = " + DataDef.getTableName(1));
        database.execSQL("CREATE TABLE IF NOT EXISTS " + DataDef.getTableName(1)
                + "(_id integer primary key autoincrement,"
                + "uid TEXT, msg TEXT, msg_type integer, extra TEXT, type integer, status integer, send_status integer, local_time integer, online_time integer, time_display integer, version integer, miniVersion integer, extra1 TEXT, reserved TEXT);");
    }

    public static void upgradeTables(ArrayList<String> list, SQLiteDatabase database, int oldVersion, int newVersion) {
        if (database == null || list.isEmpty()) {
            return;
        }
        try {
            Log.d(TAG, " oldVersion = "  + oldVersion + " newVersion = "  + newVersion);
            if (oldVersion == 1 && newVersion > oldVersion) { //数据库第一个版本升级
                for (String table : list) {
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN version integer");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN miniVersion integer");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN extra1 TEXT");
                    database.execSQL("ALTER TABLE " + table + " ADD COLUMN reserved TEXT");
                    LogHelper.d(TAG, "MsgContentManager on update!!! update table= " + table);
                }
            }
        } catch (Exception e) {
            dropTables(list,database);
            onCreate(database);
            e.printStackTrace();
        }

    }

    /**
     * 删除列表中的所有表
     */
    public static void dropTables(ArrayList<String> list,SQLiteDatabase database)
    {
        for (String table : list) {
            try {
                database.execSQL("DROP TABLE " + table);
                LogHelper.d(TAG, "dropTable on table = " + table);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "dropTable MsgConent e == " + e);
            }
        }
    }

    /**
     * 获取未读消息总数
     */
    public int getUnReadMsgNum() {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(DataDef.getTableName(1), null,
                    "status =? ", new String[]{String.valueOf(2)}, null);
            if (null == cursor) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getUnReadMsgNum");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 查询该用户是否存在指定类型的消息
     */
    public boolean queryGreetLetterExists(String sendId, int letterType) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(DataDef.getTableName(1),
                    new String[]{"msg"},
                    "uid =? AND msg_type= ? AND (msg_type= ? OR msg_type= ?)",
                    new String[]{sendId, String.valueOf(letterType), String.valueOf(2), String.valueOf(3)}, null);
            if (null == cursor) {
                return false;
            }
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", queryGreetLetterExists sendId : " + sendId + ", letterType : " + letterType);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    public boolean addMsgAndRefreshUserInfo(UserInfo userInfo, BaseMessage baseMessage) {
        logDebug(DataUtil.getLogId(userInfo, baseMessage) + " : addMsgAndRefreshUserInfo.");
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            logDebug(DataUtil.getLogId(userInfo, baseMessage) + " : addMsgAndRefreshUserInfo db null.");
            return false;
        }
        try {
            if (!AccountInfo.isRoomModeA(userInfo.accountId) && !RedunDataCleaner.getInstance().containsId(userInfo.userId) && getUnFollowMsgCount(userInfo.userId) >= 1000) {
                RedunDataCleaner.getInstance().addUserId(userInfo.userId, userInfo.accountId);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", baseMessage.friendId);
            contentValues.put("msg", baseMessage.msgText);
            contentValues.put("status", baseMessage.msgStatus);
            contentValues.put("local_time", baseMessage.msgLocalTime == 0 ? System.currentTimeMillis() : baseMessage.msgLocalTime);
            contentValues.put("online_time", baseMessage.msgOnlineTime);
            contentValues.put("type", baseMessage.sendOrReceive);
            contentValues.put("msg_type", baseMessage.type);
            contentValues.put("extra", baseMessage.extra);
            contentValues.put("send_status", baseMessage.sendStatus);
            contentValues.put("version", baseMessage.version);
            contentValues.put("miniVersion", baseMessage.miniVersion);
            contentValues.put("extra1", baseMessage.extra1);
            contentValues.put("reserved", baseMessage.reserved);

            long[] lastDisplayInfo = getLastDisplayOnlineTime(userInfo.userId);
            if (lastDisplayInfo[1] != 0 && (baseMessage.msgOnlineTime - lastDisplayInfo[1]) < 900000L) {
                contentValues.put("time_display", 0);
            } else {
                contentValues.put("time_display", 1);
                putLastDisplayTime(userInfo.userId, baseMessage.msgOnlineTime);
            }
            if (lastDisplayInfo[0] != 1) {
                putLastDisplayTime(userInfo.userId, lastDisplayInfo[1]);
            }

            long state = database.insert(DataDef.getTableName(1), null, contentValues);
            if (state >= 1L) {
                logDebug(DataUtil.getLogId(userInfo, baseMessage) + " : addMsgAndRefreshUserInfo insert success.");
                if (baseMessage.type != 18 && baseMessage.type != 36) {
                    ConversationManager.getInstance().addConversation(userInfo);
                    AccountDataManager.getInstance().addAccountData(userInfo);
                }
                if (!isFirstMediaTipShown() && isSpecialMessageType(baseMessage)) {//首次满足条件时插入一条提示消息
                    addSystemMsg(baseMessage);
                    markFirstMediaTipShown();
                }
                return true;
            } else {
                logDebug(DataUtil.getLogId(userInfo, baseMessage) + " : addMsgAndRefreshUserInfo insert failure.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(DataUtil.getLogId(userInfo, baseMessage) + " : Exception " + e.getMessage() + ", addMsgAndRefreshUserInfo baseMessage "
                    + baseMessage.toString() + ", userInfo " + userInfo.toString());
        }
        return false;
    }

    /**
     * 删除指定用户的所有消息，uids为空时删除全部消息，并移除对应的会话
     */
    public int deleteMsgs(List<String> uids, boolean isRemoveUserInfo) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        int delMsginfoNum = 0;
        if (null != uids && !uids.isEmpty()) {
            for (String uid : uids) {
                delMsginfoNum += database.delete(DataDef.getTableName(1), "uid=?",
                        new String[]{uid});
                synchronized (lastDisplayTimes) {
                    lastDisplayTimes.remove(uid.hashCode());
                }
                AccountDataManager.getInstance().removeAccountInfo(uid, 1);
            }
        } else {
            delMsginfoNum = database.delete(DataDef.getTableName(1),
                    null,
                    null);
            synchronized (lastDisplayTimes) {
                lastDisplayTimes.clear();
            }
        }
        if (isRemoveUserInfo) {
            ConversationManager.getInstance().deleteConversations(uids);
        } else {
            ConversationManager.getInstance().deleteConversations(uids);
        }
        return delMsginfoNum;
    }

    public final void putLastDisplayTime(String uid, long lastDisplayTime) {
        if (TextUtils.isEmpty(uid) || lastDisplayTime == 0) {
            return;
        }
        int uidKey = uid.hashCode();
        synchronized (lastDisplayTimes) {
            int index = lastDisplayTimes.indexOfKey(uidKey);
            if (index < 0) {
                if (lastDisplayTimes.size() >= 2000) {
                    lastDisplayTimes.removeAt(0);
                }
                lastDisplayTimes.put(uidKey, lastDisplayTime);
            } else {
                lastDisplayTimes.setValueAt(index, lastDisplayTime);
            }
        }

    }

    /**
     * 更新对应用户的消息状态
     */
    public final boolean updateMsgStatus(List<String> uids, int msgStatus) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return false;
        }

        boolean isUpdateSuccess = false;
        try {
            for (String uid : uids) {
                ContentValues msgInfoValue = new ContentValues();
                msgInfoValue.put("uid", uid);
                msgInfoValue.put("status", msgStatus);
                isUpdateSuccess |= (database.update(
                        DataDef.getTableName(1), msgInfoValue,
                        "uid=?", new String[]{uid}) > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateMsgStatus userIds : " + uids.toString());
        }
        return isUpdateSuccess;
    }

    /**
     * 获取unReadType未读消息数目
     *
     * @param unReadType -1:所有的未读消息;
     *                   1与其他值分别对应不同类型会话中的未读消息
     */
    public int getUnReadMsgCount(int unReadType) {
        if (unReadType == -1) {
            return getUnReadMsgNum();
        } else {
            int greetFlag = (unReadType == 1) ? 1 : 0;
            List<UserInfo> infos;
            List<String> uids = new ArrayList<>();
            int startIndex = 0;
            int limit = 100;
            int unReadMsgCount = 0;
            do {
                uids.clear();
                infos = ConversationManager.getInstance().getConversationList(null, greetFlag, false, limit, startIndex);
                startIndex = startIndex + limit + 1;
                if (null != infos && !infos.isEmpty()) {
                    for (UserInfo userInfo : infos) {
                        uids.add(userInfo.userId);
                    }
                    List<UnReadMsgInfo> unReadMsgInfos = getUnReadMsgCountBatch(uids);
                    for (UnReadMsgInfo info : unReadMsgInfos) {
                        unReadMsgCount += info.unreadNum;
                    }
                }
            } while (null != infos && !infos.isEmpty());
            return unReadMsgCount;
        }
    }

    public long getLastDisplayTime(String uid) {
        long[] lastDisplayOnlineTime = getLastDisplayOnlineTime(uid);
        if (lastDisplayOnlineTime[0] != 1) {//fromDB
            putLastDisplayTime(uid, lastDisplayOnlineTime[1]);
        }
        return lastDisplayOnlineTime[1];
    }

    public MessageRecord getLatestMsg(String sendId) {
        return getMsgPage(sendId, -1, -1, 1, 0);
    }

    public int getUnFollowMsgCount(String uid) {
        if (null == uid || TextUtils.isEmpty(uid)) {
            return 0;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.query(DataDef.getTableName(1), new String[]{"COUNT(*)"}, "uid=?",
                    new String[]{uid}, null);
            if (null == cursor) {
                return 0;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", checkUnFollowMsgLimit userId : " + uid);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    public ArrayList<UnReadMsgInfo> getUnReadMsgPage(int limit, int offset) {
        ArrayList<UnReadMsgInfo> unReadMsgInfos = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return unReadMsgInfos;
        }
        String condition = (limit <= 0 && offset <= 0)
                ? null : (" LIMIT " + limit + " OFFSET " + offset);
        Cursor cursor = null;
        try {
            cursor = database.query(DataDef.getTableName(1),
                    new String[]{"uid", "online_time", "COUNT(*)"},
                    "status =? GROUP BY uid" + (null == condition ? "" : condition),
                    new String[]{String.valueOf(2)},
                    null);
            if (null == cursor) {
                return unReadMsgInfos;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                    unReadMsgInfo.userId = cursor.getString(0);
                    unReadMsgInfo.lastTime = cursor.getLong(1);
                    unReadMsgInfo.unreadNum = cursor.getInt(2);
                    ids.add(unReadMsgInfo.userId);
                    unReadMsgInfos.add(unReadMsgInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getUnReadMsgPage list : " + unReadMsgInfos.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        if (!ids.isEmpty() && !unReadMsgInfos.isEmpty()) {
            List<UserInfo> userInfos = ConversationManager.getInstance().getConversationList(ids,
                    -1, false, -1, -1);
            for (UserInfo info : userInfos) {
                int index = ids.indexOf(info.userId);
                UnReadMsgInfo temp = unReadMsgInfos.get(index);
                if (null != temp) {
                    temp.followStatus = info.accountId;
                }
            }
        }
        return unReadMsgInfos;
    }

    /**
     * @param uid
     * @return long[0] : fromMem 0 fromDB, else from cache
     * long[1] : lastDisplayOnlineTime
     */
    public final long[] getLastDisplayOnlineTime(String uid) {
        long[] param = new long[2];
        synchronized (lastDisplayTimes) {
            if (lastDisplayTimes.size() > 0) {
                Long time = lastDisplayTimes.get(uid.hashCode());
                if (time != null) {
                    param[1] = time;
                    if (param[1] != 0) {
                        param[0] = 1;
                        return param;
                    }
                }
            }
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return param;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(DataDef.getTableName(1), new String[]{"MAX(online_time)"},
                    "uid=? AND time_display=?",
                    new String[]{uid, String.valueOf(1)}, null);
            if (null == cursor) {
                return param;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                param[1] = cursor.getLong(0);
                param[0] = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getLastRerodDisplayOnlineTime userId : " + uid);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return param;
    }

    /**
     * 获取多个用户的最新消息的时间戳
     */
    public ArrayList<BaseMessage> getLatestMsgTime(List<String> uids) {
        if (null == uids || uids.isEmpty()) {
            return null;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return null;
        }
        ArrayList<BaseMessage> messages = new ArrayList<>();
        Cursor cursor = null;
        try {
            List<String> markList = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                markList.add("?");
            }
            cursor = database.query(
                    DataDef.getTableName(1),
                    new String[]{"uid", "MAX(online_time)", "msg_type"},
                    "uid IN (" + TextUtils.join(",", markList) + ") AND type = 2 GROUP BY uid",
                    uids.toArray(new String[uids.size()]), null
            );
            if (null == cursor) {
                return messages;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage baseMessage = new BaseMessage();
                    baseMessage.friendId = cursor.getString(0);
                    baseMessage.msgOnlineTime = cursor.getLong(1);
                    baseMessage.type = cursor.getInt(2);
                    messages.add(baseMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getLatestMsgTime uids : " + uids.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return messages;
    }

    private final static int MAX_FOLLOW_PEOPLE_MSG = 1000;

    /**
     * 删除该用户超出上限的最早消息
     */
    public boolean resolveRedundantMsg(int unFollowMsgCount, String userId) {
        try {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            SQLiteDatabase database = getDatabase();
            if (null == database) {
                return false;
            }
            int reduadantMsgCount = 0;
            if (unFollowMsgCount > MAX_FOLLOW_PEOPLE_MSG - 1) {
                reduadantMsgCount = unFollowMsgCount - MAX_FOLLOW_PEOPLE_MSG + 1;
            }
            if (reduadantMsgCount > 0) {
                database.execSQL(
                        "DELETE FROM " + DataDef.getTableName(1)
                                + " WHERE _id IN (SELECT _id FROM " + DataDef.getTableName(1)
                                + " WHERE uid" + "=?"
                                + " ORDER BY + local_time ASC"
                                + " LIMIT " + "0, " + String.valueOf(reduadantMsgCount) + ")",
                        new Object[]{userId}
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", resolveRedundantMsg userId : " + userId);
            return false;
        }
        return true;
    }

    public ArrayList<UnReadMsgInfo> getUnReadMsgCountBatch(List<String> uids) {
        ArrayList<UnReadMsgInfo> unReadMsgInfos = new ArrayList<>();
        if (null == uids || uids.isEmpty()) {
            return unReadMsgInfos;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return unReadMsgInfos;
        }
        List<String> tempIds = new ArrayList<>(uids.size());
        tempIds.addAll(uids);
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<>();
            List<String> markList = new ArrayList<>();
            for (String tmpid : uids) {
                markList.add("?");
                args.add(tmpid);
            }
            args.add(0, String.valueOf(2));

            cursor = database.query(DataDef.getTableName(1),
                    new String[]{"uid", "online_time", "COUNT(*)"},
                    "status =? AND uid in (" + TextUtils.join(",", markList) + ") GROUP BY uid",
                    args.toArray(new String[args.size()]), null);
            if (null == cursor) {
                return unReadMsgInfos;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                    unReadMsgInfo.userId = cursor.getString(0);
                    unReadMsgInfo.lastTime = cursor.getLong(1);
                    unReadMsgInfo.unreadNum = cursor.getInt(2);
                    unReadMsgInfos.add(unReadMsgInfo);
                    tempIds.remove(unReadMsgInfo.userId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getUnReadMsgCountBatch userIds : " + uids.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (!tempIds.isEmpty()) {
                for (String tmpid : tempIds) {
                    UnReadMsgInfo unReadMsgInfo = new UnReadMsgInfo();
                    unReadMsgInfo.userId = tmpid;
                    unReadMsgInfo.unreadNum = 0;
                    unReadMsgInfo.lastTime = System.currentTimeMillis();
                    unReadMsgInfos.add(unReadMsgInfo);
                }
            }
        }
        return unReadMsgInfos;
    }

    public boolean addMsgBatchAndRefreshUserInfo(
            List<BaseMessage> list) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return false;
        }
        try {
            ContentValues[] contentValues = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                BaseMessage baseMessage = list.get(i);
                contentValues[i] = new ContentValues();
                contentValues[i].put("uid", baseMessage.friendId);
                contentValues[i].put("msg", baseMessage.msgText);
                contentValues[i].put("status", baseMessage.msgStatus);
                contentValues[i].put("local_time", baseMessage.msgLocalTime);
                contentValues[i].put("online_time", baseMessage.msgOnlineTime);
                contentValues[i].put("type", baseMessage.sendOrReceive);
                contentValues[i].put("msg_type", baseMessage.type);
                contentValues[i].put("extra", baseMessage.extra);
                contentValues[i].put("send_status", baseMessage.sendStatus);
                contentValues[i].put("time_display", baseMessage.needDisplayTime);
                contentValues[i].put("version", baseMessage.version);
                contentValues[i].put("miniVersion", baseMessage.miniVersion);
                contentValues[i].put("reserved", baseMessage.reserved);
                contentValues[i].put("extra1", baseMessage.extra1);
            }
            boolean state = database.bulkInsert(DataDef.getTableName(1), contentValues);
            if (state) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", addMsgBatchAndRefreshUserInfo list : " + list.toString());
        }
        return false;
    }

    public final void addSystemMsg(BaseMessage baseMessage) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", baseMessage.friendId);
            contentValues.put("msg", baseMessage.msgText);
            contentValues.put("status", baseMessage.msgStatus);
            contentValues.put("local_time", baseMessage.msgLocalTime == 0 ? System.currentTimeMillis() : (baseMessage.msgLocalTime + 1));
            contentValues.put("online_time", baseMessage.msgOnlineTime + 1);
            contentValues.put("type", baseMessage.sendOrReceive);
            contentValues.put("msg_type", 43);
            contentValues.put("extra", baseMessage.extra);
            contentValues.put("send_status", baseMessage.sendStatus);
            contentValues.put("version", baseMessage.version);
            contentValues.put("miniVersion", baseMessage.miniVersion);
            contentValues.put("reserved", baseMessage.reserved);
            contentValues.put("extra1", baseMessage.extra1);

            database.insert(DataDef.getTableName(1), null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateExtra1(Parcelable parcelable) {
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return;
        }
        String sid;
        String extra1;
        String msgTime;
        ContentValues contentValues = null;
        if (parcelable instanceof LetterMsg) {
            sid = ((LetterMsg) parcelable).sid;
            extra1 = ((LetterMsg) parcelable).extra1;
            msgTime = ((LetterMsg) parcelable).sendTime;
        } else if (parcelable instanceof LetterChatInfo) {
            LetterChatInfo temp = (LetterChatInfo) parcelable;
            sid = temp.postionType == 0 ? temp.rid : temp.sid;
            extra1 = temp.extra1;
            msgTime = "" + temp.severTime;
        } else {
            return;
        }
        contentValues = new ContentValues();
        contentValues.put("extra1", extra1);
        try {
            database.update(DataDef.getTableName(1), contentValues, "uid=? AND online_time=?", new String[]{sid, String.valueOf(msgTime)});
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateExtra1 contentValue : " + contentValues.toString());
        }
    }

    public boolean markMsgsRead(List<String> userIds, Integer type) {
        boolean markState = false;
        List<String> ids = new ArrayList<>();
        if (null != userIds && !userIds.isEmpty()) {
            markState = updateMsgStatus(userIds, 1);
        } else {
            List<UserInfo> infos;
            int startIndex = 0;
            int limit = 100;
            do {
                infos = ConversationManager.getInstance().getConversationList(null, type == null ? 3 : type, false, limit, startIndex);
                startIndex = startIndex + limit + 1;
                if (null != infos && !infos.isEmpty()) {
                    ids.clear();
                    for (UserInfo info : infos) {
                        ids.add(info.userId);
                    }
                    markState = updateMsgStatus(ids, 1);
                }
            } while (!infos.isEmpty());
        }
        return markState;
    }

    public MessageRecord getMsgPage(String uid, int msgType, int msgStatus, int limit, int offset) {
        String proMethod = String.format("getMsgPage uid[%s] msgType[%d] msgStatus[%b] pageSize[%d] offset[%d]",
                uid, msgType, msgStatus, limit, offset);
        logDebug("start " + proMethod);
        MessageRecord messageRecord = new MessageRecord();
        Set<String> uids = new HashSet<>(limit);
        ArrayList<BaseMessage> baseMsgs = new ArrayList<>(limit);
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            LogHelper.d(TAG, "getMsgPage db null");
            return messageRecord;
        }
        Cursor cursor = null;
        String lastMsg = "";
        try {
            int count = 0;
            if (!TextUtils.isEmpty(uid)) {
                count++;
            }
            if (msgType != -1) {
                count++;
            }
            if (msgStatus != -1) {
                count++;
            }
            StringBuilder selection = new StringBuilder();
            String[] args = new String[count];

            count = 0;
            if (!TextUtils.isEmpty(uid)) {
                selection.append("uid =? ");
                args[count++] = uid;
                if (count < args.length) {
                    selection.append(" AND ");
                }
            }
            if (msgType != -1) {
                selection.append("type =? ");
                args[count++] = String.valueOf(msgType);
                if (count < args.length) {
                    selection.append(" AND ");
                }
            }
            if (msgStatus != -1) {
                selection.append("status =? ");
                args[count] = String.valueOf(msgStatus);
            }

            String condition = (limit <= 0 && offset <= 0)
                    ? "local_time DESC" : ("local_time DESC LIMIT " + limit + " OFFSET " + offset);

            cursor = database.query(DataDef.getTableName(1),
                    null,
                    selection.toString(),
                    args,
                    condition);
            if (null == cursor) {
                LogHelper.d(TAG, "getMsgPage cursor null");
                return messageRecord;
            }
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BaseMessage baseMessage = new BaseMessage();
                    baseMessage.friendId = cursor.getString(cursor.getColumnIndex("uid"));
                    baseMessage.msgText = cursor.getString(cursor.getColumnIndex("msg"));
                    baseMessage.sendOrReceive = cursor.getInt(cursor.getColumnIndex("type"));
                    baseMessage.msgStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    baseMessage.msgLocalTime = cursor.getLong(cursor.getColumnIndex("local_time"));
                    baseMessage.msgOnlineTime = cursor.getLong(cursor.getColumnIndex("online_time"));
                    baseMessage.type = cursor.getInt(cursor.getColumnIndex("msg_type"));
                    baseMessage.extra = cursor.getString(cursor.getColumnIndex("extra"));
                    baseMessage.sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
                    baseMessage.needDisplayTime = cursor.getInt(cursor.getColumnIndex("time_display"));
                    baseMessage.version = cursor.getInt(cursor.getColumnIndex("version"));
                    baseMessage.miniVersion = cursor.getInt(cursor.getColumnIndex("miniVersion"));
                    baseMessage.reserved = cursor.getString(cursor.getColumnIndex("reserved"));
                    baseMessage.extra1 = cursor.getString(cursor.getColumnIndex("extra1"));
                    baseMsgs.add(baseMessage);
                    uids.add(baseMessage.friendId);
                    if (TextUtils.isEmpty(lastMsg)) {
                        lastMsg = baseMessage.msgText;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            logDebug("Exception = " + e.getMessage() + ", getMsgPage record = " + messageRecord.toString());
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (lastMsg != null && lastMsg.length() > 1) {
            lastMsg = lastMsg.substring(0, 1);
        }
        logDebug(proMethod + ": msg size = " + baseMsgs.size() + ", latestText = " + lastMsg);
        List<UserInfo> infos = ConversationManager.getInstance().getConversationList(new ArrayList<>(uids),
                -1, true, -1, -1);
        HashMap<String, UserInfo> userInfoMap = null;
        if (null != infos && !infos.isEmpty()) {
            int length = infos.size();
            userInfoMap = new HashMap<>(length);
            for (int i = 0; i < length; i++) {
                userInfoMap.put(infos.get(i).userId, infos.get(i));
            }
        }
        messageRecord.userMaps = userInfoMap;
        messageRecord.msgList = baseMsgs;
        logDebug("end " + proMethod);
        return messageRecord;
    }

    public int updateSendStatus(String uid, long onlineTime, String msg, int onlyNetStatus) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_status", onlyNetStatus);
        return database.update(
                DataDef.getTableName(1),
                contentValues,
                "uid=? AND local_time=? AND extra =?",
                new String[]{uid, String.valueOf(onlineTime), msg});
    }

    public int updateMsgSendStatus(String uid, long localTime, long messageSysTime, long onlineTime, String msg, int sendStatus) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_status", sendStatus);
        contentValues.put("online_time", localTime);
        if (messageSysTime != 0) {
            contentValues.put("local_time", messageSysTime);
        }
        int result = database.update(DataDef.getTableName(1),
                contentValues, "uid=? AND local_time=? AND msg =?", new String[]{uid, String.valueOf(onlineTime), msg});
        if (result > 0) {
            long[] lastDisplayInfo = getLastDisplayOnlineTime(uid);
            if (lastDisplayInfo[1] == 0 || (localTime - lastDisplayInfo[1]) >= 900000L) {
                putLastDisplayTime(uid, localTime);
            }
            if (lastDisplayInfo[0] != 1) {
                putLastDisplayTime(uid, lastDisplayInfo[1]);
            }
        }

        return result;
    }

    public int deleteMsg(String uid, long onlineTime, String msg) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        WrapperDatabase database = getWrapperDatabase();
        if (null == database) {
            return 0;
        }
        return database.delete(DataDef.getTableName(1),
                "uid=? AND online_time=? AND msg =?", new String[]{uid, String.valueOf(onlineTime), msg});
    }

}
