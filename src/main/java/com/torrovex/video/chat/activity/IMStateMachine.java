package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.app.livesdk.ChatFraSdk;
import com.live.immsgmodel.BaseLayerMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.imutil.IMManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.event.JoinChatroomEvent;
import com.torrovex.lvvideo.chat.event.ReceiveMsgEvent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.GuideFollowMsgContent;
import com.torrovex.video.chat.msgcontent.UnFollowActressMsgContent;

import app.chatroom.ChatRoomClient;
import app.live.chat.ui.ChatRoomView;
import de.greenrobot.event.EventBus;
import io.rong.imlib.model.MessageContent;

/**
 * The live room's IM controller: it holds the room (chatroom id = video id) that the player or
 * broadcast screen is in, joins and quits it through ChatRoomClient, sends what the chat layer
 * posts on the event bus (text, follow, share), hands incoming room messages to the chat
 * fragment, and counts the room's audience, comments and shares for the end page and the stats.
 */
public class IMStateMachine {

    /**
     * Posted while the short-video recorder holds the microphone: the room's audio is closed and
     * opened again.
     */
    public enum AudioSwitch {
        Open, Close
    }

    /** The viewer followed (or unfollowed) a user from the room; the room is told. */
    public static class FollowRequestEvent {
        public final boolean isFollow;
        public final String uid;
        public final String name;

        public FollowRequestEvent(boolean isFollow, String uid, String name) {
            this.isFollow = isFollow;
            this.uid = uid;
            this.name = name;
        }
    }

    /** The result of a follow request made from the room. */
    public static class FollowResultEvent {
        public final boolean isFollow;
        public final String uid;
        public final String name;

        public FollowResultEvent(boolean isFollow, String uid, String name) {
            this.isFollow = isFollow;
            this.uid = uid;
            this.name = name;
        }
    }

    /** The viewer shared the room from a message line. */
    public static class ShareFromMessageEvent {
    }

    /** The room's video was shared. */
    public static class ShareVideoNotification {
    }

    /** A chat line typed in the room; badContent lines are shown to their sender only. */
    public static class SendTextEvent {
        public final String content;
        public final boolean badContent;

        public SendTextEvent(String content, boolean badContent) {
            this.content = content;
            this.badContent = badContent;
        }
    }

    /** The room the process is in (null outside a room); messages of other rooms are dropped. */
    public static volatile String sCurrentRoomId;
    /** Whether the room's messages go over CMIM rather than RongCloud. */
    public static volatile boolean sUseCmIm;

    public final Activity act;
    public final ChatFraSdk chatFragment;
    public final ChatFraSdk.ChatFraBaseCallBack callBack;
    public final boolean isLive;
    public final boolean isHost;

    // The room and the user in it.
    public String myUid;
    public String myName;
    public String myFace;
    public int myVerified;
    public String hostId;
    public String hostName;
    public String videoId;
    public int programmeId;
    public boolean joined;
    public boolean liveStopped;
    public boolean audioOpen = true;
    public long startTime;

    // What the screens set for the stats of the room.
    public int sceneType;
    public int liveRoomSource;
    public int liveMode;
    public String liveRoomTag = "";
    public boolean newLiveSession;
    public long lastSyncTime = -1;
    public int guardType;
    public int fanLevel;
    public String rewardPrivilege = "";

    // Counts of the room.
    public int audienceCount;
    public int onlineCount;
    public int totalCount;
    public int commentCount;
    public int shareCount;
    public int shareVideoCount;
    public long guestCount;
    public int keyMsgCount;

    public IMStateMachine(Activity act, ChatFraSdk chatFragment, ChatFraSdk.ChatFraBaseCallBack callBack,
                          boolean isLive, boolean isHost, boolean useCmIm) {
        this.act = act;
        this.chatFragment = chatFragment;
        this.callBack = callBack;
        this.isLive = isLive;
        this.isHost = isHost;
        sUseCmIm = useCmIm;
    }

    // ---- The IM client of the process ----

