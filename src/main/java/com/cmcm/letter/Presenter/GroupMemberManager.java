/*
 * Caches member lists by group id in one lazily created instance. getMembers never returns null: a
 * missing or null entry is replaced by a new empty list that is stored and returned. clearMembers
 * puts in a new list, so references to the old list keep their contents.
 */
package com.cmcm.letter.Presenter;

import com.cmcm.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberManager {

    public HashMap<String, List<UserInfo>> membersByGroup = new HashMap<>();

    public static GroupMemberManager getInstance() {
        return GroupMemberManagerHolder.INSTANCE;
    }

    public List<UserInfo> getMembers(String groupId) {
        if (membersByGroup.get(groupId) == null) {
            membersByGroup.put(groupId, new ArrayList<>());
        }
        return membersByGroup.get(groupId);
    }

    public void clearMembers(String groupId) {
        membersByGroup.put(groupId, new ArrayList<>());
    }

    public void setMembers(String groupId, List<UserInfo> members) {
        // Stores the given list itself, null included. A later getMembers turns a null entry into
        // an empty list.
        membersByGroup.put(groupId, members);
    }

    public GroupMemberManager() {
    }

    // 懒加载
    private static class GroupMemberManagerHolder {
        public static final GroupMemberManager INSTANCE = new GroupMemberManager();
    }
}
