/*
 * Wraps the IM manager from IMStateMachine for chat room use: joining, quitting, sending messages
 * and posting a local join event. Outgoing messages pass through sendFilteredMessage, which checks
 * the isMine flag and the chat filter, then sendChatMessage, which marks, counts and hands the
 * content to the IM manager with a SendMessageCallback. The static sent and received counters are
 * shared by every caller in the process, and quitChatRoom logs the received count relative to
 * receiveCountBase. The single instance is created lazily, and getInstance registers the proxy
 * listener with IMStateMachine on every call.
 */
package com.torrovex.lvvideo.chat.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.sp.SharedPreferencesStore;
import com.app.common.util.BackgroundThread;
import com.app.kdatareport.base.DatareportUtil;
import com.app.live.utils.CommonConflict;
import com.app.user.account.AccountManager;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.ChatFilterManager;
import com.torrovex.lvvideo.chat.event.JoinChatroomEvent;
import com.torrovex.lvvideo.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.lvvideo.chat.myvoice.StarJoinChatroomBean;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.imutil.IMManager;

import live.video.chat.util.callback.ChatRoomReceiveListener;
import live.video.chat.util.callback.ProxyMessageReceiveListener;
import live.video.chat.util.callback.DelayedChatRoomAction;
import live.video.chat.util.callback.JoinChatRoomCallback;
import live.video.chat.util.callback.ExitChatRoomCallback;
import live.video.chat.util.callback.SendMessageCallback;

