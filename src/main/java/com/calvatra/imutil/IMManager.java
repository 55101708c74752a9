/*
 * Declares the contract for an instant-messaging layer and a set of listener managers. The static
 * helpers route every call through instance(), which returns the CMIMDelegate singleton, or a
 * do-nothing fallback delegate when that singleton is null. Each ListenerManager subclass keeps
 * its listeners in a set guarded by a read-write lock. Dispatch copies that set and then calls
 * each listener with untyped parameters, which the subclass casts. Received messages take one of
 * two paths. Open and built-in content is reposted on EventBus and reaches only
 * OpenMessageReceiveListener instances. Other content goes straight to the plain receive
 * listeners.
 */
package com.calvatra.imutil;

import android.app.Application;

import com.cm.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.calvatra.immsgmodel.BaseOpenContent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMManager {
    /**
     * Fallback used when no real delegate exists. Registration calls are ignored and every status
     * query returns false. Each action that takes an ActionCallback fails it through
     * errorCallback, so callers still get an answer.
     */
    public static final IMDelegate sDefaultIMDelegate = new IMDelegate() {
        @Override
        public void addConnectListener(ConnectListener connectListener) {

        }

        @Override
        public void removeConnectListener(ConnectListener connectListener) {

        }

        @Override
        public void addMessageReceiveListener(MessageReceiveListener messageReceiveListener) {

        }

        @Override
        public void removeMessageReceiveListener(MessageReceiveListener messageReceiveListener) {

        }

        @Override
        public void init(Application application) {

        }

        @Override
        public void onUserLogin() {

        }

        @Override
        public void onUserLogout() {

        }

        @Override
        public void requestConnect(Object callerContext, Object token, Object actionCallback) {

        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isAuthorized() {
            return false;
        }

        // A null callback is skipped. Otherwise onError(null, null) is posted to the main thread
        // rather than run inline, so the callback never runs inside the caller's own call.
        private void errorCallback(final ActionCallback actionCallback) {
            if (actionCallback == null) {
                return;
            }
            MainThreadHandler.post2(new Runnable() {
                @Override
                public void run() {
                    actionCallback.onError(null, null);
                }
            });
        }

        @Override
        public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushContent, String pushData, String subType, String measure, ActionCallback actionCallback) {
            errorCallback(actionCallback);
        }

        @Override
        public void createChatRoom(String chatRoomId, ActionCallback actionCallback) {
            errorCallback(actionCallback);
        }

        @Override
        public void joinChatRoom(String chatRoomId, ActionCallback actionCallback) {
            errorCallback(actionCallback);
        }

        @Override
        public void exitChatRoom(String chatRoomId, ActionCallback actionCallback, boolean killProcessIfNeeded) {
            errorCallback(actionCallback);
        }

        @Override
        public boolean isChatRoomEnabled() {
            return false;
        }

        @Override
        public void addChatRoomActionListener(IChatRoomActionListener chatRoomActionListener) {

        }

        @Override
        public void removeChatRoomActionListener(IChatRoomActionListener chatRoomActionListener) {

        }
    };

    /**
     * Receives the chat room id and whether the room was joined (true) or left (false), as passed
     * by ChatRoomActionListenerManager.
     */
    public static interface IChatRoomActionListener
    {
        void onChatRoomActionChanged(String chatRoomId, boolean isJoin);
    }

    public static interface IMDelegate {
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

    /**
     * Subclasses supply two things: checkListener, which decides which objects may be stored, and
     * callListener, which casts the three untyped parameters and invokes one listener.
     */
    private abstract static class ListenerManager {
        /**
         * Shared by readers and writers; every access in this file goes through mLock.
         */
        public HashSet<Object> mListeners = new HashSet<>();

        public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

        /**
         * Objects rejected by checkListener, including null, are dropped silently. Adding the same
         * listener twice leaves a single entry, so it is called once per dispatch.
         */
        public void add(Object listener) {
            if (!checkListener(listener)) {
                return;
            }

            mLock.writeLock().lock();

            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }

            mLock.writeLock().unlock();
        }

        /**
         * The same checkListener filter applies here. Removing an object that was never added does
         * nothing.
         */
        public void remove(Object listener) {
            if (!checkListener(listener)) {
                return;
            }
            mLock.writeLock().lock();

            mListeners.remove(listener);

            mLock.writeLock().unlock();
        }

        public void removeAll() {
            mLock.writeLock().lock();

            mListeners.clear();

            mLock.writeLock().unlock();
        }

        public boolean checkListener(Object listener) {
            return listener != null;
        }

        /**
         * Copies the set under the read lock, then releases the lock before any callback runs. A
         * listener can therefore add or remove listeners without changing the current pass or
         * blocking on the lock. The calls themselves are handed to
         * MainThreadHandler.runOnUiThread.
         */
        public void callListeners(final Object param1, final Object param2, final Object param3) {
            final HashSet<Object> listeners = new HashSet<>();

            mLock.readLock().lock();

            listeners.addAll(mListeners);

            mLock.readLock().unlock();

            MainThreadHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (final Object listener : listeners) {
                        callListener(listener, param1, param2, param3);
                    }
                }
            });
        }

        /**
         * Receives the raw parameters given to callListeners; each subclass fixes what they mean.
         */
        public abstract void callListener(Object listener, Object param1, Object param2, Object param3);
    }

    /**
     * Registers with the default EventBus when it is built, so every instance receives
     * BaseOpenContent events through onEventMainThread.
     */
    public static class MessageReceiveListenerManager extends ListenerManager {
        /**
         * Counts listener calls, not messages. A message delivered to three listeners advances it
         * by three.
         */
        public int mMsgCount = 0;

        /**
         * One builder reused for every log line, reset before each use.
         */
        public StringBuilder mSB = new StringBuilder();

        public MessageReceiveListenerManager() {
            super();

            EventBus.getDefault().register(this);
        }

        /**
         * Unlike the base version, this overload calls listeners on the calling thread. Nothing
         * happens unless param1 is a Message.
         */
        @Override
        public void callListeners(Object param1, Object param2, Object param3) {
            final HashSet<Object> listeners = new HashSet();

            mLock.readLock().lock();

            listeners.addAll(mListeners);

            mLock.readLock().unlock();

            if (param1 instanceof Message) {
                MessageContent content = ((Message) param1).getContent();
                // Open content and built-in types, as judged by IMCommon, leave this path here.
                // They are reposted on EventBus, so plain listeners never see them and only
                // onEventMainThread delivers them.
                if (content instanceof BaseOpenContent) {
                    EventBus.getDefault().post(content);
                    return;
                }

                if (IMCommon.getInstance().isCalvaTraBuiltinMessageType(content.getClass())) {
                    EventBus.getDefault().post(content);
                    return;
                }

                System.currentTimeMillis();
                // OpenMessageReceiveListener instances are skipped here because they receive
                // messages only through the EventBus path.
                for (Object listener : listeners) {
                    if (!(listener instanceof OpenMessageReceiveListener)) {
                        callListener(listener, param1, param2, param3);
                    }
                }
                System.currentTimeMillis();
            }
        }

        @Override
        public boolean checkListener(Object listener) {
            return listener != null && listener instanceof MessageReceiveListener;
        }

        /**
         * Expects param1 to be a Message and param2 an IMType; param3 is unused.
         */
        @Override
        public void callListener(Object listener, Object param1, Object param2, Object param3) {
            MessageReceiveListener messageReceiveListener = (MessageReceiveListener) listener;
            IMType imType = (IMType) param2;
            Message message = (Message) param1;

            messageReceiveListener.onMessageReceived(imType, message);

            // The post-increment tests the old value, so a log line is written on calls 1, 11, 21
            // and so on. Those calls see counts 0, 10 and 20.
            if ((mMsgCount++ % 10) == 0) {
                mSB.setLength(0);
                mSB.append("onMessageReceived: IMType: ").append(imType).append(" senderUserId: ");
                mSB.append(message.getSenderUserId());
                mSB.append(" targetId: ").append(message.getTargetId());
                mSB.append(" MsgContentClass: ").append(message.getContent().getClass());
                mSB.append(" ConversationType: ").append(message.getConversationType().getName());
                mSB.append(" Extra: ").append(message.getExtra());
                mSB.append(" MessageId: ").append(message.getMessageId());
                mSB.append(" ObjectName: ").append(message.getObjectName());
                ApplicationDelegate.log(mSB.toString());
            }
        }

        /**
         * EventBus invokes this on the main thread. Only OpenMessageReceiveListener instances are
         * called, always with IMType.CMIM and a Message that carries the content.
         */
        public void onEventMainThread(BaseOpenContent msgContent) {
            final HashSet<Object> listeners = new HashSet();

            mLock.readLock().lock();

            listeners.addAll(mListeners);

            mLock.readLock().unlock();

            System.currentTimeMillis();
            // Each listener gets its own Message built around the same content object. Null is
            // passed for the first two arguments of Message.obtain.
            for (Object listener : listeners) {
                if (listener instanceof OpenMessageReceiveListener) {
                    ((OpenMessageReceiveListener) listener).onMessageReceived(IMType.CMIM, Message.obtain(null, null, (MessageContent) msgContent));
                }
            }
            System.currentTimeMillis();
        }
    }

    public static class ChatRoomActionListenerManager extends ListenerManager {

        public ChatRoomActionListenerManager() {
            super();
        }

        @Override
        public boolean checkListener(Object listener) {
            return listener != null && listener instanceof IChatRoomActionListener;
        }

        /**
         * param1 must be the chat room id and param2 a non-null Boolean, because it is unboxed for
         * both the listener call and the log text.
         */
        @Override
        public void callListener(Object listener, Object param1, Object param2, Object param3) {
            IChatRoomActionListener chatRoomActionListener = (IChatRoomActionListener) listener;
            String chatRoomId = (String) param1;
            Boolean isJoin = (Boolean) param2;
            chatRoomActionListener.onChatRoomActionChanged(chatRoomId, isJoin);

            ApplicationDelegate.log(String.format("onChatRoomActionChanged: %s : %s.", chatRoomId, isJoin ? "joined" : "quitted"));
        }
    }

    /**
     * 连接监听类.
     */
    public static class ConnectListenerManager extends ListenerManager {

        public ConnectListenerManager() {
            super();
        }

        @Override
        public boolean checkListener(Object listener) {
            return listener != null && listener instanceof ConnectListener;
        }

        /**
         * Ignores all three parameters. Every dispatch counts as a connection, and a log line is
         * written for each listener called.
         */
        @Override
        public void callListener(Object listener, Object param1, Object param2, Object param3) {
            ConnectListener connectListener = (ConnectListener) listener;
            connectListener.onConnected();

            ApplicationDelegate.log("onConnected");
        }
    }

    /**
     * CMIM is the only value, and it is the one used for messages that arrive through EventBus.
     */
    public static enum IMType
    {
        CMIM,
    }

    public static interface MessageReceiveListener {
        void onMessageReceived(IMType imType, Message message);
    }

    /**
     * Declares no methods of its own. Its only role is to select the EventBus delivery path in
     * MessageReceiveListenerManager.
     */
    public static interface OpenMessageReceiveListener extends MessageReceiveListener {
    }

    public static interface ConnectListener {
        void onConnected();
    }

    public interface ActionCallback {
        /**
         * 消息发送成功
         *
         * @param message 输入消息的对象
         */
        void onSuccess(Message message);

        /**
         * 消息发送失败
         *
         * @param message   输入消息的对象
         * @param errorCode 错误码
         */
        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onProgress(int progress);
    }


    /**
     * The delegate is looked up again on every call, so any helper called while
     * CMIMDelegate.getInstance() is null goes to the no-op fallback.
     */
    public static IMDelegate instance() {
        IMDelegate delegate = CMIMDelegate.getInstance();
        return delegate == null ? sDefaultIMDelegate : delegate;
    }

    public static void addMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        instance().addMessageReceiveListener(messageReceiveListener);
    }

    public static void removeMessageReceiveListener(MessageReceiveListener messageReceiveListener) {
        instance().removeMessageReceiveListener(messageReceiveListener);
    }

    /**
     * Uses the same delegate method as plain listeners. The two kinds are told apart by type only
     * when a message is dispatched.
     */
    public static void addOpenMessageReceiveListener(OpenMessageReceiveListener messageReceiveListener) {
        instance().addMessageReceiveListener(messageReceiveListener);
    }

    public static void removeOpenMessageReceiveListener(OpenMessageReceiveListener messageReceiveListener) {
        instance().removeMessageReceiveListener(messageReceiveListener);
    }
}
