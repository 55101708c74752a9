/*
 * Lazily created singleton that caches gift lists per group id. loadMembers either returns the
 * cached map at once or sends a GiftListRequest, first storing an empty list under the key. The
 * request's FetchCallback posts the result to the handler, so the cache is updated and the caller
 * is notified on that handler's thread. The static accessors give the nested callback classes
 * access to the cache fields.
 */
package app.letter.chat2;

import android.os.Handler;
import android.text.TextUtils;

import com.app.common.http.HttpManager;

import app.gift2.GiftListRequest;
import gift.model.Gift;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberCache {
    public List<Gift> members = null;
    public Map<String, List<Gift>> membersByKey = null;
    public String title;
    public int pending;
    /**
     * new Handler() binds to the Looper of the thread that creates the singleton, so fetch results
     * are delivered on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    public static volatile GroupMemberCache instance;

    public static GroupMemberCache getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (GroupMemberCache.class) {
            if (instance == null) {
                instance = new GroupMemberCache();
            }
            return instance;
        }
    }

    public void loadMembers(String uid, String gid, MembersCallback callback, boolean forceReload) {
        // A null or empty group id maps to the key "", so both share one cache entry.
        String key = emptyIfNull(gid);
        // getCachedMembers treats an empty list as absent, so the empty placeholder does not count
        // as cached, and a second call made while a fetch is in flight sends another request.
        if (forceReload || getCachedMembers(gid) == null) {
            // The callback gets the raw gid as its title and the normalized key for the map.
            GiftListRequest request = new GiftListRequest(uid, 2, gid, new FetchCallback(this, gid, key, callback));
            if (membersByKey == null) {
                membersByKey = new LinkedHashMap<>();
            }
            // placeholder entry marks the request as in flight
            membersByKey.put(key, new ArrayList<>());
            HttpManager.getInstance().send(request);
        } else if (callback != null) {
            // The callback receives the whole map for all groups, not only this group's list.
            callback.onMembersLoaded(membersByKey);
        }
    }

    public List<Gift> getCachedMembers(String gid) {
        String key = emptyIfNull(gid);
        if (membersByKey != null && membersByKey.size() > 0 && membersByKey.containsKey(key)) {
            List<Gift> list = membersByKey.get(key);
            if (list != null && list.size() > 0)
                return list;
        }
        return null;
    }

    public static String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static List setMembers(GroupMemberCache cache, List list) {
        cache.members = list;
        return list;
    }

    public static String setTitle(GroupMemberCache cache, String str) {
        cache.title = str;
        return str;
    }

    public static Map getMembersByKey(GroupMemberCache cache) {
        return cache.membersByKey;
    }

    public static Map setMembersByKey(GroupMemberCache cache, Map map) {
        cache.membersByKey = map;
        return map;
    }

    public static List getMembers(GroupMemberCache cache) {
        return cache.members;
    }

    public static int setPending(GroupMemberCache cache, int i) {
        cache.pending = i;
        return i;
    }

    public static Handler getHandler(GroupMemberCache cache) {
        return cache.handler;
    }

    public interface MembersCallback {
        void onMembersLoaded(Map<String, List<Gift>> membersByKey);
    }

    class FetchCallback implements ResultCallback {
        private final GroupMemberCache cache;
        private final MembersCallback callback;
        private final String key;
        private final String title;

        public FetchCallback(GroupMemberCache cache, String title, String key, MembersCallback callback) {
            this.cache = cache;
            this.title = title;
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, Object result) {
            // The result is handed to the handler instead of being applied on the thread that
            // called onResult.
            cache.handler.post(new FetchResultTask(this, code, result));
        }

        class FetchResultTask implements Runnable {
            private final FetchCallback fetchCallback;
            private final int code;
            private final Object result;

            public FetchResultTask(FetchCallback callback, int code, Object result) {
                this.fetchCallback = callback;
                this.code = code;
                this.result = result;
            }

            @Override
            public void run() {
                // A result code of 1 is the only success case; any other code is handled as a
                // failure.
                if (code == 1) {
                    GiftListRequest.GiftListResponse response = (GiftListRequest.GiftListResponse) result;
                    // The members and title fields hold only the most recent successful fetch; the
                    // map keeps one list per group.
                    setMembers(cache, response.giftList);
                    setTitle(cache, title);
                    if (getMembersByKey(cache) == null)
                        setMembersByKey(cache, new LinkedHashMap<String, List<Gift>>());
                    getMembersByKey(cache).put(key, getMembers(cache));

                    MembersCallback membersCallback = callback;
                    if (membersCallback != null) {
                        membersCallback.onMembersLoaded(getMembersByKey(cache));
                    }
                    setPending(cache, 0);
                } else {
                    // loadMembers creates the map before sending, so it exists here; dropping the
                    // placeholder lets the next load try again, and the caller gets null.
                    getMembersByKey(cache).remove(key);
                    setPending(cache, 0);
                    if (callback != null) {
                        callback.onMembersLoaded(null);
                    }
                }
            }
        }
    }
}
