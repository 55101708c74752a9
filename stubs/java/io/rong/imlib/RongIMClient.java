package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the RongCloud IM client (its servers can't be had). Messages stay in this process:
 * a sent message is stored in its conversation and delivered to the registered receive listeners
 * (for chat rooms, only while the room is joined), and the conversation list is built from what
 * was sent and received. The LinkV stand-in (io.linkv.imlib.LinkVIMClient) shares this.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1), RC_MSG_SEND_FAIL(30003), RC_NET_CHANNEL_INVALID(30001),
        RC_NET_CHANNEL_UNREACHABLE(30002), RC_SOCKET_DISCONNECTED(30011), RC_NODE_NOT_EXIST(32001),
        RC_CHATROOM_NOT_EXIST(23410), RC_MSG_BLOCKED_SENSITIVE_WORD(21501), NOT_IN_CHATROOM(23406);

        private final int code;

        ErrorCode(int code) { this.code = code; }

        public int getValue() { return code; }

        public String getMessage() { return name(); }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode e : values()) if (e.code == code) return e;
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private static RongIMClient sInstance;
    private static final List<Class<? extends MessageContent>> sMessageTypes = new ArrayList<Class<? extends MessageContent>>();

    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<OnReceiveMessageListener>();
    private final List<ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<ConnectionStatusListener>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final List<String> joinedRooms = new ArrayList<String>();
    private ConnectionStatusListener serverListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    protected RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (sInstance == null) sInstance = new RongIMClient();
        return sInstance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (sMessageTypes) {
            if (!sMessageTypes.contains(type)) sMessageTypes.add(type);
        }
    }

    public static boolean isRegistered(Class<? extends MessageContent> type) {
        synchronized (sMessageTypes) {
            return sMessageTypes.contains(type);
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.clear();
        if (listener != null) receiveListeners.add(listener);
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListeners.clear();
        if (listener != null) statusListeners.add(listener);
    }

    /** The stand-in server's side of the connection (one server at a time), told after the app's listeners. */
    public void setServerListener(ConnectionStatusListener listener) {
        serverListener = listener;
    }

    /** Connects the given user; there is no server, so the connection is at once established. */
    public void connect(String userId) {
        currentUserId = userId;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public void disconnect() {
        synchronized (this) {
            joinedRooms.clear();
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        for (ConnectionStatusListener l : statusListeners) l.onChanged(s);
        if (serverListener != null) serverListener.onChanged(s);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void joinChatRoom(String roomId, OperationCallback callback) {
        if (!joinedRooms.contains(roomId)) joinedRooms.add(roomId);
        if (callback != null) callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        boolean wasIn;
        synchronized (this) {
            wasIn = joinedRooms.remove(roomId);
        }
        if (callback == null) return;
        if (wasIn) callback.onSuccess();
        else callback.onError(ErrorCode.NOT_IN_CHATROOM);
    }

    public synchronized boolean isInChatRoom(String roomId) {
        return joinedRooms.contains(roomId);
    }

    /**
     * Sends a message: it is stored and then delivered in this process to the receive listeners.
     * Fails when not connected, or for a chat room that has not been joined.
     */
    public void sendMessage(Message message, SendMessageCallback callback) {
        int id;
        boolean ok;
        synchronized (this) {
            id = nextMessageId++;
            message.setMessageId(id);
            ok = status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                    && (message.getConversationType() != Conversation.ConversationType.CHATROOM
                    || joinedRooms.contains(message.getTargetId()));
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (message.getSenderUserId() == null) message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
        }
        if (!ok) {
            if (callback != null) callback.onError(id, status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                    ? ErrorCode.NOT_IN_CHATROOM : ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        store(message, false);
        if (callback != null) callback.onSuccess(id);
        deliver(message);
    }

    /** Hands a message to the receive listeners as a received one and stores it. */
    public void deliver(Message message) {
        message.setReceivedTime(System.currentTimeMillis());
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) store(message, true);
        for (OnReceiveMessageListener l : receiveListeners) {
            if (l.onReceived(message, 0)) break;
        }
    }

    private synchronized void store(Message message, boolean received) {
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) return;
        String key = message.getConversationType() + ":" + message.getTargetId();
        Conversation c = conversations.remove(key);
        if (c == null) c = new Conversation(message.getConversationType(), message.getTargetId());
        c.setLatestMessage(message);
        if (received && message.getContent() != null) {
            MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
            if (tag != null && (tag.flag() & MessageTag.ISCOUNTED) != 0) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        conversations.put(key, c);
    }

    /** The conversations, most recent first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        java.util.Collections.reverse(list);
        return list;
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(type + ":" + targetId);
        if (c != null) c.setUnreadMessageCount(0);
    }

    public synchronized int getTotalUnreadCount() {
        int n = 0;
        for (Conversation c : conversations.values()) n += c.getUnreadMessageCount();
        return n;
    }
}
