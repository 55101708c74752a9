/*
 * Stores group membership rows, keyed by group id and user id with a role and a last time, in one
 * table reached through the wrapper database for the group-member URI. A single lazily created
 * instance sets up the shared helper on construction, and the static onCreate(SQLiteDatabase)
 * creates the table and its (gid,uid) index. Writes go through addGroupMember, which looks up the
 * existing row and then skips, updates or inserts; bulk adds, deletes and lookups build on the
 * same table. The list and map reads merge profile fields such as nickname and icon from
 * AccountDataManager's account cache into the rows they return.
 */
package com.app.letter.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.letter.data.DataDef;
import com.app.letter.data.DataUtil;
import com.app.letter.data.UserInfo;
import com.app.letter.data.provider.DatabaseProvider;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberManager extends BaseManager {
    public static final String TAG = GroupMemberManager.class.getName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile GroupMemberManager mInstance = null;

    public static GroupMemberManager getInstance() {
        if (mInstance == null) {
            synchronized (GroupMemberManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupMemberManager();
                }
            }
        }
        return mInstance;
    }

    public GroupMemberManager() {
        super(DatabaseProvider.groupMemberUri);
        // Calls the inherited instance onCreate to set the shared helper; its boolean result is
        // ignored here.
        onCreate();
    }

    public static void onCreate(SQLiteDatabase db) {
        LogHelper.d(TAG, "create table = " + DataDef.getTableName(6));
        // IF NOT EXISTS on both the table and the index lets this run on every open without
        // failing on an existing schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataDef.getTableName(6) + "(_id integer primary key autoincrement,gid TEXT, uid TEXT, group_role integer, last_time integer, extra TEXT );");
        // The composite index serves the gid-and-uid filters of the find, update and delete
        // methods and the gid filter of the list reads.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_member_gid_uid ON " + DataDef.getTableName(6) + "(gid,uid)");
    }

    /**
     * Upsert. Returns true when the row already matches or was updated, and false when the update
     * fails.
     */
    public boolean addGroupMember(UserInfo member) {
        if (!isValidUser(member))
            return false;
        // Looks up the stored row first; when none is found, or compareMember returns 2, control
        // falls through to the insert below.
        UserInfo user = findGroupMember(member.groupId, member.userId);
        if (user != null) {
            int state = compareMember(user, member);
            if (state == 1) {
                // 存在，信息不一致，需要更新
                if (!updateGroupMember(member)) {
                    return false;
                }
                logDebug(DataUtil.getLogId(member, null) + " : addGroupMember update success.");
                return true;
            } else if (state == 3) {
                // 存在，信息一致，不需要更新
                return true;
            }
        }
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return false;
        }
        ContentValues contentValue = new ContentValues();
        try {
            contentValue.put("gid", member.groupId);
            contentValue.put("uid", member.userId);
            contentValue.put("group_role", member.role);
            // A zero time is left out, so the inserted row keeps the column's default instead of
            // 0.
            if (member.lastMsgTime != 0) {
                contentValue.put("last_time", member.lastMsgTime);
            }
            long result = wrapperDatabase.insert(DataDef.getTableName(6), null, contentValue);
            // insert returns the new row id; any value below 1 is treated as failure.
            if (result >= 1) {
                logDebug(DataUtil.getLogId(member, null) + " : addGroupMember insert success.");
                return true;
            } else {
                logDebug(DataUtil.getLogId(member, null) + " : addGroupMember insert failure.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug(DataUtil.getLogId(member, null) +
                    " : Exception = " + e.getMessage() + ", contentValue = " + contentValue.toString());
        }

        return false;
    }

    /**
     * Only uid is checked for emptiness; gid is bound as given. The result's groupId and userId
     * come from the arguments, not the row, and only the first matching row is read. Returns null
     * when uid is empty, nothing matches or the query throws.
     */
    public final UserInfo findGroupMember(String gid, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return null;
        }
        Cursor cursor = null;
        UserInfo member = null;
        try {
            cursor = wrapperDatabase.query(DataDef.getTableName(6), null, "gid=? AND uid=?", new String[]{gid, uid}, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                member = new UserInfo();
                member.groupId = gid;
                member.userId = uid;
                member.role = cursor.getInt(cursor.getColumnIndex("group_role"));
                member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", gid : " + gid + ", uid : " + uid + ", result : " + (member != null ? member.toString() : ""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return member;
    }

    public int deleteGroupMembers(String gid, String uid) {
        if (TextUtils.isEmpty(gid)) {
            return 0;
        }
        String where = null;
        String[] params = null;
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return 0;
        }
        // An empty uid widens the delete to every member of the group; the returned count is the
        // number of rows removed.
        if (TextUtils.isEmpty(uid)) {
            where = "gid =? ";
            params = new String[]{gid};
        } else {
            where = "gid =? AND uid =? ";
            params = new String[]{gid, uid};
        }
        return wrapperDatabase.delete(DataDef.getTableName(6), where, params);
    }

    /**
     * Upserts one member at a time and drops each result, so one failing member does not stop the
     * rest and the caller is not told.
     */
    public void addGroupMembers(ArrayList<UserInfo> members) {
        if (members != null && !members.isEmpty()) {
            for (UserInfo member : members) {
                addGroupMember(member);
            }
        }
    }

    //群成员信息检查更新状态，1，存在，信息不一致，更新；2，不是同一成员；3，存在，信息一致，不处理
    public final int compareMember(UserInfo member1, UserInfo member2) {
        // Ids compare ignoring case, so "Abc" and "abc" in the same group count as one member;
        // both objects need non-null userId and groupId. Example: roles 2 and 2 with times 100 and
        // 200 give 1, while equal times give 3.
        if (!(member1.userId.equalsIgnoreCase(member2.userId)) || !(member1.groupId.equalsIgnoreCase(member2.groupId))) {
            return 2;
        }
        if (member1.role == member2.role && member1.lastMsgTime == member2.lastMsgTime) {
            return 3;
        }
        return 1;
    }

    // 对 uid 进行 SQL 转义后用逗号拼接
    private static String joinEscaped(List<String> uids) {
        // Each uid is wrapped in single quotes with inner quotes doubled, and a null becomes NULL;
        // for example ["a", "o'b"] yields 'a','o''b'. The IN list is placed straight into the
        // where text, so this quoting is what keeps each id a literal; only gid is a bound
        // argument.
        StringBuilder builder = new StringBuilder();
        for (String uid : uids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            if (uid == null) {
                builder.append("NULL");
            } else {
                DatabaseUtils.appendEscapedSQLString(builder, uid);
            }
        }
        return builder.toString();
    }

    public ArrayList<UserInfo> getGroupMembers(@NonNull String gid, List<String> uidList) {
        // Collects the uids actually read from the table, so the account cache is asked only about
        // stored members.
        Set<String> uids = new HashSet<>(100);
        HashMap<String, UserInfo> localMembers = null;
        ArrayList<UserInfo> members = new ArrayList<>();
        // An empty gid or missing database gives null, while no matching rows or a failed query
        // gives an empty list.
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String where = "gid=?";
            if (uidList != null && !uidList.isEmpty()) {
                where += " AND uid IN (" + joinEscaped(uidList) + ")";
            }
            // Rows come newest last_time first, and the returned list keeps that order.
            cursor = wrapperDatabase.query(DataDef.getTableName(6), null, where, new String[]{gid}, "last_time DESC");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo member = new UserInfo();
                    member.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                    member.userId = cursor.getString(cursor.getColumnIndex("uid"));
                    member.role = cursor.getInt(cursor.getColumnIndex("group_role"));
                    member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                    // memberFlag is set to 1 on every row read from this table.
                    member.memberFlag = 1;
                    members.add(member);
                    uids.add(member.userId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", groupId : " + gid + ", uidList : " + ((uidList != null) ? uidList.toString() : ""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 获取本地缓存里用户信息。
        localMembers = AccountDataManager.getInstance().getAccountInfoMap(new ArrayList<>(uids));
        if (!members.isEmpty() && localMembers != null && !localMembers.isEmpty()) {
            // 更新成员最新信息
            for (UserInfo member : members) {
                // Members absent from the account cache keep only the table fields; found ones
                // take nickname, icon, sex, level, signature and extra from the cache.
                UserInfo userInfo = localMembers.get(member.userId);
                if (null != userInfo) {
                    member.userNickName = userInfo.userNickName;
                    member.icon = userInfo.icon;
                    member.userSex = userInfo.userSex;
                    member.level = userInfo.level;
                    member.signature = userInfo.signature;
                    member.extra = userInfo.extra;
                }
            }
        }
        return members;
    }

    /**
     * Unlike getGroupMembers, results are keyed by userId, so a later row with the same uid
     * replaces an earlier one, and the result can also hold cached users that have no row in the
     * table.
     */
    public HashMap<String, UserInfo> getGroupMemberMap(@NonNull String gid, List<String> uidList) {
        HashMap<String, UserInfo> members = new HashMap<>(100);
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String where = "gid=?";
            if (uidList != null && !uidList.isEmpty()) {
                where += " AND uid IN (" + joinEscaped(uidList) + ")";
            }
            cursor = wrapperDatabase.query(DataDef.getTableName(6), null, where, new String[]{gid}, "last_time DESC");
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    UserInfo member = new UserInfo();
                    member.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                    member.userId = cursor.getString(cursor.getColumnIndex("uid"));
                    member.role = cursor.getInt(cursor.getColumnIndex("group_role"));
                    member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                    member.memberFlag = 1;
                    members.put(member.userId, member);
                    String uid = member.userId;
                    // Each stored uid missing from a non-null uidList is appended to it, so the
                    // caller's list is changed and then used for the account cache lookup below;
                    // with a null uidList that lookup gets null.
                    if (!TextUtils.isEmpty(uid) && uidList != null && !uidList.contains(uid))
                        uidList.add(uid);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", gid : " + gid + ", uidList : " + ((uidList != null) ? uidList.toString() : ""));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 获取本地缓存里用户信息。
        HashMap<String, UserInfo> localMembers = AccountDataManager.getInstance().getAccountInfoMap(uidList);
        if (localMembers != null && !localMembers.isEmpty()) {
            // 更新成员最新信息
            for (UserInfo member : localMembers.values()) {
                if (null != member) {
                    UserInfo userInfo = members.get(member.userId);
                    if (null != userInfo) {
                        userInfo.userNickName = member.userNickName;
                        userInfo.icon = member.icon;
                        userInfo.userSex = member.userSex;
                        userInfo.level = member.level;
                        userInfo.signature = member.signature;
                        userInfo.extra = member.extra;
                        userInfo.worn_badge = member.worn_badge;
                        userInfo.badgeDetail = member.badgeDetail;
                        userInfo.prime_family_id = member.prime_family_id;
                    } else {
                        members.put(member.userId, member);
                    }
                }
            }
        }
        return members;
    }



    /**
     * Updates every row matching (gid,uid). last_time is always written, even when it is 0.
     * Returns false when the database is missing or the update throws.
     */
    public final boolean updateGroupMember(UserInfo member) {
        WrapperDatabase wrapperDatabase = getWrapperDatabase();
        if (wrapperDatabase == null) {
            return false;
        }
        ContentValues contentValue = new ContentValues();
        try {
            contentValue.put("gid", member.groupId);
            contentValue.put("uid", member.userId);
            contentValue.put("group_role", member.role);
            contentValue.put("last_time", member.lastMsgTime);
            // The number of updated rows is not checked, so true is returned even when no row
            // matched (gid,uid).
            wrapperDatabase.update(DataDef.getTableName(6), contentValue, "gid=? AND uid=?", new String[]{member.groupId, member.userId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("Exception : " + e.getMessage() + ", contentValue : " + contentValue.toString());
            return false;
        }
    }



}
