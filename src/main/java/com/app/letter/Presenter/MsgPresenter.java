package com.app.letter.Presenter;

import android.os.Handler;
import android.os.Looper;

import app.data.MsgStoreListener;
import app.family.data.ConversationItem;
import app.family.data.ConversationList;
import app.group.ConversationManager;

import com.app.common.sp.SharedPreferencesStore;
import com.app.kdatareport.BaseTracerImpl;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.util.LetterReceiver;
import com.app.letter.util.LetterSender;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.client.callback.RedPointCallback;

/**
 * The letter-list presenter: receives and sends letters through LetterDispatcher, keeps the
 * conversation lists of {@link ConversationManager} in step, holds the list of unfollowed senders
 * (UnFolMsgActivity), the open chat, the unread count for the host's red point and the whisper
 * counts of the anchor's top fans. As the letter store's observer it reloads the main list once a
 * letter is written (its receivers run before the store writes the letter).
 */
public class MsgPresenter implements LetterReceiver, LetterSender, DataController.UserChangeListener {

    /** Called on the main thread when the unfollowed senders' list changes. */
    public interface OnUnFolRefreshListener {
        void onDataUpdated();

        void onRefreshComplete();

        void onListUpdated();

        void onItemRemoved(int position);
    }

    private static final String KEY_TOP_FANS = "whisper_top_fans";

    private static MsgPresenter sInstance;

    public final ConversationList unFollowMsgs = new ConversationList();

    private final ConversationManager conversations = ConversationManager.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> topFans = new HashSet<String>();
    private final HashMap<String, Integer> whisperUnread = new HashMap<String, Integer>();
    private final HashMap<String, Integer> whisperGreetUnread = new HashMap<String, Integer>();

    private OnUnFolRefreshListener unFolRefreshListener;
    private OnWhisperReceiveListener whisperReceiveListener;
    private RedPointCallback redPointCallback;
    private int unReadNum;
    private int majorRefreshOffset;
    /** Raised by cancelUnFollowBlocks and resets: answers of earlier unfollow queries are dropped. */
    private int unFollowGeneration;
    private String chatId;
    private int chatType;

