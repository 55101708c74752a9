package app.group;

import app.data.MsgStoreListener;
import app.dynamic.feed.detail.FeedDetailModel;
import app.family.data.ConversationStats;
import app.family.data.ConversationItem;
import app.family.data.ConversationList;
import app.letter.model.SessionRequest;
import android.os.Handler;
import android.os.Looper;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The private-letter conversation store held in memory: the main list (list type 0), the list of
 * strangers (type 1) and the received list (type 2), the group notices, the unread counts and the
 * listeners of the letter views. The lists are loaded page by page from the letter database through
 * {@link DataController}.
 */
public class ConversationManager {

    public static final int LIST_MAIN = 0;
    public static final int LIST_STRANGER = 1;
    public static final int LIST_RECV = 2;

    /** Page size of a list query. */
    public static final int PAGE_SIZE = 20;

    public interface NotifyListener {
        void onNotify();
    }

    public interface NotificationListener {
        void onNotificationChanged();

        void onNotificationsCleared();
    }

    public interface IOnPageListener {
        void onMainChanged();

        void onLoadError();
    }

    public interface IOnChangedListener {
        void onSessionChanged();

        void onDataChanged();
    }

    public interface UnreadListener {
        void onUnreadChanged(int type, String convId, int total);
    }

    private static ConversationManager sInstance;

    private final ConversationList mainSessions = new ConversationList();
    private final ConversationList strangerSessions = new ConversationList();
    private final ConversationList recvSessions = new ConversationList();
    private final ArrayList<BaseNotificationMsgContent> notifications = new ArrayList<BaseNotificationMsgContent>();
    private final HashMap<String, BaseNotificationMsgContent> notificationIndex = new HashMap<String, BaseNotificationMsgContent>();
    private final HashMap<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final List<HeadIcon> headIcons = new ArrayList<HeadIcon>();

    private final boolean[] loaded = new boolean[3];
    private int nextPage;
    private int strangerTotal;
    private int otherUnreadCount;
    private int totalUnread;
    private int msgOffState;
    private int sourceType;
    private int selectedTag = -1;
    private String selectedSession;

    private NotifyListener notifier;
    private NotificationListener infoListener;
    private IOnPageListener pageListener;
    private IOnChangedListener changedListener;
    private UnreadListener unreadListener;
    private RefreshListener updateListener;

    /** The moment notice entry (row type -1, key "-1"): the counts FeedDetailModel fetches, first in the main list. */
    private final Observer noticeObserver = new Observer() {
        @Override
        public void update(Observable model, Object stats) {
            if (stats instanceof ConversationStats) {
                mainSessions.removeItemIfPresent(mainSessions.getByKey(-1, "-1"));
                mainSessions.insertItem((ConversationStats) stats, 0);
                refreshAdapter();
            }
        }
    };

    private ConversationManager() {
        FeedDetailModel.getSharedInstance().addObserver(noticeObserver);
    }

