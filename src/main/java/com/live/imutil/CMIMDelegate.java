/*
 * Bridges the app's IM manager interface to an underlying IM client and the Rong message types. A
 * lazily created singleton registers itself with the IM SDK as its receive-message, event,
 * upload-log-filter and debug-report listener, and with the HTTP manager as its wrapper listener.
 * Outgoing actions (login, chat-room create, join and exit, message sends) are forwarded to
 * CMIMCalvatraClient, and SendCallback turns each numeric send result into an ActionCallback
 * outcome plus chat-room listener notifications. Incoming messages are checked against the
 * logged-in account, passed through IMDB and dispatched through RCMsgBridger, and chat-room
 * traffic can be dropped by filterChatRoomMessage. An IM token is cached in preferences for up to
 * seven days and otherwise fetched over HTTP with throttling and back-off. Ping, HTTP and DNS
 * debug results are flattened into string maps and sent to up to four report channels.
 */
package com.live.imutil;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.im.callback.DelayedCallback;
import app.im.callback.CreateRoomCallback;
import app.im.callback.JoinRoomCallback;
import app.im.callback.ImageUploadCallback;
import app.im.callback.VoiceUploadCallback;
import app.im.callback.TokenQueryCallback;
import app.im.callback.RepairCallback;
import app.im.callback.LetterReportCallback;
import app.im.callback.WrapHttpCallback;

import com.app.check.HostDefine;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;
import com.app.user.account.SessionManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.IMRoomState;
import com.im.imlogic.IMSDK;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imtools.IMDebuger;
import com.im.imtools.IMPingTest;
import com.live.immsgmodel.VideoMessage;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements seven listener interfaces, so one instance serves as the delegate for the IM manager,
 * the Rong receive path, the IM SDK callbacks, the HTTP manager and the debugger. Instances are
 * meant to come from getInstance, which performs all the listener registration; a directly
 * constructed object is not registered anywhere.
 */
