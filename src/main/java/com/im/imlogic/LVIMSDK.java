package com.im.imlogic;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;

import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The IM layer's entry: settings, sign-in, chat rooms and sending, over the LinkV IM client. The
 * IM servers can't be had, so sign-in and delivery stay in this process: a sent message is
 * answered to its send listener and handed, as received, to the global receive listener, as are
 * the private messages that others' push hands to the LinkV connection.
 */
public class LVIMSDK {

    private static final LVIMSDK instance = new LVIMSDK();

    private final IMConfig config = new IMConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMBridger.IMModuleEventListener eventListener;
    private IMBridger.IMReceiveMessageListener receiveListener;
    private IMBridger.IMReportListener reportListener;
    private IMBridger.IMUploadLogFilterListener uploadLogFilterListener;
    private IMRoomState roomState = new IMRoomState(null, IMRoomState.INVALID);
    private String userID;
    private boolean authed;
    private boolean started;
    private long sequence;
    /** Private messages from others reaching the LinkV connection, handed on as received. */
    private final LinkVIMClient.OnReceiveMessageListener pushed = new LinkVIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() != Conversation.ConversationType.PRIVATE
                    || message.getMessageDirection() != Message.MessageDirection.RECEIVE) return false;
            IMMsg msg = IMMsg.buildPrivateMessage(0, userID, message.getObjectName(),
                    new String(message.getContent().encode(), StandardCharsets.UTF_8), null, null, null, null, null, null);
            msg.fromID = message.getSenderUserId();
            msg.stime = message.getSentTime();
            deliverLater(msg);
            return true;
        }
    };

    public static LVIMSDK sharedInstance() {
        return instance;
    }

    /** Http requests through the IM channel need the IM server's gateway: off here (0). */
    public static int isHttpMessageEnabled() {
        return 0;
    }

    public int initialize(Application application) {
        if (application == null) return -1;
        IMBaseHelper.getInstance().setApplication(application);
        new File(IMBaseHelper.getInstance().getDataDir()).mkdirs();
        return 0;
    }

    public Application getApplication() { return IMBaseHelper.getInstance().getApplication(); }
    public IMConfig getConfig() { return config; }
    public String getAppID() { return IMBaseHelper.getInstance().getAppId(); }
    public String getAppKEY() { return IMBaseHelper.getInstance().getAppKey(); }
    public String getDeviceID() { return config.mAppDeviceID; }
    public void setAppDeviceID(String id) { config.mAppDeviceID = id; }
    public void setAppXAID(String xaid) { config.mAppXAID = xaid; }
    public void setHost(String host) { config.mHost = host; }
    public boolean isDebugMode() { return config.mIsDebugMode; }
    public void setDebugEnableState(boolean enable) { config.mIsDebugMode = enable; }
    public void setLogVisibleState(boolean visible) { config.mIsLogVisible = visible; }
    public boolean isChatroomEnabled() { return config.mIsChatroomEnabled; }
    public void setChatroomEnableState(boolean enable) { config.mIsChatroomEnabled = enable; }
    public boolean isPrivateEnabled() { return config.mIsPrivateEnabled; }
    public void setPrivateEnableState(boolean enable) { config.mIsPrivateEnabled = enable; }
    public boolean isGroupEnabled() { return config.mIsGroupEnabled; }
    public void setGroupEnableState(boolean enable) { config.mIsGroupEnabled = enable; }

    public void setEventListener(IMBridger.IMModuleEventListener listener) { eventListener = listener; }
    public void setGlobalReceiveMessageListener(IMBridger.IMReceiveMessageListener listener) { receiveListener = listener; }
    public void setReportListener(IMBridger.IMReportListener listener) { reportListener = listener; }
    public void setUploadLogFilterListener(IMBridger.IMUploadLogFilterListener listener) { uploadLogFilterListener = listener; }

    public String getLogPath() {
        String dir = IMBaseHelper.getInstance().getDataDir();
        return dir == null ? null : dir + "/log";
    }

    public String getCacheDataBasePath() {
        String dir = IMBaseHelper.getInstance().getDataDir();
        return dir == null ? null : dir + "/adapter_message.db";
    }

    /** The cache file of a message's media: <cache>/<in|out>/<type>/<session>_<serial>.<locator>. */
    public String getCacheMediaFileName(boolean received, int mediaType, String sessionID, String msgSerial, String locator) {
        String root = IMBaseHelper.getInstance().getDiskCachePath();
        if (root == null) return null;
        File dir = new File(root + "/" + (received ? "in" : "out") + "/" + mediaType);
        dir.mkdirs();
        return new File(dir, sessionID + "_" + msgSerial + (locator == null ? "" : "." + locator)).getAbsolutePath();
    }

    public int start() {
        started = true;
        return 0;
    }

    public int stop(int delay) {
        started = false;
        return 0;
    }

    public String getUserID() { return userID; }
    public boolean isAuthed() { return authed; }

    public boolean isConnected() {
        return authed && LinkVIMClient.getInstance().getCurrentConnectionStatus()
                == LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /** Signs the user in; the sign-in is local (no IM server), the module listener is told. */
    public int login(String uid, String token) {
        if (uid == null || uid.isEmpty()) return -1;
        if (getApplication() == null) return -2;
        userID = uid;
        authed = true;
        LinkVIMClient.getInstance().addOnReceiveMessageListener(pushed);
        LinkVIMClient.getInstance().connect(uid);
        IMCore.writeLogContent(true, "CMIM_LOGIN UID(" + uid + ")");
        final IMBridger.IMModuleEventListener listener = eventListener;
        if (listener != null) {
            final long now = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onIMAuthSucceed(uid, IMCore.getIMToken(uid), now);
                }
            });
        }
        return 0;
    }

    public int logout(long timeout) {
        authed = false;
        userID = null;
        roomState = new IMRoomState(null, IMRoomState.INVALID);
        LinkVIMClient.getInstance().disconnect();
        return 0;
    }

    public IMRoomState getCurrentRoomState() {
        return roomState;
    }

    public int createChatRoom(String roomId, Object userData, IMBridger.IMSendMessageListener listener) {
        if (roomId == null || roomId.isEmpty()) return -1;
        roomState = new IMRoomState(roomId, IMRoomState.CREATED);
        return joinChatRoom(roomId, userData, listener);
    }

    public int joinChatRoom(final String roomId, final Object userData, final IMBridger.IMSendMessageListener listener) {
        if (roomId == null || roomId.isEmpty()) return -1;
        if (!config.mIsChatroomEnabled) return -2;
        if (!isConnected()) return -3;
        LinkVIMClient.getInstance().joinChatRoom(roomId, null);
        roomState = new IMRoomState(roomId, IMRoomState.JOINED);
        answer(listener, 0, roomId, null, userData);
        return 0;
    }

    public int leaveChatRoom(final String roomId, final Object userData, final IMBridger.IMSendMessageListener listener) {
        if (roomId == null || roomId.isEmpty()) return -1;
        if (roomId.equals(roomState.mRoomID)) roomState = new IMRoomState(roomId, IMRoomState.LEAVED);
        LinkVIMClient.getInstance().quitChatRoom(roomId, null);
        answer(listener, 0, roomId, null, userData);
        return 0;
    }

    /**
     * Sends msg: it gets a client id, sender and time, its listener is answered, and then it is
     * delivered as received (chat-room messages only while that room is joined).
     */
    public int sendMessage(final IMMsg msg, Object userData, IMBridger.IMSendMessageListener listener) {
        if (msg == null || msg.invalid()) return -1;
        if (!isConnected()) return -2;
        if (msg.isChatroomMessage() && !(config.mIsChatroomEnabled && LinkVIMClient.getInstance().isInChatRoom(msg.toID))) return -3;
        if (msg.isPrivateMessage() && !config.mIsPrivateEnabled) return -4;
        if (msg.isGroupMessage() && !config.mIsGroupEnabled) return -4;
        synchronized (this) {
            msg.cmsgid = UUID.randomUUID().toString();
            msg.smsgid = msg.cmsgid;
            msg.sequence = ++sequence;
        }
        msg.fromID = userID;
        msg.stime = System.currentTimeMillis();
        msg.sendTime = msg.stime;
        answer(listener, 0, msg.cmsgid, msg, userData);
        deliverLater(msg);
        return 0;
    }

    private void deliverLater(final IMMsg msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(msg.copyAsReceived());
            }
        });
    }

    private void deliver(IMMsg msg) {
        IMBridger.IMReceiveMessageListener listener = receiveListener;
        if (listener == null || !authed) return;
        if (msg.isChatroomMessage()) {
            byte[] data = msg.msgContent;
            if (listener.onIMReceiveMessageFilter(0, msg.subType, msg.cmdType, 0, msg.fromID, msg.toID, msg.toID,
                    data, data.length, 0, 0, data.length)) {
                return;
            }
        }
        listener.onIMReceiveMessageHandler(userID, msg, 0, 0, 0, msg.msgContent.length);
    }

    /** Http requests through the IM channel: not available without the IM server's gateway. */
    public int sendHttpMessage(String url, String data, Map<String, String> headers, Map<String, String> params,
                               int timeout, int tag, Object userData, IMBridger.IMSendMessageListener listener) {
        return isHttpMessageEnabled() == 0 ? -1 : 0;
    }

    private void answer(final IMBridger.IMSendMessageListener listener, final int code, final String serial,
                        final IMMsg msg, final Object userData) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIMSendMessageCallback(code, serial, msg, userData);
            }
        });
    }
}
