/*
 * Keeps a process-wide in-memory map from id to member list, reached through a singleton that is
 * built on first use.
 */
package com.app.letter.Presenter;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberManager {
    public HashMap<String, List<UserInfo>> mMemberMap;//<userid,list<groupmember>>

    public GroupMemberManager() {
        mMemberMap = new HashMap<>();
    }

    static class InstanceHolder {
        public static final GroupMemberManager INSTANCE = new GroupMemberManager();
    }

    public static GroupMemberManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void resetData(String userId) {
        mMemberMap.put(userId, new ArrayList<UserInfo>());
    }

    public void addMemberData(String userId, List<UserInfo> list) {
        // The caller's list object itself is stored, so later edits to it show up here.
        mMemberMap.put(userId, list);
    }

    /**
     * Never returns null: a missing entry is replaced by a new empty list stored in the map, so
     * callers can fill it in place.
     */
    public List<UserInfo> getMemberList(String userId){
        if (mMemberMap.get(userId) == null){
            mMemberMap.put(userId, new ArrayList<UserInfo>());
        }
        return mMemberMap.get(userId);
    }
}