public class CMIMDelegate
    implements IMManager.IMDelegate, RongIMClient.OnReceiveMessageListener, IMBridger.IMReceiveMessageListener, IMBridger.IMModuleEventListener, IMBridger.IMUploadLogFilterListener, HttpManager.HttpManagerMessageWrapperListener, IMDebuger.IMDebugReportListener {
    /**
     * Receivers of incoming Rong messages; onReceived notifies every registered listener with
     * IMType.CMIM and a null third argument.
     */
    public IMManager.MessageReceiveListenerManager messageListeners = new IMManager.MessageReceiveListenerManager();
    /**
     * Notified with three null arguments on every connect event, so listeners learn that something
     * changed but get no event details.
     */
    public IMManager.ConnectListenerManager connectListeners = new IMManager.ConnectListenerManager();
    /**
     * Set under the instance lock by ensureIMToken to block concurrent token queries; within this
     * file it is cleared again only when the config or the user token is missing.
     */
    public boolean mTokenQuerying = false;
    /**
     * Start time in milliseconds of the most recent token query, compared against the back-off
     * interval in ensureIMToken.
     */
    public long mLastTokenQueryTime = 0;
    /**
     * Read by ensureIMToken to lengthen the wait between token queries; nothing in this file
     * changes it.
     */
    public int mReconnectAttempts = 0;
    /**
     * Entry debounce for ensureIMToken: calls less than one second after the previous check return
     * at once.
     */
    public long mLastCheckTime = 0;
    /**
     * Static timestamp of the last kept chat-room message of the first throttled type; static, so
     * every instance and both filter branches share it.
     */
    public static long mLastFilterA = 0;
    /**
     * Static timestamp of the last kept chat-room message of the second throttled type, shared the
     * same way as mLastFilterA.
     */
    public static long mLastFilterB = 0;
    /**
     * Handed to every chat-room SendCallback and notified directly by checkChatRoomJoinable, so
     * registered listeners hear about both new and already-held room membership.
     */
    public IMManager.ChatRoomActionListenerManager chatRoomListeners = new IMManager.ChatRoomActionListenerManager();
    /**
     * The constant LETTER_MAX_LENGTH.
     */
    private static final int LETTER_MAX_LENGTH = 512;

    /**
     * The type Send callback.
     */
    public static class SendCallback implements IMBridger.IMSendMessageListener {
        /**
         * The Action.
         */
        public int action = 0;
        /**
         * The Callback.
         */
        public IMManager.ActionCallback callback = null;
        /**
         * The Chat room listeners.
         */
        public IMManager.ChatRoomActionListenerManager chatRoomListeners = null;

        /**
         * Instantiates a new Send callback.
         *
         * @param act             the act
         * @param listeners       the listeners
         * @param actionCallback2 the callback
         */
        public SendCallback(int act, IMManager.ChatRoomActionListenerManager listeners, IMManager.ActionCallback actionCallback2) {
            // Callers in this file pass 1 for create, 2 for join, 3 for exit and 0 for plain
            // message sends; only 1 to 3 touch the chat-room listeners. Either listeners or
            // callback may be null.
            action = act;
            chatRoomListeners = listeners;
            callback = actionCallback2;
        }

        /**
         * Notify error.
         *
         * @param cb  the cb
         * @param msg the msg
         */
        public static void notifyError(IMManager.ActionCallback cb, Message msg) {
            // Null-safe error path used throughout this class. The error code is UNKNOWN whatever
            // the real cause, and msg may be null when no message object exists yet.
            if (cb != null)
                cb.onError(msg, RongIMClient.ErrorCode.UNKNOWN);
        }

        @Override
        public void onSendResult(int errorCode, String rid, IMMsg msgObj, Object param) {
            // With a null callback the result is dropped entirely, including the chat-room
            // listener notifications, because those sit inside this check.
            if (callback != null) {
                // Zero is the only success code; every other value takes the error branch.
                if (errorCode == 0) {
                    if (chatRoomListeners != null) {
                        // Create (1) and join (2) report the room id with true, exit (3) reports
                        // it with false, and action 0 notifies nobody; listeners are told before
                        // the caller's onSuccess.
                        switch (action) {
                            case 1: {
                                chatRoomListeners.notifyListeners(rid, true, null);
                            }
                            break;
                            case 2: {
                                chatRoomListeners.notifyListeners(rid, true, null);
                            }
                            break;
                            case 3: {
                                chatRoomListeners.notifyListeners(rid, false, null);
                            }
                            break;
                        }
                    }
                    callback.onSuccess(null);
                } else {
                    // Any nonzero code becomes RC_MSG_SEND_FAIL with a null message, and chat-room
                    // listeners are not told about failures.
                    callback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
                }
            }
        }

    }

    /**
     * Get instance cm im delegate.
     *
     * @return the cm im delegate
     */
    public static CMIMDelegate getInstance() {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two racing threads from both building and
        // registering a delegate.
        if (mDelegate == null) {
            synchronized (CMIMDelegate.class) {
                if (mDelegate == null) {
                    CMIMDelegate delegate = new CMIMDelegate();
                    // All registration happens before the instance is published in mDelegate, so a
                    // thread that sees a non-null mDelegate gets a fully wired delegate and the
                    // SDK hooks are set exactly once.
                    IMDebuger.mReportListener = delegate;
                    IMSDK.sharedInstance().setGlobalReceiveMessageListener(delegate);
                    IMSDK.sharedInstance().setEventListener(delegate);
                    IMSDK.sharedInstance().setUploadLogFilterListener(delegate);
                    HttpManager.wrapperListener = delegate;
                    mDelegate = delegate;
                }
            }
        }
        return mDelegate;
    }

    /**
     * Must stay volatile for the double-checked locking in getInstance to publish a completely
     * constructed object to other threads.
     */
    public static volatile CMIMDelegate mDelegate = null;

    /**
     * Save token cache.
     *
     * @param uid   the uid
     * @param token the token
     */
    public void saveTokenCache(String uid, String token) {
        // Empty or null uid or token leaves the stored cache untouched instead of overwriting it
        // with partial data.
        if (uid == null || uid.isEmpty())
            return;
        if (token == null || token.isEmpty())
            return;
        Application application = IMSDK.sharedInstance().getApplication();
        if (application == null) {
            return;
        }
        // The store named "cmim" is shared by saveTokenCache, getCachedToken and clearTokenCache
        // and holds a single uid/token pair.
        SharedPreferencesStore prefs = SharedPreferencesStore.getByNameWithMigration(application, "cmim");
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        editor.putString("uid", uid);
        editor.putString("token", token);
        // Despite the key name, the value is the save time in milliseconds written as a decimal
        // string; getCachedToken measures the token's age from it.
        editor.putString("expire", "" + System.currentTimeMillis());
        // apply writes asynchronously, so a read made right after this call goes through the
        // editor's in-memory state rather than waiting for disk.
        editor.apply();
    }

    /**
     * Gets cached token.
     *
     * @param uid the uid
     * @return the cached token
     */
    public String getCachedToken(String uid) {
        // Returns the cached token only when it belongs to uid, is non-empty and is no older than
        // seven days; every other case yields null.
        if (uid == null || uid.isEmpty())
            return null;
        Application application = IMSDK.sharedInstance().getApplication();
        if (application == null) {
            return null;
        }
        SharedPreferencesStore prefs = SharedPreferencesStore.getByNameWithMigration(application, "cmim");
        if (prefs == null) {
            return null;
        }
        // A missing or empty timestamp skips the age test, so such a token is accepted on the uid
        // and emptiness checks alone.
        String expire = prefs.getString("expire", null);
        if (expire != null && (!expire.isEmpty())) {
            long time = Long.parseLong(expire);
            long diff = System.currentTimeMillis() - time;
            // The absolute value makes a timestamp in the future count as old too. The limit is
            // 7*24*3600*1000 = 604,800,000 ms, so a token saved eight days ago (691,200,000 ms) is
            // rejected.
            diff = Math.abs(diff);
            if (diff > 7 * 24 * 3600 * 1000L)
                return null;
        }
        String suid = prefs.getString("uid", null);
        // Only one uid is cached; asking for any other uid returns null, and the stored pair is
        // left as it is.
        if (suid == null || (!suid.contentEquals(uid)))
            return null;
        String stoken = prefs.getString("token", null);
        if (stoken == null || stoken.isEmpty())
            return null;
        return stoken;
    }

    /**
     * Clear token cache.
     */
    public void clearTokenCache() {
        // Clears every key in the "cmim" store, not only the token, so the uid and timestamp go
        // with it.
        Application application = IMSDK.sharedInstance().getApplication();
        if (application == null) {
            return;
        }
        SharedPreferencesStore prefs = SharedPreferencesStore.getByNameWithMigration(application, "cmim");
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.apply();
    }

    @Override
    public void init(Application application) {
        // A null application skips everything, including starting the IM client.
        if (application == null)
            return;
        getInstance().setApplication(application);
        // The client is initialized and started even when no account is logged in; login is only
        // attempted for a logged-in account.
        CMIMCalvatraClient.sharedInstance().initialize(application);
        CMIMCalvatraClient.sharedInstance().start();
        if (!AccountManager.getInst().isAccountLogIn())
            return;
        loginIm();
    }

    @Override
    public void loginIm() {
        // reload is true when no account is logged in, in which case uid and country may come from
        // missing account info and stay null before the fallback below.
        boolean reload = !AccountManager.getInst().isAccountLogIn();
        String uid = null;
        String country = null;
        BasicUserInfo user_info = AccountManager.getInst().getAccountInfo();
        if (user_info != null) {
            uid = user_info.uid;
            country = user_info.countryCode;
        }
        String token = null;
        token = SessionManager.getInst().getToken();
        // An empty or null country code is sent as "__" so the client always receives a non-empty
        // value.
        if (TextUtils.isEmpty(country)) {
            country = "__";
        }
        CMIMCalvatraClient.sharedInstance().loginIm(uid, token, reload, country);
    }

    public void setApplication(Application application) {
    }

    /**
     * Join chat room.
     *
     * @param id       the id
     * @param callback the callback
     */
    @Override
    public void joinChatRoom(String id, IMManager.ActionCallback callback) {
        // Action 2 makes a successful result notify chat-room listeners with true, then reach the
        // caller through JoinRoomCallback, which wraps the original callback together with the
        // room id.
        SendCallback listener = new SendCallback(2, chatRoomListeners, new JoinRoomCallback(this, callback, id));
        int errorCode = CMIMCalvatraClient.sharedInstance().joinChatRoom(id, null, listener);
        // A nonzero synchronous start code is reported straight to the caller's callback with a
        // null message, bypassing the JoinRoomCallback wrapper.
        if (errorCode != 0) {
            SendCallback.notifyError(callback, null);
        }
        // The attempt is logged with its start code whether or not it started.
        String logText = "CMIM_USER_JOINNING_CHATROOM ECODE(" + errorCode + ") RID(" + id + ")";
        IMCore.writeLogContent(true, logText);
    }

    /**
     * Exit chat room.
     *
     * @param id       the id
     * @param callback the callback
     * @param timeout  the timeout
     */
    @Override
    public void exitChatRoom(String id, IMManager.ActionCallback callback, boolean timeout) {
        // The message monitor is told the room was left before the exit request is made, so it
        // happens even when the request fails to start.
        IMLiveMsgMonitor.sharedInstance().onRoomLeft(id);
        // The caller's callback is used without a wrapper; action 3 makes success notify chat-room
        // listeners with false.
        SendCallback listener = new SendCallback(3, chatRoomListeners, callback);
        int errorCode = CMIMCalvatraClient.sharedInstance().exitChatRoom(id, null, listener);
        if (errorCode != 0) {
            SendCallback.notifyError(callback, null);
        }
        String logText = "CMIM_USER_EXITING_CHATROOM ECODE(" + errorCode + ") RID(" + id + ")";
        IMCore.writeLogContent(true, logText);
    }

    /**
     * Create chat room.
     *
     * @param id       the id
     * @param callback the callback
     */
    @Override
    public void createChatRoom(String id, IMManager.ActionCallback callback) {
        // Creating a room needs logged-in account info with a non-empty uid; without it the caller
        // gets an immediate error and nothing is sent.
        BasicUserInfo user = AccountManager.getInst().getAccountInfo();
        if (user == null) {
            SendCallback.notifyError(callback, null);
            return;
        }
        String uid = user.uid;
        if (TextUtils.isEmpty(uid)) {
            SendCallback.notifyError(callback, null);
            return;
        }
        // The monitor is switched to the new room with the creator's uid before the create
        // request, so it is already tracking the room when messages start to arrive.
        IMLiveMsgMonitor.sharedInstance().changeRoom(uid, id, 1);
        // Action 1 notifies chat-room listeners with true on success before CreateRoomCallback,
        // which wraps the caller's callback and the room id, is called.
        SendCallback listener = new SendCallback(1, chatRoomListeners, new CreateRoomCallback(this, callback, id));
        int errorCode = CMIMCalvatraClient.sharedInstance().createChatRoom(id, null, listener);
        if (errorCode != 0) {
            SendCallback.notifyError(callback, null);
        }
        String logText = "CMIM_USER_CREATING_CHATROOM ECODE(" + errorCode + ") RID(" + id + ")";
        IMCore.writeLogContent(true, logText);
    }

    @Override
    public boolean isClientAuthed() {
        // Reports whether the client says the IM is ready, a different client query from the one
        // isAuthorized uses.
        return CMIMCalvatraClient.sharedInstance().isImReady();
    }

    @Override
    public boolean isAuthorized() {
        return CMIMCalvatraClient.sharedInstance().isAuthed();
    }
    @Override
    public boolean isConnected() {
        // Connection state is not tracked on its own here; it is the same answer as isAuthorized.
        return isAuthorized();
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Every Rong message is handed to all listeners and reported as consumed; the count of
        // messages still pending is ignored.
        messageListeners.notifyListeners(message, IMManager.IMType.CMIM, null);
        return true;
    }

    /**
     * Schedule delayed callback.
     *
     * @param id       the id
     * @param callback the callback
     */
    public final void scheduleDelayedCallback(final String id, final IMManager.ActionCallback callback) {
        // Empty ids and null callbacks are ignored, so nothing is scheduled for them.
        if (TextUtils.isEmpty(id))
            return;
        if (callback == null)
            return;
        DelayedCallback tmCallback = new DelayedCallback(this, id, callback);
        // A DelayedCallback runs on the main thread 3,000 ms later; each call creates its own
        // Handler and schedules its own runnable, and nothing here cancels it.
        new Handler(Looper.getMainLooper()).postDelayed(tmCallback, 3 * 1000);
    }

    /**
     * Returns a negative code when the room cannot be judged or does not match, 0 when the client
     * is already joined to or has created room id (listeners are then told true), and 1 when the
     * room matches and is in none of those states. For example, with a room state for room "r1"
     * that is neither exiting, exited, joined nor created, the id "r1" gives 1 and "r2" gives -13.
     */
    public final int checkChatRoomJoinable(String id, IMManager.ActionCallback callback) {
        if (TextUtils.isEmpty(id))
            return -1;
        if (callback == null)
            return -2;
        IMRoomState rs = IMSDK.sharedInstance().getRoomState();
        if (rs == null) {
            return -10;
        }
        if (rs.isInvalid())
            return -11;
        String rid = rs.roomId;
        if (TextUtils.isEmpty(rid))
            return -12;
        if (!id.contentEquals(rid))
            return -13;
        // Exit states are checked before membership, so a room marked as both joined and exiting
        // reports -14 and does not notify listeners.
        if (rs.isExiting() || rs.isExited()) {
            return -14;
        }
        if (rs.isJoined() || rs.isCreated()) {
            if (chatRoomListeners != null)
                chatRoomListeners.notifyListeners(id, true, null);
            return 0;
        }
        return 1;
    }

    @Override
    public void addChatRoomListener(IMManager.IChatRoomActionListener listener) {
        // Listeners kept here are the ones every chat-room SendCallback receives, so one added now
        // hears about later create, join and exit results.
        chatRoomListeners.add(listener);
    }

    @Override
    public void removeChatRoomListener(IMManager.IChatRoomActionListener listener) {
        chatRoomListeners.remove(listener);
    }

    // for message
    @Override
    public void addMessageReceiveListener(IMManager.MessageReceiveListener listener) {
        messageListeners.add(listener);
    }

    @Override
    public void removeMessageReceiveListener(IMManager.MessageReceiveListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Send image message.
     *
     * @param conversationType the conversation type
     * @param id               the id
     * @param mc               the mc
     * @param arg0             the arg 0
     * @param arg1             the arg 1
     * @param arg2             the arg 2
     * @param pushContent      the push content
     * @param cb               the cb
     */
    public void sendImageMessage(Conversation.ConversationType conversationType, String id, MessageContent mc, String arg0, String arg1, String arg2, String pushContent, IMManager.ActionCallback cb) {
        // Builds an outgoing Message first so even validation failures can hand the caller a
        // message object; the image is uploaded first and the send itself is left to
        // ImageUploadCallback.
        Message msg = Message.obtain(id, conversationType, mc);
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSenderUserId(IMSDK.sharedInstance().getUserID());
        String path = RCMsgBridger.getImagePath(mc);
        if (path == null || path.isEmpty()) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        File file = new File(path);
        if (!file.exists() || (!file.isFile())) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        // A zero-length file is rejected like a missing one, before any upload starts.
        if (file.length() <= 0) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        // Upload targets are 1 for chat room, 2 for private and 3 for group; any other
        // conversation type fails immediately without uploading.
        int target = 0;
        switch (conversationType) {
            case CHATROOM: {
                target = 1;
            }
            break;
            case PRIVATE: {
                target = 2;
            }
            break;
            case GROUP: {
                target = 3;
            }
            break;
            default:
                SendCallback.notifyError(cb, msg);
                return;
        }
        // The callback receives every send argument plus the local path and the prepared message,
        // because the actual send can only happen once the upload completes.
        ImageUploadCallback listener = new ImageUploadCallback(this, cb, conversationType, id, mc, arg0, arg1, path, arg2, pushContent, msg);
        int err = IMUploaderHelper.uploadImage(target, path, listener);
        // Only a failure to start the upload is reported here; later upload failures are left to
        // the callback.
        if (err != 0) {
            SendCallback.notifyError(cb, msg);
        }
    }

    /**
     * Send voice message.
     *
     * @param conversationType the conversation type
     * @param id               the id
     * @param mc               the mc
     * @param arg0             the arg 0
     * @param arg1             the arg 1
     * @param arg2             the arg 2
     * @param pushContent      the push content
     * @param cb               the cb
     */
    public void sendVoiceMessage(Conversation.ConversationType conversationType, String id, MessageContent mc, String arg0, String arg1, String arg2, String pushContent, IMManager.ActionCallback cb) {
        // Same validation and target mapping as sendImageMessage, but the voice callback is built
        // without the file path.
        Message msg = Message.obtain(id, conversationType, mc);
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSenderUserId(IMSDK.sharedInstance().getUserID());
        String path = RCMsgBridger.getVoicePath(mc);
        if (path == null || path.isEmpty()) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        File file = new File(path);
        if (!file.exists() || (!file.isFile())) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        if (file.length() <= 0) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        int target = 0;
        switch (conversationType) {
            case CHATROOM: {
                target = 1;
            }
            break;
            case PRIVATE: {
                target = 2;
            }
            break;
            case GROUP: {
                target = 3;
            }
            break;
            default:
                SendCallback.notifyError(cb, msg);
                return;
        }
        VoiceUploadCallback listener = new VoiceUploadCallback(this, cb, conversationType, id, mc, arg0, arg1, arg2, pushContent, msg);
        int err = IMUploaderHelper.uploadVoice(target, path, listener);
        if (err != 0) {
            SendCallback.notifyError(cb, msg);
        }
    }

    @Override
    public void sendMessage(Conversation.ConversationType conversationType, String id, MessageContent mc, String arg0, String arg1, String arg2, String pushContent, IMManager.ActionCallback cb) {
        // A null content returns without calling the callback at all, unlike the other failure
        // paths.
        if (mc == null)
            return;
        // isAssignableFrom is called on mc's runtime class, so this matches when that class is
        // ImageMessage or one of its superclasses; a subclass of ImageMessage does not match and
        // falls through to the plain send.
        if (mc.getClass().isAssignableFrom(ImageMessage.class)) {
            sendImageMessage(conversationType, id, mc, arg0, arg1, arg2, pushContent, cb);
            return;
        }
        if (mc.getClass().isAssignableFrom(VoiceMessage.class)) {
            sendVoiceMessage(conversationType, id, mc, arg0, arg1, arg2, pushContent, cb);
            return;
        }
        // Plain messages reach the core with the three extra fields null and the caller's arg2
        // moved into the arg5 slot.
        sendMessageCore(conversationType, id, mc, arg0, arg1, null, null, null, arg2, pushContent, cb);
    }

    public void sendMessageCore(Conversation.ConversationType conversationType, String id, MessageContent mc, String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String pushContent, IMManager.ActionCallback cb) {
        Message msg = Message.obtain(id, conversationType, mc);
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSenderUserId(IMSDK.sharedInstance().getUserID());
        // For a VideoMessage the object name is taken from the wrapped inner content, while the
        // outer message keeps the VideoMessage itself as content.
        MessageContent content2Parser = msg.getContent();
        if (content2Parser != null && content2Parser.getClass().isAssignableFrom(VideoMessage.class)) {
            VideoMessage videoMessage = (VideoMessage) content2Parser;
            content2Parser = videoMessage.getMsg();
        }
        String objectname = RCMsgBridger.getObjectName(content2Parser);
        msg.setObjectName(objectname);
        // A message the bridger cannot convert fails with the prepared message and is not sent.
        IMMsg imMsg = RCMsgBridger.toIMMsg(msg, arg2, arg3, arg4);
        if (imMsg == null) {
            SendCallback.notifyError(cb, msg);
            return;
        }
        byte b[] = null;
        // Raw image bytes travel only for image messages; for every other kind b stays null.
        if (imMsg.isImage()) {
            b = imMsg.imageData;
        }
        byte bmob_b[] = imMsg.msgContent;
        String bmob_str = null;
        // The braceless if covers the whole try, so the UTF-8 decode runs only for non-empty
        // content, and a failed decode leaves bmob_str null while the send still goes ahead.
        if (bmob_b != null && bmob_b.length > 0)
            try {
                bmob_str = new String(bmob_b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        msg.getSenderUserId();
        String rid = msg.getTargetId();
        if (arg0 != null && arg0.length() > 0) {
            try {
                arg0.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Action 0 and no listener manager, so plain sends only reach the caller's callback and
        // never chat-room listeners.
        SendCallback listener = new SendCallback(0, null, cb);
        int err = 0;
        switch (conversationType) {
            // Kind precedence is text, voice, image, then location; a message that is none of
            // these is sent with type 0, the same as text.
            case PRIVATE: {
                // chat type: 0 text, 1 voice, 2 image, 3 location
                int chatType = 0;
                if (imMsg.isText()) {
                    chatType = 0;
                } else {
                    if (imMsg.isVoice()) {
                        chatType = 1;
                    } else {
                        if (imMsg.isImage()) {
                            chatType = 2;
                        } else {
                            if (imMsg.isLocation()) {
                                chatType = 3;
                            }
                        }
                    }
                }
                // Only the private send passes arg5 and the push content; the group and chat-room
                // sends below do not take them.
                err = CMIMCalvatraClient.sharedInstance().sendPrivateMessage(chatType, rid, objectname, bmob_str, arg0, arg1, null, b, arg5, pushContent, listener);
            }
            break;
            case GROUP: {
                int chatType = 0;
                if (imMsg.isText()) {
                    chatType = 0;
                } else {
                    if (imMsg.isVoice()) {
                        chatType = 1;
                    } else {
                        if (imMsg.isImage()) {
                            chatType = 2;
                        } else {
                            if (imMsg.isLocation()) {
                                chatType = 3;
                            }
                        }
                    }
                }
                mc.getMentionedInfo();
                // The group send takes the same kind code, content, image bytes and arg0/arg1 as
                // the private one but no arg5 or push content.
                err = CMIMCalvatraClient.sharedInstance().sendGroupMessage(chatType, rid, objectname, bmob_str, arg0, arg1, null, b, listener);
            }
            break;
            case CHATROOM: {
                // Chat-room sends carry only the target, object name and decoded string content;
                // image bytes, arg0 and arg1 are not passed on this path.
                err = CMIMCalvatraClient.sharedInstance().sendChatRoomMessage(rid, objectname, bmob_str, listener);
            }
            break;
            default:
                // Other conversation types fail before any send, so the later error check is never
                // reached for them.
                SendCallback.notifyError(cb, msg);
                return;
        }
        // Only a synchronous start failure is reported here; later outcomes come through the
        // SendCallback.
        if (err != 0) {
            SendCallback.notifyError(cb, msg);
        }
    }

    /**
     * Report debug data.
     *
     * @param tag        the tag
     * @param param      the param
     * @param needUpload the need upload
     * @param needLog    the need log
     */
    public final void reportDebugData(String tag, Map<String, String> param, boolean needUpload, boolean needLog) {
        // An empty tag drops the report; param goes through unchanged, and the trailing false is
        // passed the same way for every report from this class.
        if (TextUtils.isEmpty(tag))
            return;
        ApplicationDelegate.getCommonInfo().reportData(tag, param, needUpload, needLog, false);
    }

    /**
     * Post http report.
     *
     * @param url   the url
     * @param param the param
     */
    public final void postHttpReport(String url, Map<String, String> param) {
        // Both a URL and a non-empty map are required, so an empty report is never posted.
        if(TextUtils.isEmpty(url))
            return;
        if(param == null || param.isEmpty())
            return;
        // LetterReportCallback receives the post's outcome; this method does not wait for it.
        IMHttpClient.CMHttpEventListener listener = new LetterReportCallback(this);
        IMHttpHelper.post(url, param, listener);
    }

    /**
     * Build letter json string.
     *
     * @param rid    the rid
     * @param letter the letter
     * @return the string
     */
    public final String buildLetterJson(String rid, String letter) {
        // Builds the private-letter payload from the logged-in account's nickname, uid, avatar and
        // level. Most values are written as strings, but relation, offon, reddot and the two "has"
        // flags are written as numbers.
        if (TextUtils.isEmpty(rid))
            return null;
        if (TextUtils.isEmpty(letter))
            return null;
        BasicUserInfo info = AccountManager.getInst().getAccountInfo();
        String nick_name = info.nickName;
        String uid = info.uid;
        String smallImage = info.headImgUrl;
        long level = info.mUserLevel;
        JSONObject content = new JSONObject();
        try {
            // Prefixing with "" forces a string value in the JSON even though letter is already a
            // String.
            content.put("content", "" + letter);
            content.put("type", "" + 1);
            content.put("time", "" + System.currentTimeMillis());
            content.put("face", smallImage);
            content.put("uname", nick_name);
            content.put("sex", "-1");
            content.put("sid", uid);
            content.put("rid", rid);
            content.put("level", "" + level);
            content.put("verify", "" + 0);
            content.put("relation", 50008);
            content.put("extra", "");
            content.put("offon", 0);
            content.put("reddot", 0);
            content.put("inbubble", "");
            content.put("worn_badge", "");
            content.put("ridhastosid", 1);
            content.put("sidhastorid", 1);
            // Returns the finished JSON text; the null return below is reached only when a put
            // throws JSONException.
            return content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Build group letter json string.
     *
     * @param gid    the gid
     * @param letter the letter
     * @return the string
     */
    public final String buildGroupLetterJson(String gid, String letter) {
        // Group payload built from the nickname, uid and level. The icon is always empty, face is
        // false, and the group name is the fixed "lm_dbg_report".
        if (TextUtils.isEmpty(gid))
            return null;
        if (TextUtils.isEmpty(letter))
            return null;
        BasicUserInfo info = AccountManager.getInst().getAccountInfo();
        String nick_name = info.nickName;
        String uid = info.uid;
        String smallImage = "";
        long level = info.mUserLevel;
        JSONObject content = new JSONObject();
        try {
            {
                content.put("inbubble", 0);
                content.put("miniversion", 0);
                content.put("time", "" + System.currentTimeMillis());
                content.put("extra", "");
                content.put("worn_badge", "");
                content.put("gname", "lm_dbg_report");
                content.put("verify", 0);
                content.put("relation", 0);
                content.put("uname", "" + nick_name);
                content.put("sex", "-1");
                content.put("isHiddenNotify", 0);
                content.put("mentionedUsers", "[]");
                content.put("gicon", smallImage);
                content.put("version", 0);
                content.put("isMentioned", false);
                // Written as a number, unlike the string type "1" in the private payload.
                content.put("type", 1048577);
                content.put("state", 0);
                content.put("sid", uid);
                content.put("level", "" + level);
                content.put("notifyType", 0);
                content.put("gid", gid);
                content.put("role", "0");
                content.put("face", false);
                content.put("content", letter);
            }
            return content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Send letter report.
     *
     * @param rid   the rid
     * @param param the param
     */
    public final void sendLetterReport(String rid, Map<String, String> param) {
        // Splits one report map into several private messages so each body stays near
        // LETTER_MAX_LENGTH, with every chunk starting with the same report id line.
        if(TextUtils.isEmpty(rid))
            return;
        if(param == null || param.isEmpty())
            return;
        {
            long curTime = System.currentTimeMillis();
            // The report id joins the current milliseconds with a random number from 0 to 9999, so
            // chunks of one report share an id while two reports started in the same millisecond
            // most likely differ.
            long startTime = (long) (Math.random() * 10000);
            String rp_id = "RPID:" + curTime + "_" + startTime;
            StringBuilder sb = new StringBuilder();
            // Chunk contents follow the map's iteration order, which for the HashMap built by the
            // debug reporters is unspecified.
            Iterator i_iter = param.entrySet().iterator();
            while (i_iter.hasNext()) {
                Map.Entry entry = (Map.Entry) i_iter.next();
                String i_key = (String) (entry.getKey());
                String i_value = (String) (entry.getValue());
                // A fresh or just-flushed builder gets the report id line first, so every chunk
                // names the report it belongs to.
                if (sb.length() <= 0) {
                    sb.append(rp_id + "\n");
                }
                sb.append(i_key);
                sb.append("=");
                sb.append(i_value);
                sb.append("\n");
                // The flush happens after an entry is appended, so a chunk can pass 512 by up to
                // one entry. Worked example: a 32-character id line plus five 100-character
                // entries gives 532 characters, and that chunk is sent with all five entries.
                if (sb.length() > LETTER_MAX_LENGTH) {
                    // Sent as a private text message with the "app:lettermsgcontent" object name
                    // and no listener, so the result of each chunk is not observed.
                    CMIMCalvatraClient.sharedInstance().sendPrivateMessage(0, rid, "app:lettermsgcontent", buildLetterJson(rid, sb.toString().trim()), null, null, null, null, null, null, null);
                    sb = new StringBuilder();
                }
            }
            // Sends whatever is left after the last flush; a map whose final entry triggered a
            // flush sends nothing more.
            if (sb.length() > 0) {
                CMIMCalvatraClient.sharedInstance().sendPrivateMessage(0, rid, "app:lettermsgcontent", buildLetterJson(rid, sb.toString().trim()), null, null, null, null, null, null, null);
            }
        }

    }

    /**
     * Send group letter report.
     *
     * @param gid   the gid
     * @param param the param
     */
    public final void sendGroupLetterReport(String gid, Map<String, String> param) {
        // Group variant of sendLetterReport with the same id-line, chunking and flush rules, but
        // using the group payload and the "app:lettergroupmsgcontent" object name.
        if(TextUtils.isEmpty(gid))
            return;
        if(param == null || param.isEmpty())
            return;
        {
            long curTime = System.currentTimeMillis();
            long startTime = (long) (Math.random() * 10000);
            String rp_id = "RPID:" + curTime + "_" + startTime;
            StringBuilder sb = new StringBuilder();
            Iterator i_iter = param.entrySet().iterator();
            while (i_iter.hasNext()) {
                Map.Entry entry = (Map.Entry) i_iter.next();
                String i_key = (String) (entry.getKey());
                String i_value = (String) (entry.getValue());
                if (sb.length() <= 0) {
                    sb.append(rp_id + "\n");
                }
                sb.append(i_key);
                sb.append("=");
                sb.append(i_value);
                sb.append("\n");
                if (sb.length() > LETTER_MAX_LENGTH) {
                    // Sent with no listener, so a failed chunk is not detected here.
                    CMIMCalvatraClient.sharedInstance().sendGroupMessage(0, gid, "app:lettergroupmsgcontent", buildGroupLetterJson(gid, sb.toString().trim()), null, null, null, null, null);
                    sb = new StringBuilder();
                }
            }
            if (sb.length() > 0) {
                CMIMCalvatraClient.sharedInstance().sendGroupMessage(0, gid, "app:lettergroupmsgcontent", buildGroupLetterJson(gid, sb.toString().trim()), null, null, null, null, null);
            }
        }

    }

    @Override
    public void ensureIMToken() {
        // The one-second debounce timestamp is updated before the other checks, so even a call
        // that later returns early resets it.
        long now = System.currentTimeMillis();
        long diff = Math.abs(now - mLastCheckTime);
        if (diff < 1000) {
            return;
        }
        mLastCheckTime = now;
        // Cheap unlocked test; the same test is repeated under the lock below because two threads
        // can both get past this one.
        if (mTokenQuerying) {
            return;
        }
        String uid = IMSDK.sharedInstance().getUserID();
        if (uid == null || uid.isEmpty()) {
            return;
        }
        // A cached token for the current uid is installed directly and no network query is made.
        String token = getCachedToken(uid);
        if (token != null && (!token.isEmpty())) {
            String debugString = "CMIM_LOAD_TOKEN_FROM_CACHE UID(" + uid + ")";
            IMCore.writeLogContent(true, debugString);
            IMCore.setIMToken(uid, token);
            return;
        }
        synchronized (this) {
            if (mTokenQuerying) {
                return;
            }
            // back off by 5 s per failed attempt, capped at 3 minutes
            long intveral = 10000;
            // Base wait is 10,000 ms plus 5,000 ms per recorded attempt. Three attempts give
            // 25,000 ms, and from 34 attempts on the result is pinned at 180,000 ms.
            if (mReconnectAttempts > 0) {
                intveral = intveral + (mReconnectAttempts) * (5000);
                if (intveral > 180000) {
                    intveral = 180000;
                }
            }
            now = System.currentTimeMillis();
            // The absolute difference also treats a clock that moved backwards as recent, so no
            // query is made until it drifts past the interval.
            diff = Math.abs(now - mLastTokenQueryTime);
            if (diff < intveral) {
                return;
            }
            // Timestamp and busy flag are set together under the lock, so only one caller per
            // interval goes on to query.
            mLastTokenQueryTime = now;
            mTokenQuerying = true;
        }
        IMConfig config = IMSDK.sharedInstance().getConfig();
        // With no usable config the busy flag is cleared right away so a later call can retry once
        // the interval has passed.
        if (config == null || config.invalid()) {
            synchronized (this) {
                mTokenQuerying = false;
            }
            return;
        }
        // The user's app session token, sent as the "token" field of the query.
        String uauth = config.userToken;
        if (uauth == null || uauth.length() <= 0) {
            mTokenQuerying = false;
            return;
        }
        String url;
        // The debug config selects the debug host; both hosts use the same "/serverapi/getimtoken"
        // path.
        if (config.isDebug) {
            url = HostDefine.hostLiveKsmobileNetDebug() + "/serverapi/getimtoken";
        } else {
            url = HostDefine.hostLiveKsmobileNet() + "/serverapi/getimtoken";
        }
        {
            Map<String, String> param = new HashMap();
            param.put("tuid", uid);
            param.put("token", uauth);
            param.put("appKey", "" + IMSDK.sharedInstance().getAppKey());
            param.put("appId", "" + IMSDK.sharedInstance().getAppId());
            param.put("appDevId", "" + config.deviceId);
            // The device type is sent as the fixed value "2" in every query.
            param.put("appDevType", "2");
            IMCore.writeLogContent(true, "CMIM_QUERYING_TOKEN(" + uid + ")");
            IMHttpClient.CMHttpEventListener callback = new TokenQueryCallback(this, uid);
            // If the post cannot be started, the same callback is invoked at once with null
            // arguments, so a request that never started goes through the callback's response
            // handling.
            boolean httpRet = IMHttpHelper.post(url, param, callback);
            if (!httpRet) {
                callback.onResponse(null, null);
            }
        }

    }

    @Override
    public void logout2() {
        // Only forwards to the client's logout; the token cache is left as it is.
        CMIMCalvatraClient.sharedInstance().logout();
    }

    @Override
    public void onAuthResult(int token, int result, String errorCode, boolean isResult4Login) {
        // Only results from a login attempt count; the error code is passed in the data position
        // and "AUTH" in the error-code position of onSessionInvalid.
        if (isResult4Login) {
            onSessionInvalid(errorCode, null, "AUTH");
        }
    }

    @Override
    public void onSessionInvalid(String data, String desc, String errorCode) {
        // Every session-invalid notice wipes the whole "cmim" store, so the next ensureIMToken has
        // to query a fresh token.
        clearTokenCache();
    }

    @Override
    public void onConnectEvent(String event, String extra, long token) {
        // The event name, extra text and token are not forwarded to listeners.
        connectListeners.notifyListeners(null, null, null);
    }

    @Override
    public boolean filterChatRoomMessage(int action, int cmd, int type, int index, String uid, String rid, String subType, byte[] data, int size, int arg0, int arg1, int count) {
        // Returning true drops the message. Only action 20 is examined; every other action is kept
        // without any checks.
        if (20 != action) {
            return false;
        }
        long curTime = System.currentTimeMillis();
        // drop repeated messages of these two types that arrive within 200 ms
        if (EventBus.getDefault().Wo()) {
            {
                // When the condition above holds, these two types are decided purely by timing,
                // before any room checks. Timestamps move only for kept messages: with arrivals at
                // 0, 150 and 300 ms the second is dropped and the third is kept, because it is
                // measured from 0.
                if (type == -1963067388) {
                    long duration = (curTime - mLastFilterA);
                    duration = Math.abs(duration);
                    if (duration < 200) {
                        return true;
                    }
                    mLastFilterA = curTime;
                    return false;
                }
                if (type == 807479392) {
                    long duration = (curTime - mLastFilterB);
                    duration = Math.abs(duration);
                    if (duration < 200) {
                        return true;
                    } else {
                        mLastFilterB = curTime;
                        return false;
                    }
                }
            }
        }
        // From here on the message must carry a room id equal to the client's pending send id; a
        // missing id, a missing pending id or a mismatch drops it and writes a log line tagged A,
        // B or C.
        if (rid == null || rid.length() <= 0) {
            String debugString = "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_A " + uid + "," + rid + "," + subType;
            IMCore.writeLogContent(true, debugString);
            return true;
        }
        String curr = CMIMCalvatraClient.sharedInstance().getPendingSendId();
        if (curr == null || curr.length() <= 0) {
            String debugString = "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_B " + uid + "," + rid + "," + subType;
            IMCore.writeLogContent(true, debugString);
            return true;
        }
        if (!curr.contentEquals(rid)) {
            String debugString = "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_C " + uid + "," + rid + "," + subType;
            IMCore.writeLogContent(true, debugString);
            return true;
        }
        {
            // Integer division by 800, so arg1 below 160,000 gives size2 below 200 and the message
            // is kept without throttling. For example arg1 = 200,000 gives size2 = 250.
            int size2 = (arg1 / 800);
            if (size2 < 200) {
                return false;
            }
            switch (type) {
                // The second throttled type is limited to one kept message per 200 ms once size2
                // reaches 200; it shares mLastFilterB with the earlier timing branch.
                case 807479392: {
                    long duration = (curTime - mLastFilterB);
                    duration = Math.abs(duration);
                    if (duration < 200) {
                        return true;
                    }
                    mLastFilterB = curTime;
                }
                break;
                case -1963067388: {
                    // The first type is throttled only when size2 is above 500, that is arg1 of at
                    // least 400,800; between 200 and 500 it is kept.
                    if (size2 > 500) {
                        long duration = (curTime - mLastFilterA);
                        duration = Math.abs(duration);
                        if (duration < 200) {
                            return true;
                        }
                        mLastFilterA = curTime;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public int handleIncomingMessage(String appKey, IMMsg msg, int key, int cmd, int arg0, int arg1) {
        // Counters and the monitor are updated before any check, so messages later rejected or
        // stopped are still counted.
        IMLiveMsgMonitor.sharedInstance().increaseCounter(1);
        IMLiveMsgMonitor.sharedInstance().onMessage(msg, 1);
        // Non-broadcast messages must carry an appKey equal to the logged-in uid; the failing step
        // is identified by the return codes -10 to -14 and the message is not dispatched.
        if (!msg.isBroadcast()) {
            if (TextUtils.isEmpty(appKey)) {
                return -10;
            }
            if (!AccountManager.getInst().isAccountLogIn())
                return -11;
            BasicUserInfo info = AccountManager.getInst().getAccountInfo();
            if (info == null || TextUtils.isEmpty(info.uid)) {
                return -12;
            }
            String uid = info.uid;
            if (TextUtils.isEmpty(uid)) {
                return -13;
            }
            if (!appKey.contentEquals(uid)) {
                return -14;
            }
        }

        // chat type: 1 chat room, 2 private, 3 group
        int internalChatType = 0;
        // Chat room wins over group and group over private; a message matching none keeps 0 and
        // skips the IMDB step.
        if (msg.isChatRoomMsg()) {
            internalChatType = 1;
        } else {
            if (msg.isGroupMsg()) {
                internalChatType = 3;
            } else {
                if (msg.isPrivateMsg()) {
                    internalChatType = 2;
                }
            }
        }
        if (internalChatType > 0 && internalChatType < 4) {
            String cuuid = msg.getCuuid();
            // Only client ids containing "_cuuid_" are recorded in IMDB; when that insert returns
            // 0, handling ends here and the message is not dispatched.
            if (cuuid != null && (!cuuid.isEmpty()) && cuuid.contains("_cuuid_")) {
                long timeoffset = IMDB.insertAdapterMessage(1, internalChatType, msg.getMsgType(), msg.senderId, msg.targetId, cuuid, msg.serverMsgId, System.currentTimeMillis());
                if (0 == timeoffset) {
                    return 0;
                }
            }
        }
        RepairCallback callback = new RepairCallback(this);
        // The message is dispatched with mode 2 and a RepairCallback; the dispatch result does not
        // change the return value, which is 0.
        int ret = RCMsgBridger.dispatchMessage(msg, 2, callback);
        if (0 != ret) {
        }
        return 0;
    }

    /**
     * Report ping debug.
     *
     * @param isSend  the is send
     * @param context the context
     * @param result  the result
     */
    @Override
    public void reportPingDebug(boolean isSend, IMDebuger.IMDebugContext context, IMPingTest.CMPingContext result) {
        // Every value is converted by string concatenation, so a null field or a missing account
        // shows up in the report as the text "null".
        if (context == null)
            return;
        if (result == null)
            return;
        BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
        Map<String, String> p = new HashMap();
        {
            String exType = "" + ApplicationDelegate.getCommonInfo().getVersionName();
            p.put("dbg_ping_appvname", exType);
            int exCode = ApplicationDelegate.getCommonInfo().getVersionCode();
            p.put("dbg_ping_appvcode", "" + exCode);
            p.put("dbg_ping_report_time", "" + System.currentTimeMillis());
            int network = IMBaseHelper.getInstance().getNetworkType();
            p.put("dbg_ping_report_net", "" + network);
            p.put("dbg_ping_uid", "" + (userInfo == null ? null : userInfo.uid));
            p.put("dbg_ping_unick", "" + (userInfo == null ? null : userInfo.nickName));
            p.put("dbg_ping_country", "" + (userInfo == null ? null : userInfo.mCountry));
            p.put("dbg_ping_country_code", "" + (userInfo == null ? null : userInfo.countryCode));
            p.put("dbg_ping_cmdid", "" + context.cmdId);

            p.put("dbg_ping_host", "" + result.target);
            p.put("dbg_ping_count", "" + result.count);
            p.put("dbg_ping_timeout", "" + result.timeout);
        }
        {
            p.put("dbg_ping_dur", "" + result.duration);
            p.put("dbg_ping_ecode", "" + result.errorCode);
            p.put("dbg_ping_rcode", "" + result.responseCode);
            p.put("dbg_ping_emsg", "" + result.errorMsg);
            p.put("dbg_ping_cname", "" + result.cname);
            p.put("dbg_ping_ip", "" + result.ip);
            p.put("dbg_ping_packets", "" + result.packets);
            p.put("dbg_ping_received", "" + result.received);
            p.put("dbg_ping_loss", "" + result.loss);
            p.put("dbg_ping_delay_min", "" + result.delayMin);
            p.put("dbg_ping_delay_avg", "" + result.delayAvg);
            p.put("dbg_ping_delay_max", "" + result.delayMax);
            p.put("dbg_ping_delay_mdev", "" + result.delayMdev);
        }
        // The same map is then sent to each channel the context enables: tagged reporting when
        // logging or upload is requested, an HTTP post, a private-letter report and a group-letter
        // report. The channels are independent, and any combination can run.
        if (context.needLog || context.needUpload) {
            reportDebugData("kewl_cmim_dbg_ping_test", p, context.needUpload, context.needLog);
        }
        if (!TextUtils.isEmpty(context.httpReportUrl)) {
            postHttpReport(context.httpReportUrl, p);
        }
        if (!TextUtils.isEmpty(context.letterRoomId)) {
            sendLetterReport(context.letterRoomId, p);
        }
        if (!TextUtils.isEmpty(context.letterGroupId)) {
            sendGroupLetterReport(context.letterGroupId, p);
        }
    }

    /**
     * Report http debug.
     *
     * @param isSend    the is send
     * @param context   the context
     * @param monitData the monit data
     */
    @Override
    public void reportHttpDebug(boolean isSend, IMDebuger.IMDebugContext context, IMHttpRequest.CMHttpMonitorData monitData) {
        // The three free-text fields are URL-encoded before they go into the map; a field that is
        // empty or fails to encode ends up as the text "null".
        if (context == null)
            return;
        if (monitData == null)
            return;
        Map<String, String> param = new HashMap();
        String errorMsg = null;
        String responseMsg = null;
        String params = null;
        if (!TextUtils.isEmpty(monitData.errorMsg)) {
            try {
                errorMsg = URLEncoder.encode(monitData.errorMsg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(monitData.responseMsg)) {
            try {
                responseMsg = URLEncoder.encode(monitData.responseMsg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(monitData.params)) {
            try {
                params = URLEncoder.encode(monitData.params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            // Network type and signal strengths stay 0 when no network info is available.
            int mobile = 0;
            int wifi = 0;
            int defType = 0;
            IMNetworkHelper.IMNetworkInfo networkInfo = IMNetworkHelper.getNetworkInfo(false);
            if (null != networkInfo && networkInfo.isAvailable()) {
                defType = networkInfo.type;
                wifi = networkInfo.wifiStrength;
                mobile = networkInfo.mobileStrength;
            }
            BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
            {
                {
                    String exType = "" + ApplicationDelegate.getCommonInfo().getVersionName();
                    param.put("dbg_http_appvname", exType);
                    int exCode = ApplicationDelegate.getCommonInfo().getVersionCode();
                    param.put("dbg_http_appvcode", "" + exCode);
                    param.put("dbg_http_report_time", "" + System.currentTimeMillis());
                    int network = IMBaseHelper.getInstance().getNetworkType();
                    param.put("dbg_http_report_net", "" + network);
                    param.put("dbg_http_uid", "" + (userInfo == null ? null : userInfo.uid));
                    param.put("dbg_http_unick", "" + (userInfo == null ? null : userInfo.nickName));
                    param.put("dbg_http_country", "" + (userInfo == null ? null : userInfo.mCountry));
                    param.put("dbg_http_country_code", "" + (userInfo == null ? null : userInfo.countryCode));
                    param.put("dbg_http_cmdid", "" + context.cmdId);
                    param.put("dbg_http_nettype", "" + defType);
                    param.put("dbg_http_wifi_strengths", "" + wifi);
                    param.put("dbg_http_mobile_strengths", "" + mobile);
                    param.put("dbg_http_vpn_state", "" + monitData.proxyInfo.vpnState);
                    param.put("dbg_http_proxy_host", "" + monitData.proxyInfo.httpProxyHost);
                    param.put("dbg_http_proxy_port", "" + monitData.proxyInfo.httpProxyPort);
                    param.put("dbg_https_proxy_host", "" + monitData.proxyInfo.httpsProxyHost);
                    param.put("dbg_https_proxy_port", "" + monitData.proxyInfo.httpsProxyPort);
                }
                {
                    param.put("dbg_http_ip", "" + monitData.ip);
                    param.put("dbg_http_url", "" + monitData.getUrl());
                    param.put("dbg_http_method", "" + monitData.method);
                    param.put("dbg_http_params", "" + params);
                    param.put("dbg_http_ecode", "" + monitData.errorCode);
                    param.put("dbg_http_emsg", "" + errorMsg);
                    param.put("dbg_http_rcode", "" + monitData.responseCode);
                    param.put("dbg_http_rmsg", "" + responseMsg);
                    param.put("dbg_http_cleng", "" + monitData.contentLength);
                    param.put("dbg_http_rleng", "" + monitData.responseLength);
                    param.put("dbg_http_dcrc32", "" + monitData.dataCrc32);
                    param.put("dbg_http_inittime", "" + monitData.initTime);
                    param.put("dbg_http_parsetime", "" + monitData.parseTime);
                    param.put("dbg_http_parsedur", "" + monitData.parseDuration);
                    param.put("dbg_http_conntime", "" + monitData.connectTime);
                    param.put("dbg_http_conndur", "" + monitData.connectDuration);

                    param.put("dbg_http_reqtime", "" + monitData.requestTime);
                    param.put("dbg_http_reqdur", "" + monitData.requestDuration);
                    param.put("dbg_http_reptime", "" + monitData.responseTime);
                    param.put("dbg_http_repdur", "" + monitData.responseDuration);
                    param.put("dbg_http_datatime", "" + monitData.dataTime);
                    param.put("dbg_http_datadur", "" + monitData.dataDuration);
                    param.put("dbg_http_donetime", "" + monitData.doneTime);
                    param.put("dbg_http_alldur", "" + monitData.allDuration);
                }
            }
        }
        // Same four-channel fan-out as reportPingDebug, under the "kewl_cmim_dbg_http_test" tag.
        if (context.needUpload || context.needLog) {
            reportDebugData("kewl_cmim_dbg_http_test", param, context.needUpload, context.needLog);
        }

        if (!TextUtils.isEmpty(context.httpReportUrl)) {
            postHttpReport(context.httpReportUrl, param);
        }
        if (!TextUtils.isEmpty(context.letterRoomId)) {
            sendLetterReport(context.letterRoomId, param);
        }
        if (!TextUtils.isEmpty(context.letterGroupId)) {
            sendGroupLetterReport(context.letterGroupId, param);
        }
    }

    /**
     * Report dns debug.
     *
     * @param isSend  the is send
     * @param context the context
     * @param type    the record type
     * @param src     the host
     * @param dest    the content
     * @param ips     the resolved results
     * @param ttl     the delay
     */
    @Override
    public void reportDnsDebug(boolean isSend, IMDebuger.IMDebugContext context, String type, String src, String dest, String[] ips, long ttl) {
        // Only the host is required; the other arguments are stringified, with null becoming
        // "null".
        if (TextUtils.isEmpty(src))
            return;
        BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
        Map<String, String> param = new HashMap();
        {
            {
                String exType = "" + ApplicationDelegate.getCommonInfo().getVersionName();
                param.put("dbg_dns_appvname", exType);
                int exCode = ApplicationDelegate.getCommonInfo().getVersionCode();
                param.put("dbg_dns_appvcode", "" + exCode);
                param.put("dbg_dns_report_time", "" + System.currentTimeMillis());
                int network = IMBaseHelper.getInstance().getNetworkType();
                param.put("dbg_dns_report_net", "" + network);
                param.put("dbg_dns_uid", "" + (userInfo == null ? null : userInfo.uid));
                param.put("dbg_dns_unick", "" + (userInfo == null ? null : userInfo.nickName));
                param.put("dbg_dns_country", "" + (userInfo == null ? null : userInfo.mCountry));
                param.put("dbg_dns_country_code", "" + (userInfo == null ? null : userInfo.countryCode));
            }
            {
                param.put("dbg_dns_host", "" + src);
                param.put("dbg_dns_delay", "" + ttl);
                param.put("dbg_dns_record", "" + type);
                param.put("dbg_dns_content", "" + dest);
                // Each resolved address gets its own indexed key, so two results are stored as
                // dbg_dns_ret_0 and dbg_dns_ret_1.
                if (ips != null && ips.length > 0) {
                    for (int i = 0; i < ips.length; i++) {
                        String key = "dbg_dns_ret_" + i;
                        param.put(key, "" + ips[i]);
                    }
                }
            }
        }
        // Same four-channel fan-out as the other debug reporters, under the
        // "kewl_cmim_dbg_dns_test" tag.
        if (context.needUpload || context.needLog) {
            reportDebugData("kewl_cmim_dbg_dns_test", param, context.needUpload, context.needLog);
        }
        if (!TextUtils.isEmpty(context.httpReportUrl)) {
            postHttpReport(context.httpReportUrl, param);
        }
        if (!TextUtils.isEmpty(context.letterRoomId)) {
            sendLetterReport(context.letterRoomId, param);
        }
        if (!TextUtils.isEmpty(context.letterGroupId)) {
            sendGroupLetterReport(context.letterGroupId, param);
        }
    }

    @Override
    public Map<String, String> getAppLogFiles(String path) {
        // Maps each local directory to the folder name it takes in an uploaded log bundle: the
        // app's temporary "logs" directory to "/app_log/" and the data directory's "vvmedia" to
        // "/vvmedia/".
        Map<String, String> files = new HashMap();
        {
            String tmp = ApplicationDelegate.getCommonInfo().getLogFileTempPath() + "/logs";
            files.put(tmp, "/app_log/");
        }
        {
            String tmp = IMBaseHelper.getInstance().getDataDir() + "/vvmedia";
            files.put(tmp, "/vvmedia/");
        }
        return files;
    }

    @Override
    public Map<String, String> getRongLogFiles(String path) {
        {
            // Maps the single Rong SDK log file under the app's temporary log path to
            // "/rong_log/rong_sdk.log" in the bundle.
            String tmp = ApplicationDelegate.getCommonInfo().getLogFileTempPath();
            tmp = tmp + "/rong_log/" + "rong_sdk.log";
            Map<String, String> files = new HashMap();
            String name = "/rong_log/" + "rong_sdk.log";
            files.put(tmp, name);
            return files;
        }
    }

    @Override
    public int wrapHttpRequest(HttpMsg msg) {
        // Returns 0 for a null message and for a request handed to the IM client; each negative
        // value names the check that turned the request down, and an unwrapped request gets no IM
        // callback.
        if(msg == null)
            return 0;
        // Only remote-config agent modes 1 and 2 allow routing HTTP over the IM connection; any
        // other mode returns -1.
        int experiment = RemoteConfig.getImHttpAgentMode();
        if(1 != experiment && 2 != experiment) {
            return -1;
        }
        String origin_url = msg.getUrl();
        // The full URL is preferred when it is set; otherwise the base URL is used for the checks
        // and the full URL is built by beforeRequestStart below.
        String url = msg.getBaseUrl();
        if(!TextUtils.isEmpty(origin_url)){
            url = origin_url;
        }
        if(TextUtils.isEmpty(url)) {
            return -2;
        }
        {
            // The SDK-wide switch must be on, and the message must have asked to be wrapped,
            // before the URL allow-list is checked.
            int is_http_enabled = IMSDK.isHttpMessageEnabled();
            if(is_http_enabled == 0)
                return -3;
        }
        boolean is_wrap_conn = msg.isWrapToImCon();
        if(!is_wrap_conn){
            return -4;
        }
        boolean is_allowed = CMIMCalvatraClient.isAllowedUrl(url);
        if(!is_allowed)
            return -5;
        // Preparation runs only when there was no full URL, so an already prepared message is not
        // prepared a second time; an exception from it returns -6.
        if(TextUtils.isEmpty(origin_url)){
            try {
                msg.beforeRequestStart();
            } catch(Exception e) {
                e.printStackTrace();
                return -6;
            }
        }
        // Re-read after preparation, so the URL sent is the final one rather than the base URL
        // used for the checks.
        url = msg.getUrl();
        String method = null;
        // Only GET and POST can be wrapped; any other method returns -10.
        switch(msg.getMethod()){
            case GET:
                method = "GET";
                break;
            case POST:
                method = "POST";
                break;
            default:
                return -10;
        }
        // Each non-empty header value is replaced through its map entry with its URL-decoded form;
        // a decode failure stops the whole wrap with -30 or -31.
        Map<String, String> headers = msg.getHeaders();
        if(headers != null && headers.size() > 0) {
            Iterator iterator = headers.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)(iterator.next());
                String value = (String)(entry.getValue());
                try {
                    if(!TextUtils.isEmpty(value)) {
                        String decoded = URLDecoder.decode(value, "UTF-8");
                        value = decoded;
                    }
                } catch(UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return -30;
                } catch(Exception e) {
                    e.printStackTrace();
                    return -31;
                }
                entry.setValue(value);
            }
        }
        Map<String, String> body = null;
        // Form-encoded text is parsed into a decoded map. For example "a=1&b=&c" gives a="1", b=""
        // and c="", while "a=1=2" keeps only "1" as the value of a.
        String request_data = msg.getReqTextData();
        if(!TextUtils.isEmpty(request_data)){
            body = new HashMap();
            String[] fields = request_data.split("&");
            // String.split drops trailing empty strings, so a body made only of '&' characters
            // yields an empty array and returns -50.
            if (fields == null || fields.length <= 0) {
                return -50;
            }
            for (int i = 0; i < fields.length; i++) {
                // An empty field in the middle, as in "a=1&&b=2" or a leading "&", returns -51,
                // and a field that begins with '=' returns -52.
                if (TextUtils.isEmpty(fields[i])) {
                    return -51;
                }
                String[] kvs = fields[i].split("=");
                if (TextUtils.isEmpty(kvs[0])) {
                    return -52;
                }
                String key = null;
                try {
                    key = URLDecoder.decode(kvs[0], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return -60;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -61;
                }
                if (1 == kvs.length) {
                    body.put(key, "");
                } else {
                    String value = "";
                    if (!TextUtils.isEmpty(kvs[1])) {
                        try {
                            value = URLDecoder.decode(kvs[1], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return -62;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -63;
                        }
                    }
                    body.put(key, value);
                }
            }
        }

        Map<String, String> map = new HashMap();
        // An empty map is handed to WrapHttpCallback together with the message and the final URL.
        WrapHttpCallback callback = new WrapHttpCallback(this, msg, url, map);
        // Sent with 10,000 ms for both timeouts and the decoded headers; body stays null when the
        // message carried no request text.
        int ret = CMIMCalvatraClient.sharedInstance().sendHttpRequest(url, method, body, headers, 10000, 10000, false, null, callback);
        // A failure to start becomes -100; success returns 0, and the outcome is left to
        // WrapHttpCallback.
        if(ret != 0) {
            return -100;
        }
        return 0;
    }
}