    public static IMManager.IMClient getIMClientStatic() {
        return IMManager.getClient();
    }

    public static IMManager.IMClient getIMManager() {
        return IMManager.getClient();
    }

    public IMManager.IMClient getIMClient() {
        return IMManager.getClient();
    }

    public static void addIMListener(IMManager.MessageListener listener) {
        IMManager.addMessageListener(listener);
    }

    public static String getCurrentRoomId() {
        return sCurrentRoomId;
    }

    public static IMManager.IMType getIMTypeCmim() {
        return IMManager.IMType.CMIM;
    }

    public static boolean getStaticFlag() {
        return sUseCmIm;
    }

    public static boolean isUsingCmIm() {
        return getStaticFlag();
    }

    public static boolean isCMIM() {
        return getStaticFlag();
    }

    /** The player screens' names for the IM client, its mode, the room source and history sync. */
    public IMManager.IMClient getConnection() {
        return getIMClient();
    }

    public IMManager.IMClient getImClient() {
        return getIMClient();
    }

    public IMManager.IMClient getImConnection() {
        return getIMClient();
    }

    public boolean isCMIMMode() {
        return isCMIM();
    }

    public boolean isUseCMIM() {
        return isCMIM();
    }

    public void setSource(int source) {
        setLiveRoomSource(source);
    }

    public void setEnterSource(int source) {
        setLiveRoomSource(source);
    }

    public void onPlayTimeUpdate(long playTimeMs) {
        syncHistoryMessages(playTimeMs);
    }

    public void updatePlayTick(long playTimeMs) {
        syncHistoryMessages(playTimeMs);
    }

    // ---- Entering the room ----

    /** Listens on the event bus for what the chat layer sends into the room. */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initChatRoomRegistration() {
        init();
    }

    /** The broadcaster's room: the host is the user. */
    public void setup(String userId, String videoId, String name, String icon, String myUserId, String myName,
                      int verified, boolean chatRoomMode, int programmeId) {
        this.hostId = userId;
        this.hostName = name;
        this.videoId = videoId;
        this.myUid = myUserId;
        this.myName = myName;
        this.myFace = icon;
        this.myVerified = verified;
        this.programmeId = programmeId;
        sUseCmIm = chatRoomMode;
    }

    /** A viewer's room. */
    public void startLiveSession(String uid, String videoId, String nickname, String face, String hostId,
                                 String hostName, int verified, boolean useCmIm, int programmeId) {
        setup(hostId, videoId, hostName, face, uid, nickname, verified, useCmIm, programmeId);
    }

    /** The newest player screen's names for startLiveSession and initLive. */
    public void initUserInfo(String uid, String videoId, String nickname, String face, String hostId,
                             String hostName, int verified, boolean useCmIm, int programmeId) {
        startLiveSession(uid, videoId, nickname, face, hostId, hostName, verified, useCmIm, programmeId);
    }

    public void joinRoom(String uid, String videoId, String nickname, String face, int verified, boolean useCmIm) {
        initLive(uid, videoId, nickname, face, verified, useCmIm);
    }

    /** The room's id score goes with the join message (the chatroom client's idScore). */
    public void setIdScore(String idScore) {
        setLiveRoomTag(idScore);
    }

    /** The IM client connected after the player entered: the viewer joins the room now. */
    public void onImConnected() {
        joinChatRoom(videoId, sUseCmIm);
    }

    public void initChatRoom(String hostId, String videoId, boolean newRoom) {

        this.hostId = hostId;
        this.videoId = videoId;
        if (newRoom) {
            audienceCount = 0;
            onlineCount = 0;
            totalCount = 0;
            commentCount = 0;
            keyMsgCount = 0;
        }
    }

    /** A viewer joins the live room once the IM client is connected. */
    public void initLive(String uid, String videoId, String nickname, String face, int verified, boolean useCmIm) {
        myUid = uid;
        myName = nickname;
        myFace = face;
        myVerified = verified;
        sUseCmIm = useCmIm;
        joinChatRoom(videoId, useCmIm);
    }

