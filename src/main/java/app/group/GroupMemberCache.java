/*
 * Keeps per-group member lists in memory, keyed by group id, as one shared instance.
 */
package app.group;

import com.app.letter.data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberCache {

    public HashMap<String, List<UserInfo>> userCache = new HashMap<String, List<UserInfo>>();

    public static class InstanceHolder {
        public static final GroupMemberCache INSTANCE = new GroupMemberCache();

        public static GroupMemberCache getInstance() {
            return INSTANCE;
        }
    }

    public GroupMemberCache() {

    }

    public static GroupMemberCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public void putUsers(String cid, List<UserInfo> users) {
        userCache.put(cid, users);
    }

    public List<UserInfo> getUsers(String cid) {
        // A missing or null entry is replaced by a new empty list that is stored, so callers never
        // get null and items they add stay cached.
        if (userCache.get(cid) == null) {
            userCache.put(cid, new ArrayList<UserInfo>());
        }
        return userCache.get(cid);
    }

    public void clearUsers(String cid) {
        // Stores a new list instead of clearing the old one, so lists handed out earlier keep
        // their contents.
        userCache.put(cid, new ArrayList<UserInfo>());
    }
}
