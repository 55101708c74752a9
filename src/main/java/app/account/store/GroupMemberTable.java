/*
 * Stores group membership rows (gid, uid, role, last time) through the content provider and merges
 * them with account profiles. addGroupMember reads any existing row with queryMember and
 * classifies it with compareMember, then updates it through updateMember, leaves it alone, or
 * inserts a new row; addGroupMembers repeats this for each user. queryMembers and queryMemberMap
 * read a group's rows newest first, optionally limited to listed uids, and fill in profile fields
 * from AccountDataManager. One shared instance is created on demand, and deleteMembers removes one
 * member or a whole group.
 */
package app.account.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.letter.data.UserInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.data.LetterLogger;
import app.data.MsgTableNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberTable extends BaseLetterTable {

    public static final String TAG = "d.g.d0.d.h.d";
    public static volatile GroupMemberTable instance;

    public GroupMemberTable() {
        // This only refreshes the shared static helper; getProvider still creates the provider
        // lazily on the first query.
        reopenDatabase();
    }

    /**
     * Uses double-checked locking; the volatile field makes the fully constructed instance visible
     * to other threads.
     */
    public static GroupMemberTable getInstance() {
        if (instance == null) {
            synchronized (GroupMemberTable.class) {
                if (instance == null) {
                    instance = new GroupMemberTable();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the table and a composite index on (gid,uid), which serves both the gid-only and the
     * gid-plus-uid filters used below. Both statements use IF NOT EXISTS, so running this on an
     * existing database changes nothing.
     */
    public static void createTable(SQLiteDatabase db) {
        LogHelper.d(TAG, "create table = " + MsgTableNames.getTableName(6));
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MsgTableNames.getTableName(6)
                + "(_id integer primary key autoincrement,"
                + "gid TEXT, uid TEXT, group_role integer, last_time integer, extra TEXT );");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_member_gid_uid ON "
                + MsgTableNames.getTableName(6) + "(gid,uid)");
    }

    /**
     * Upsert by gid and uid. Returns true when a row was inserted, updated or already identical,
     * and false for an invalid user, a missing provider or a failed insert or update.
     */
    public boolean addGroupMember(UserInfo user) {
        if (!isValidUser(user)) {
            return false;
        }
        // queryMember copies the given ids into the row it returns, so compareMember effectively
        // compares only role and time here: equal values give 3 (keep) and different values give 1
        // (update). Example: stored role 0 and time 100 against new role 0 and time 200 gives 1.
        UserInfo existing = queryMember(user.groupId, user.userId);
        if (existing != null) {
            int result = compareMember(existing, user);
            if (result == 1) {
                if (!updateMember(user)) {
                    return false;
                }
                logMessage(LetterLogger.describeUserMessage(user, null)
                        + " : addGroupMember update success.");
                return true;
            }
            if (result == 3) {
                return true;
            }
        }
        // Reached when no row exists or compareMember returned 2; a new row is inserted.
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        try {
            values.put("gid", user.groupId);
            values.put("uid", user.userId);
            // The group_role column is filled from needDisplayTime, and queryMember reads it back
            // into the same field.
            values.put("group_role", user.needDisplayTime);
            // A zero lastMsgTime is not written, so the new row's last_time stays unset.
            if (user.lastMsgTime != 0) {
                values.put("last_time", user.lastMsgTime);
            }
            long rowId = provider.insertRow(MsgTableNames.getTableName(6), null, values);
            // A row id of 1 or more means the insert succeeded; anything lower is logged and falls
            // through to false.
            if (rowId >= 1) {
                logMessage(LetterLogger.describeUserMessage(user, null)
                        + " : addGroupMember insert success.");
                return true;
            }
            logMessage(LetterLogger.describeUserMessage(user, null)
                    + " : addGroupMember insert failure.");
        } catch (Exception e) {
            e.printStackTrace();
            logMessage(LetterLogger.describeUserMessage(user, null)
                    + " : Exception = " + e.getMessage()
                    + ", contentValue = " + values.toString());
        }
        return false;
    }

    /**
     * Null and empty lists do nothing; each user is upserted separately, and individual failures
     * are ignored.
     */
    public void addGroupMembers(ArrayList<UserInfo> members) {
        if (members != null) {
            if (members.isEmpty()) {
                return;
            }
            for (UserInfo member : members) {
                addGroupMember(member);
            }
        }
    }

    /**
     * Returns the first row that matches both ids, or null when friendId is empty, the provider is
     * missing, nothing matches or the query throws. The ids in the result are the arguments, not
     * the stored values.
     */
    public final UserInfo queryMember(String groupId, String friendId) {
        if (TextUtils.isEmpty(friendId)) {
            return null;
        }
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        UserInfo member = null;
        try {
            cursor = provider.queryRows(MsgTableNames.getTableName(6), null,
                    "gid=? AND uid=?", new String[]{groupId, friendId}, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    member = new UserInfo();
                    member.groupId = groupId;
                    member.userId = friendId;
                    member.needDisplayTime = cursor.getInt(cursor.getColumnIndex("group_role"));
                    member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Exceptions are logged with the ids and swallowed, so callers see the result so far;
            // throwables that are not Exceptions are rethrown after the cursor closes.
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", gid : " + groupId
                    + ", uid : " + friendId + ", result : " + (member != null ? member.toString() : ""));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        return member;
    }

    // Quotes each uid so its content cannot change the IN clause.
    private static String joinQuoted(List<String> uids) {
        // sqlEscapeString wraps each value in single quotes and doubles inner quotes, e.g. ["a",
        // "b'c"] becomes 'a','b''c'. A null uid becomes the SQL keyword NULL, which never matches
        // inside an IN list.
        ArrayList<String> quoted = new ArrayList<>(uids.size());
        for (String uid : uids) {
            quoted.add(uid == null ? "NULL" : DatabaseUtils.sqlEscapeString(uid));
        }
        return TextUtils.join(",", quoted);
    }

    /**
     * Returns null for an empty groupId or a missing provider. Otherwise it returns a list ordered
     * by last_time descending, which is empty when nothing matches or the query throws. A
     * non-empty exclude limits the rows to uids in that list.
     */
    public ArrayList<UserInfo> queryMembers(@NonNull String groupId, List<String> exclude) {
        Set<String> excludeSet = new HashSet<>(100);
        ArrayList<UserInfo> members = new ArrayList<>();
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = "gid=?";
            if (exclude != null && !exclude.isEmpty()) {
                // The uids are inlined through joinQuoted because the IN list varies in length;
                // only groupId is bound as an argument.
                selection = selection + " AND uid IN (" + joinQuoted(exclude) + ")";
            }
            cursor = provider.queryRows(MsgTableNames.getTableName(6), null,
                    selection, new String[]{groupId}, "last_time DESC");
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserInfo member = new UserInfo();
                        member.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                        member.userId = cursor.getString(cursor.getColumnIndex("uid"));
                        member.needDisplayTime = cursor.getInt(cursor.getColumnIndex("group_role"));
                        member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                        member.reserved = 1;
                        members.add(member);
                        // Collects the uids seen so that profiles are fetched in one call after
                        // the cursor is closed.
                        excludeSet.add(member.userId);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", groupId : " + groupId
                    + ", uidList : " + (exclude != null ? exclude.toString() : ""));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // This runs even when no rows were read, in which case it passes an empty id list.
        HashMap<String, UserInfo> profiles = AccountDataManager.getInstance()
                .queryAccountsByIds(new ArrayList<>(excludeSet));
        if (!members.isEmpty() && profiles != null && !profiles.isEmpty()) {
            for (UserInfo member : members) {
                UserInfo profile = profiles.get(member.userId);
                if (profile != null) {
                    // Only these six fields are copied; ids, role and time stay as read from the
                    // member row.
                    member.country = profile.country;
                    member.extra = profile.extra;
                    member.userType = profile.userType;
                    member.msgStatus = profile.msgStatus;
                    member.sendOrReceive = profile.sendOrReceive;
                    member.reservedInt = profile.reservedInt;
                }
            }
        }
        return members;
    }

    // 1: same member with changed role or time, 2: different member, 3: identical.
    public final int compareMember(UserInfo a, UserInfo b) {
        // Ids match case-insensitively, so "AB" and "ab" count as the same member. Example: equal
        // ids with roles 1 and 2 give 1; equal ids, role and time give 3.
        if (a.userId.equalsIgnoreCase(b.userId) && a.groupId.equalsIgnoreCase(b.groupId)) {
            if (a.needDisplayTime == b.needDisplayTime
                    && a.lastMsgTime == b.lastMsgTime) {
                return 3;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Builds a uid-keyed map from the group's rows, optionally limited to uids in exclude, then
     * merges in profiles. Returns null for an empty groupId or a missing provider.
     */
    public HashMap<String, UserInfo> queryMemberMap(@NonNull String groupId, List<String> exclude) {
        HashMap<String, UserInfo> memberMap = new HashMap<>(100);
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = "gid=?";
            if (exclude != null && !exclude.isEmpty()) {
                selection = selection + " AND uid IN (" + joinQuoted(exclude) + ")";
            }
            cursor = provider.queryRows(MsgTableNames.getTableName(6), null,
                    selection, new String[]{groupId}, "last_time DESC");
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UserInfo member = new UserInfo();
                        member.groupId = cursor.getString(cursor.getColumnIndex("gid"));
                        member.userId = cursor.getString(cursor.getColumnIndex("uid"));
                        member.needDisplayTime = cursor.getInt(cursor.getColumnIndex("group_role"));
                        member.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_time"));
                        member.reserved = 1;
                        // A later row with the same uid replaces an earlier one in the map.
                        memberMap.put(member.userId, member);
                        String friendId = member.userId;
                        // Appends each found uid to the caller's list when it is not already
                        // there, so the list passed in is changed and then used as the id set for
                        // the profile lookup.
                        if (!TextUtils.isEmpty(friendId)
                                && exclude != null && !exclude.contains(friendId)) {
                            exclude.add(friendId);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", gid : " + groupId
                    + ", uidList : " + (exclude != null ? exclude.toString() : ""));
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // Profiles are looked up for the caller's list, which now holds the requested uids plus
        // every uid read.
        HashMap<String, UserInfo> profiles = AccountDataManager.getInstance()
                .queryAccountsByIds(exclude);
        if (profiles != null && !profiles.isEmpty()) {
            for (UserInfo profile : profiles.values()) {
                if (profile != null) {
                    UserInfo existing = memberMap.get(profile.userId);
                    // Known members get nine profile fields copied. Profiles with no member row
                    // are added to the map unchanged, so the result can hold users who have no
                    // membership row.
                    if (existing != null) {
                        existing.country = profile.country;
                        existing.extra = profile.extra;
                        existing.userType = profile.userType;
                        existing.msgStatus = profile.msgStatus;
                        existing.sendOrReceive = profile.sendOrReceive;
                        existing.reservedInt = profile.reservedInt;
                        existing.msgNum = profile.msgNum;
                        existing.praise = profile.praise;
                        existing.birthday = profile.birthday;
                    } else {
                        memberMap.put(profile.userId, profile);
                    }
                }
            }
        }
        return memberMap;
    }

    /**
     * An empty friendId deletes every row of the group. Returns the provider's deleted-row count,
     * or 0 when groupId is empty or the provider is missing.
     */
    public int deleteMembers(String groupId, String friendId) {
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return 0;
        }
        String selection;
        String[] args;
        if (TextUtils.isEmpty(friendId)) {
            selection = "gid =? ";
            args = new String[]{groupId};
        } else {
            selection = "gid =? AND uid =? ";
            args = new String[]{groupId, friendId};
        }
        return provider.deleteRows(MsgTableNames.getTableName(6), selection, args);
    }

    /**
     * Unlike insert, this writes last_time even when it is zero. Errors are only logged. Returns
     * false when the provider is missing or the update throws.
     */
    public final boolean updateMember(UserInfo user) {
        ContentProviderAccess provider = getProvider();
        if (provider == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        try {
            values.put("gid", user.groupId);
            values.put("uid", user.userId);
            values.put("group_role", user.needDisplayTime);
            values.put("last_time", user.lastMsgTime);
            // The updated-row count is not checked, so true is returned even when no row matched.
            provider.updateRows(MsgTableNames.getTableName(6), values,
                    "gid=? AND uid=?", new String[]{user.groupId, user.userId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("Exception : " + e.getMessage() + ", contentValue : " + values.toString());
            return false;
        }
    }

    @Override
    public String getTableName() {
        return "groupmember";
    }
}