    public void joinChatRoom(String videoId, boolean useCmIm) {
        if (TextUtils.isEmpty(videoId) || (joined && TextUtils.equals(videoId, sCurrentRoomId))) {
            return;
        }
        this.videoId = videoId;
        sUseCmIm = useCmIm;
        sCurrentRoomId = videoId;
        joined = true;
        liveStopped = false;
        startTime = System.currentTimeMillis();
        ChatRoomClient.getInstance().addToChatroom(videoId, myUid, myName, myFace, isHost, liveRoomTag,
                0, 0, null, 0, 0, liveRoomSource);
    }

    public void setLiveState(String uid, String videoId, boolean live) {
        if (live) {
            joinChatRoom(videoId, sUseCmIm);
        } else {
            quitRoom(true);
        }
    }

    /** The player screens' names for setLiveState: entering (live) or leaving the room. */
    public void setAnchorVideo(String uid, String videoId, boolean live) {
        setLiveState(uid, videoId, live);
    }

    public void setHostAndVideo(String uid, String videoId, boolean live) {
        setLiveState(uid, videoId, live);
    }

    public void exitRoom(String uid, String videoId, boolean live) {
        setLiveState(uid, videoId, live);
    }

    public void notifyLiveStop(String uid, String videoId, boolean live) {
        setLiveState(uid, videoId, live);
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setLiveRoomSource(int source) {
        this.liveRoomSource = source;
    }

    public void setLiveMode(int mode) {
        this.liveMode = mode;
    }

    public void setLiveRoomTag(String tag) {
        this.liveRoomTag = tag == null ? "" : tag;
    }

    // The room kinds the older player screens set: an official channel room, a trivia room.
    public boolean officialChannel;
    public boolean triviaMode;

    public void setOfficialChannel(boolean officialChannel) {
        this.officialChannel = officialChannel;
    }

    public void setTriviaMode(boolean triviaMode) {
        this.triviaMode = triviaMode;
    }

    /** The IM connection came back: the room is joined again on the new session. */
    public void reconnect() {
        joined = false;
        joinChatRoom(videoId, sUseCmIm);
    }

    public void setNewLiveSession(boolean newLiveSession) {
        this.newLiveSession = newLiveSession;
    }

    /** A replay asks for the room's history up to the play position; each position only once. */
    public void syncHistoryMessages(long playTimeMs) {
        if (playTimeMs == lastSyncTime) {
            return;
        }
        lastSyncTime = playTimeMs;
        LogHelper.d("IMStateMachine", "sync history of " + videoId + " at " + playTimeMs);
    }

    public void requestIconList() {
        if (chatFragment instanceof ChatRoomView) {
            ((ChatRoomView) chatFragment).notifyHeadIconList();
        }
    }

    // ---- Leaving the room ----

    public void quitRoom(boolean sendLeaveMsg) {
        if (!joined) {
            return;
        }
        joined = false;
        ChatRoomClient.getInstance().quitChatroom(videoId, myUid, myName, myFace, isHost, null, sendLeaveMsg,
                liveRoomSource, liveMode, liveRoomTag);
        if (TextUtils.equals(sCurrentRoomId, videoId)) {
            sCurrentRoomId = null;
        }
    }

    /** The live ended (reason 1: by the host, 3: otherwise); the room is left without a leave line. */
    public void onLiveStop(int reason) {
        liveStopped = true;
        quitRoom(false);
    }

    public void release() {
        quitRoom(!liveStopped);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onDestroy() {
        release();
    }

    public void destroy() {
        onDestroy();
    }

    public String getMyRewardPrivilege() {
        return getRewardPrivilege();
    }

    // ---- What the chat layer sends ----

    public void onEventMainThread(SendTextEvent event) {
        if (TextUtils.isEmpty(event.content)) {
            return;
        }
        ChatMsgContent content = new ChatMsgContent(myName, myFace, event.content, myUid);
        content.setIsMine(true);
        commentCount++;
        if (event.badContent) {
            deliver(content);
        } else {
            ChatRoomClient.getInstance().sendMessage(content.createTxtMsgFromChatMsg(), videoId);
        }
    }

    public void onEventMainThread(FollowRequestEvent event) {
        if (!joined || event.isFollow) {
            return;
        }
        ChatRoomClient.getInstance().sendMessage(
                new UnFollowActressMsgContent(myName, myFace, myUid, event.uid, event.name), videoId);
    }

    public void onEventMainThread(ShareFromMessageEvent event) {
        shareCount++;
    }

    public void onEventMainThread(ShareVideoNotification event) {
        shareVideoCount++;
    }

    public void onEventMainThread(AudioSwitch audioSwitch) {
        audioOpen = audioSwitch == AudioSwitch.Open;
    }

    /** The host asks the room's viewers to follow. */
    public void sendAskFollow() {
        if (!joined) {
            return;
        }
        ChatRoomClient.getInstance().sendMessage(new GuideFollowMsgContent(myUid, myName, "", false), videoId);
    }

    // ---- What the room receives ----

    /** A chat line of this room, as the chatroom client posts it from a received text or chat message. */
    public void onEventMainThread(ReceiveMsgEvent event) {
        if (joined && TextUtils.equals(event.roomId, videoId)) {
            deliver(event.getMessage());
        }
    }

    /**
     * A join as the chatroom client posts it: the user's own once the room is joined (a failed join
     * carries none). Others' joins come raw from the IM client (a registered type), below.
     */
    public void onEventMainThread(JoinChatroomEvent event) {
        if (event.getMessage() instanceof JoinChatroomMsgContent) {
            onEventMainThread((JoinChatroomMsgContent) event.getMessage());
        }
    }

    public void onEventMainThread(JoinChatroomMsgContent content) {
        if (!joined) {
            return;
        }
        totalCount++;
        onlineCount++;
        if (!content.getIsMine()) {
            audienceCount++;
            guestCount++;
        }
        deliver(content);
    }

    /** A gift sent in the current chatroom, as the chatroom client posts it from the server's message. */
    public void onEventMainThread(GiftMsgContent content) {
        if (joined && TextUtils.equals(sCurrentRoomId, videoId)) {
            deliver(content);
        }
    }

    /**
     * Every other content the chatroom client posts raw from the current chatroom (admin forbid,
     * manager, forbid speak, level up, bonus, like and guest counts, ...): the chat layer sorts it
     * by type (its list, gift show and marquee). Joins and gifts have their own methods above.
     */
    public void onEventMainThread(MessageContent content) {
        if (joined && TextUtils.equals(sCurrentRoomId, videoId) && content instanceof BaseLayerMsgContent) {
            // A layer message, which the IM client posts raw (a registered type): its content goes
            // on the bus as the chatroom client hands it on, and comes back here.
            Object target = ((BaseLayerMsgContent) content).getTargetObject();
            if (target != null) {
                EventBus.getDefault().post(target);
            }
        } else if (joined && TextUtils.equals(sCurrentRoomId, videoId)
                && !(content instanceof JoinChatroomMsgContent) && !(content instanceof GiftMsgContent)) {
            deliver(content);
        }
    }

    public void deliver(MessageContent content) {
        keyMsgCount++;
        if (chatFragment instanceof ChatRoomView) {
            ((ChatRoomView) chatFragment).onReceiveMsg(content);
        }
    }

    // ---- Counts and the viewer's standing ----

    public int getAudienceCount() {
        return audienceCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getShareVideoCount() {
        return shareVideoCount;
    }

    public long getGuestCount() {
        return guestCount;
    }

    public int getKeyMsgCount() {
        return keyMsgCount;
    }

    public String getRoomSession() {
        return TextUtils.isEmpty(videoId) ? "" : videoId + "_" + startTime;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public String getRewardPrivilege() {
        return rewardPrivilege;
    }
}
