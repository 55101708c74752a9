/*
 * Gives the app one entry point to the IM SDK, whatever state the SDK is in. getClient returns the
 * bridge's client when one exists and noOpClient otherwise, and it is looked up again on every
 * request, so nothing is cached. clientDelegate exposes the IMDelegate API on top of that client,
 * converting ActionCallback to SendCallback and mapping operations onto client calls. The
 * dispatcher classes keep listener sets under a read-write lock and deliver to a snapshot.
 * MessageReceiveDispatcher also routes open or registered message types to EventBus instead of to
 * its listeners.
 */
package com.live.imutil;

import android.app.Application;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.im.chat.ImSdkBridge;
import app.im.chat.MsgTypeRegistry;

import com.live.immsgmodel.BaseOpenContent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMManager {

    // Fallback used while no IM SDK client is available: every request fails through its callback.
    public static final IMClient noOpClient = new IMClient() {
        // A null callback is ignored. Otherwise onError goes through MainThreadExecutor with both
        // the message and the error code null, so callers must handle a null error code.
        private void postError(final SendCallback callback) {
            if (callback == null) {
                return;
            }
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null);
                }
            });
        }

        @Override
        public void init(Application app) {

        }

        @Override
        public boolean isConnected() {
            return false;
        }


        @Override
        public boolean isAuthorized() {
            return false;
        }

        @Override
        public void connect() {

        }

        @Override
        public void reset() {

        }

        @Override
        public void sendMessage(Conversation.ConversationType type,
			String targetId, MessageContent msg, String pushContent,
			String pushData, SendCallback callback) {
            postError(callback);
        }

        @Override
        public void joinChatRoom(String roomId, SendCallback callback) {
            postError(callback);
        }

        @Override
        public void quitChatRoom(String roomId, SendCallback callback) {
            postError(callback);
        }

        @Override
        public void joinChatRoomWithFlag(String roomId, SendCallback callback, boolean silence) {
            postError(callback);
        }

        // Listeners handed to this client are discarded, not kept for a later real client.
        @Override
        public void addMessageListener(MessageListener listener) {

        }

        @Override
        public void removeMessageListener(MessageListener listener) {

        }

        @Override
        public void setChatRoomListener(ChatRoomActionListener listener) {

        }

        @Override
        public void removeChatRoomListener(ChatRoomActionListener listener) {

        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void sendMessageWithPush(Conversation.ConversationType type,
                String targetId, MessageContent msg, String pushContent,
                String pushData, String content, String objectName,
                SendCallback callback) {
            postError(callback);
        }

    };

    /**
     * The only IM type. It is passed to MessageListener.onMessage alongside each received Message.
     */
    public enum IMType {
        CMIM
    }

    public interface ConnectListener {
        void onConnected();
    }

    public interface ChatRoomActionListener {
        void onChatRoomAction(String roomId, boolean joined);
    }

    public interface MessageListener {
        void onMessage(IMType type, Message msg);
    }

    /**
     * ImSdkBridge is queried on every call, so the first call after the bridge appears already
     * reaches the real client.
     */
    public static IMClient getClient() {
        IMClient client = ImSdkBridge.getInstance();
        return client == null ? noOpClient : client;
    }

    /**
     * While noOpClient is current, this registration is dropped. A listener added before the SDK
     * client exists receives nothing until it is added again.
     */
    public static void addMessageListener(MessageListener listener) {
        getClient().addMessageListener(listener);
    }

    public static void removeMessageListener(MessageListener listener) {
        getClient().removeMessageListener(listener);
    }

    /**
     * Sending and chat-room calls report through this interface; noOpClient only ever calls
     * onError.
     */
    public interface SendCallback {
        void onProgress(int progress);

        void onSuccess(Message msg);

        void onError(Message msg, RongIMClient.ErrorCode errorCode);
    }

    // The delegate form of this API (the letter module, group audio and live chat-room clients call
    // it): the older copy's types, its listeners being the client's under their names.
    public interface ActionCallback {
        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onProgress(int progress);
    }

    /**
     * Empty subtypes, so delegate listeners can be passed straight to IMClient methods that take
     * the base listener types.
     */
    public interface MessageReceiveListener extends MessageListener {
    }

    public interface IChatRoomActionListener extends ChatRoomActionListener {
    }

    public interface IMDelegate {
        void init(Application application);

        void onUserLogin();

        void onUserLogout();

        void requestConnect(Object callerContext, Object token, Object actionCallback);

        boolean isConnected();

        boolean isAuthorized();

        void addConnectListener(ConnectListener connectListener);

        void removeConnectListener(ConnectListener connectListener);

        void addMessageReceiveListener(MessageReceiveListener messageReceiveListener);

        void removeMessageReceiveListener(MessageReceiveListener messageReceiveListener);

        void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, String subType, String measure, ActionCallback actionCallback);

        void createChatRoom(String chatRoomId, ActionCallback actionCallback);

        void joinChatRoom(String chatRoomId, ActionCallback actionCallback);

        void exitChatRoom(String chatRoomId, ActionCallback actionCallback, boolean killProcessIfNeeded);

        boolean isChatRoomEnabled();

        void addChatRoomActionListener(IChatRoomActionListener chatRoomActionListener);

        void removeChatRoomActionListener(IChatRoomActionListener chatRoomActionListener);
    }

    /** The delegate's calls carried out by the current client (getClient()). */
    public static final IMDelegate clientDelegate = new IMDelegate() {
        // Adapts a possibly null ActionCallback to a SendCallback that forwards each event
        // unchanged. With a null cb, every event is dropped.
        private SendCallback wrap(final ActionCallback cb) {
            return new SendCallback() {
                @Override
                public void onProgress(int progress) {
                    if (cb != null) cb.onProgress(progress);
                }

                @Override
                public void onSuccess(Message msg) {
                    if (cb != null) cb.onSuccess(msg);
                }

                @Override
                public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
                    if (cb != null) cb.onError(msg, errorCode);
                }
            };
        }

        @Override public void init(Application application) { getClient().init(application); }

        // Login connects and logout resets the current client. Both act on whatever getClient
        // returns at that moment.
        @Override public void onUserLogin() { getClient().connect(); }

        @Override public void onUserLogout() { getClient().reset(); }

        // All three arguments are ignored, so this behaves exactly like onUserLogin.
        @Override public void requestConnect(Object callerContext, Object token, Object actionCallback) { getClient().connect(); }

        @Override public boolean isConnected() { return getClient().isConnected(); }

        @Override public boolean isAuthorized() { return getClient().isAuthorized(); }

        // Goes to ImSdkBridge's authListeners directly rather than through getClient. When there
        // is no bridge instance, the listener is not stored anywhere.
        @Override
        public void addConnectListener(ConnectListener connectListener) {
            if (ImSdkBridge.getInstance() != null) ImSdkBridge.getInstance().authListeners.addListener(connectListener);
        }

        @Override
        public void removeConnectListener(ConnectListener connectListener) {
            if (ImSdkBridge.getInstance() != null) ImSdkBridge.getInstance().authListeners.removeListener(connectListener);
        }

        @Override public void addMessageReceiveListener(MessageReceiveListener l) { getClient().addMessageListener(l); }

        @Override public void removeMessageReceiveListener(MessageReceiveListener l) { getClient().removeMessageListener(l); }

        @Override
        public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, String subType, String measure, ActionCallback actionCallback) {
            // subType and measure are passed in the content and objectName parameter positions of
            // sendMessageWithPush.
            getClient().sendMessageWithPush(conversationType, targetId, content, pushContent, pushData, subType, measure, wrap(actionCallback));
        }

        // Creating a room is the same join call as joinChatRoom.
        @Override public void createChatRoom(String chatRoomId, ActionCallback cb) { getClient().joinChatRoom(chatRoomId, wrap(cb)); }

        @Override public void joinChatRoom(String chatRoomId, ActionCallback cb) { getClient().joinChatRoom(chatRoomId, wrap(cb)); }

        // killProcessIfNeeded is not passed on; the exit is a plain quitChatRoom.
        @Override public void exitChatRoom(String chatRoomId, ActionCallback cb, boolean killProcessIfNeeded) { getClient().quitChatRoom(chatRoomId, wrap(cb)); }

        @Override public boolean isChatRoomEnabled() { return getClient().isEnabled(); }

        // Add maps to setChatRoomListener and remove maps to removeChatRoomListener.
        @Override public void addChatRoomActionListener(IChatRoomActionListener l) { getClient().setChatRoomListener(l); }

        @Override public void removeChatRoomActionListener(IChatRoomActionListener l) { getClient().removeChatRoomListener(l); }
    };

    /**
     * Always returns the same clientDelegate; the delegate itself resolves the client on each
     * call.
     */
    public static IMDelegate instance() {
        return clientDelegate;
    }

    /**
     * Passes through the delegate, which ends in the same getClient().addMessageListener call as
     * addMessageListener above.
     */
    public static void addMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        instance().addMessageReceiveListener(messageReceiveListener);
    }

    public static void removeMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        instance().removeMessageReceiveListener(messageReceiveListener);
    }

    /**
     * Implemented by the bridge's client and by noOpClient. Every method in clientDelegate ends in
     * one of these calls.
     */
    public interface IMClient {

        void init(Application app);

        boolean isConnected();

        boolean isAuthorized();

        void connect();

        void reset();

        void sendMessage(Conversation.ConversationType type, String targetId,
                MessageContent msg, String pushContent, String pushData,
                SendCallback callback);
        void sendMessageWithPush(Conversation.ConversationType type, String targetId,
                MessageContent msg, String pushContent, String pushData, String content, String objectName,
                SendCallback callback);
        void joinChatRoom(String roomId, SendCallback callback);


        void quitChatRoom(String roomId, SendCallback callback);

        void joinChatRoomWithFlag(String roomId, SendCallback callback, boolean silence);


        void addMessageListener(MessageListener listener);

        void removeMessageListener(MessageListener listener);

        void setChatRoomListener(ChatRoomActionListener listener);

        void removeChatRoomListener(ChatRoomActionListener listener);

        boolean isEnabled();
    }

    /**
     * Keeps listeners of one type, chosen by accepts, in a set guarded by lock. Writers take the
     * write lock, and delivery copies the set under the read lock, so callbacks run with no lock
     * held and may add or remove listeners.
     */
    public static abstract class ListenerDispatcher {
        public HashSet<Object> listeners = new HashSet<Object>();
        public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

        public ListenerDispatcher() {
        }

        public abstract boolean accepts(Object listener);

        public abstract void dispatch(Object listener, Object param1, Object param2, Object param3);

        /**
         * Delivers to the listeners present at call time: a listener added after the copy misses
         * this event, and one removed after it still receives it. The three params reach dispatch
         * unchanged, inside a task posted to the main thread.
         */
        public void dispatchAsync(final Object param1, final Object param2, final Object param3) {

            HashSet<Object> copies = new HashSet<Object>();
            lock.readLock().lock();
            copies.addAll(listeners);
            lock.readLock().unlock();

            final HashSet<Object> snapshot = copies;

            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    for (Object listener : snapshot) {
                        dispatch(listener, param1, param2, param3);
                    }
                }
            });
        }

        /**
         * Objects that accepts rejects, including null in the subclasses here, are ignored without
         * error. A listener already in the set is not added twice.
         */
        public void addListener(Object listener) {
            if (accepts(listener)) {
                lock.writeLock().lock();
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
                lock.writeLock().unlock();
            }
        }

        public void removeListener(Object listener) {
            if (accepts(listener)) {
                lock.writeLock().lock();
                listeners.remove(listener);
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Ignores all three params and calls onConnected on each listener.
     */
    public static class ConnectedDispatcher extends ListenerDispatcher {

        @Override
        public boolean accepts(Object listener) {
            return listener != null && listener instanceof ConnectListener;
        }

        @Override
        public void dispatch(Object listener, Object param1, Object param2, Object param3) {
            ((ConnectListener) listener).onConnected();
            AppState.log("onConnected");
        }
    }


    public static class ChatRoomActionDispatcher extends ListenerDispatcher {

        @Override
        public boolean accepts(Object listener) {
            return listener != null && listener instanceof ChatRoomActionListener;
        }

        /**
         * Expects param1 to be the room id String and param2 a non-null Boolean, because a null
         * param2 throws when unboxed.
         */
        @Override
        public void dispatch(Object listener, Object param1, Object param2, Object param3) {
            String roomId = (String) param1;
            Boolean joined = (Boolean) param2;
            ((ChatRoomActionListener) listener).onChatRoomAction(roomId, joined.booleanValue());

            AppState.log(String.format("onChatRoomActionChanged: %s : %s." , roomId , joined.booleanValue() ? "joined" : "quitted") );
        }
    }

    /**
     * Registering in the constructor makes every instance an EventBus subscriber. Its
     * onEventMainThread then runs for BaseOpenContent posts, including the ones this class posts
     * itself.
     */
    public static class MessageReceiveDispatcher extends ListenerDispatcher {

        public MessageReceiveDispatcher(){
            EventBus.getDefault().register(this);
        }

        @Override
        public boolean accepts(Object listener) {
            return listener != null && listener instanceof MessageListener;
        }
        /**
         * Reused for each log line and cleared first, so it only ever holds the latest line.
         */
        public StringBuilder logBuilder = new StringBuilder();
        /**
         * Advances once per listener call, not once per message. With two listeners each message
         * adds 2, so the logged counts 0, 10 and 20 fall on messages 1, 6 and 11.
         */
        public int messageCounter = 0;
        @Override
        public void dispatch(Object listener, Object param1, Object param2, Object param3) {
            ((MessageListener) listener).onMessage((IMType) param2, (Message) param1);

            // Only every tenth received message is logged.
            if(messageCounter ++ % 10 == 0){
                logBuilder.setLength(0);
                // Building this line dereferences the content and conversation type, so both must
                // be non-null whenever a line is logged.
                logBuilder.append("onMessageReceived: ")
                        .append("IMType: ").append(param2)
                        .append(" senderUserId: ").append(((Message) param1).getSenderUserId())
                        .append(" targetId: ").append(((Message) param1).getTargetId())
                        .append(" MsgContentClass: ").append(((Message) param1).getContent().getClass())
                        .append(" ConversationType: ").append(((Message)param1).getConversationType().getName())
                        .append(" Extra: ").append(((Message)param1).getExtra())
                        .append(" MessageId: ").append(((Message)param1).getMessageId())
                        .append(" ObjectName: ").append(((Message)param1).getObjectName());
                AppState.log(logBuilder.toString());
            }
        }

        /**
         * Unlike the base version, this runs the listeners on the caller's thread rather than in a
         * posted task.
         */
        @Override
        public void dispatchAsync(final Object param1, final Object param2, final Object param3) {

            HashSet<Object> copies = new HashSet<Object>();
            lock.readLock().lock();
            copies.addAll(listeners);
            lock.readLock().unlock();

            final HashSet<Object> snapshot = copies;

            // A param1 that is not a Message is dropped. The Message needs non-null content: null
            // content skips the BaseOpenContent branch and then fails on getClass().
            if (param1 instanceof Message) {
                final MessageContent msg = ((Message) param1).getContent();
                // Open and registered message types go to the event bus instead of the listeners.
                if (msg instanceof BaseOpenContent) {
                    EventBus.getDefault().post(msg);
                } else {
                    // Registered content types are only posted to EventBus. Only unregistered
                    // types reach the listeners.
                    if (MsgTypeRegistry.getInstance().isRegistered(msg.getClass())) {
                        EventBus.getDefault().post(msg);
                    } else {
                        long t1 = System.currentTimeMillis();
                        for (Object listener : snapshot) {
                            dispatch(listener, param1, param2, param3);
                        }
                        long t2 = System.currentTimeMillis();
                    }
                }
            }
        }

        /**
         * EventBus calls this on the main thread for each BaseOpenContent posted, including those
         * posted in dispatchAsync. It copies the listener set under the read lock.
         */
        public void onEventMainThread(BaseOpenContent msgContent) {
            HashSet<Object> copies = new HashSet<Object>();
            lock.readLock().lock();
            copies.addAll(listeners);
            lock.readLock().unlock();
            long t1 = System.currentTimeMillis();
            for (Object listener : copies) {
            }
            long t2 = System.currentTimeMillis();
        }
    }

}
