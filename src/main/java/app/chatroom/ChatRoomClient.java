/*
 * Routes incoming instant messages and drives chatroom membership and sending for the signed-in
 * user. A singleton holds two listeners. imListener receives messages through IMStateMachine and
 * passes them to receiveListener. receiveListener either dispatches chatroom messages by content
 * type onto the default EventBus or hands private, group and system messages to the letter model.
 * addToChatroom, quitChatroom and sendMessage work through the client returned by
 * IMStateMachine.getIMClientStatic and record outcomes in IMStats. The static counters
 * receiveCount and lastReceiveCount are shared across all calls, and reportReceiveStats reports
 * their difference after a delay and then moves the baseline forward.
 */
package app.chatroom;

import android.os.SystemClock;
import android.text.TextUtils;

import com.app.util.configManager.LVConfigManager;
import com.im.imcore.IMCore;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.msgcontent.ActivityMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMultiMediaMsgContent;
import com.torrovex.video.chat.msgcontent.CloseActivityMsgContent;
import com.torrovex.video.chat.msgcontent.CloseRecommendContent;
import com.torrovex.lvvideo.chat.msgcontent.FollowActressMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ForbidSpeakMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.GhostGameStartMsg;
import com.torrovex.video.chat.msgcontent.GiftSmashGoldenEggMsg;
import com.torrovex.video.chat.msgcontent.GoodsModifiedMsgContent;
import com.torrovex.video.chat.msgcontent.GuestCountMsgContent;
import com.torrovex.video.chat.msgcontent.HostDiamondMsgContent;
import com.torrovex.video.chat.msgcontent.Interact2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEndUserMsgContent;
import com.torrovex.video.chat.msgcontent.InteractEntryMsgContent;
import com.torrovex.video.chat.msgcontent.InteractMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSuccessMsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitch2MsgContent;
import com.torrovex.video.chat.msgcontent.InteractSwitchMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LeaveChatroomMsgContent;
import com.torrovex.video.chat.msgcontent.LevelUpMsgContent;
import com.torrovex.video.chat.msgcontent.LikeCountMsgContent;
import com.torrovex.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ManagerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.PlanetGiftMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseCountMsgContent;
import com.torrovex.video.chat.msgcontent.PraiseMsgContent;
import com.torrovex.video.chat.msgcontent.RecommendContent;
import com.torrovex.video.chat.msgcontent.RecommendGoodsMsgContent;
import com.torrovex.video.chat.msgcontent.UnFollowActressMsgContent;
import com.torrovex.video.chat.msgcontent.UnLikeCountMsgContent;
import com.torrovex.video.chat.stats.IMStats;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.BaseLayerMsgContent;
import com.live.immsgmodel.GiftDiamondMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.GiftsFallMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.EventReporter;
import app.chat.common.ChatroomMessageLimiter;
import app.config.FeatureFlags;
import app.letter.dispatch.ChatModelHolder;
import app.live.config.HandlerPool;
import app.live.groupcall.request.GiftMsgHolder;
import com.torrovex.lvvideo.chat.event.JoinChatroomEvent;
import com.torrovex.lvvideo.chat.event.LeaveChatroomEvent;
import com.torrovex.lvvideo.chat.event.LiveVideoStopEvent;
import com.torrovex.lvvideo.chat.event.PraiseMsgEvent;
import com.torrovex.lvvideo.chat.event.ReceiveMsgEvent;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callers obtain the shared instance through getInstance, which also registers imListener with
 * IMStateMachine.
 */
public class ChatRoomClient {
    // --- fields ---

    public static int sendCount;
    /**
     * Created on the first getInstance call and returned unchanged by later calls.
     */
    public static ChatRoomClient instance;
    /**
     * Incremented once for each chatroom message that passes the room check in receiveListener,
     * before type dispatch, so every dispatched type is counted whether or not anything is posted
     * for it.
     */
    public static AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Value of receiveCount at the last stats report; reportReceiveStats and the quitChatroom log
     * subtract it to get the number of messages received since then.
     */
    public static int lastReceiveCount = 0;

