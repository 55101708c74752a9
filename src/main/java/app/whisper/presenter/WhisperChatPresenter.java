/*
 * Drives one private letter chat between the signed-in user and a peer, shown by a view that is
 * held only weakly. The constructor registers an inner receiver with the letter dispatcher, so
 * letters from the peer flow into chatList until unsubscribe unregisters it. chatList is kept
 * newest first: loadHistory appends stored pages at the end, while letters written here or
 * arriving from the peer are inserted at index 0. Sends report back through onSendResult, which
 * sets the row's status and redraws only that row. Every callback looks the view up again and
 * leaves it alone once it is gone.
 */
package app.whisper.presenter;

import android.text.TextUtils;

import com.app.letter.data.UserInfo;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.util.LetterReceiver;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatMessageHandler;
import com.app.user.account.AccountInfo;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.DataController;
import com.app.letter.data.MessageRecord;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterUtil;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.FollowCommonManager;
import com.live.imutil.IMManager;

import app.data.MsgStoreListener;
import app.family.data.ConvState;
import app.user.session.UserSession;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhisperChatPresenter implements WhisperContracts.ChatPresenter, WhisperPresenter {
    public UserInfo userInfo;
    public AccountInfo accountInfo;
    /**
     * Held weakly so the presenter does not keep a closed view alive; it is read afresh and
     * null-checked before each use.
     */
    public WeakReference<WhisperView> viewRef;
    public List<LetterChatInfo> chatList;
    /**
     * Count of stored letters already consumed, used as the offset of the next history page. It
     * grows by every record loaded, displayable or not, and by each letter received from the peer,
     * so later pages do not repeat rows.
     */
    public int mOffset;
    public AccountInfo hostAccount;
    public VideoDataInfo videoInfo;
    public ConvState session;
    /**
     * Maps user ids to profiles for building rows; it starts with the peer and, when signed in,
     * the current user, and gains the users returned with each history page.
     */
    public Map<String, UserInfo> userMap = new HashMap<>();
    /**
     * Registered in the constructor; unsubscribe must run when the chat closes to unregister it.
     */
    public MessageReceiver receiver = new MessageReceiver();

    /**
     * The chat with peer in the room of host (video may be null): the view gets this presenter,
     * and letters of this conversation that arrive from now on are added to the list.
     */
    public WhisperChatPresenter(WhisperView view, UserInfo peer, AccountInfo host, VideoDataInfo video) {
        userInfo = peer;
        accountInfo = AccountManager.getInst().getAccountInfo();
        hostAccount = host;
        videoInfo = video;
        chatList = new ArrayList<>();
        viewRef = new WeakReference<>(view);
        userMap.put(peer.userId, peer);
        if (accountInfo != null) {
            userMap.put(accountInfo.uid, UserInfo.fromAccount(accountInfo));
        }
        // From here until unsubscribe, the receiver may insert rows into chatList.
        LetterDispatcher.getDefault().register(receiver, false);
        view.setPresenter(this);
    }

    @Override
    public List<LetterChatInfo> getChatList() {
        return chatList;
    }

    @Override
    public Map<String, UserInfo> getUserMapView() {
        return userMap;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public AccountInfo getHostAccount() {
        return hostAccount;
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    /** The peer's conversation state (its position is the peer's letter switch), once loaded. */
    @Override
    public ConvState getSession() {
        return session;
    }

    /** The next page of 30 stored letters, older than those held. */
    @Override
    public void loadHistory() {
        // Asks the store for up to 30 records starting at mOffset, and the result arrives in
        // onRecordL; after two full pages mOffset is 60, so the third request starts at record 60.
        DataController.getInstance().queryMessageRecord(userInfo.userType, userInfo.userId, 30, mOffset, 1, new MsgStoreListener() {
            @Override
            public void onRecordL(int direction, String groupId, int count, int offset, MessageRecord records) {
                if (records != null) {
                    if (records.userMaps != null) {
                        userMap.putAll(records.userMaps);
                    }
                    // Rows go to the end because each page is older than what the list holds; rows
                    // the converter rejects, or whose type is not displayable, are skipped.
                    for (BaseMessage msg : records.msgList) {
                        LetterChatInfo row = LetterUtil.convertBaseMsgToLetterChat(msg, userInfo, userMap, accountInfo);
                        if (row != null && isDisplayableType(row.type)) {
                            chatList.add(row);
                        }
                    }
                    // Advanced by the raw record count rather than the rows kept, since the offset
                    // indexes the store.
                    mOffset += records.msgList.size();
                }
                // The view is told even when records is null.
                WhisperView view = viewRef.get();
                if (view != null) {
                    view.onHistoryLoaded();
                }
            }
        });
    }

    /** The peer's stored conversation: follow state, letter switch and stranger limit. */
    @Override
    public void refreshUserInfo() {
        DataController.getInstance().queryUserInfo(userInfo.userId, userInfo.userType, new MsgStoreListener() {
            @Override
            public void onUserU(int result, UserInfo item, String conv) {
                // Only these three fields are copied; when no stored user comes back, the current
                // values stay.
                if (item != null) {
                    userInfo.followStatus = item.followStatus;
                    userInfo.offOn = item.offOn;
                    userInfo.sendStrangerGT20 = item.sendStrangerGT20;
                }
                // A fresh ConvState is built every time from offOn, even when the lookup found
                // nothing, so isBanned follows whatever offOn now holds.
                ConvState state = new ConvState();
                state.setPosition(userInfo.offOn);
                session = state;
                WhisperView view = viewRef.get();
                if (view != null) {
                    view.onSessionLoaded();
                    view.notifyDataChanged();
                }
            }
        });
    }

    /** Follows the peer; the view hides its follow hint once the follow is done. */
    @Override
    public void refreshFollowState() {
        // The true flag asks to follow; a failure reaches onErrorCallback, which leaves the view
        // untouched.
        FollowCommonManager.doFavor(userInfo.userId, true, new FollowCommonManager.FollowCommonCallBack() {
            @Override
            public void onFollowCallBack(Object objParam, boolean followstatus) {
                WhisperView view = viewRef.get();
                if (view != null) {
                    view.showFollowState(followstatus);
                }
            }

            @Override
            public void onErrorCallback(Object objParam, boolean followstatus) {
            }
        });
    }

    @Override
    public void clearUnread() {
        // The local red dot is cleared at once, and the store query is then issued for this one
        // peer.
        userInfo.redDot = 0;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(userInfo.userId);
        DataController.getInstance().queryUsersByConversation(userInfo.userType, ids, (Integer) null);
    }

    /** A letter written in the input: shown as the newest row and sent to the peer. */
    @Override
    public void onMessageReceived(BaseMsg msg) {
        // Only LetterMsg is handled; any other message is dropped without being shown or sent.
        if (!(msg instanceof LetterMsg)) {
            return;
        }
        LetterChatInfo chatInfo = LetterChatMessageHandler.convertMsgToLetterInfo((LetterMsg) msg);
        chatInfo.postionType = 0;
        // The row appears before the send result comes back, and send later updates this same
        // object.
        chatList.add(0, chatInfo);
        WhisperView view = viewRef.get();
        if (view != null) {
            view.notifyListChanged();
        }
        send(msg, chatInfo);
    }

    /** A failed letter tapped again: sent anew in the same row. */
    @Override
    public void resendChatInfo(LetterChatInfo chatInfo, UserInfo peer) {
        // A new message is built from the row's type, content and extra, and the peer falls back
        // to this chat's user when null. The row is not re-added, so its status changes in place.
        LetterMsg msg = LetterUtil.constructLetterMsg(chatInfo.type, peer != null ? peer : userInfo);
        msg.content = chatInfo.content;
        msg.extra = chatInfo.extra;
        send(msg, chatInfo);
    }

    public final void send(BaseMsg msg, final LetterChatInfo chatInfo) {
        // The callback holds the row object, so the status lands on the row that started the send
        // even if other rows were inserted meanwhile.
        LetterDispatcher.getDefault().sendMsg(msg, userInfo, new IMManager.ActionCallback() {
            @Override
            public void onSuccess(Message message) {
                // Success writes 263 and failure writes 261 into the row; progress is ignored.
                onSendResult(chatInfo, 263);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                onSendResult(chatInfo, 261);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public final void onSendResult(LetterChatInfo chatInfo, int status) {
        chatInfo.sendMsgStatus = status;
        WhisperView view = viewRef.get();
        // The position is looked up when the result arrives, because inserts at index 0 shift
        // rows. If the row is no longer listed (-1), only its field changes.
        int position = chatList.indexOf(chatInfo);
        if (view != null && position >= 0) {
            view.notifyItemChanged2(position);
        }
    }

    @Override
    public boolean isSelfHost() {
        // True when the signed-in user, by session id, is the room's host; false when there is no
        // host.
        return hostAccount != null && TextUtils.equals(hostAccount.uid, UserSession.getInstance().getUserId());
    }

    /** The peer is the room's host. */
    @Override
    public boolean isHostUser() {
        return hostAccount != null && TextUtils.equals(hostAccount.uid, userInfo.userId);
    }

    /** The peer has switched letters off (session position 1). */
    @Override
    public boolean isBanned() {
        return session != null && session.getPosition() == 1;
    }

    /** True once more letters than allowed went to a stranger without a reply (the input refuses then). */
    @Override
    public boolean canChat() {
        return userInfo.sendStrangerGT20;
    }

    @Override
    public void unsubscribe() {
        LetterDispatcher.getDefault().unregister(receiver);
    }

    /**
     * Seven type codes are kept as list rows. History and incoming letters of any other type are
     * not shown, though incoming ones still advance mOffset.
     */
    public static boolean isDisplayableType(int type) {
        return type == 24
                || type == 1
                || type == 20
                || type == 5
                || type == 14
                || type == 18
                || type == 28;
    }

    public class MessageReceiver implements LetterReceiver {

        @Override
        public void onReceive(LetterMsg letterMsg) {
            onPrivateMessageAdded(letterMsg);
        }

        @Override
        public void onReceiveTranslateText(LetterMsg letterMsg) {

            // 判断是否是自己这个对话的消息
           if(letterMsg != null && LetterChatMessageHandler.checkMsg(letterMsg.rid, letterMsg.sid)) {
                // Unlike new letters, translations are accepted in both directions, from the peer
                // to the current user or back.
                if(TextUtils.equals(letterMsg.rid, accountInfo.uid) && TextUtils.equals(letterMsg.sid, userInfo.userId) ||
                TextUtils.equals(letterMsg.sid, accountInfo.uid) && TextUtils.equals(letterMsg.rid, userInfo.userId)) {

                    LetterChatInfo chatInfo = LetterChatMessageHandler.convertMsgToLetterInfo(letterMsg);
                    // 更新view
                    WhisperView view = viewRef.get();
                    // The fresh row is matched with indexOf, so finding the old row relies on
                    // LetterChatInfo equality. When found, it is replaced and only that row is
                    // redrawn; a translation for an unlisted row is dropped.
                    int position = chatList.indexOf(chatInfo);
                    if (view != null && position >= 0) {
                        chatList.set(position, chatInfo);
                        view.notifyItemChanged2(position);
                    }
                }
            }
        }

        /**
         * Returns 1 when the letter was sent by the peer to the current user and 2 otherwise, so
         * letters the current user sent are not added here.
         */
        public int onPrivateMessageAdded(LetterMsg letterMsg) {
            int level = 2;


            // 获取id，判断是否是两个人的消息id
            if(letterMsg != null && LetterChatMessageHandler.checkMsg(letterMsg.rid, letterMsg.sid)) {

                if (TextUtils.equals(letterMsg.rid, accountInfo.uid) && TextUtils.equals(letterMsg.sid, userInfo.userId)) {
                    LetterChatInfo chatInfo = LetterChatMessageHandler.convertMsgToLetterInfo(letterMsg);
                    // 能组装成对话的，存起来
                    if (isDisplayableType(chatInfo.type)) {
                        chatList.add(0, chatInfo);
                    }

                    mOffset++;
                    // Marks the chat unread; clearUnread resets it to 0.
                    userInfo.redDot = 1;

                    // 更新view
                    WhisperView view = viewRef.get();
                    if (view != null) {
                        view.notifyListChanged();
                    }

                    level = 1;
                }

            }


            return level;
        }

        /**
         * Group, system, notification, charge and reward messages are not handled here; the int
         * results are 2.
         */
        @Override
        public void onReceive(GroupMsg groupMsg) {
        }

        @Override
        public int onReceive(LetterSysMsgContent sysMsg) {
            return 2;
        }

        @Override
        public void onReceive(BaseNotificationMsgContent notiMsg) {
        }

        @Override
        public int onReceive(ChargePrizeMsgContent content) {
            return 2;
        }

        @Override
        public int onReceive(SittingRewardMsgContent content) {
            return 2;
        }

        @Override
        public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage sendLetterMessage) {

        }
    }

}