    public static synchronized MsgPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new MsgPresenter();
        }
        return sInstance;
    }

    /**
     * The conversation store's unread changes update the host's red point; the letter store's
     * writes reload the lists.
     */
    public void registerDBObserver() {
        conversations.setUnreadListener(new ConversationManager.UnreadListener() {
            @Override
            public void onUnreadChanged(int type, String convId, int total) {
                setUnReadNum(total);
            }
        });
        DataController.getInstance().addListener(this, null);
    }

    // ---- major list ----

    public void queryDynamicNotice() {
        conversations.refreshNoticeEntry();
    }

    public int getMajorRefreshOffset() {
        return majorRefreshOffset;
    }

    public void getMajorListAsync(int offset, int follow) {
        majorRefreshOffset = offset;
        conversations.queryUserList(offset, follow);
    }

    public void sortAndRefreshMajorList() {
        ConversationList list = conversations.getMainSessions();
        for (int i = list.getItems().size() - 1; i >= 0; i--) {
            list.resortAt(i);
        }
        conversations.refreshAdapter();
    }

    public void sortAndRefreshMajorList_toGroup(String groupId) {
        ConversationList list = conversations.getMainSessions();
        ConversationItem item = list.getByKey(4, groupId);
        if (item != null) {
            list.resortAt(list.indexOf(item));
        }
        conversations.refreshAdapter();
    }

    public void resetLoadStatus() {
        majorRefreshOffset = 0;
        unFollowGeneration++;
    }

    public void clearAllData() {
        unFollowMsgs.clearAll();
        conversations.getMainSessions().clearAll();
        conversations.getStrangerSessions().clearAll();
        conversations.getRecvList().clearAll();
        conversations.clearSystemEntry();
        whisperUnread.clear();
        whisperGreetUnread.clear();
        chatId = null;
        setUnReadNum(0);
    }

    // ---- unread / red point ----

    public void calculateUnReadNum() {
        setUnReadNum(conversations.recalcUnreadCount());
    }

    private void setUnReadNum(int num) {
        unReadNum = num;
        if (redPointCallback != null) {
            redPointCallback.onUnReadNumChanged(num);
        }
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setRedPointCallBack(RedPointCallback callback) {
        redPointCallback = callback;
    }

    public void cleanReference() {
        redPointCallback = null;
    }

    public void refreshUnread() {
        calculateUnReadNum();
        conversations.dispatchUnreadChange(chatType, chatId == null ? "" : chatId);
    }

    // ---- the open chat ----

    public void enterSysChat(String id) {
        enterChat(2, id);
    }

    public void enterUserChat(String id) {
        enterChat(1, id);
    }

    public void enterGroupChat(String id) {
        enterChat(4, id);
    }

    private void enterChat(int type, String id) {
        chatType = type;
        chatId = id;
        conversations.selectSession(id);
        calculateUnReadNum();
    }

    /** Caches the peer's info in the conversation store. */
    public void loadUserChatInfo(String uid) {
        DataController.getInstance().queryUserInfo(uid, 1, new MsgStoreListener() {
            @Override
            public void onUserU(int database, UserInfo info, String id) {
                if (info != null) {
                    conversations.getUserInfoCache().put(id, info);
                }
            }
        });
    }

    public void onChatClosed(int userType, String userId) {
        if (userType == chatType && userId != null && userId.equals(chatId)) {
            chatId = null;
            chatType = 0;
        }
        calculateUnReadNum();
    }

    // ---- unfollowed senders ----

    public void setUnFolRefreshListener(OnUnFolRefreshListener listener) {
        unFolRefreshListener = listener;
    }

    public void cancelUnFollowBlocks() {
        unFollowGeneration++;
    }

    public void loadUnFollowMsgs(final int offset, int follow) {
        final int generation = unFollowGeneration;
        DataController.getInstance().queryFollowList(follow, ConversationManager.PAGE_SIZE,
                offset, 1, new MsgStoreListener() {
                    @Override
                    public void onUserListG(int type, final List<UserInfo> result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation != unFollowGeneration) {
                                    return;
                                }
                                if (offset == 0) {
                                    unFollowMsgs.clearAll();
                                }
                                if (result != null) {
                                    for (UserInfo info : result) {
                                        unFollowMsgs.addItem(ConversationManager.storedItem(info));
                                    }
                                }
                                if (unFolRefreshListener != null) {
                                    unFolRefreshListener.onDataUpdated();
                                    unFolRefreshListener.onRefreshComplete();
                                }
                            }
                        });
                    }
                });
    }

    public void queryRecentUsers(int listType) {
        conversations.queryRecentUserList(listType);
    }

    public void notifyUnFollowRefresh() {
        if (unFolRefreshListener != null) {
            unFolRefreshListener.onDataUpdated();
        }
    }

    public void removeUnFollowAt(int position) {
        if (position < 0 || position >= unFollowMsgs.getSize()) {
            return;
        }
        ConversationItem item = unFollowMsgs.removeItemAt(position);
        if (item != null && item.getConvId() != null) {
            conversations.removeConversation(item.getConvId());
        }
        if (unFolRefreshListener != null) {
            unFolRefreshListener.onItemRemoved(position);
        }
    }

    /** The unfollowed senders' list updates to show its do-not-disturb hint. */
    public void showMinorNotDisturbHint() {
        if (unFolRefreshListener != null) {
            unFolRefreshListener.onListUpdated();
        }
    }

    // ---- reports ----

    /** relation: 2 followed, 3 not; source: the screen the chat opened from. */
    public void collectDataReport(String uid, int relation, int source) {
        new BaseTracerImpl("kewl_pmessage_click").putString("uid", uid).putInt("relation", relation)
                .putInt("source", source).report();
    }

    public void reportMessageTracking(String uid, int relation, int source) {
        collectDataReport(uid, relation, source);
    }

    // ---- whispers of the top fans ----

    public void addTopFansToWhisperData(List<HeadIcon> headIcons, boolean needSave) {
        if (headIcons == null) {
            return;
        }
        StringBuilder saved = new StringBuilder();
        for (HeadIcon icon : headIcons) {
            if (icon != null && icon.uid != null) {
                topFans.add(icon.uid);
                saved.append(saved.length() == 0 ? "" : ",").append(icon.uid);
            }
        }
        if (needSave) {
            SharedPreferencesStore.getGlobal().put(KEY_TOP_FANS, saved.toString());
        }
    }

    /** Drops the whisper counts of senders that are no longer top fans. */
    public void removeExpireWhisperData() {
        if (topFans.isEmpty()) {
            for (String uid : SharedPreferencesStore.getGlobal().getString(KEY_TOP_FANS, "").split(",")) {
                if (!uid.isEmpty()) {
                    topFans.add(uid);
                }
            }
        }
        whisperUnread.keySet().retainAll(topFans);
        whisperGreetUnread.keySet().retainAll(topFans);
    }

    public int getWhisperUnreadNum(String uid) {
        Integer num = whisperUnread.get(uid);
        return num == null ? 0 : num;
    }

    public int getWhisperGreetUnreadNum(String uid) {
        Integer num = whisperGreetUnread.get(uid);
        return num == null ? 0 : num;
    }

    public void setOnWhisperReceiveListener(OnWhisperReceiveListener listener) {
        whisperReceiveListener = listener;
    }

    private void countWhisper(HashMap<String, Integer> counts, String uid) {
        if (uid == null || !topFans.contains(uid)) {
            return;
        }
        Integer num = counts.get(uid);
        counts.put(uid, num == null ? 1 : num + 1);
        if (whisperReceiveListener != null) {
            whisperReceiveListener.onWhisperReceived();
        }
    }

    // ---- LetterReceiver ----

    /** The answer is stored as the message's read state: 1 while the system chat is open, else 2. */
    @Override
    public int onReceive(LetterSysMsgContent content) {
        conversations.refreshConversations();
        calculateUnReadNum();
        return chatType == 2 && chatId != null ? 1 : 2;
    }

    @Override
    public void onReceive(LetterMsg msg) {
        if (msg != null && !(chatType == 1 && msg.sid != null && msg.sid.equals(chatId))) {
            countWhisper(whisperUnread, msg.sid);
        }
        // no reload here: the store writes the letter after its receivers, and refreshAfterWrite reloads the lists then
        calculateUnReadNum();
    }

    @Override
    public void onReceive(BaseNotificationMsgContent content) {
        if (content == null) {
            return;
        }
        conversations.getNotificationList().add(content);
        conversations.sortNotifications();
    }

    @Override
    public void onReceive(GroupMsg groupMsg) {
        if (groupMsg != null && groupMsg.gid != null) {
            sortAndRefreshMajorList_toGroup(groupMsg.gid);
        }
        calculateUnReadNum();
    }

    @Override
    public void onReceiveTranslateText(LetterMsg msg) {
        conversations.refreshAdapter();
    }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage sendLetterMessage) {
        if (userInfo != null) {
            countWhisper(whisperGreetUnread, userInfo.userId);
        }
        conversations.refreshUnfollowEntry();
    }

    /** 0: the message goes on to the next receiver (this list shows no prizes). */
    @Override
    public int onReceive(ChargePrizeMsgContent chargePrizeMsgContent) {
        return 0;
    }

    @Override
    public int onReceive(SittingRewardMsgContent msgContent) {
        return 0;
    }

    // ---- LetterSender ----

    @Override
    public void onModifyBeforeMsg(BaseMsg msg, int status, int subStatus) {
        conversations.refreshAdapter();
    }

    @Override
    public void onSendMsg(GroupMsg groupMsg, int id) {
        onReceive(groupMsg);
    }

    @Override
    public void onSendMsg(LetterMsg letterMsg, int id) {
        conversations.refreshRecentSessions();
    }

    // ---- DataController.UserChangeListener: called on the store's threads after a write ----

    private void refreshAfterWrite() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                conversations.refreshRecentSessions();
            }
        });
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        refreshAfterWrite();
    }

    /** A received letter stored as read (its chat open). */
    @Override
    public void onMessageReceived(int conversation, UserInfo userInfo) {
        refreshAfterWrite();
    }

    @Override
    public void onOfflineMessages(int conversationType, ArrayList<String> userIds) {
        refreshAfterWrite();
    }

    /** A received letter stored as unread (the store's status 2). */
    @Override
    public void onUserRemoved(UserInfo userInfo) {
        refreshAfterWrite();
    }

    @Override
    public void onRelationChanged(String uid, int relation) {
        refreshAfterWrite();
    }
}