    /**
     * onReceived returns true on every path, including drops, and imListener also calls it
     * directly with left set to 0.
     */
    public RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            String messageInfo = "  message:" + message.toString() + " message.getContent:" + message.getContent().toString();
            // The signed-in uid is read once and later compared with uids inside gift, star,
            // planet and join contents to decide isMine or whether to post at all.
            String accountId = UserSession.getInstance().getCurrentAccount().uid;
            // Without a signed-in uid nothing is dispatched or handed on, yet the message is still
            // reported as handled.
            if (TextUtils.isEmpty(accountId)) {
                return true;
            }
            String receivedInfo = "onReceived:" + message.getContent().toString();
            if (message.getContent() != null && !(message.getContent() instanceof JoinChatroomMsgContent)
                    && !(message.getContent() instanceof LeaveChatroomMsgContent)
                    && !(message.getContent() instanceof PraiseMsgContent)) {
                String msg = "time:" + System.currentTimeMillis() + ", UId:" + message.getUId() + ", senderId:"
                        + message.getSenderUserId() + ", targetId:" + message.getTargetId() + ", msgId:"
                        + message.getMessageId();
                msg += ", msgType:" + message.getConversationType();
                msg += ", msgClass:" + String.valueOf(message.getContent().getClass());
            }
            // Any conversation type other than PRIVATE, GROUP and SYSTEM, for example CHATROOM,
            // takes this dispatch branch; the three listed types skip it and go to the letter
            // model below.
            if (message.getConversationType() != Conversation.ConversationType.PRIVATE
                    && message.getConversationType() != Conversation.ConversationType.GROUP
                    && message.getConversationType() != Conversation.ConversationType.SYSTEM) {
                String targetId = message.getTargetId();
                String currentRoom = IMStateMachine.getCurrentRoomId();
                // Messages of any other chatroom than the current one are dropped
                boolean skipped = TextUtils.isEmpty(targetId) || TextUtils.isEmpty(currentRoom)
                        || !targetId.equals(currentRoom);
                // Example: targetId "r1" with current room "r2" is dropped, and an empty current
                // room drops every message even when targetId is set.
                if (skipped) {
                    String result = "ChatRoomClient::onReceived. skipped. targetId:" + message.getTargetId()
                            + ", currentChatroom:" + currentRoom + ", msgId:" + message.getMessageId();
                    // The drop is written both to KewlLiveLogger and to the IMCore log, so it can
                    // be traced in either.
                    KewlLiveLogger.log(result);
                    IMCore.writeLogContent(true, "CHATROOM_DROP_RECEIVED_DIFF_ROOM_MESSAGE : " + result);
                    return true;
                }
                // Counting happens only after the room check, so messages from other rooms never
                // reach the stats report.
                ChatRoomClient.receiveCount.getAndIncrement();
                // The branches are tested in order and the first matching instanceof wins; this is
                // why the golden-egg layered message further down is checked before the generic
                // BaseLayerMsgContent branch, which therefore only sees other target objects.
                if (message.getContent() instanceof TextMessage) {
                    TextMessage content = (TextMessage) message.getContent();
                    DebugLog.log("ChatRoomClient::onReceived" + content.getContent() + ",getExtra:" + content.getExtra());
                    DebugLog.log("ChatRoomClient::onReceived::msg is TextMessage");
                    // Plain text messages are turned into ChatMsgContent so subscribers handle one
                    // chat type; when the factory returns null nothing is posted.
                    ChatMsgContent chatMsg = ChatMsgContent.createChatMsgFromTextMessage(content);
                    if (chatMsg != null) {
                        // ReceiveMsgEvent carries the room id alongside the content so subscribers
                        // can tell which room the chat belongs to.
                        ReceiveMsgEvent event = new ReceiveMsgEvent(message.getTargetId(), chatMsg);
                        EventBus.getDefault().post(event);
                    }
                } else if (message.getContent() instanceof ChatMsgContent) {
                    DebugLog.log("ChatRoomClient::onReceived::msg is ChatMsgContent");
                    ChatMsgContent content = (ChatMsgContent) message.getContent();
                    ReceiveMsgEvent event = new ReceiveMsgEvent(message.getTargetId(), content);
                    EventBus.getDefault().post(event);
                } else if (message.getContent() instanceof JoinChatroomMsgContent) {
                    JoinChatroomMsgContent content = (JoinChatroomMsgContent) message.getContent();
                    DebugLog.log("ChatRoomClient::onReceived::msg is JoinChatroomMsgContent joinMsg.name=" + content.getName());
                    // A join counts as the user's own only when the sender id is the string "1"
                    // and the content uid equals accountId; for example sender "1" with a matching
                    // uid gives isMine true, while sender "42" with the same uid gives false.
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")
                            && TextUtils.equals(accountId, content.getUid())) {
                        DebugLog.log("ChatRoomClient::onReceived:Me Msg");
                        content.setIsMine(true);
                    } else {
                        content.setIsMine(false);
                    }
                    JoinChatroomEvent eventObj = new JoinChatroomEvent(message.getTargetId(), content);
                    EventBus.getDefault().post(eventObj);
                } else if (message.getContent() instanceof LeaveChatroomMsgContent) {
                    DebugLog.log("ChatRoomClient::onReceived::msg is LeaveChatroomMsgContent");
                    // Every received leave is flagged as someone else's; the user's own leave is
                    // built and flagged separately in quitChatroom.
                    BaseContent content = (LeaveChatroomMsgContent) message.getContent();
                    content.setIsMine(false);
                    LeaveChatroomEvent event = new LeaveChatroomEvent(message.getTargetId(), content);
                    EventBus.getDefault().post(event);
                } else if (message.getContent() instanceof PraiseMsgContent) {
                    DebugLog.log("ChatRoomClient::onReceived::msg is PraiseMsgContent");
                    PraiseMsgContent content = (PraiseMsgContent) message.getContent();
                    PraiseMsgEvent event = new PraiseMsgEvent(message.getTargetId(), content);
                    EventBus.getDefault().post(event);
                } else if (message.getContent() instanceof LiveVideoStopMsgContent) {
                    DebugLog.log("ChatRoomClient::onReceived::msg is LiveVideoStopMsgContent");
                    LiveVideoStopMsgContent content = (LiveVideoStopMsgContent) message.getContent();
                    LiveVideoStopEvent event = new LiveVideoStopEvent(message.getTargetId(), content);
                    EventBus.getDefault().post(event);
                } else if (message.getContent() instanceof PraiseCountMsgContent) {
                    // From here most types are posted as the raw content object rather than
                    // wrapped in an event, so subscribers register for the content class itself.
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof GuestCountMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof FollowActressMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof ActressAskFollowerMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof ForbidSpeakMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof ChatMultiMediaMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof GiftMsgContent) {
                    // Two independent posts follow: the content itself only when the sender id is
                    // "1" and the gift's uid differs from accountId, and a GiftMsgHolder whenever
                    // rUid is non-empty, whatever the sender. Example: sender "1", uid equal to
                    // accountId, rUid "x" posts only the holder.
                    GiftMsgContent content = (GiftMsgContent) message.getContent();
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")
                            && !content.getUid().equals(accountId)) {
                        EventBus.getDefault().post(message.getContent());
                    }
                    if (!TextUtils.isEmpty(content.getrUid())) {
                        GiftMsgHolder holder = new GiftMsgHolder();
                        holder.giftContent = content;
                        EventBus.getDefault().post(holder);
                    }
                } else if (message.getContent() instanceof GiftDiamondMsgContent) {
                    // The same two checks as the GiftMsgContent branch, applied to a diamond gift
                    // content.
                    GiftMsgContent content = (GiftDiamondMsgContent) message.getContent();
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")
                            && !content.getUid().equals(accountId)) {
                        EventBus.getDefault().post(message.getContent());
                    }
                    if (!TextUtils.isEmpty(content.getrUid())) {
                        GiftMsgHolder holder = new GiftMsgHolder();
                        holder.giftContent = content;
                        EventBus.getDefault().post(holder);
                    }
                } else if (message.getContent() instanceof BaseLayerMsgContent
                        && ((BaseLayerMsgContent) message.getContent()).getTargetObject() instanceof GiftSmashGoldenEggMsg) {
                    // The golden-egg object is posted for other users' messages from sender "1";
                    // independently, when rUid is non-empty, each gift in its list is posted as
                    // its own GiftMsgHolder, and a null list posts none.
                    GiftSmashGoldenEggMsg targetObject = (GiftSmashGoldenEggMsg) ((BaseLayerMsgContent) message.getContent())
                            .getTargetObject();
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")
                            && !targetObject.getsUid().equals(accountId)) {
                        EventBus.getDefault().post(targetObject);
                    }
                    if (!TextUtils.isEmpty(targetObject.getrUid())) {
                        List<GiftMsgContent> giftList = targetObject.getGiftList();
                        if (giftList != null) {
                            int size = giftList.size();
                            for (int i = 0; i < size; i++) {
                                GiftMsgHolder holder = new GiftMsgHolder();
                                holder.giftContent = giftList.get(i);
                                EventBus.getDefault().post(holder);
                            }
                        }
                    }
                } else if (message.getContent() instanceof GiftsFallMsgContent) {
                    // Falling gifts are posted only for sender "1", with no uid check, so the
                    // user's own also pass.
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")) {
                        EventBus.getDefault().post(message.getContent());
                    }
                } else if (message.getContent() instanceof BonusMsgContent) {
                    ((BonusMsgContent) message.getContent()).setIsMine(false);
                    // From bonus through unfollow, each content type is flagged as not mine before
                    // it is posted unchanged.
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractMsgContent) {
                    ((InteractMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof Interact2MsgContent) {
                    // Interact2 content is posted only while configEnable.is_live_vcall is set;
                    // otherwise it is dropped here but has already been counted in receiveCount.
                    if (LVConfigManager.configEnable.is_live_vcall) {
                        ((Interact2MsgContent) message.getContent()).setIsMine(false);
                        EventBus.getDefault().post(message.getContent());
                    }
                } else if (message.getContent() instanceof InteractEntryMsgContent) {
                    ((InteractEntryMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractSwitchMsgContent) {
                    ((InteractSwitchMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractSwitch2MsgContent) {
                    ((InteractSwitch2MsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof ManagerMsgContent) {
                    ((ManagerMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof AdminForbidMsgContent) {
                    ((AdminForbidMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractSuccessMsgContent) {
                    ((InteractSuccessMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractEndMsgContent) {
                    ((InteractEndMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof InteractEndUserMsgContent) {
                    ((InteractEndUserMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof LevelUpMsgContent) {
                    ((LevelUpMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof GhostGameStartMsg) {
                    ((GhostGameStartMsg) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof UnFollowActressMsgContent) {
                    ((UnFollowActressMsgContent) message.getContent()).setIsMine(false);
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof StarMsgContent) {
                    StarMsgContent content = (StarMsgContent) message.getContent();
                    // Star content is posted only for sender "1" and only when its uid differs
                    // from accountId, so the user's own stars are not posted here.
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")
                            && !content.getUid().equals(accountId)) {
                        EventBus.getDefault().post(message.getContent());
                    }
                } else if (message.getContent() instanceof PlanetGiftMsgContent) {
                    PlanetGiftMsgContent content = (PlanetGiftMsgContent) message.getContent();
                    // Unlike stars, planet gifts from sender "1" are posted for every uid, flagged
                    // as mine when sUid equals accountId.
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")) {
                        if (content.getsUid().equals(accountId)) {
                            content.setIsMine(true);
                        }
                        EventBus.getDefault().post(message.getContent());
                    }
                } else if (message.getContent() instanceof HostDiamondMsgContent) {
                    HostDiamondMsgContent content = (HostDiamondMsgContent) message.getContent();
                    // Host diamond content is posted only when the sender id is "1".
                    if (!TextUtils.isEmpty(message.getSenderUserId()) && message.getSenderUserId().equals("1")) {
                        EventBus.getDefault().post(message.getContent());
                    }
                } else if (message.getContent() instanceof BaseLayerMsgContent) {
                    // The unwrapped target object is posted instead of the wrapper, so subscribers
                    // receive its own class; a null target posts nothing.
                    Object targetObject = ((BaseLayerMsgContent) message.getContent()).getTargetObject();
                    if (targetObject != null) {
                        EventBus.getDefault().post(targetObject);
                    }
                } else if (message.getContent() instanceof RecommendGoodsMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof ActivityMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof CloseRecommendContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof RecommendContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof CloseActivityMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof GoodsModifiedMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof LikeCountMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else if (message.getContent() instanceof UnLikeCountMsgContent) {
                    EventBus.getDefault().post(message.getContent());
                } else {
                    // Any content type not matched above is still posted unchanged.
                    EventBus.getDefault().post(message.getContent());
                }
                return true;
            }
            // Private, group and system messages are handed to the letter module
            LogHelper.d("DataUtil",
                    message.toString() + "\nMsgId:" + message.getMessageId() + ", ConversationType:"
                    + message.getConversationType() + ", MsgClass:" + String.valueOf(message.getContent().getClass()));
            // The full Message, not just its content, goes to the model so it keeps conversation
            // type, ids and sender.
            ChatModelHolder.getInstance().getModel().onRongMessage(message);
            return true;
        }
    };

    /**
     * Registered with IMStateMachine by getInstance.
     */
    public IMManager.MessageListener imListener = new IMManager.MessageListener() {
        @Override
        public void onMessage(IMManager.IMType type, Message message) {
            // A null type or message is ignored.
            if (type != null && message != null) {
                // Chatroom messages pass only when the delivering IM type equals getIMTypeCmim;
                // private, group and system messages pass from any IM type.
                if (type != IMStateMachine.getIMTypeCmim()
                        && message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                    return;
                }
                ChatRoomClient.this.receiveListener.onReceived(message, 0);
            }
        }
    };

    // --- methods ---

    public static int getLastReceiveCount() {
        return lastReceiveCount;
    }

    /**
     * Returns the stored value so a caller can set and use it in one step.
     */
    public static int setLastReceiveCount(int count) {
        lastReceiveCount = count;
        return count;
    }

    /**
     * The delay is applied inside reportReceiveStats, not here.
     */
    public static void delayedReport(ChatRoomClient client, String chatroomId, boolean isHost, int delay) {
        client.reportReceiveStats(chatroomId, isHost, delay);
    }

    /**
     * addIMListener is called on every getInstance call, including when the instance already
     * exists.
     */
    public static ChatRoomClient getInstance() {
        if (instance == null) {
            instance = new ChatRoomClient();
        }
        IMStateMachine.addIMListener(instance.imListener);
        return instance;
    }

    /**
     * isCmim and startTime are captured before the join so the callback records the IM type used
     * at call time and the join time measured from this moment; the stats report runs with delay 0
     * on both success and failure.
     */
    public void addToChatroom(String chatroomId, String uid, String nickname, String avatar, boolean isHost,
            String idScore, int level, int contributeV2, String extra, int rank, int reserved, int watchSource) {
        DebugLog.log("ChatRoomClient::add2Chatroom");
        KewlLiveLogger.log("ChatRoomClient::add2Chatroom. chatroomId:" + chatroomId);
        boolean isCmim = IMStateMachine.getStaticFlag();
        long startTime = SystemClock.elapsedRealtime();
        IMManager.SendCallback callback = new IMManager.SendCallback() {
            @Override
            public void onSuccess(Message message) {
                IMStats.getInstance().recordJoin(isCmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, chatroomId, true, startTime);
                DebugLog.log("ChatRoomClient::add2Chatroom:: success");
                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: success");
                // On success the user's own join event is built from the arguments, not from any
                // received message.
                ChatRoomClient.this.postJoinChatroomEvent(chatroomId, uid, nickname, avatar, idScore, level, contributeV2,
                        extra, rank, reserved, watchSource);
                ChatRoomClient.delayedReport(ChatRoomClient.this, chatroomId, isHost, 0);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode error) {
                IMStats.getInstance().recordJoin(isCmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, chatroomId, false, startTime);
                DebugLog.log("ChatRoomClient::add2Chatroom:: error");
                KewlLiveLogger.log("ChatRoomClient::add2Chatroom:: error");
                // On a failed join a JoinChatroomEvent with code 101 and no room or content is
                // posted, and the stats report still runs.
                JoinChatroomEvent eventObj = new JoinChatroomEvent(101, null, null);
                EventBus.getDefault().post(eventObj);
                ChatRoomClient.delayedReport(ChatRoomClient.this, chatroomId, isHost, 0);
            }

            @Override
            public void onProgress(int progress) {
            }
        };
        // Hosts join through joinChatRoomWithFlag with the flag set to true and others through the
        // plain join; both use the same callback.
        if (isHost) {
            IMStateMachine.getIMClientStatic().joinChatRoomWithFlag(chatroomId, callback, true);
        } else {
            IMStateMachine.getIMClientStatic().joinChatRoom(chatroomId, callback);
        }
    }

    /**
     * The listener is set on the current static client; quitChatroom removes the listener passed
     * to it once the quit completes.
     */
    public void addStateListener(IMManager.ChatRoomActionListener listener) {
        IMStateMachine.getIMClientStatic().setChatRoomListener(listener);
    }

    public void quitChatroom(String chatroomId, String uid, String nickname, String avatar, boolean isHost,
            IMManager.ChatRoomActionListener listener, boolean sendMsg, int watchSource, int watchSource2, String idScore) {
        // The log shows receiveCount minus lastReceiveCount, the number of messages received since
        // the last report, and runs before the empty-id check.
        KewlLiveLogger.log("ChatRoomClient::quitChatroom. chatroomId:" + chatroomId + " receiveMessageCount "
                + (receiveCount.get() - lastReceiveCount) + " isBozhu " + isHost + " sendMsg " + sendMsg);
        // With an empty room id nothing is sent or quit and the listener is not removed.
        if (TextUtils.isEmpty(chatroomId)) {
            return;
        }
        // The leave message is flagged as mine because sendMessage throws an Error in debug builds
        // for BaseContent that is not; it still passes through ChatroomMessageLimiter, which can
        // drop it, and it is handed over before quitChatRoom is called.
        if (sendMsg) {
            BaseContent content = new LeaveChatroomMsgContent(uid, nickname, avatar);
            content.setIsMine(true);
            content.setWatchSource(watchSource);
            content.setWatchSource2(watchSource2);
            content.setIdScore(idScore);
            sendMessage(content, chatroomId);
        }
        DebugLog.log("ChatRoomClient::quiteChatroom");
        // Both outcomes remove the listener and schedule the stats report 5000 ms later, so the
        // report also counts messages that arrive during that wait.
        IMStateMachine.getIMClientStatic().quitChatRoom(chatroomId, new IMManager.SendCallback() {
            @Override
            public void onError(Message message, RongIMClient.ErrorCode error) {
                DebugLog.log("ChatRoomClient::quitChatroom::failure");
                KewlLiveLogger.log("ChatRoomClient::quitChatroom::failure");
                // The listener is removed through getInstance, which also calls addIMListener
                // again.
                ChatRoomClient.getInstance().removeStateListener(listener);
                ChatRoomClient.delayedReport(ChatRoomClient.this, chatroomId, isHost, 5000);
            }

            @Override
            public void onSuccess(Message message) {
                DebugLog.log("ChatRoomClient::quitChatroom::success");
                KewlLiveLogger.log("ChatRoomClient::quitChatroom::success");
                ChatRoomClient.getInstance().removeStateListener(listener);
                ChatRoomClient.delayedReport(ChatRoomClient.this, chatroomId, isHost, 5000);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    public void removeStateListener(IMManager.ChatRoomActionListener listener) {
        IMStateMachine.getIMClientStatic().removeChatRoomListener(listener);
    }

    /**
     * Example: receiveCount 120 and lastReceiveCount 100 report 20 and set the baseline to 120; a
     * later run with no new messages computes 0 and reports nothing.
     */
    public final void reportReceiveStats(String chatroomId, boolean isHost, int delay) {
        HandlerPool.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int n = ChatRoomClient.receiveCount.get();
                int i = n - ChatRoomClient.getLastReceiveCount();
                // The baseline moves forward before the check, so a zero or negative gap also
                // resets it and no report is sent.
                ChatRoomClient.setLastReceiveCount(n);
                if (i <= 0) {
                    return;
                }
                // The report carries the user id, room id, message count, and kid 1 for a host or
                // 2 otherwise.
                ClientEvent event = new ClientEvent("kewl_70045");
                event.putString("userid2", UserSession.getInstance().getUserId());
                event.putString("liveid2", chatroomId);
                event.putInt("message", i < 0 ? 0 : i);
                event.putInt("kid", isHost ? 1 : 2);
                event.report();
            }
        }, delay);
    }

    /**
     * Builds a join message for the local user with isMine true, the watch source set, and the
     * star verification read from the current account; contributeV2 is passed both to the
     * constructor and to the setter.
     */
    public void postJoinChatroomEvent(String chatroomId, String uid, String nickname, String avatar, String idScore,
            int level, int contributeV2, String extra, int rank, int reserved, int watchSource) {
        JoinChatroomMsgContent msg = new JoinChatroomMsgContent(nickname, avatar, uid, idScore, level, contributeV2, 0, false,
                UserSession.getInstance().getCurrentAccount().getStarIsVerified(), rank, 0);
        msg.setIsMine(true);
        msg.setWatchSource(watchSource);
        msg.setContributeV2(contributeV2);
        // The room id is null here, unlike received joins, which carry the message targetId.
        JoinChatroomEvent eventObj = new JoinChatroomEvent(null, msg);
        EventBus.getDefault().post(eventObj);
    }

    /**
     * Checks run in this order before doSendMessage: the debug isMine check, then the limiter,
     * which can drop the message silently, then a bug probe when the level is above 90, which
     * still lets the message through. Example: level 95 reports bug probe 3 with value 95 and then
     * sends.
     */
    public void sendMessage(MessageContent content, String chatroomId) {
        // The Error is thrown only when FeatureFlags.debug is set; other builds go on to the
        // limiter.
        if (content instanceof BaseContent && !((BaseContent) content).getIsMine() && FeatureFlags.debug) {
            throw new Error("Cannot sendMsg, isMine must true!");
        }
        if (!ChatroomMessageLimiter.getInstance().shouldSendMessage(chatroomId, content)) {
            return;
        }
        if (UserSession.getInstance().getCurrentAccount().level > 90L) {
            EventReporter.reportBugProbe(3, (int) UserSession.getInstance().getCurrentAccount().level);
        }
        doSendMessage(content, chatroomId);
    }

    /**
     * Skips the limiter and debug checks in sendMessage and forces isMine true on BaseContent;
     * sendCount is incremented before each attempt.
     */
    public void doSendMessage(MessageContent content, String chatroomId) {
        KewlLiveLogger.log("ChatRoomClient::sendMsg. chatroomId:" + chatroomId + ", content:" + String.valueOf(content.getClass()));
        if (content instanceof BaseContent) {
            ((BaseContent) content).setIsMine(true);
        }
        IMStats.IMType type;
        // The IM type is read once at call time and used both for the callback result and for
        // recordSend.
        if (IMStateMachine.getStaticFlag()) {
            type = IMStats.IMType.CMIM;
        } else {
            type = IMStats.IMType.Rongyun;
        }
        try {
            ChatRoomClient.sendCount++;
            IMStats.IMType imType = type;
            // Always sent as a CHATROOM conversation to chatroomId, and the result is recorded
            // from the callback.
            IMStateMachine.getIMClientStatic().sendMessage(Conversation.ConversationType.CHATROOM, chatroomId, content, null, null,
                    new IMManager.SendCallback() {
                @Override
                public void onSuccess(Message message) {
                    DebugLog.log("ChatRoomClient::sendMessage:: success" + content.toString());
                    KewlLiveLogger.log("ChatRoomClient::sendMessage:: success");
                    MessageContent sent = content;
                    if (!(sent instanceof TextMessage)) {
                        if (!(sent instanceof LeaveChatroomMsgContent)) {
                        }
                    }
                    IMStats.getInstance().recordSendResult(imType, chatroomId, true);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode error) {
                    DebugLog.log("ChatRoomClient::sendMessage:: error");
                    KewlLiveLogger.log("ChatRoomClient::sendMessage:: error");
                    IMStats.getInstance().recordSendResult(imType, chatroomId, false);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } catch (Exception e) {
            // An exception thrown by the send call is printed and recorded as a failed send for
            // the same IM type.
            e.printStackTrace();
            IMStats.getInstance().recordSendResult(type, chatroomId, false);
        }
        // recordSend runs after the try block on every call, even after an exception, so attempts
        // are counted apart from results.
        IMStats.getInstance().recordSend(type, chatroomId);
    }
}
