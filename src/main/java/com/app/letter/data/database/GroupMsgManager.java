/*
 * Stores and reads group chat messages in one SQLite table through the WrapperDatabase obtained
 * from BaseManager, using a lazily created singleton. addGroupMsgAndRefreshUserInfo inserts a row
 * and then pushes conversation, account and group member data to the other managers. It also
 * decides whether each message shows its time. That decision reads lastDisplayTimes, an in-memory
 * cache keyed by gid hash code, and falls back to a MAX(online_time) query over rows with
 * time_display 1. Inserts, send-status updates and deletes keep that cache in step. Methods that
 * touch the database first check getWrapperDatabase and return an empty, null, zero or false
 * result when it is null.
 */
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
import com.app.letter.data.PureMsg;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.data.provider.DatabaseProvider;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.view.chat.LetterChatInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMsgManager extends BaseManager {
    /**
     * volatile lets the unsynchronized first check in getInstance see only a fully constructed
     * instance.
     */
    public static volatile GroupMsgManager mInstance = null;
    // gid hash code -> online time of the latest message that displays its time
    public final SparseArray<Long> lastDisplayTimes = new SparseArray<>();

    /**
     * Calls the inherited no-argument onCreate, which is separate from the static
     * onCreate(SQLiteDatabase) below that builds the table.
     */
    public GroupMsgManager() {
        super(DatabaseProvider.groupMsgUri);
        onCreate();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from both constructing one.
     */
    public static GroupMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (GroupMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * IF NOT EXISTS on both statements means running this against an existing database changes
     * nothing. The composite (gid,uid) index also serves lookups on gid alone, because gid is its
     * leftmost column.
     */
    public static void onCreate(SQLiteDatabase db) {
        LogHelper.d("GroupMsg:DB", "create table = " + DataDef.getTableName(4));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataDef.getTableName(4)
                        + "(_id integer primary key autoincrement,gid TEXT, uid TEXT, msg TEXT, msg_type integer, extra TEXT, type integer, status integer, send_status integer, local_time integer, online_time integer, time_display integer, version integer, miniVersion integer, extra1 TEXT, reserved TEXT);");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_gid_uid ON " + DataDef.getTableName(4) + "(gid,uid)");
    }

    /**
     * The first argument is compared with the gid column, msgType with the type column rather than
     * msg_type, and msgStatus with status. An empty id or -1 drops that filter. Example: ("g1",
     * -1, 2, 20, 0) gives selection "gid =?  AND status =? " with args ["g1","2"], returning the
     * 20 newest rows by local_time. Members for the distinct sender uids are then looked up
     * through GroupMemberManager.
     */
    public MessageRecord getGroupMsgPage(String userId, int msgType, int msgStatus, int pageSize, int offset) {
        String pageDesc = String.format("getGroupMsgPage gid[%s] msgType[%d] msgStatus[%b] pageSize[%d] offset[%d]", new Object[]{userId,msgType,msgStatus,pageSize,offset});
        logDebug("start " + pageDesc);
        MessageRecord mr = new MessageRecord();
        ArrayList<BaseMessage> rList = new ArrayList<BaseMessage>(pageSize);
        Set<String> uidSet = new HashSet<String>(pageSize);
        String lastItemText="";
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            LogHelper.d("GroupMsg:DB", "getGroupMsgPage db null");
            return mr;
        }
        Cursor c = null;
        try {
            StringBuilder selection = new StringBuilder();
            // The arguments are counted first so selectionArgs can be sized exactly before the
            // clauses are appended in the same order.
            int argcount = 0;
            if (!TextUtils.isEmpty(userId)) {
                argcount += 1;
            }
            if (msgType != -1) {
                argcount += 1;
            }
            if (msgStatus !=-1) {
                argcount += 1;
            }
            String[] selectionArgs = new String[argcount];
            int index = 0;
            if (!TextUtils.isEmpty(userId)) {
                selection.append("gid =? ");
                selectionArgs[index++] = userId;
                // An AND is needed only when a later filter follows, and argcount > 1 shows that
                // one does.
                if (argcount > 1) {
                    selection.append(" AND ");
                }
            }
            if (msgType != -1) {
                selection.append("type =? ");
                selectionArgs[index++] = String.valueOf(msgType);
                if (msgStatus != -1) {
                    selection.append(" AND ");
                }
            }
            if (msgStatus != -1) {
                selection.append("status =? ");
                selectionArgs[index++] = String.valueOf(msgStatus);
            }
            String selectionString = selection.toString();
            String orderBy = "";
            // The LIMIT clause is attached to the ORDER BY string because this query call takes no
            // separate limit argument. (1, 0) yields "local_time DESC LIMIT 1 OFFSET 0". When both
            // values are 0 or less, no limit is added and every matching row is returned.
            if ((pageSize > 0) || (offset > 0)) {
                orderBy += " LIMIT " + pageSize + " OFFSET " + offset;
            }
            orderBy = "local_time DESC" + orderBy;
            c = db.query(DataDef.getTableName(4), null, selectionString, selectionArgs, orderBy);
            if (c == null) {
                LogHelper.d("GroupMsg:DB", "getGroupMsgPage cursor null");
                return mr;
            }
            int size = c.getCount();
            if (size > 0 && c.moveToFirst()) {
                do {
                    // Columns are mapped by name: the type column fills sendOrReceive, and
                    // msg_type fills type.
                    BaseMessage item = new BaseMessage();
                    item.groupId = c.getString(c.getColumnIndex("gid"));
                    item.friendId = c.getString(c.getColumnIndex("uid"));
                    item.msgText = c.getString(c.getColumnIndex("msg"));
                    item.sendOrReceive = c.getInt(c.getColumnIndex("type"));
                    item.msgStatus = c.getInt(c.getColumnIndex("status"));
                    item.msgLocalTime =  c.getLong(c.getColumnIndex("local_time"));
                    item.msgOnlineTime = c.getLong(c.getColumnIndex("online_time"));
                    item.type = c.getInt(c.getColumnIndex("msg_type"));
                    item.extra = c.getString(c.getColumnIndex("extra"));
                    item.sendStatus = c.getInt(c.getColumnIndex("send_status"));
                    item.needDisplayTime = c.getInt(c.getColumnIndex("time_display"));
                    item.version = c.getInt(c.getColumnIndex("version"));
                    item.miniVersion = c.getInt(c.getColumnIndex("miniVersion"));
                    item.reserved = c.getString(c.getColumnIndex("reserved"));
                    item.extra1 = c.getString(c.getColumnIndex("extra1"));
                    rList.add(item);
                    if(!TextUtils.isEmpty(item.friendId)) {
                        uidSet.add(item.friendId);
                    }
                    // Rows arrive newest first, so this keeps the text of the newest row that has
                    // non-empty text.
                    if(TextUtils.isEmpty(lastItemText)) {
                        lastItemText = item.msgText;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            LogHelper.d("GroupMsg:DB", "getGroupMsgPage : " + e.getMessage());
            logDebug((pageDesc + " : Exception = " + e.getMessage() + ", gid = " + userId + ", msgType = " + msgType + ", msgStatus = " + msgStatus));
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Only the first character of that text reaches the log.
        String latestText = lastItemText != null && lastItemText.length() > 1 ? lastItemText.substring(0, 1) : lastItemText;
        logDebug(pageDesc + ": msg size = " + rList.size() + ", latestText = " + latestText);
        // This runs even after a failed query, with whatever uids were collected. The list is
        // built from a HashSet, so its order is not defined.
        mr.userMaps = GroupMemberManager.getInstance().getGroupMemberMap(userId, new ArrayList<String>(uidSet));
        mr.msgList = rList;
        logDebug("end " + pageDesc);
        return mr;
    }

    /**
     * With no type or status filter, a page size of 1 and offset 0, the result holds at most the
     * single newest row by local_time.
     */
    public MessageRecord getLatestGroupMsg(String userId) {
        return getGroupMsgPage(userId, -1, -1, 1, 0);
    }

    /**
     * Runs one UPDATE per gid and returns true if any of them changed a row. The loop is inside
     * the try, so an exception, including one from a null list, stops the remaining ids but keeps
     * earlier updates. The result collected so far is then returned.
     */
    public final boolean updateMsgStatus(List<String> userIds, int newMsgStatus) {
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            return false;
        }
        boolean result = false;
        try {
            for (String gid : userIds) {
                ContentValues cv = new ContentValues();
                cv.put("gid", gid);
                cv.put("status", newMsgStatus);
                String whereClause = "gid=?";
                String[] whereArgs = {gid};
                result |= db.update(DataDef.getTableName(4), cv, whereClause, whereArgs) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateMsgStatus groupIds : " + userIds.toString() + ", newMsgStatus : " + newMsgStatus);
        }
        return result;
    }

    /**
     * A row is deleted only when gid, uid, online_time and the exact text all match. An empty sId
     * returns 0 before the database is touched.
     */
    public int deleteGroupMsg(String userId, String sId, long onlineTime, String msgText) {
        if (TextUtils.isEmpty(sId)) {
            return 0;
        }
        int result = 0;
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            return 0;
        }
        String whereClause = "gid =? AND uid=? AND online_time=? AND msg =?";
        String[] whereArgs = {userId, sId, String.valueOf(onlineTime), msgText};
        result = db.delete(DataDef.getTableName(4), whereClause, whereArgs);
        return result;
    }

    // [0] is 1 when the time came from the cache, [1] is the online time
    public final long[] getLastRecordDisplayOnlineTime(String gid) {
        // A cached non-zero time is returned as {1, time} without a query. Otherwise [0] stays 0,
        // which tells callers such as resolveDisplayOnlineTime that the value came from the
        // database and may be cached. On failure or a null database, {0, 0} is returned.
        long[] lastTime = new long[2];
        synchronized (lastDisplayTimes) {
            if (lastDisplayTimes.size() > 0) {
                Long cached = lastDisplayTimes.get(gid.hashCode());
                if (cached != null) {
                    lastTime[1] = cached;
                    if (lastTime[1] != 0) {
                        lastTime[0] = 1;
                        return lastTime;
                    }
                }
            }
        }
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            return lastTime;
        }

        Cursor c = null;
        try {
            // Only rows flagged time_display 1 count, so the result is the online time of the
            // newest message whose time was shown.
            c = db.query(DataDef.getTableName(4), new String[]{"MAX(online_time)"}, "gid=? AND time_display=?", new String[]{gid, String.valueOf(1)}, null);
            if (c != null) {
                final int len = c.getCount();
                if (len > 0 && c.moveToFirst()) {
                    lastTime[1] = c.getLong(0);
                    lastTime[0] = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getLastRecordDisplayOnlineTime userId : " + gid);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return lastTime;
    }

    /**
     * Caches the value only when it came from the database. updateLastDisplayTime ignores 0, so a
     * group with no time-displaying rows stays uncached and is queried again next time.
     */
    public long resolveDisplayOnlineTime(String gid) {
        long[] lastTime = getLastRecordDisplayOnlineTime(gid);
        if (lastTime[0] != 1) {
            updateLastDisplayTime(gid, lastTime[1]);
        }
        return lastTime[1];
    }

    /**
     * The database check only gates the call; the conversation itself is written by
     * ConversationManager.
     */
    public boolean refreshConversation(UserInfo userinfo) {
        WrapperDatabase db = getWrapperDatabase();
        if (db ==null) {
            return false;
        }
        ConversationManager.getInstance().addConversation(userinfo);
        return true;
    }

    /**
     * Counts status-2 rows across every group by loading full rows and reading the cursor count.
     * The finally block still closes the cursor after the return inside try.
     */
    public int getUnReadMsgNum() {
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(DataDef.getTableName(4), null, "status =? ", new String[]{String.valueOf(2)}, null);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getUnReadMsgNum");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * pureMsg.msg is cast to GroupMsg outside the try, so any other type throws to the caller. A
     * non-numeric sendTime makes Long.parseLong throw inside the try, which returns false before
     * the insert runs.
     */
    public boolean addGroupMsgAndRefreshUserInfo(PureMsg pureMsg) {
        logDebug(DataUtil.getLogId(pureMsg)+" : addGroupMsgAndRefreshUserInfo");
        WrapperDatabase db = getWrapperDatabase();
        if (db == null) {
            logDebug(DataUtil.getLogId(pureMsg)+" : addGroupMsgAndRefreshUserInfo db null");
            return false;
        }
        BaseMessage msg = pureMsg.baseMessage;
        GroupMsg groupMsg = (GroupMsg) pureMsg.msg;

        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            values.put("gid", msg.groupId);
            values.put("uid", msg.friendId);
            values.put("msg", msg.msgText);
            values.put("status", msg.msgStatus);
            // A local time of 0 is replaced with the current time so every stored row has a usable
            // local_time to sort by.
            values.put("local_time", msg.msgLocalTime==0? System.currentTimeMillis():msg.msgLocalTime);
            values.put("online_time", msg.msgOnlineTime);
            values.put("type", msg.sendOrReceive);
            values.put("msg_type", msg.type);
            values.put("extra", msg.extra);
            values.put("send_status", msg.sendStatus);
            values.put("version", msg.version);
            values.put("miniVersion", msg.miniVersion);
            values.put("extra1", msg.extra1);
            values.put("reserved", msg.reserved);
            // show the time only if the last shown time is at least 15 minutes older
            long[] lastTime = getLastRecordDisplayOnlineTime(groupMsg.gid);
            // Example: last shown time 1,000,000 and new online time 1,500,000 differ by 500,000,
            // which is under 900,000, so the time is hidden. A new time of 2,000,000 differs by
            // 1,000,000, so it is shown and becomes the cached time. A last time of 0 always shows
            // it, and an older message (negative difference) is always hidden.
            if ((lastTime[1] != 0) && ((msg.msgOnlineTime - lastTime[1]) < 900000L)) {
                values.put("time_display", 0);
            } else {
                values.put("time_display", 1);
                updateLastDisplayTime(groupMsg.gid, msg.msgOnlineTime);
            }
            if (lastTime[0] != 1) {
                updateLastDisplayTime(groupMsg.gid, lastTime[1]);
            }
            // Conversation entry for the group: one unread when the incoming status is anything
            // but 1, the status markMsgsRead writes.
            UserInfo ui = new UserInfo();
            ui.userId = groupMsg.gid;
            ui.lastMsg = ConversationManager.formatLastMessage(groupMsg.type, groupMsg.content, groupMsg.sid, groupMsg.uname);
            ui.lastMsgType = groupMsg.type;
            ui.lastMsgTime = Long.parseLong(groupMsg.sendTime);
            ui.userType = 4;
            ui.unReadNum = msg.msgStatus == 1 ? 0 : 1;


            // Profile of the sender inside this group, also written to the member table. An
            // unparseable sex string falls back to DataDef.VALUE_NEGATIVE_ONE instead of failing
            // the whole insert.
            UserInfo writer = new UserInfo();
            writer.userInGroup = groupMsg.gid;
            writer.userId = groupMsg.sid;
            writer.role = groupMsg.role;
            writer.userNickName = groupMsg.uname;
            try {
                writer.userSex = Integer.parseInt(groupMsg.sex);
            } catch(NumberFormatException e) {
                writer.userSex = DataDef.VALUE_NEGATIVE_ONE;
            }
            writer.level = groupMsg.level;
            writer.verifyType = groupMsg.verify;
            writer.icon = groupMsg.face;
            writer.lastMsg = groupMsg.content;
            writer.lastMsgTime = Long.parseLong(groupMsg.sendTime);
            writer.userType = 1;
            writer.inBubble = groupMsg.inBubble;
            writer.worn_badge = groupMsg.wornBadge;
            writer.prime_family_id = groupMsg.primeFamilyId;

            // The group's own account record, keyed by gid, carrying the group name and icon.
            UserInfo userinfo = new UserInfo();
            userinfo.userInGroup = groupMsg.gid;
            userinfo.userId = groupMsg.gid;
            userinfo.userNickName = groupMsg.gname;
            userinfo.icon = groupMsg.gicon;
            userinfo.userType = 4;
            userinfo.inBubble = groupMsg.inBubble;
            userinfo.worn_badge = groupMsg.wornBadge;

            long id = db.insert(DataDef.getTableName(4), null, values);

            // Conversation, account and member records are updated only after the message row has
            // been stored.
            if (id >= 1) {
                logDebug(DataUtil.getLogId(pureMsg) + " : addGroupMsgAndRefreshUserInfo db insert success");
                ConversationManager.getInstance().addConversation(ui);
                AccountDataManager.getInstance().addAccountData(writer);
                AccountDataManager.getInstance().addAccountData(userinfo);
                GroupMemberManager.getInstance().updateGroupMember(writer);
                // The tip row is added for the first message that passes isSpecialMessageType
                // while the tip flag is unset. The flag is then set so later messages skip it.
                if (!isFirstMediaTipShown() && isSpecialMessageType(msg)) {

                    insertTipMsg(msg);
                    markFirstMediaTipShown();
                }
                success = true;


            }else{
                logDebug(DataUtil.getLogId(pureMsg)+" : addGroupMsgAndRefreshUserInfo db insert failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug((DataUtil.getLogId(pureMsg)+" : Exception = " + e.getMessage() + ", pureMsg = " + pureMsg.toString()));

        }

        return success;
    }

    public final void updateLastDisplayTime(String gid,long onlineTime){
        // An empty gid or a time of 0 is never cached, so a stored 0 cannot be mistaken for a real
        // time.
        if(TextUtils.isEmpty(gid)||(onlineTime==0)){
            return;
        }
        int gidHashcode = gid.hashCode();
        synchronized(lastDisplayTimes){
            // Despite its name, size holds the key's index, which is negative when the key is
            // absent.
            int size = lastDisplayTimes.indexOfKey(gidHashcode);
            if(size < 0){
                // SparseArray keeps keys sorted, so removeAt(0) evicts the entry with the smallest
                // hash code, not the oldest one. This bounds the cache at 2000 groups.
                if(lastDisplayTimes.size()>= 2000){
                    lastDisplayTimes.removeAt(0);
                }
                lastDisplayTimes.put(gidHashcode,onlineTime);
            }else{
                lastDisplayTimes.setValueAt(size,onlineTime);
            }
        }
    }

    /**
     * Copies the message as a row with msg_type 43 and an online time 1 ms later, so it sorts just
     * after the original. When local_time is 0, the current time is used without the +1.
     * time_display is not set, so this row never matches the time_display=1 query. Insert failures
     * are swallowed.
     */
    public void insertTipMsg(BaseMessage msg) {
        WrapperDatabase db = getWrapperDatabase();
        if(db == null ){
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("gid", msg.groupId);
            values.put("uid", msg.friendId);
            values.put("msg", msg.msgText);
            values.put("status", msg.msgStatus);
            values.put("local_time", msg.msgLocalTime==0? System.currentTimeMillis():msg.msgLocalTime + 1);
            values.put("online_time", msg.msgOnlineTime + 1);
            values.put("type", msg.sendOrReceive);
            values.put("msg_type", 43);
            values.put("extra", msg.extra);
            values.put("send_status", msg.sendStatus);
            values.put("version", msg.version);
            values.put("miniVersion", msg.miniVersion);
            values.put("extra1", msg.extra1);
            values.put("reserved", msg.reserved);

            db.insert(DataDef.getTableName(4), null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument is compared with the uid column, and the old local_time and text select
     * the row. A newLocalTime of 0 leaves local_time unchanged, while online_time and send_status
     * are always overwritten.
     */
    public int updateMsgSendStatus(String gid,long newOnlineTime,long newLocalTime,long localTime, String msgText,int sendStatus){
        if(TextUtils.isEmpty(gid)){
           return 0;
        }
        int result = 0;
       WrapperDatabase db = getWrapperDatabase();
       if(db==null){
           return 0;
       }
        ContentValues values = new ContentValues();
        values.put("send_status", sendStatus);
        values.put("online_time", newOnlineTime);
        if(newLocalTime!=0){
            values.put("local_time", newLocalTime);
        }
        String whereSt = "uid=? AND local_time=? AND msg =?";
        String[] whereStr = {gid,String.valueOf(localTime),msgText};

        result = db.update(DataDef.getTableName(4), values, whereSt, whereStr);
        if(result>0){
            long[] lastTime = getLastRecordDisplayOnlineTime(gid);
            // Only the cache is moved here; the row's time_display is not rewritten. Example:
            // cached 1,000,000 and new online time 1,900,000 differ by exactly 900,000, which
            // meets the threshold, so 1,900,000 is cached.
            if( (lastTime[1]==0)||( (newOnlineTime-lastTime[1])>= 900000L) ){
                updateLastDisplayTime(gid,newOnlineTime);
            }

            if(lastTime[0]!=1){
                updateLastDisplayTime(gid,lastTime[1]);
            }

        }

        return result;

    }

    /**
     * A null or empty list returns null rather than an empty list. Each id gets one placeholder.
     * GROUP BY is appended inside the selection because the query call has no groupBy argument.
     * Only type-2 rows count, and groups without any are absent from the result.
     */
    public ArrayList<BaseMessage> getLatestMsgTime(List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return null;
        }

        WrapperDatabase db = getWrapperDatabase();
        if(db == null ){
            return null ;
        }
        Cursor cursor = null;

        ArrayList<BaseMessage> msgList = new ArrayList<>();
        try {
            List<String> questionMarks = new ArrayList<String>();
            for (String userId : userIds) {
                questionMarks.add("?");
            }
            cursor = db.query(DataDef.getTableName(4), new String[]{"gid","MAX(online_time)"},"gid IN (" + TextUtils.join("," ,questionMarks) + ") AND type = 2 GROUP BY gid",userIds.toArray(new String[userIds.size()]),null);
            if (cursor == null) {
                return msgList;
            }
            final int len = cursor.getCount();

            if (len > 0 && cursor.moveToFirst()) {
                do {
                    // gid is copied into both groupId and friendId, and msgOnlineTime holds that
                    // group's newest type-2 online time.
                    BaseMessage unreadMsgInfo = new BaseMessage();
                    unreadMsgInfo.groupId = cursor.getString(0);
                    unreadMsgInfo.friendId = cursor.getString(0);
                    unreadMsgInfo.msgOnlineTime = cursor.getLong(1);
                    msgList.add(unreadMsgInfo);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", getLatestMsgTime groupIds : " + userIds.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            return msgList;
        }
    }

    /**
     * With ids, deletes each group's rows and evicts its cached display time. A null or empty list
     * deletes every row and clears the whole cache. The same list, possibly null, is then passed
     * to ConversationManager: isSend deletes the conversations, otherwise their messages are
     * reset.
     */
    public int deleteGroupMsgs(List<String> userIds,boolean isSend) {
        WrapperDatabase db = getWrapperDatabase();
        if(db==null){
            return 0;
        }
        int result =0;

        if(userIds!=null && !userIds.isEmpty()) {
            for (String userId : userIds){
                result += db.delete(DataDef.getTableName(4), "gid=?", new String[]{userId});
                synchronized (lastDisplayTimes){
                    lastDisplayTimes.remove(userId.hashCode());
                }
            }
        }else{
            result = db.delete(DataDef.getTableName(4), null, null);
            synchronized (lastDisplayTimes){
                lastDisplayTimes.clear();
            }
        }

        if (result >= 0) {
            if(isSend){
                ConversationManager.getInstance().deleteConversations(userIds);
            }else{
                ConversationManager.getInstance().resetMessages(userIds);
            }
        }

        return result;
    }

    /**
     * Returns one entry per requested group: counted status-2 rows for groups that have them, and
     * a zero entry for the rest. Example: ids ["a","b"] give args ["2","a","b"] for "status =? AND
     * gid in (?,?) GROUP BY gid".
     */
    public ArrayList<UnReadMsgInfo> getUnReadMsgInfos(List<String> userIds) {
        ArrayList<UnReadMsgInfo> results = new ArrayList<>();

        if (userIds == null || userIds.isEmpty()) {
            return results;
        }

        WrapperDatabase db = getWrapperDatabase();
        if(db==null){
            return results;
        }

        // originuids is a working copy; each group found in the cursor is removed, leaving only
        // groups that need a zero entry.
        List<String> originuids = new ArrayList<>(userIds.size());
        originuids.addAll(userIds);
        Cursor cursor = null;
        try {
            List<String> questionMarks = new ArrayList<String>();
            List<String> uids = new ArrayList<String>();
            for (String uid : userIds) {
                uids.add(uid);
                questionMarks.add("?");
            }
            // The status value is inserted at index 0 because its placeholder comes before the IN
            // list in the selection.
            uids.add(0, String.valueOf(2));
            // online_time is a bare column in a grouped query, so SQLite takes it from one row of
            // the group, not necessarily the newest.
            cursor = db.query(DataDef.getTableName(4), new String[]{"gid", "online_time", "COUNT(*)"}, "status =? AND gid in (" + TextUtils.join("," ,questionMarks) + ") GROUP BY gid", uids.toArray(new String[uids.size()]), null);

            if (cursor == null) {
                return results;
            }
            final int len = cursor.getCount();

            if (len > 0 && cursor.moveToFirst()) {
                do {
                    UnReadMsgInfo unreadMsgInfo = new UnReadMsgInfo();
                    unreadMsgInfo.userId = cursor.getString(0);
                    unreadMsgInfo.lastTime = cursor.getLong(1);
                    unreadMsgInfo.unreadNum = cursor.getInt(2);
                    results.add(unreadMsgInfo);
                    originuids.remove(unreadMsgInfo.userId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", groupIds : " + userIds.toString() + ", Result : " + results.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // groups without unread messages get an empty entry
            if (!originuids.isEmpty()) {
                for (String uid : originuids) {
                    UnReadMsgInfo unreadMsgInfo = new UnReadMsgInfo();
                    unreadMsgInfo.userId = uid;
                    unreadMsgInfo.unreadNum = 0;
                    // Groups with no unread rows get the current time as lastTime.
                    unreadMsgInfo.lastTime = System.currentTimeMillis();
                    results.add(unreadMsgInfo);
                }
            }
        }

        return results;
    }

    public boolean markMsgsRead(List<String> userIds) {
        List<String> allGroupIds = new ArrayList<>();
        boolean result = false;
        if (userIds != null && !userIds.isEmpty()) {
            // With explicit ids, every row of those groups is set to status 1 in one call.
            result = updateMsgStatus(userIds, 1);
        } else {
            int offset = 0;
            List<UserInfo> rList;
            do {
                // Without ids, conversations of type 4 are fetched in pages of 100 and each page's
                // groups are marked. Paging stops on a null or empty page, and the returned value
                // reflects only the last marked page.
                rList = ConversationManager.getInstance().getConversationList(null, 4, false, 100, offset);
                offset += 101;
                if (rList == null || rList.isEmpty()) {
                    break;
                }

                allGroupIds.clear();
                for (UserInfo ui : rList) {
                    allGroupIds.add(ui.userId);
                }
                result = updateMsgStatus(allGroupIds, 1);

            } while (!rList.isEmpty());
        }
        return result;
    }

    public void updateOnlineVideoToReplay(GroupMsg groupMsg) {

        WrapperDatabase db = getWrapperDatabase();
        if(db==null){
            return ;
        }
        // Rows are located by the videoId parsed from the new extra1. When it cannot be parsed or
        // has no videoId, nothing is updated.
        MessageTools.LiveMsg lm = MessageTools.convertLiveMsgFromJson(groupMsg.extra1);
        if (lm == null || TextUtils.isEmpty(lm.videoId)) {
            return;
        }
        String videoId = lm.videoId;
        ContentValues values = new ContentValues();
        values.put("msg_type", groupMsg.type);
        values.put("extra1", groupMsg.extra1);
        values.put("msg", groupMsg.content);
        // Matches every row from the same sender whose extra1 contains the videoId anywhere, then
        // rewrites its msg_type, extra1 and text.
        String whereClause = "uid=? AND extra1 LIKE ? ";
        try {
            int result = db.update(DataDef.getTableName(4), values, whereClause, new String[]{groupMsg.sid, "%" + videoId + "%"});
            Log.d("GroupMsgManager"," result = "+result);
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateOnlineVideoToReplay groupMsg : " + groupMsg.toString());
        }
    }

    /**
     * Only GroupMsg and LetterChatInfo are handled; any other Parcelable returns without a write.
     * The row is matched on gid, sender uid and online time: sendTime for GroupMsg, severTime for
     * LetterChatInfo.
     */
    public void updateExtra1(Parcelable msg) {
        WrapperDatabase db = getWrapperDatabase();
        if(db==null){
            return;
        }

        String extra1;
        String gid;
        String sid;
        String time;
        if (msg instanceof GroupMsg) {
            GroupMsg gm = (GroupMsg) msg;
            gid = gm.gid;
            sid = gm.sid;
            extra1 = gm.extra1;
            time = gm.sendTime;
        } else if (msg instanceof LetterChatInfo) {
            LetterChatInfo gm = (LetterChatInfo) msg;
            gid = gm.gid;
            sid = gm.sid;
            extra1 = gm.extra1;
            time = gm.severTime + "";
        } else {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("extra1", extra1);
        String whereSt = "gid =? AND uid=? AND online_time=?";
        String[] whereStr = {gid, sid, String.valueOf(time)};
        try {
            db.update(DataDef.getTableName(4), values, whereSt, whereStr);
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", updateExtra1 groupMsg : " + msg.toString());
        }
    }

}