    public static synchronized ConversationManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationManager();
        }
        return sInstance;
    }

    public static String buildContentKey(String gid, String uid, int type) {
        return gid + "_" + uid + "_" + type;
    }

    // ---- lists ----

    public ConversationList getConversationList() {
        return mainSessions;
    }

    public ConversationList getMainSessions() {
        return mainSessions;
    }

    public ConversationList getConversations() {
        return mainSessions;
    }

    public ConversationList getStrangerSessions() {
        return strangerSessions;
    }

    public ConversationList getRecvList() {
        return recvSessions;
    }

    public ConversationList getSessionList(int listType) {
        switch (listType) {
            case LIST_MAIN:
                return mainSessions;
            case LIST_STRANGER:
                return strangerSessions;
            case LIST_RECV:
                return recvSessions;
            default:
                return null;
        }
    }

    public int getSessionCount(int listType) {
        ConversationList list = getSessionList(listType);
        return list == null ? 0 : list.getSize();
    }

    public ConversationItem getSessionAt(int listType, int position) {
        ConversationList list = getSessionList(listType);
        return list == null ? null : list.getItem(position);
    }

    public int getCountByType(int listType) {
        return getSessionCount(listType);
    }

    public ConversationItem getItemByType(int listType, int position) {
        return getSessionAt(listType, position);
    }

    public int getItemCount() {
        return mainSessions.getSize();
    }

    public ConversationItem getItem(int index) {
        return mainSessions.getItem(index);
    }

    public ConversationItem findItem(int type, String convId) {
        return mainSessions.getByKey(type, convId);
    }

    public int getMainCount() {
        return mainSessions.getSize();
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getStrangerTotal() {
        return strangerTotal;
    }

    public int getOtherUnreadCount() {
        return otherUnreadCount;
    }

    public boolean isMainLoaded() {
        return loaded[LIST_MAIN];
    }

    public boolean isSpecialLoaded() {
        return loaded[LIST_STRANGER] && loaded[LIST_RECV];
    }

    public boolean isAllLoaded() {
        return loaded[LIST_MAIN] && isSpecialLoaded();
    }

    public HashMap<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    // ---- loading ----

    /** Reloads the first page of one list (0 main, 1 strangers, 2 received). */
    public void queryRecentUserList(int listType) {
        if (listType == LIST_MAIN) {
            nextPage = 0;
        }
        loaded[listType] = false;
        // The main list's first page asks the store's code 10 (all but strangers: groups, family and the strangers'
        // entry "00000000", which the store makes on that page); the strangers' and received lists ask code 0.
        queryPage(listType, 0, listType == LIST_MAIN ? 10 : 0);
    }

    public void queryUserList(int offset, int follow) {
        queryPage(LIST_MAIN, offset, follow);
    }

    public void queryStrangerPage(int offset, int follow) {
        queryPage(LIST_STRANGER, offset, follow);
    }

    public void queryRecvPage(int offset, int follow) {
        queryPage(LIST_RECV, offset, follow);
    }

    private void queryPage(final int listType, final int offset, int follow) {
        // The store reads the follow code (1 followed, 0 not followed), the page size, the offset and how many
        // pages to answer (one answer each).
        DataController.getInstance().queryFollowList(follow, PAGE_SIZE, offset, 1, new MsgStoreListener() {
            @Override
            public void onUserListG(int type, final List<UserInfo> result) {
                // The store answers on its worker thread; the session lists are main-thread only.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(listType, offset, result);
                    }
                });
            }
        });
    }

    /** A stored conversation as a list item: the store keeps its unread count and last letter's time in its UserInfo. */
    public static ConversationItem storedItem(UserInfo info) {
        ConversationItem item = new ConversationItem(info);
        item.unreadCount = info.unReadNum;
        item.setSortIndex(info.unReadNum); // which the list's rows read as their unread count
        item.setSortTime(info.lastMsgTime); // the last letter's time, which orders the list and shows in the row
        return item;
    }

    final void onPageLoaded(int listType, int offset, List<UserInfo> result) {
        if (result == null) {
            if (pageListener != null) {
                pageListener.onLoadError();
            }
            return;
        }
        ConversationList list = getSessionList(listType);
        if (offset == 0) {
            ConversationItem noticeEntry = list.getByKey(-1, "-1"); // the moment notice entry is no stored conversation: it stays
            list.clearAll();
            list.insertItem(noticeEntry, 0);
        }
        for (UserInfo info : result) {
            userInfoCache.put(info.userId, info);
            list.addItem(storedItem(info));
        }
        loaded[listType] = result.size() < PAGE_SIZE;
        if (listType == LIST_MAIN) {
            nextPage = offset / PAGE_SIZE + 1;
        } else if (listType == LIST_STRANGER) {
            strangerTotal = list.getSize();
        } else {
            otherUnreadCount = list.getSize();
        }
        dispatchUnreadChange(0, ""); // the red point and the host hear the loaded count
        if (listType == LIST_MAIN && pageListener != null) {
            pageListener.onMainChanged();
        }
        refreshAdapter();
    }

    /** Takes a group's synced detail into the cached user and the group's conversation entry. */
    public void updateGroupDetail(GroupDetailBo groupDetail) {
        UserInfo info = groupDetail.getUserInfo();
        userInfoCache.put(info.userId, info);
        for (ConversationItem item : mainSessions.getItems()) {
            if (info.userId.equals(item.getConvId())) {
                item.convInfo = info;
            }
        }
        refreshAdapter();
    }

    public void initSessions(List<HeadIcon> list, boolean replace) {
        if (replace) {
            headIcons.clear();
        }
        if (list != null) {
            headIcons.addAll(list);
        }
        refreshConversations();
    }

    // ---- notices ----

    public ArrayList<BaseNotificationMsgContent> getNotificationList() {
        return notifications;
    }

    public HashMap<String, BaseNotificationMsgContent> getNotificationIndex() {
        return notificationIndex;
    }

    /** Newest notice first. */
    public void sortNotifications() {
        Collections.sort(notifications, new Comparator<BaseNotificationMsgContent>() {
            @Override
            public int compare(BaseNotificationMsgContent a, BaseNotificationMsgContent b) {
                return Long.compare(b.time, a.time);
            }
        });
        if (infoListener != null) {
            infoListener.onNotificationChanged();
        }
    }

    public void queryOtherPage(int offset, int follow) {
        queryPage(LIST_RECV, offset, follow);
    }

    public void clearSystemEntry() {
        notifications.clear();
        notificationIndex.clear();
        if (infoListener != null) {
            infoListener.onNotificationsCleared();
        }
    }

    // ---- unread ----

    public int recalcUnreadCount() {
        int total = 0;
        for (ConversationItem item : mainSessions.getItems()) {
            total += item.unreadCount;
        }
        totalUnread = total;
        return total;
    }

    public int getUnreadCountFor(String convId) {
        for (ConversationItem item : mainSessions.getItems()) {
            if (convId != null && convId.equals(item.getConvId())) {
                return item.unreadCount;
            }
        }
        return 0;
    }

    public int getUnreadExcluding(String convId) {
        return recalcUnreadCount() - getUnreadCountFor(convId);
    }

    public void markRead(String convId, int entry) {
        for (ConversationItem item : mainSessions.getItems()) {
            if (convId.equals(item.getConvId())) { // entry is the tapped row's relation code (MsgFragment), no item type
                item.unreadCount = 0;
                item.setSortIndex(0);
            }
        }
        dispatchUnreadChange(entry, convId);
        refreshAdapter();
    }

    public void markAllRead() {
        ArrayList<String> ids = new ArrayList<String>();
        for (ConversationItem item : mainSessions.getItems()) {
            item.unreadCount = 0;
            ids.add(item.getConvId());
        }
        com.app.letter.data.database.ConversationManager.getInstance().clearUnreadNum(ids);
        dispatchUnreadChange(0, "");
        refreshAdapter();
    }

    public void dispatchUnreadChange(int type, String convId) {
        int total = recalcUnreadCount();
        if (unreadListener != null) {
            unreadListener.onUnreadChanged(type, convId, total);
        }
    }

    /** Clears the unread count of the entries of one type. */
    public void clearUnreadOnServer(int type, MsgStoreListener listener) {
        ArrayList<String> ids = new ArrayList<String>();
        for (ConversationItem item : mainSessions.getItems()) {
            if (item.getType() == type) {
                item.unreadCount = 0;
                ids.add(item.getConvId());
            }
        }
        com.app.letter.data.database.ConversationManager.getInstance().clearUnreadNum(ids);
        dispatchUnreadChange(type, "");
    }

    public void sendReadReceipt(int fromType, ArrayList<String> uidList, boolean read, MsgStoreListener listener) {
        DataController.getInstance().queryMessagesDelete(uidList, read, listener);
    }

    // ---- sessions ----

    public void selectSession(String convId) {
        selectedSession = convId;
        for (ConversationItem item : mainSessions.getItems()) {
            if (convId != null && convId.equals(item.getConvId())) {
                item.unreadCount = 0;
            }
        }
        if (changedListener != null) {
            changedListener.onSessionChanged();
        }
    }

    public void removeConversation(String convId) {
        removeFrom(mainSessions, convId);
        removeFrom(strangerSessions, convId);
        removeFrom(recvSessions, convId);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(convId);
        com.app.letter.data.database.ConversationManager.getInstance().deleteConversations(ids);
        refreshAdapter();
    }

    private static void removeFrom(ConversationList list, String convId) {
        for (ConversationItem item : new ArrayList<ConversationItem>(list.getItems())) {
            if (convId != null && convId.equals(item.getConvId())) {
                list.removeItem(item);
            }
        }
    }

    public void deleteSession(ConversationItem item) {
        if (item != null) {
            removeConversation(item.getConvId());
        }
    }

    /**
     * Takes the guide entry off the main list, after delaySeconds seconds (at once for 0).
     * byClose tells whether the user closed it rather than acted on it.
     */
    public void scheduleStoreSession(final SessionRequest request, boolean byClose, int delaySeconds) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mainSessions.removeItemIfPresent(request);
                refreshAdapter();
            }
        }, delaySeconds * 1000L);
    }

    public void onTagClicked(int position) {
        selectedTag = position;
        notifyPageRefresh();
    }

    public void checkSpecialSession() {
        if (!isSpecialLoaded()) {
            queryRecentUserList(LIST_STRANGER);
            queryRecentUserList(LIST_RECV);
        }
    }

    public void refreshUnfollowEntry() {
        queryRecentUserList(LIST_STRANGER);
    }

    public void refreshFamilyEntry() {
        refreshConversations();
    }

    public void refreshNoticeEntry() {
        sortNotifications();
        FeedDetailModel.getSharedInstance().scheduleRefresh(false, true); // the moment notice entry's counts
    }

    public void refreshConversations() {
        queryRecentUserList(LIST_MAIN);
    }

    public void refreshRecentSessions() {
        queryRecentUserList(LIST_MAIN);
    }

    public int getMsgOffState() {
        return msgOffState;
    }

    public void setMsgOffState(int state) {
        msgOffState = state;
    }

    /** With messages of unfollowed users off, their list is emptied; else it is reloaded. */
    public void applyMsgOffState() {
        if (msgOffState != 0) {
            strangerSessions.clearAll();
            refreshAdapter();
        } else {
            refreshUnfollowEntry();
        }
    }

    public void setSourceType(int source) {
        sourceType = source;
    }

    public void onStatsReported(int page, int action, int source) {
        sourceType = source;
    }

    // ---- listeners ----

    public void refreshAdapter() {
        if (changedListener != null) {
            changedListener.onDataChanged();
        }
        if (updateListener != null) {
            updateListener.onRefresh();
        }
        if (notifier != null) {
            notifier.onNotify();
        }
    }

    public void notifyPageRefresh() {
        if (pageListener != null) {
            pageListener.onMainChanged();
        }
    }

    public void setNotifier(NotifyListener listener) {
        notifier = listener;
    }

    public void setInfoListener(NotificationListener listener) {
        infoListener = listener;
    }

    public void setOnPageListener(IOnPageListener listener) {
        pageListener = listener;
    }

    public void setOnChangedListener(IOnChangedListener listener) {
        changedListener = listener;
    }

    public void setUnreadListener(UnreadListener listener) {
        unreadListener = listener;
    }

    public void setUpdateListener(RefreshListener listener) {
        updateListener = listener;
    }
}