import de.greenrobot.event.EventBus;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatRoomClient {
    /**
     * Incremented before each send attempt in sendChatMessage, so attempts that then throw are
     * counted too.
     */
    public static int sentMessageCount;
    /**
     * Atomic, so it can be updated from any thread; it is not incremented in this class, and
     * quitChatRoom logs it minus receiveCountBase, e.g. 250 received with base 200 logs 50.
     */
    public static AtomicInteger receiveMessageCount = new AtomicInteger(0);
    /**
     * Baseline subtracted from receiveMessageCount in the quit log; set only through
     * setReceiveCountBase.
     */
    public static int receiveCountBase = 0;
    /**
     * Built with this client; dispatchReceived feeds messages into it directly.
     */
    public LinkVIMClient.OnReceiveMessageListener messageListener = new ChatRoomReceiveListener(this);
    /**
     * Handed to IMStateMachine.addIMListener each time getInstance runs.
     */
    public IMManager.MessageListener mProxyListener = new ProxyMessageReceiveListener(this);
    public static ChatRoomClient instance;

    /**
     * Creates the instance only on the first call, but registers mProxyListener with
     * IMStateMachine on every call, not just at creation.
     */
    public static ChatRoomClient getInstance() {
        if (instance == null) {
            instance = new ChatRoomClient();
        }
        IMStateMachine.addIMListener(instance.mProxyListener);
        return instance;
    }

    /**
     * Routes a message through the same receive listener used for IM client messages, passing 0 as
     * the second argument.
     */
    public void dispatchReceived(Message message) {
        this.messageListener.onReceived(message, 0);
    }

    /**
     * Register a listener for chatroom actions
     *
     * @param listener callback
     */
    public void addChatRoomActionListener(IMManager.ChatRoomActionListener listener) {
        IMStateMachine.getIMManager().setChatRoomListener(listener);
    }

    /**
     * Unregister a listener for chatroom actions
     *
     * @param listener callback
     */
    public void removeChatRoomActionListener(IMManager.ChatRoomActionListener listener) {
        IMStateMachine.getIMManager().removeChatRoomListener(listener);
    }

    /**
     * Get blacklist by local storage
     */
    public final List<String> getBlacklist() {
        // Reads a comma-separated id list from a preferences file whose name ends with the current
        // user id, defaulting to an empty string when nothing is stored.
        String blacklist = SharedPreferencesStore.getByNameWithMigration(LVConfigManager.mContext,
                "notifi_mamager_sp_name" + AccountManager.getInst().getCurrentUserId())
                .getString("notifi_blacklist", "");
        // An empty string splits into one empty element, which the check below turns into an empty
        // list; a lone "," splits into zero elements, also giving an empty list.
        String[] items = blacklist.split(",");
        List<String> usrList = new ArrayList<>();
        usrList.clear();
        if (items != null && items.length > 0) {
            // Only the first item is tested, so "a,,b" yields three entries including the empty
            // middle one, while ",b" yields an empty list.
            if (!TextUtils.isEmpty(items[0])) {
                for (int i = 0; i < items.length; i++) {
                    usrList.add(items[i]);
                }
            }
        }
        return usrList;
    }

    /**
     * Send chatroom message
     *
     * @param content    message content
     * @param chatroomId to target chatroom
     */
    public void sendChatMessage(MessageContent content, String chatroomId) {
        // Logs the content's class rather than its text.
        KewlLiveLogger.log("ChatRoomClient::sendMsg. chatroomId:" + chatroomId
                + ", content:" + content.getClass());
        // Mark the content as sent by this client
        if(content instanceof BaseContent) {
            ((BaseContent)content).setIsMine(true);
        }
        // The IM type is chosen once and used for both the callback and the stats calls, so the
        // send count and its result are tallied under the same type.
        IMStats.IMType type;
        if(IMStateMachine.isCMIM()) {
            type = IMStats.IMType.CMIM;
        } else {
            type = IMStats.IMType.Rongyun;
        }
        try {
            // Counted before sendMessage, so a send that throws still raises this total.
            sentMessageCount++;
            // The callback receives the content, the IM type and the room id so it can report the
            // result later.
            IMStateMachine.getIMManager().sendMessage(
                    Conversation.ConversationType.CHATROOM,
                    chatroomId,
                    content,
                    null,
                    null,
                    new SendMessageCallback(this, content, type, chatroomId));
        } catch (Exception e) {
            e.printStackTrace();
            // Only a synchronous throw is recorded as a failure here; results after the call
            // returns come through SendMessageCallback.
            IMStats.getInstance().recordSendResult(type, chatroomId, false);
        }
        // Runs on both the success and the throw path, so each call is counted exactly once.
        IMStats.getInstance().countSend(type, chatroomId);
    }


    /**
     * Returns the value just stored.
     */
    public static int setReceiveCountBase(int count) {
        receiveCountBase = count;
        return receiveCountBase;
    }


    public void sendFilteredMessage(MessageContent content, String chatroomId) {
        if (content instanceof BaseContent) {
            if (!((BaseContent) content).getIsMine()) {
                // Unmarked content throws only in the debug server environment; elsewhere it
                // carries on to the filter.
                if (CommonConflict.DEBUG_SERVER_ENV) {
                    throw new Error("Cannot sendMsg, isMine must true!");
                }
            }
        }

        // The filter may drop the message, in which case nothing is sent or counted.
        if (!ChatFilterManager.getInstance().shouldSendMessage(chatroomId, content)) {
            return;
        }

        // Users above level 90 trigger a probe report with code 3 and their level cast to int; the
        // message is still sent afterwards.
        if (AccountManager.getInst().getAccountInfo().getUserLevel() > 90L) {
            DatareportUtil.reportKewlBugProbe(3, (int) AccountManager.getInst().getAccountInfo().getUserLevel());
        }

        sendChatMessage(content, chatroomId);
    }

    public final void postDelayedAction(String chatroomId, boolean isForegroundUser, int delay) {
        // The delay is in milliseconds, and the action runs on the background thread's handler.
        BackgroundThread.getHandler().postDelayed(new DelayedChatRoomAction(this, chatroomId, isForegroundUser), (long) delay);
    }

    /**
     * Quit a chatroom, optionally sending a leave message first
     *
     * @param chatroomId   to target chatroom
     * @param usrId        user id
     * @param usrName      user name
     * @param avatarUrl    avatar
     * @param isForeground whether the user is the host
     * @param listener     callback
     * @param isDispatch   send a leave message to the chatroom
     * @param guardType    watch source
     * @param guardId      second watch source
     * @param contributeV2 id score
     */
    public void quitChatRoom(String chatroomId, String usrId, String usrName, String avatarUrl, boolean isForeground, IMManager.ChatRoomActionListener listener, boolean isDispatch, int guardType, int guardId, String contributeV2) {
        KewlLiveLogger.log("ChatRoomClient::quitChatroom. chatroomId:" + chatroomId + " receiveMessageCount " + (receiveMessageCount.get() - receiveCountBase) + " isBozhu " + isForeground + " sendMsg " + isDispatch);
        // An empty id returns before any leave message or quit request.
        if (TextUtils.isEmpty(chatroomId)) {
            return;
        }

        if (isDispatch) {
            // send a leave message to the chatroom
            BaseContent content = new LeaveChatroomMsgContent(usrId, usrName, avatarUrl);
            content.setIsMine(true);
            content.setWatchSource(guardType);
            content.setWatchSource2(guardId);
            content.setIdScore(contributeV2);
            // The leave message goes through the filter and may be dropped, but the quit below
            // still proceeds.
            sendFilteredMessage(content, chatroomId);
        }else{
            Log.d("quitChatroom", "ChatRoomClient::quitChatroom::LeaveChatroomMsgContent trivia people > 100");
        }
        CRLog.log("ChatRoomClient::quiteChatroom");
        // The quit is requested whether or not a leave message was sent; its result goes to
        // ExitChatRoomCallback along with the caller's listener and host flag.
        IMStateMachine.getIMManager().quitChatRoom(chatroomId, new ExitChatRoomCallback(this, listener, chatroomId, isForeground));

    }

    /**
     * Join a chatroom, or create it when the user is the host
     *
     * @param chatroomId   to target chatroom
     * @param memberId     user id
     * @param usrName      user name
     * @param avatarUrl    avatar
     * @param isForeground whether the user is the host
     */
    public void addToChatRoom(final String chatroomId, final String memberId, final String usrName, final String avatarUrl, final boolean isForeground, final String flashUrl,
                              final int guardType, final int guardId, final String contributeV2, final int chatNameColor, final int chatContentColor) {
        CRLog.log("ChatRoomClient::add2Chatroom");
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom. chatroomId:" + chatroomId);
        // The IM type and an elapsedRealtime snapshot are taken before the join request and both
        // passed to the callback.
        boolean isCMIM = IMStateMachine.isCMIM();
        long time = SystemClock.elapsedRealtime();
        final JoinChatRoomCallback joinChatRoomCallback = new JoinChatRoomCallback(this, isCMIM, chatroomId, time, memberId, usrName, avatarUrl, flashUrl, guardType, guardId, contributeV2, chatNameColor, chatContentColor, isForeground);
        // The IM client has no separate create: the host joins the room as everyone else does.
        if(isForeground) {
            IMStateMachine.getIMManager().joinChatRoom(chatroomId, joinChatRoomCallback);
        } else {
            IMStateMachine.getIMManager().joinChatRoom(chatroomId, joinChatRoomCallback);
        }
    }

    /**
     * Dispatch User Joined Message
     */
    public void broadcastJoinEvent(String chatroomId, String usrId, String usrName, String avatarUrl,
                                   String flashUrl, int guardType, int guardId, String contributeV2, int chatNameColor, int chatContentColor) {
        // Only posts local events; the join is recorded by JoinChatRoomCallback, and nothing is
        // sent over IM here.
        JoinChatroomMsgContent content = new JoinChatroomMsgContent(usrId, usrName, avatarUrl, flashUrl, guardType, guardId, 0, false,
                AccountManager.getInst().getAccountInfo().starIsVerified, chatNameColor, 0);
        content.setIsMine(true);
        content.setContributeV2(guardId);

        // The event is built with a null first argument and carries only the content.
        JoinChatroomEvent event = new JoinChatroomEvent(null, content);
        EventBus.getDefault().post(event);

        // For a verified star ("1", any case) a second event is posted with the user level read
        // from the content's common data as a string.
        if ("1".equalsIgnoreCase(AccountManager.getInst().getAccountInfo().starIsVerified)) {
            StarJoinChatroomBean chatroomBean = new StarJoinChatroomBean(avatarUrl, 7, usrId, usrName, "" + content.getCommonData().userLevel);
            chatroomBean.setIsMine(true);
            EventBus.getDefault().post(chatroomBean);
        }
    }
}
