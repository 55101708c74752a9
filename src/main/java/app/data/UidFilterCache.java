/*
 * Keeps a persisted list of chat uids marked for message cleanup and trims their stored messages.
 * addUid records a uid in memory and appends it to a comma-separated preference string; once 200
 * uids are held, it triggers purgeExpired through purgeIfDue. purgeExpired first trims unfollowed
 * conversations when the shared flag is set, then drops uids whose conversations no longer need
 * trimming and saves the rest. Methods that touch the list after construction synchronize on it.
 */
package app.data;

import android.text.TextUtils;

import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;

import app.account.store.ConversationManager;
import com.app.letter.data.database.MsgContentManager;
import app.context.AppState;
import app.prefs.AppPreferences;

import java.util.ArrayList;

public class UidFilterCache {

    public final ArrayList<String> uids = new ArrayList<>();
    /**
     * Static and mirrored in a stored preference; loadFlag and setFlag keep the two in step.
     */
    public static boolean flagged = false;

    public static volatile UidFilterCache instance;

    public UidFilterCache() {
        String cached = loadStoredUids();
        if (!TextUtils.isEmpty(cached)) {
            // The stored form is uid strings joined by commas, e.g. "a,b" gives two entries;
            // duplicates in storage are not removed here.
            String[] parts = cached.split(",");
            for (String part : parts) {
                uids.add(part);
            }
        }
        flagged = loadFlag();
    }

    public static UidFilterCache getInstance() {
        if (instance == null) {
            synchronized (UidFilterCache.class) {
                if (instance == null) {
                    instance = new UidFilterCache();
                }
            }
        }
        return instance;
    }

    public void addUid(String uid, int mode) {
        // Uids whose mode passes isRoomModeA are never recorded.
        if (AccountInfo.isRoomModeA(mode)) {
            return;
        }
        synchronized (uids) {
            if (!uids.contains(uid)) {
                uids.add(uid);
                saveUid(uid);
            }
            if (uids.size() >= 200) {
                // Passing false skips the once-a-day check, so each add at 200 or more entries
                // runs a purge. purgeExpired locks uids again, which works because Java monitors
                // are reentrant.
                purgeIfDue(false);
            }
        }
    }

    public final void saveUid(String newUid) {
        String existing = AppPreferences.initInstance(AppState.getApplication())
                .getDbRedunChaterIds();
        if (!TextUtils.isEmpty(existing)) {
            // Example: with "a,b" stored, uid "c" saves "a,b,c"; with nothing stored, it saves
            // just "c".
            existing = existing + ",";
            newUid = existing + newUid;
        }
        saveStoredUids(newUid);
    }

    public String loadStoredUids() {
        return AppPreferences.initInstance(AppState.getApplication()).getDbRedunChaterIds();
    }

    public boolean loadFlag() {
        return flagged = AppPreferences.initInstance(AppState.getApplication()).isDbRedunCheckFlag();
    }

    public boolean containsUid(String uid) {
        synchronized (uids) {
            return uids.contains(uid);
        }
    }

    public final void purgeExpired() {
        if (flagged || AppPreferences.initInstance(AppState.getApplication()).isDbRedunCheckFlag()) {
            // Unfollowed conversations are trimmed, and the flag cleared, only once their count
            // reaches 1000; below that the flag stays set.
            int count = ConversationManager.getInstance().getUnFollowUserCount();
            if (count >= 1000) {
                ConversationManager.getInstance().trimUnFollowConversations(count);
                setFlag(false);
            }
        }

        synchronized (uids) {
            if (uids.isEmpty()) {
                return;
            }
            ArrayList<UserInfo> users = ConversationManager.getInstance().getConversationList(uids, -1, false, -1, -1);
            // Only uids returned with a conversation can be removed; the others stay listed. A uid
            // is dropped when its user passes isRoomModeA, has fewer than 1000 unfollowed
            // messages, or resolveRedundantMsg reports success; e.g. 1500 messages and a false
            // result keep it.
            for (UserInfo user : users) {
                if (AccountInfo.isRoomModeA(user.followStatus)) {
                    uids.remove(user.userId);
                } else {
                    int rows = MsgContentManager.getInstance().getUnFollowMsgCount(user.userId);
                    if (rows < 1000) {
                        uids.remove(user.userId);
                    } else {
                        boolean trimmed = MsgContentManager.getInstance().resolveRedundantMsg(rows, user.userId);
                        if (trimmed) {
                            uids.remove(user.userId);
                        }
                    }
                }
            }
            if (!uids.isEmpty()) {
                saveStoredUids(TextUtils.join(",", uids));
            } else {
                saveStoredUids("");
            }
        }
    }

    // When forceIfFlagged is set, the purge runs at most once a day.
    public void purgeIfDue(boolean forceIfFlagged) {
        long now = System.currentTimeMillis();
        long last = AppPreferences.initInstance(AppState.getApplication()).getDbRedunCheckTime();
        if (forceIfFlagged && (now - last < 24 * 3600 * 1000L)) {
            return;
        }
        purgeExpired();
        AppPreferences.initInstance(AppState.getApplication()).setDbRedunCheckTime(now);
    }

    public final void saveStoredUids(String uids) {
        AppPreferences.initInstance(AppState.getApplication()).setDbRedunChaterIds(uids);
    }

    public void setFlag(boolean value) {
        flagged = value;
        AppPreferences.initInstance(AppState.getApplication()).setDbRedunCheckFlag(value);
    }
}
