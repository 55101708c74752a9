/*
 * Connects the app's chat client contract to an IM SDK and routes traffic both ways. getInstance
 * creates one shared object and registers it with the SDK for incoming messages, module events,
 * log-upload filters and debug reports, and installs it as HttpManager.failPolicy. Outgoing image
 * and voice content is uploaded first; the upload's remote URL is then fed into
 * sendMessageInternal, which builds an IMMsg and sends it as a private, group or chat-room
 * message. Incoming messages pass onIMReceiveMessageFilter and onIMReceiveMessageHandler before
 * reaching messageListeners. IM tokens come from a local MMKV cache or from a throttled,
 * backed-off HTTP query, and failed IM-routed HTTP sends feed the counters that isFailFast reads.
 */
package app.im.chat;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.util.configManager.LVConfigManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.IMRoomState;
import com.im.imlogic.LVIMSDK;
import com.im.imlogic.uploader.IMUploadListener;
import com.im.imlogic.uploader.IMUploadTokenModel;
import com.im.imlogic.uploader.IMUploaderContext;
import com.im.imlogic.uploader.IMUploaderHelper;
import com.im.imtools.IMDebuger;
import com.im.imtools.IMPingTest;
import com.live.immsgmodel.VideoMessage;
import com.live.imutil.IMManager;

import app.hostcheck.HostUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.context.AppState;
import app.mmkv.MmkvStore;
import app.config2.RecorderConfig;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the app-side client contract and several SDK callback interfaces, so getInstance can
 * register this one object for all of them. The public fields below are mutable state shared by
 * the token query, the message filter and the fail-fast logic.
 */
public class ImSdkBridge implements IMManager.IMClient, RongIMClient.OnReceiveMessageListener,
        IMBridger.IMReceiveMessageListener, IMBridger.IMModuleEventListener, IMBridger.IMUploadLogFilterListener, IMDebuger.IMDebugReportListener, HttpManager.FailFastPolicy {

    /**
     * Time of the last onQueryIMToken call that got past the 1-second debounce. It is stamped
     * before any later check, so a call that then returns early still restarts the debounce.
     */
    public long lastQueryTokenTime;
    /**
     * True from the moment a token HTTP request is committed until its listener records success or
     * failure. While set, further onQueryIMToken calls return at once.
     */
    public boolean tokenRequesting;
    /**
     * Start or finish time of the last token request. onQueryIMToken compares it with the backoff
     * interval derived from retryCount.
     */
    public long lastTokenRequestTime;
    /**
     * Time a message with the first throttled command code was last let through. Another one
     * within 200 ms of it is dropped.
     */
    public static long lastTypeOneFilterTime;
    /**
     * Same as lastTypeOneFilterTime, for the second throttled command code.
     */
    public static long lastTypeTwoFilterTime;
    /**
     * Count of consecutive failed token queries. Each failure adds 5 s to the wait before the next
     * query, and a success resets it to 0.
     */
    public int retryCount;

    /**
     * Failed IM-routed HTTP sends counted inside the 60-second window that opens at
     * firstErrorTime. isFailFast compares the count with maxErrorCount.
     */
    public int errorCount = 0;
    /**
     * Start of the current 60-second error window in ms, or 0 when no window is open.
     */
    public long firstErrorTime = 0;
    /**
     * Time in ms at which isFailFast first saw the error count over its limit, or 0 when no block
     * is active.
     */
    public long blockStartTime = 0;
    /**
     * Error limit last passed to isFailFast. 0 until the first call, and while 0 no block is ever
     * applied.
     */
    public int maxErrorCount = 0;
    /**
     * Block length in ms, taken from the interval in minutes passed to isFailFast.
     */
    public long blockDuration = 0;

    /**
     * Fan-out dispatchers for incoming messages, auth success and chat-room enter or leave events.
     * Listeners are added and removed through the public add and remove methods. The filter also
     * uses messageListeners' EventBus registration as a switch.
     */
    public IMManager.MessageReceiveDispatcher messageListeners = new IMManager.MessageReceiveDispatcher();
    public IMManager.ConnectedDispatcher authListeners = new IMManager.ConnectedDispatcher();
    public IMManager.ChatRoomActionDispatcher roomListeners = new IMManager.ChatRoomActionDispatcher();

    /**
     * Shared instance created lazily by getInstance.
     */
    public static ImSdkBridge instance;

    /**
     * Double-checked creation under the class lock. The listener and policy registrations run only
     * inside the branch that creates the object, so each one happens once. Later calls just return
     * the existing instance.
     */
    public static ImSdkBridge getInstance() {
        if (instance == null) {
            synchronized (ImSdkBridge.class) {
                if (instance == null) {
                    instance = new ImSdkBridge();
                    IMDebuger.mReportListener = instance;
                    LVIMSDK.sharedInstance().setGlobalReceiveMessageListener(instance);
                    LVIMSDK.sharedInstance().setEventListener(instance);
                    LVIMSDK.sharedInstance().setUploadLogFilterListener(instance);
                    HttpManager.failPolicy = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Empty hook that init calls before starting the SDK session.
     */
    public void onInit(Application application) {
    }

    /**
     * A null application is ignored. Otherwise the order is: the hook, initIM, then startIM.
     * connect runs only when a user is logged in, so login2 normally receives that account's uid.
     */
    @Override
    public void init(Application application) {
        if (application == null) {
            return;
        }
        ImSdkBridge.getInstance().onInit(application);
        IMSessionManager.getInstance().initIM(application);
        IMSessionManager.getInstance().startIM();
        if (UserSession.getInstance().isLoggedIn()) {
            connect();
        }
    }

    /**
     * Reports the chat-room switch as held by IMSessionManager.
     */
    @Override
    public boolean isEnabled() {
        return IMSessionManager.getInstance().isChatroomEnabled2();
    }

    /**
     * Adds the listener to the dispatcher that CmimSendListener and checkRoomState notify about
     * room enter and leave results.
     */
    @Override
    public void setChatRoomListener(IMManager.ChatRoomActionListener listener) {
        roomListeners.addListener(listener);
    }

    /**
     * Removes a listener added by setChatRoomListener.
     */
    @Override
    public void removeChatRoomListener(IMManager.ChatRoomActionListener listener) {
        roomListeners.removeListener(listener);
    }

    /**
     * Forwards to sendMessageWithPush, putting mentionedStrings in the callExtra slot and null in
     * the last two string slots.
     */
    @Override
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String mentionedStrings, IMManager.SendCallback callback) {
        sendMessageWithPush(type, targetId, content, pushContent, mentionedStrings, null, null, callback);
    }

    /**
     * A null content is dropped without calling the callback. cls.isAssignableFrom(X.class) is
     * true when the content's class is X itself or a supertype of X, so a subclass of ImageMessage
     * or VoiceMessage is not matched and goes straight to sendMessageInternal without an upload.
     */
    @Override
    public void sendMessageWithPush(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String callExtra, String pushData, String mentionedStrings, IMManager.SendCallback callback) {
        if (content == null) {
            return;
        }
        Class<?> cls = content.getClass();
        if (cls.isAssignableFrom(ImageMessage.class)) {
            sendImageMessage(type, targetId, content, pushContent, callExtra, pushData, mentionedStrings, callback);
            return;
        }
        if (cls.isAssignableFrom(VoiceMessage.class)) {
            sendVoiceMessage(type, targetId, content, pushContent, callExtra, pushData, mentionedStrings, callback);
            return;
        }
        sendMessageInternal(type, targetId, content, pushContent, callExtra, pushData, mentionedStrings, null, null, null, callback);
    }

    /**
     * Builds an outgoing RongIMClient Message and converts it to an IMMsg. remoteUrl, expire and
     * localPath are null for plain content, and are set when this is called from an upload
     * success. It then hands the IMMsg to IMSessionManager according to the conversation type.
     * Failures known at once go to the callback as UNKNOWN; later results arrive through a
     * CmimSendListener.
     */
    public void sendMessageInternal(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String callExtra, String pushData, String mentionedStrings, String remoteUrl, String expire, String localPath, IMManager.SendCallback callback) {
        Message messageToSend = Message.obtain(targetId, type, content);
        messageToSend.setMessageDirection(Message.MessageDirection.SEND);
        messageToSend.setSenderUserId(LVIMSDK.sharedInstance().getUserID());
        String objectName;
        // The object name is read from the content stored in the Message, not from the parameter
        // directly. A null content yields a null class and takes the else branch.
        MessageContent messageContent = messageToSend.getContent();
        Class<?> messageContentClass = messageContent != null ? messageContent.getClass() : null;
        // A VideoMessage wraps another message, so its type name comes from the inner getMsg()
        // value rather than from the wrapper.
        if (messageContentClass != null && messageContentClass.isAssignableFrom(VideoMessage.class)) {
            objectName = MediaMessageUtils.getMessageTypeName(((VideoMessage) messageContent).getMsg());
        } else {
            objectName = MediaMessageUtils.getMessageTypeName(messageContent);
        }
        messageToSend.setObjectName(objectName);
        // A null result means the content could not be converted, so the send ends here with an
        // error.
        IMMsg immsg = MediaMessageUtils.toIMMsg(messageToSend, remoteUrl, expire, localPath);
        if (immsg == null) {
            CmimSendListener.notifyError(callback, messageToSend);
            return;
        }
        byte[] extendMessageBodies = null;
        // Only audio content carries an extension body, taken from extend4; every other kind sends
        // null.
        if (immsg.isAudioContent()) {
            extendMessageBodies = immsg.extend4;
        }
        String content1 = null;
        // The content bytes are decoded as UTF-8 text. A null or empty array leaves content1 null,
        // and a decoding failure is only printed, so the send continues with null content.
        if (immsg.msgContent != null && immsg.msgContent.length > 0) {
            try {
                content1 = new String(immsg.msgContent, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        messageToSend.getSenderUserId();
        String recvId = messageToSend.getTargetId();
        if (pushContent != null && pushContent.length() > 0) {
            try {
                pushContent.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // For private and group sends, 0 stays for text or any unrecognized kind; image is 1,
        // audio 2 and video 3. The chat-room call takes no media type.
        int mediaType = 0;
        // Call type 0 with no room dispatcher: this listener only forwards success or
        // RC_MSG_SEND_FAIL to the caller's callback.
        CmimSendListener cmimCallback = new CmimSendListener(0, null, callback);
        switch (type) {
            case PRIVATE: {
                if (!immsg.isTextContent()) {
                    if (immsg.isImageContent()) {
                        mediaType = 1;
                    } else if (immsg.isAudioContent()) {
                        mediaType = 2;
                    } else if (immsg.isVideoContent()) {
                        mediaType = 3;
                    }
                }
                // A non-zero return code is reported to the caller as an immediate UNKNOWN error.
                // Otherwise the result arrives through cmimCallback.
                int errcode = IMSessionManager.getInstance().sendPrivateMessage(mediaType, recvId, objectName, content1, pushContent, callExtra, null, extendMessageBodies, pushData, mentionedStrings, cmimCallback);
                if (errcode != 0) {
                    CmimSendListener.notifyError(callback, messageToSend);
                }
                break;
            }
            case GROUP: {
                if (!immsg.isTextContent()) {
                    if (immsg.isImageContent()) {
                        mediaType = 1;
                    } else if (immsg.isAudioContent()) {
                        mediaType = 2;
                    } else if (immsg.isVideoContent()) {
                        mediaType = 3;
                    }
                }
                content.getMentionedInfo();
                // Unlike the private path, pushData and mentionedStrings are not passed here.
                int errcode = IMSessionManager.getInstance().sendGroupMessage(mediaType, recvId, objectName, content1, pushContent, callExtra, null, extendMessageBodies, cmimCallback);
                if (errcode != 0) {
                    CmimSendListener.notifyError(callback, messageToSend);
                }
                break;
            }
            case CHATROOM: {
                // Chat-room sends carry only the room id, object name and text content; push
                // fields and extension bytes are not used.
                int errcode = IMSessionManager.getInstance().sendChatRoomMessage(recvId, objectName, content1, cmimCallback);
                if (errcode != 0) {
                    CmimSendListener.notifyError(callback, messageToSend);
                }
                break;
            }
            // Conversation types other than private, group and chat room fail immediately.
            default:
                CmimSendListener.notifyError(callback, messageToSend);
                return;
        }
    }

    /**
     * Uploads the image at the content's local path, then sends it through sendMessageInternal
     * with the uploaded file's address and expiry. The path must name an existing, non-empty
     * regular file; otherwise the callback gets an UNKNOWN error and nothing is uploaded.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String callExtra, String pushData, String mentionedStrings, IMManager.SendCallback callback) {
        Message imageMessage = Message.obtain(targetId, type, content);
        imageMessage.setMessageDirection(Message.MessageDirection.SEND);
        imageMessage.setSenderUserId(LVIMSDK.sharedInstance().getUserID());
        String localPath = MediaMessageUtils.getImageLocalPath(content);
        if (localPath == null || localPath.isEmpty()) {
            CmimSendListener.notifyError(callback, imageMessage);
            return;
        }
        File localFile = new File(localPath);
        if (!localFile.exists() || !localFile.isFile()) {
            CmimSendListener.notifyError(callback, imageMessage);
            return;
        }
        long fileSize = localFile.length();
        if (fileSize <= 0) {
            CmimSendListener.notifyError(callback, imageMessage);
            return;
        }
        // These upload type codes differ from the mediaType used by sendMessageInternal: private
        // and group pass 2, chat room passes 1. -1 never reaches the upload, because other types
        // return first.
        int mediaType = -1;
        switch (type) {
            case PRIVATE: {
                mediaType = 2;
                break;
            }
            case GROUP: {
                mediaType = 2;
                break;
            }
            case CHATROOM: {
                mediaType = 1;
                break;
            }
            default:
                CmimSendListener.notifyError(callback, imageMessage);
                return;
        }
        IMUploadListener uploadListener = new IMUploadListener() {
            @Override
            public void onIMUploadProgress(IMUploaderContext uploadContext) {
                long progress = 0;
                if (uploadContext.mFileSize > 0) {
                    // The cast to float makes this a fractional division before scaling. For
                    // example, 300 of 1200 bytes gives 0.25 * 100 = 25, and a file size of 0
                    // reports 0.
                    progress = (long) ((float) uploadContext.mCompleted / uploadContext.mFileSize * 100.0);
                }
                callback.onProgress((int) progress);
            }

            @Override
            public void onIMUploadSuccessed(IMUploaderContext uploadContext) {
                IMUploadTokenModel.IMUploadTokenDataModel dataModel = uploadContext.mUploadModel.data;
                String remoteUrl = dataModel.fdl;
                String dlexpire = dataModel.fdl_expire;
                // Re-enters the normal send path with the uploaded file's fdl address and
                // fdl_expire value. The local path is kept so the IMMsg can also refer to the file
                // on disk.
                sendMessageInternal(type, targetId, content, pushContent, callExtra, pushData, mentionedStrings, remoteUrl, dlexpire, localPath, callback);
            }

            @Override
            public void onIMUploadFailed(IMUploaderContext uploadContext, int caller, String emsg, int ecode, String ehttp) {
                IMCore.writeLogContent(true, "IM_UPLOAD_IMAGE_FILE_FAILED ECODE(" + caller + ") RCODE(" + ecode + ") EMSG(" + emsg + ") RMSG(" + ehttp + ")");
                // Upload failures are logged with both error and response codes, then reported as
                // UNKNOWN against the locally built message.
                CmimSendListener.notifyError(callback, imageMessage);
            }
        };
        // A non-zero return means the upload did not start, so no listener callback will follow
        // for it.
        int err = IMUploaderHelper.uploadImageFileToAS3(mediaType, localPath, uploadListener);
        if (err != 0) {
            CmimSendListener.notifyError(callback, imageMessage);
        }
    }

    /**
     * Same flow as sendImageMessage, but for the voice file behind the content, using the audio
     * upload call.
     */
    public void sendVoiceMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String callExtra, String pushData, String mentionedStrings, IMManager.SendCallback callback) {
        Message messageToSend = Message.obtain(targetId, type, content);
        messageToSend.setMessageDirection(Message.MessageDirection.SEND);
        messageToSend.setSenderUserId(LVIMSDK.sharedInstance().getUserID());
        String localPath = MediaMessageUtils.getVoiceLocalPath(content);
        if (localPath == null || localPath.isEmpty()) {
            CmimSendListener.notifyError(callback, messageToSend);
            return;
        }
        File localFile = new File(localPath);
        if (!localFile.exists() || !localFile.isFile()) {
            CmimSendListener.notifyError(callback, messageToSend);
            return;
        }
        long fileSize = localFile.length();
        if (fileSize <= 0) {
            CmimSendListener.notifyError(callback, messageToSend);
            return;
        }
        int mediaType = -1;
        switch (type) {
            case PRIVATE: {
                mediaType = 2;
                break;
            }
            case GROUP: {
                mediaType = 2;
                break;
            }
            case CHATROOM: {
                mediaType = 1;
                break;
            }
            default:
                CmimSendListener.notifyError(callback, messageToSend);
                return;
        }
        IMUploadListener uploadListener = new IMUploadListener() {
            @Override
            public void onIMUploadProgress(IMUploaderContext uploadContext) {
                long progress = 0;
                if (uploadContext.mFileSize > 0) {
                    progress = (long) ((float) uploadContext.mCompleted / uploadContext.mFileSize * 100.0);
                }
                callback.onProgress((int) progress);
            }

            @Override
            public void onIMUploadSuccessed(IMUploaderContext uploadContext) {
                IMUploadTokenModel.IMUploadTokenDataModel dataModel = uploadContext.mUploadModel.data;
                String remoteUrl = dataModel.fdl;
                String dlexpire = dataModel.fdl_expire;
                // Unlike the image path, no local path is passed on, so the IMMsg is built from
                // the remote address only.
                sendMessageInternal(type, targetId, content, pushContent, callExtra, pushData, mentionedStrings, remoteUrl, dlexpire, null, callback);
            }

            @Override
            public void onIMUploadFailed(IMUploaderContext uploadContext, int caller, String emsg, int ecode, String ehttp) {
                IMCore.writeLogContent(true, "CMIM_UPLOAD_VOICE_FILE_FAILED ECODE(" + caller + ") RCODE(" + ecode + ") EMSG(" + emsg + ") RMSG(" + ehttp + ")");
                CmimSendListener.notifyError(callback, messageToSend);
            }
        };
        int err = IMUploaderHelper.uploadAudioFileToAS3(mediaType, localPath, uploadListener);
        if (err != 0) {
            CmimSendListener.notifyError(callback, messageToSend);
        }
    }

    // Returns 0 once the room is joined or created, 1 while still pending, a negative code otherwise.
    public final int checkRoomState(String targetId, IMManager.SendCallback callback) {
        if (TextUtils.isEmpty(targetId)) {
            return -1;
        }
        if (callback == null) {
            return -2;
        }
        // After the argument checks (-1 empty room id, -2 null callback), -10 to -13 mean the SDK
        // has no current room state, it is invalid, it has no id, or it is a different room. -14
        // covers both leaving and already left.
        IMRoomState currentState = LVIMSDK.sharedInstance().getCurrentRoomState();
        if (currentState == null) {
            return -10;
        }
        if (currentState.isInvalid()) {
            return -11;
        }
        if (TextUtils.isEmpty(currentState.mRoomID)) {
            return -12;
        }
        if (!targetId.contentEquals(currentState.mRoomID)) {
            return -13;
        }
        if (currentState.isLeaving()) {
            return -14;
        }
        if (currentState.isLeaved()) {
            return -14;
        }
        // Each time a check finds the room joined or created, it also tells room listeners
        // asynchronously that the room was entered.
        if (currentState.isJoined() || currentState.isCreated()) {
            if (roomListeners != null) {
                roomListeners.dispatchAsync(targetId, true, null);
            }
            return 0;
        }
        // 1 means the SDK is in this room but neither joined, created, leaving nor left. This is
        // the only result that makes scheduleRoomCheck poll again.
        return 1;
    }

    /**
     * Polls checkRoomState every 3 s on the main thread. Each run schedules the next only while
     * the result is 1, so polling stops on 0 (joined) and on any negative code. An empty room id
     * or null callback schedules nothing.
     */
    public final void scheduleRoomCheck(final String targetId, final IMManager.SendCallback callback) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int code = checkRoomState(targetId, callback);
                if (code <= 0) {
                    return;
                }
                scheduleRoomCheck(targetId, callback);
            }
        };
        final long DELAY_BEFORE_JOIN_CHAT_ROOM = 3000;
        // A new Handler bound to the main looper is made for each post, so the check and any
        // re-post run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, DELAY_BEFORE_JOIN_CHAT_ROOM);
    }

    /**
     * Requires a current account with a non-empty uid; otherwise the callback gets UNKNOWN with a
     * null message. It records the room in ImMsgMonitor, then asks IMSessionManager to create the
     * room. The ENTER call type makes a successful result dispatch (targetId, true) to room
     * listeners. On an error the wrapper forwards it and then starts scheduleRoomCheck, so a later
     * joined state still reaches room listeners.
     */
    @Override
    public void joinChatRoom(final String targetId, final IMManager.SendCallback callback) {
        BasicUserInfo profile = UserSession.getInstance().getCurrentAccount();
        if (profile == null) {
            CmimSendListener.notifyError(callback, null);
            return;
        }
        String uid = profile.uid;
        if (TextUtils.isEmpty(uid)) {
            CmimSendListener.notifyError(callback, null);
            return;
        }
        ImMsgMonitor.getInstance().enterRoom(uid, targetId, 1);
        CmimSendListener cmimCallback = new CmimSendListener(CmimSendListener.SEND_CALL_TYPE_ENTER, roomListeners, new IMManager.SendCallback() {
            @Override
            public void onProgress(int progress) {
                // With a null caller callback, the wrapper ignores every event, including the
                // error that would start room polling.
                if (callback == null) {
                    return;
                }
                callback.onProgress(progress);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(message, errorCode);
                scheduleRoomCheck(targetId, callback);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(message);
            }
        });
        int err = IMSessionManager.getInstance().createChatRoom2(targetId, null, cmimCallback);
        if (err != 0) {
            CmimSendListener.notifyError(callback, null);
        }
        // Written for both outcomes; ECODE is the immediate return of the create call, not the
        // later asynchronous result.
        IMCore.writeLogContent(true, "CMIM_USER_CREATING_CHATROOM ECODE(" + err + ") RID(" + targetId + ")");
    }

    @Override
    public boolean isAuthorized() {
        return IMSessionManager.getInstance().isAuthed2();
    }

    @Override
    public boolean isConnected() {
        // Connection state is not tracked separately; being authenticated counts as connected.
        return isAuthorized();
    }

    @Override
    public void reset() {
        // Resets by logging out of the IM session.
        IMSessionManager.getInstance().logout2();
    }

    /**
     * Returns false only while a block is active and true otherwise. The limits are loaded on the
     * first call (both still 0) or when maxcount changes; a changed interval with the same
     * maxcount is not re-read. Example: maxcount 5, interval 2 gives blockDuration 120000 ms. With
     * errorCount 6, the first call stamps blockStartTime and returns false. Calls within 120 s
     * also return false, and the first call at or after 120 s clears all counters and returns
     * true.
     */
    @Override
    public boolean isFailFast(int maxcount, int interval) {
        if ((0 == maxErrorCount && 0 == blockDuration) || (maxErrorCount != maxcount)) {
            maxErrorCount = maxcount;
            blockDuration = interval * 60 * 1000;
        }
        long now = System.currentTimeMillis();
        // Only a count strictly above the limit blocks, so exactly maxErrorCount errors still
        // return true. A limit of 0 never blocks.
        if (0 != maxErrorCount && errorCount > maxErrorCount) {
            if (blockStartTime == 0) {
                blockStartTime = System.currentTimeMillis();
            }

            // When the block has run its full length, the counters reset so the next error window
            // starts from zero.
            if (blockDuration != 0 && (now - blockStartTime >= blockDuration)) {
                blockStartTime = 0;
                firstErrorTime = 0;
                errorCount = 0;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Joins an existing room through joinChatRoom2 with no account check and no ImMsgMonitor
     * entry. The QUIT call type makes a successful result dispatch (targetId, true), the same as
     * ENTER. Errors are forwarded and then start room-state polling, as in joinChatRoom.
     */
    @Override
    public void joinChatRoomWithFlag(final String targetId, final IMManager.SendCallback callback, boolean useForegroundService) {
        CmimSendListener cmimCallback = new CmimSendListener(CmimSendListener.SEND_CALL_TYPE_QUIT, roomListeners, new IMManager.SendCallback() {
            @Override
            public void onProgress(int progress) {
                if (callback == null) {
                    return;
                }
                callback.onProgress(progress);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(message, errorCode);
                scheduleRoomCheck(targetId, callback);
            }

            @Override
            public void onSuccess(Message message) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(message);
            }
        });
        int err = IMSessionManager.getInstance().joinChatRoom2(targetId, null, cmimCallback);
        if (err != 0) {
            CmimSendListener.notifyError(callback, null);
        }
        IMCore.writeLogContent(true, "CMIM_USER_JOINNING_CHATROOM ECODE(" + err + ") RID(" + targetId + ")");
    }

    /**
     * The room is removed from ImMsgMonitor before the leave request is made. The LEAVE call type
     * makes a successful result dispatch (targetId, false) to room listeners. The caller's
     * callback is passed as is, so an error does not start room polling.
     */
    @Override
    public void quitChatRoom(final String targetId, final IMManager.SendCallback callback) {
        ImMsgMonitor.getInstance().leaveRoom(targetId);
        CmimSendListener cmimCallback = new CmimSendListener(CmimSendListener.SEND_CALL_TYPE_LEAVE, roomListeners, callback);
        int err = IMSessionManager.getInstance().leaveChatRoom2(targetId, null, cmimCallback);
        if (err != 0) {
            CmimSendListener.notifyError(callback, null);
        }
        IMCore.writeLogContent(true, "CMIM_USER_EXITING_CHATROOM ECODE(" + err + ") RID(" + targetId + ")");
    }

    /**
     * Logs in with the current account's uid, the stored session token and the account's country
     * code as the third value. With no account, uid is null and is passed on unchanged.
     */
    @Override
    public void connect() {
        UserSession.getInstance().isLoggedIn();
        AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
        String uid = (userInfo != null) ? userInfo.uid : null;
        String nonce = (userInfo != null) ? userInfo.countryCode : null;
        String token = SessionManager.getInstance().getToken();
        // A null or empty country code is replaced by "__", so login2 always receives a non-empty
        // third argument.
        if (nonce == null || TextUtils.isEmpty(nonce)) {
            nonce = "__";
        }
        IMSessionManager.getInstance().login2(uid, token, nonce);
    }

    @Override
    public void addMessageListener(IMManager.MessageListener listener) {
        messageListeners.addListener(listener);
    }

    @Override
    public void removeMessageListener(IMManager.MessageListener listener) {
        messageListeners.removeListener(listener);
    }

    /**
     * Only a failure flagged as token expiry matters here: it clears the cached token, so the next
     * token query goes to the server. Other auth failures are ignored.
     */
    @Override
    public void onIMAuthFailed(int errorCode, int resultCode, String userId, boolean tokenExpired) {
        if (tokenExpired) {
            onIMTokenExpired(userId, null, "AUTH");
        }
    }

    /**
     * Tells auth listeners asynchronously, without passing any of the success details.
     */
    @Override
    public void onIMAuthSucceed(String userId, String token, long time) {
        authListeners.dispatchAsync(null, null, null);
    }

    /**
     * Returns true to drop a message. While messageListeners is registered with EventBus, the two
     * throttled command codes are rate-limited before any room check. Then a message must name the
     * current room. Messages whose computed duration is under 200 pass, and the throttles apply
     * above that.
     */
    @Override
    public boolean onIMReceiveMessageFilter(int caller, int subtype, int cmd, int mode, String srcid, String did, String qid, byte[] data, int size, int cunameoffset, int ccontentoffset, int ccontentsize) {
        if (20 != caller) { // 当前仅支持聊天室消息过滤功能
            return false;
        }
        long now = System.currentTimeMillis();
        if (EventBus.getDefault().isRegistered(messageListeners)) {
            if (cmd == 0x8AFDF804) {
                // Throttle trace: a message passes at t = 1000 and stores 1000. At 1150 the gap is
                // 150, so it is dropped and the time is not updated. At 1200 the gap of 200 is not
                // under 200, so it passes and 1200 is stored. Math.abs also treats a stored time
                // up to 200 ms in the future as recent.
                boolean dropped = 200 > Math.abs(now - lastTypeOneFilterTime);
                if (!dropped) {
                    lastTypeOneFilterTime = now;
                }
                return dropped;
            } else if (cmd == 0x30212860) {
                boolean dropped = 200 > Math.abs(now - lastTypeTwoFilterTime);
                if (!dropped) {
                    lastTypeTwoFilterTime = now;
                }
                return dropped;
            }
        }
        // Room checks: drop when the message has no room id (did), when no room is current, or
        // when the two ids differ.
        if (did == null || did.length() <= 0) {
            IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_A " + srcid + "," + did + "," + qid);
            return true; // 如果当前消息中不包含房间ID，则丢包
        }
        String currentRoomID = IMSessionManager.getInstance().getChatRoomId();
        if (currentRoomID == null || currentRoomID.length() <= 0) {
            IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_B " + srcid + "," + did + "," + qid);
            return true; // 如果当前房间ID不存在，也丢包
        }
        if (!currentRoomID.contentEquals(did)) {
            IMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_C " + srcid + "," + did + "," + qid);
            return true; // 如果不是同一个房间消息，也丢包
        }
        // Integer division: an offset of 159999 gives 199, which is kept at once. 320000 gives
        // 400, which the first code keeps because it is at most 500. 480000 gives 600, which goes
        // to that code's 200 ms throttle.
        int duration = ccontentoffset / 800;
        if (duration < 200) {
            return false;
        }
        if (cmd == 0x8AFDF804) {
            if (duration <= 500) {
                return false;
            }
            boolean dropped = 200 > Math.abs(now - lastTypeOneFilterTime);
            if (!dropped) {
                lastTypeOneFilterTime = now;
            }
            return dropped;
        } else if (cmd == 0x30212860) {
            boolean dropped = 200 > Math.abs(now - lastTypeTwoFilterTime);
            if (!dropped) {
                lastTypeTwoFilterTime = now;
            }
            return dropped;
        }
        // Any other command code from the current room is kept.
        return false;
    }

    /**
     * Every message is counted and given to ImMsgMonitor before any check. A non-chat-room message
     * is handled only when sessionid equals the logged-in uid; otherwise it returns -10 to -14
     * without dispatching. Chat-room messages skip that ownership check.
     */
    @Override
    public int onIMReceiveMessageHandler(String sessionid, IMMsg msg, int priority, int unlockOfs, int contentOfs, int contentSize) {
        ImMsgMonitor.getInstance().countEvent(1);
        ImMsgMonitor.getInstance().onMessage(msg, 1);

        if (!msg.isChatroomMessage()) {
            if (TextUtils.isEmpty(sessionid)) {
                return -10;
            }
            if (!UserSession.getInstance().isLoggedIn()) {
                return -11;
            }
            AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
            if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
                return -12;
            }
            String userID = userInfo.uid;
            if (TextUtils.isEmpty(userID)) {
                return -13;
            }
            if (!sessionid.contentEquals(userID)) {
                return -14;
            }
        }
        // Private maps to 1, group to 3 and system to 2. Any other kind keeps 0 and skips the
        // database step.
        int direction = 0;
        if (msg.isPrivateMessage()) {
            direction = 1;
        } else if (msg.isGroupMessage()) {
            direction = 3;
        } else if (msg.isSystemMessage()) {
            direction = 2;
        }
        if (direction > 0 && direction < 4) {
            String content = msg.getMsgContent();
            // Content containing "_cuuid_" is offered to the local message database first. A
            // result of 0 ends handling there without dispatching to listeners; any other result
            // falls through to the download path.
            if (content != null && !content.isEmpty() && content.contains("_cuuid_")) {
                long result = IMDB.insertAdapterMessage(1, direction, msg.getMsgType(), msg.fromID, msg.toID, content, msg.ctime, System.currentTimeMillis());
                if (0 == result) {
                    return 0;
                }
            }
        }
        // The message is converted, and any audio fetched, before delivery. Listeners are called
        // only when the conversion reports 0 and yields a Message. The handler itself returns 0
        // either way.
        int error = MediaMessageUtils.downloadAudioMessage(msg, 2, new MediaMessageUtils.ResultCallback() {
            @Override
            public void onResult(int err, Message o) {
                if (0 == err && o != null) {
                    messageListeners.dispatchAsync(o, IMManager.IMType.CMIM, null);
                }
            }
        });
        if (0 != error) {
        }
        return 0;
    }

    /**
     * Flattens one DNS test result into string key-value pairs. Null values become the text "null"
     * through string concatenation. Each server gets its own indexed key: dbg_dns_ret_0,
     * dbg_dns_ret_1, and so on. The map is then sent to as many as four destinations, each chosen
     * by the debug context: statistics when either report flag is set, a POST to mReportUrl,
     * private letters to mReportUID and group letters to mReportGID.
     */
    @Override
    public void onIMReportDnsResult(boolean NOTUSED, IMDebuger.IMDebugContext context, String type, String domain, String ips, String[] servers, long duration) {
        if (TextUtils.isEmpty(domain) || context == null) {
            // An empty domain or missing context produces no report.
            return;
        }
        AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
        Map<String, String> logdata = new HashMap<String, String>();
        // Client Information
        logdata.put("dbg_dns_appvname", "" + AppState.getActions().getVersionName());
        logdata.put("dbg_dns_appvcode", "" + AppState.getActions().getVersionCode());
        logdata.put("dbg_dns_report_time", "" + System.currentTimeMillis());
        logdata.put("dbg_dns_report_net", "" + IMBaseHelper.getInstance().getNetworkType());
        // Current User Information
        logdata.put("dbg_dns_uid", "" + (userInfo != null ? userInfo.uid : null));
        logdata.put("dbg_dns_unick", "" + (userInfo != null ? userInfo.nickname : null));
        logdata.put("dbg_dns_country", "" + (userInfo != null ? userInfo.country : null));
        logdata.put("dbg_dns_country_code", "" + (userInfo != null ? userInfo.countryCode : null));
        // Test Information
        logdata.put("dbg_dns_host", "" + domain);
        logdata.put("dbg_dns_delay", "" + duration);
        logdata.put("dbg_dns_record", "" + type);
        logdata.put("dbg_dns_content", "" + ips);
        if (servers != null && servers.length > 0) {
            for (int i = 0; i < servers.length; i++) {
                logdata.put("dbg_dns_ret_" + i, "" + servers[i]);
            }
        }
        if (context.mIsReportNfoc || context.mIsReportShence) {
            reportToStatistics("kewl_cmim_dbg_dns_test", logdata, context.mIsReportNfoc, context.mIsReportShence);
        }
        if (!TextUtils.isEmpty(context.mReportUrl)) {
            postDebugReport(context.mReportUrl, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportUID)) {
            sendPrivateDebugLetters(context.mReportUID, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportGID)) {
            sendGroupDebugLetters(context.mReportGID, logdata);
        }
    }

    @Override
    public void onIMReportHttpRequest(boolean NOTUSED, IMDebuger.IMDebugContext context, IMHttpRequest.CMHttpMonitorData monitor) {
        // Without a context or monitor data there is nothing to report.
        if (context == null || monitor == null) {
            return;
        }

        Map<String, String> logdata = new HashMap<String, String>();
        String emsg = null;
        // The error text, response text and request parameters are URL-encoded as UTF-8 before
        // storage. If a value is empty or encoding fails, it stays null and is recorded as the
        // text "null".
        if (!TextUtils.isEmpty(monitor.emsg)) {
            try {
                emsg = URLEncoder.encode(monitor.emsg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String rmsg = null;
        if (!TextUtils.isEmpty(monitor.rmsg)) {
            try {
                rmsg = URLEncoder.encode(monitor.rmsg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String params = null;
        if (!TextUtils.isEmpty(monitor.params)) {
            try {
                params = URLEncoder.encode(monitor.params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Client Network Information
        int type = 0;
        int wifi = 0;
        int mobile = 0;
        // Network type and signal strengths stay 0 when no network info is available.
        IMNetworkHelper.IMNetworkInfo netinfo = IMNetworkHelper.getCurrentNetworkInfo(false);
        if (netinfo != null && netinfo.isAvailable()) {
            type = netinfo.type;
            wifi = netinfo.wifiStrengths;
            mobile = netinfo.mobileStrengths;
        }
        AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
        // Client Information
        logdata.put("dbg_http_appvname", "" + AppState.getActions().getVersionName());
        logdata.put("dbg_http_appvcode", "" + AppState.getActions().getVersionCode());
        logdata.put("dbg_http_report_time", "" + System.currentTimeMillis());
        logdata.put("dbg_http_report_net", "" + IMBaseHelper.getInstance().getNetworkType());
        // Current User Information
        logdata.put("dbg_http_uid", "" + userInfo.uid);
        logdata.put("dbg_http_unick", "" + userInfo.nickname);
        logdata.put("dbg_http_country", "" + userInfo.country);
        logdata.put("dbg_http_country_code", "" + userInfo.countryCode);
        // Client Network Information
        logdata.put("dbg_http_cmdid", "" + context.mCmdID);
        logdata.put("dbg_http_nettype", "" + type);
        logdata.put("dbg_http_wifi_strengths", "" + wifi);
        logdata.put("dbg_http_mobile_strengths", "" + mobile);
        logdata.put("dbg_http_vpn_state", "" + monitor.mProxySetting.mVPNState);
        logdata.put("dbg_http_proxy_host", "" + monitor.mProxySetting.mHttpHost);
        logdata.put("dbg_http_proxy_port", "" + monitor.mProxySetting.mHttpPort);
        logdata.put("dbg_https_proxy_host", "" + monitor.mProxySetting.mHttpsHost);
        logdata.put("dbg_https_proxy_port", "" + monitor.mProxySetting.mHttpsPort);
        // HTTP Request Information
        logdata.put("dbg_http_ip", "" + monitor.ip);
        logdata.put("dbg_http_url", "" + monitor.getFullUrlNoParams());
        logdata.put("dbg_http_method", "" + monitor.method);
        logdata.put("dbg_http_params", "" + params);
        logdata.put("dbg_http_ecode", "" + monitor.ecode);
        logdata.put("dbg_http_emsg", "" + emsg);
        logdata.put("dbg_http_rcode", "" + monitor.rcode);
        logdata.put("dbg_http_rmsg", "" + rmsg);
        logdata.put("dbg_http_cleng", "" + monitor.contentLength);
        logdata.put("dbg_http_rleng", "" + monitor.receiveLength);
        logdata.put("dbg_http_dcrc32", "" + monitor.dataCRC32);
        logdata.put("dbg_http_inittime", "" + monitor.initTime);
        logdata.put("dbg_http_parsetime", "" + monitor.parseTime);
        logdata.put("dbg_http_parsedur", "" + monitor.parseDur);
        logdata.put("dbg_http_conntime", "" + monitor.connectTime);
        logdata.put("dbg_http_conndur", "" + monitor.connectDur);
        logdata.put("dbg_http_reqtime", "" + monitor.requestTime);
        logdata.put("dbg_http_reqdur", "" + monitor.requestDur);
        logdata.put("dbg_http_reptime", "" + monitor.responseTime);
        logdata.put("dbg_http_repdur", "" + monitor.responseDur);
        logdata.put("dbg_http_datatime", "" + monitor.dataTime);
        logdata.put("dbg_http_datadur", "" + monitor.dataDur);
        logdata.put("dbg_http_donetime", "" + monitor.doneTime);
        logdata.put("dbg_http_alldur", "" + monitor.allDur);

        // Same destinations as the DNS report, driven by the same context fields.
        if (context.mIsReportNfoc || context.mIsReportShence) {
            reportToStatistics("kewl_cmim_dbg_http_test", logdata, context.mIsReportNfoc, context.mIsReportShence);
        }
        if (!TextUtils.isEmpty(context.mReportUrl)) {
            postDebugReport(context.mReportUrl, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportUID)) {
            sendPrivateDebugLetters(context.mReportUID, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportGID)) {
            sendGroupDebugLetters(context.mReportGID, logdata);
        }
    }

    @Override
    public void onIMReportPingResult(boolean NOTUSED, IMDebuger.IMDebugContext context, IMPingTest.CMPingContext monitor) {
        // Builds the same kind of report from a ping test result, using dbg_ping_ keys.
        if (context == null || monitor == null) {
            return;
        }
        AccountInfo userInfo = UserSession.getInstance().getCurrentAccount();
        Map<String, String> logdata = new HashMap<String, String>();
        // Client Information
        logdata.put("dbg_ping_appvname", "" + AppState.getActions().getVersionName());
        logdata.put("dbg_ping_appvcode", "" + AppState.getActions().getVersionCode());
        logdata.put("dbg_ping_report_time", "" + System.currentTimeMillis());
        logdata.put("dbg_ping_report_net", "" + IMBaseHelper.getInstance().getNetworkType());
        // Current User Information
        logdata.put("dbg_ping_uid", "" + userInfo.uid);
        logdata.put("dbg_ping_unick", "" + userInfo.nickname);
        logdata.put("dbg_ping_country", "" + userInfo.country);
        logdata.put("dbg_ping_country_code", "" + userInfo.countryCode);
        // PING Context Information
        logdata.put("dbg_ping_cmdid", "" + context.mCmdID);
        logdata.put("dbg_ping_host", "" + monitor.target);
        logdata.put("dbg_ping_count", "" + monitor.count);
        logdata.put("dbg_ping_timeout", "" + monitor.timeout);
        logdata.put("dbg_ping_dur", "" + monitor.dur);
        logdata.put("dbg_ping_ecode", "" + monitor.ecode);
        logdata.put("dbg_ping_rcode", "" + monitor.rcode);
        logdata.put("dbg_ping_emsg", "" + monitor.emsg);
        logdata.put("dbg_ping_cname", "" + monitor.cname);
        logdata.put("dbg_ping_ip", "" + monitor.ip);
        logdata.put("dbg_ping_packets", "" + monitor.packets);
        logdata.put("dbg_ping_received", "" + monitor.received);
        logdata.put("dbg_ping_loss", "" + monitor.loss);
        logdata.put("dbg_ping_delay_min", "" + monitor.delay_min);
        logdata.put("dbg_ping_delay_avg", "" + monitor.delay_avg);
        logdata.put("dbg_ping_delay_max", "" + monitor.delay_max);
        logdata.put("dbg_ping_delay_mdev", "" + monitor.delay_mdev);

        // Same destinations as the DNS and HTTP reports.
        if (context.mIsReportShence || context.mIsReportNfoc) {
            reportToStatistics("kewl_cmim_dbg_ping_test", logdata, context.mIsReportNfoc, context.mIsReportShence);
        }
        if (!TextUtils.isEmpty(context.mReportUrl)) {
            postDebugReport(context.mReportUrl, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportUID)) {
            sendPrivateDebugLetters(context.mReportUID, logdata);
        }
        if (!TextUtils.isEmpty(context.mReportGID)) {
            sendGroupDebugLetters(context.mReportGID, logdata);
        }
    }

    /**
     * Clears the whole cached token store, so the next onQueryIMToken misses the cache and asks
     * the server.
     */
    @Override
    public void onIMTokenExpired(String userId, String token, String reason) {
        clearCachedToken();
    }

    /**
     * Pairs the app's log directory and the SDK's media cache directory with the relative path
     * strings handed to the SDK's log upload.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterDirectory(String uid) {
        Map<String, String> filter = new HashMap<String, String>();
        filter.put(AppState.getActions().getLogFileTempPath() + "/logs", "/app_log/");
        filter.put(IMBaseHelper.getInstance().getDiskCachePath() + "/vvmedia", "/vvmedia/");
        return filter;
    }

    /**
     * Adds the single SDK log file under the app's log temp path, with its relative path string.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterFile(String uid) {
        String filepath = AppState.getActions().getLogFileTempPath();
        String finalpath = filepath + "/rong_log/rong_sdk.log";
        Map<String, String> filter = new HashMap<String, String>();
        filter.put(finalpath, "/rong_log/rong_sdk.log");
        return filter;
    }

    /**
     * Gets an IM token for the SDK's current user. A fresh cache entry is used directly; otherwise
     * one HTTP query runs at a time, spaced by a growing interval. Every outcome of that query
     * stamps lastTokenRequestTime and clears tokenRequesting. Success resets retryCount, and any
     * failure increments it.
     */
    @Override
    public void onQueryIMToken() {
        long current = System.currentTimeMillis();
        // Calls less than 1 s after the last stamped call return at once. Math.abs also treats a
        // stored time in the future as recent.
        if (1000 > Math.abs(current - lastQueryTokenTime)) {
            return;
        }
        lastQueryTokenTime = current;
        if (tokenRequesting) {
            return;
        }
        final String uid = LVIMSDK.sharedInstance().getUserID();
        if (uid == null || uid.isEmpty()) {
            return;
        }

        // A cached token is only used if it is under 7 days old and saved for this same uid. A hit
        // sets the token and skips the network entirely.
        String token = loadCachedToken(uid);
        if (token != null && !token.isEmpty()) {
            IMCore.writeLogContent(true, "CMIM_LOAD_TOKEN_FROM_CACHE UID(" + uid + ")");
            IMCore.setIMToken(uid, token);
            return;
        }

        synchronized (this) { // double checked for atomic
            if (tokenRequesting) {
                return;
            }
            // Retry interval: ms{10s / 15s / 20s / 25s...3m}
            final long DELAY_BEFORE_QUERY_IM_TOKEN = 10 * 1000;
            // Interval is 10 s plus 5 s per prior failure, capped at 180 s. retryCount 3 gives 25
            // s; 34 gives exactly 180 s; 35 would give 185 s and is capped to 180 s.
            final long DELAY_TIME_BEFORE_QUERY_IM_TOKEN = DELAY_BEFORE_QUERY_IM_TOKEN + retryCount * 5 * 1000;
            final long IM_TOKEN_QUERY_TIME_INTERVAL = (DELAY_TIME_BEFORE_QUERY_IM_TOKEN > 180 * 1000) ? 180 * 1000 : DELAY_TIME_BEFORE_QUERY_IM_TOKEN;
            long time = System.currentTimeMillis();
            // Too soon since the last request: return without starting one. The flag is set only
            // after this check passes, under the same lock.
            if (IM_TOKEN_QUERY_TIME_INTERVAL > Math.abs(time - lastTokenRequestTime)) {
                return;
            }
            lastTokenRequestTime = time;
            tokenRequesting = true;
        }
        final IMConfig imConfig = LVIMSDK.sharedInstance().getConfig();
        // With no usable SDK config, the in-flight flag is cleared again so a later call can
        // retry.
        if (imConfig == null || imConfig.invalid()) {
            synchronized (this) { // double checked for atomic
                tokenRequesting = false;
            }
            return;
        }
        // The variable now holds the session manager's user id, sent as the "token" parameter. In
        // guest mode an empty id is accepted only when nobody is logged in; otherwise it must be
        // non-empty.
        token = IMSessionManager.getInstance().getUserId();
        if (LVConfigManager.configEnable.imGuestEnable) {
            if (UserSession.getInstance().isLoggedIn() && (token == null || token.length() <= 0)) {
                tokenRequesting = false;
                return;
            }
        } else {
            if (token == null || token.length() <= 0) {
                tokenRequesting = false;
                return;
            }
        }
        // Debug configs query the QA host, others the main API host.
        String url = !imConfig.mIsDebugMode ? HostUrls.getApiUrl() : HostUrls.getQaFeatureMixUrl();
        url += "/serverapi/getimtoken";

        IMCore.writeLogContent(true, "CMIM_QUERYING_TOKEN(" + uid + ")");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", uid);
        params.put("token", token);
        params.put("appKey", "" + LVIMSDK.sharedInstance().getAppID());
        params.put("appId", "" + LVIMSDK.sharedInstance().getAppKEY());
        params.put("appDevId", "" + imConfig.mAppDeviceID);
        params.put("appDevType", "2");

        IMHttpClient.CMHttpEventListener listener = new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                try {
                    JSONObject object = null;
                    int code = 0;
                    String content = response.getStringContent();
                    if (content != null && !content.isEmpty()) {
                        JSONObject retObject = new JSONObject(content);
                        object = retObject.optJSONObject("data");
                        code = retObject.optInt("status", 0);
                    }
                    // Success requires status 200 at the top level, a "data" object with code 200,
                    // a user id read from "userId" or else "userid", a non-empty token, and a user
                    // id equal to the one queried.
                    if (object != null && 200 == code) {
                        int errcode = object.optInt("code", 0);
                        String newuid = object.optString("userId");
                        if (newuid == null || newuid.isEmpty()) {
                            newuid = object.optString("userid");
                        }
                        String newtoken = object.optString("token");
                        if (!TextUtils.isEmpty(newuid) && !TextUtils.isEmpty(newtoken) && 200 == errcode) {
                            // A token for a different user is not cached or applied, and counts as
                            // a failure.
                            if (newuid.contentEquals(uid)) {
                                IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_SUCCESSED UID(" + newuid + ")");
                                // Caching before setting the token lets later queries within 7
                                // days skip the network.
                                cacheToken(newuid, newtoken);
                                IMCore.setIMToken(newuid, newtoken);
                                synchronized (ImSdkBridge.this) { // double checked for atomic
                                    lastTokenRequestTime = System.currentTimeMillis();
                                    retryCount = 0;
                                    tokenRequesting = false;
                                }
                                return;
                            }
                            IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + response.mErrorCode + "/" + code + ") CMIM_DIFFERENT_CURRENT_UID(" + newuid + "/" + uid + ")");
                        } else {
                            IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + response.mErrorCode + "/" + code + ") CMIM_DATA_OR_CODE_ERROR(" + errcode + ")");
                        }
                    } else {
                        IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + response.mErrorCode + "/" + code + ") DATA_OR_STATUS_ERROR");
                    }
                    // Every non-success result stamps the time and raises retryCount, so the next
                    // query waits 5 s longer.
                    synchronized (ImSdkBridge.this) {
                        lastTokenRequestTime = System.currentTimeMillis();
                        retryCount++;
                        tokenRequesting = false;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Reached only when parsing threw; it is logged with code -10 and counted as a
                // failure like the others.
                int error = response.mErrorCode;
                int code = -10;
                IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + error + "/" + code + ") EXCEPTION");
                synchronized (ImSdkBridge.this) {
                    lastTokenRequestTime = System.currentTimeMillis();
                    retryCount++;
                    tokenRequesting = false;
                }
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                // A null response, as passed when the request could not be issued, is logged with
                // -100 for both codes.
                int error = (response != null) ? response.mErrorCode : -100;
                int rcode = -100;
                String emsg = response != null ? "HTTP_ERROR " + response.mErrorMsg : "HTTP_ERROR";
                IMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + error + "/" + rcode + ") " + emsg + "");
                synchronized (ImSdkBridge.this) {
                    lastTokenRequestTime = System.currentTimeMillis();
                    retryCount++;
                    tokenRequesting = false;
                }
            }
        };
        // If the POST cannot be issued, the failure handler runs at once, so tokenRequesting is
        // not left set.
        if (!IMHttpHelper.easyPOST(url, params, listener)) {
            // 初始化直接失败
            listener.onCMHttpEventFailed(null, null);
        }
    }

    /**
     * Every message is handed to listeners, and true is always returned.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        messageListeners.dispatchAsync(message, IMManager.IMType.CMIM, null);
        return true;
    }

    /**
     * Tries to carry an HttpMsg over the IM connection instead of plain HTTP. It returns 0 when
     * handed off (and also for a null message) and a negative code naming the first reason the
     * message is not routed. The message's listener later gets onResponse or onError from the IM
     * result, and failures feed the fail-fast error window.
     */
    @Override
    public int trySend(HttpMsg httpMessage) {
        if (httpMessage == null) {
            return 0;
        }
        // Only filter modes 1 and 2 allow routing.
        int type = RecorderConfig.getHttpMessageFilterMode();
        if (1 != type && 2 != type) {
            return -1;
        }
        String originUrl = httpMessage.getUrl();
        // The full URL is preferred; the base URL is used only when the full one is empty.
        String targetUrl = httpMessage.getBaseUrl();
        if (!TextUtils.isEmpty(originUrl)) {
            targetUrl = originUrl;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return -2;
        }
        boolean enabled = (0 != LVIMSDK.isHttpMessageEnabled());
        if (!enabled) {
            return -3;
        }
        boolean request = httpMessage.isWrapToImCon();
        if (!request) {
            return -4;
        }
        if (!IMSessionManager.isAllowedUrl(targetUrl)) {
            return -5;
        }
        enabled = IMSessionManager.isDebugEnabled();
        if (enabled) {
            return -6;
        }
        // When only a base URL existed, the message's beforeRequestStart runs here, and getUrl is
        // read after it. An exception stops routing with -7.
        if (TextUtils.isEmpty(originUrl)) {
            try {
                httpMessage.beforeRequestStart();
            } catch (Exception e) {
                e.printStackTrace();
                return -7;
            }
        }
        final String rqsturl = httpMessage.getUrl();
        String method = null;
        // Only GET and POST can be routed; any other method returns -10.
        switch (httpMessage.getMethod()) {
            case GET:
                method = "GET";
                break;
            case POST:
                method = "POST";
                break;
            default:
                return -10;
        }
        Map<String, String> header = httpMessage.getHeaders();
        if (header != null && header.size() > 0) {
            // Each non-empty header value is URL-decoded in place through the entry. A decoding
            // failure stops routing with -30 or -31.
            for (Map.Entry<String, String> element : header.entrySet()) {
                String value = element.getValue();
                try {
                    if (!TextUtils.isEmpty(value)) {
                        value = URLDecoder.decode(value, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return -30;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -31;
                }
                element.setValue(value);
            }
        }
        String request1 = httpMessage.getReqTextData();
        Map<String, String> formdata = null;
        if (!TextUtils.isEmpty(request1)) {
            formdata = new HashMap<String, String>();
            // The body is parsed as URL-encoded form data. "a=1&b=&c" gives a=1, b="" and c="".
            // "a=b=c" keeps only b as the value. A repeated key keeps its last value. "=5" returns
            // -52. "a=1&&b=2" has an empty pair and returns -51. "&&" splits to an empty array and
            // returns -50, because split drops trailing empty strings.
            String[] pair = request1.split("&");
            if (pair != null && pair.length > 0) {
                for (int i = 0; i < pair.length; i++) {
                    if (TextUtils.isEmpty(pair[i])) {
                        return -51;
                    }
                    String[] parts = pair[i].split("=");
                    if (TextUtils.isEmpty(parts[0])) {
                        return -52;
                    }
                    String key;
                    String value;
                    try {
                        key = URLDecoder.decode(parts[0], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return -60;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return -61;
                    }
                    if (1 == parts.length) {
                        value = "";
                    } else {
                        if (TextUtils.isEmpty(parts[1])) {
                            value = "";
                        } else {
                            try {
                                value = URLDecoder.decode(parts[1], "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return -62;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return -63;
                            }
                        }
                    }
                    formdata.put(key, value);
                }
            } else {
                return -50;
            }
        }
        // Response headers are never filled in, so listeners always receive an empty map.
        final HashMap<String, String> responseHeaders = new HashMap<String, String>();
        IMBridger.IMSendMessageListener listener = new IMBridger.IMSendMessageListener() {
            @Override
            public void onIMSendMessageCallback(int result, String sid, IMMsg msg, Object extra) {
                final HttpMsg.Listener listener = httpMessage.getListener();
                if (listener == null) {
                    return;
                }
                // Each failure reports to the listener and then updates the 60-second window.
                // Example: errors at 0 s and 10 s make errorCount 1 and 2. An error at 70 s resets
                // both the count and the window instead of counting, so the error after that opens
                // a new window.
                if (result != 0) {
                    Exception error = new Exception("SEND_HTTP_MESSAGE_BY_CMIM_FAILED(" + result + ") CMSGID(" + msg.cmsgid + ") SMSGID(" + msg.smsgid + ") SQUENCE(" + msg.sequence + ") STIME(" + msg.stime + ") UUID(" + msg.requestID + ") URL(" + rqsturl + ")");
                    listener.onError(error);
                    if (0 == firstErrorTime) {
                        firstErrorTime = System.currentTimeMillis();
                    }

                    if ((System.currentTimeMillis() - firstErrorTime) <= 60 * 1000) {
                        ++errorCount;
                    } else {
                        firstErrorTime = 0;
                        errorCount = 0;
                    }
                    return;
                }

                try {
                    // Gateway messages pass on their HTTP code and body. Any other successful
                    // result is reported as 200 with an empty body.
                    if (msg.isGatewayMessage()) {
                        String content = msg.responseContent;
                        if (TextUtils.isEmpty(content)) {
                            listener.onResponse(msg.httpResponseCode, responseHeaders, 0, "", 2);
                        } else {
                            listener.onResponse(msg.httpResponseCode, responseHeaders, content.length(), content, 2);
                        }
                    } else {
                        listener.onResponse(200, responseHeaders, 0, "", 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e);
                }
            }
        };
        int resut = IMSessionManager.getInstance().sendHttpMessage2(rqsturl, method, formdata, header, 10000, 10000, false, null, listener);
        // A non-zero return from the IM send is reported as -100, and the listener callback is not
        // called for it.
        if (0 != resut) {
            return -100;
        }
        return 0;
    }
    
    /**
     * Reads the token saved by cacheToken from the "cmim" MMKV store. It returns null for an empty
     * uid, a missing application or store, an entry older than 7 days, a stored uid that differs,
     * or an empty token.
     */
    public String loadCachedToken(String uid) {
        // Return NULL if uid invalid
        if (null == uid || uid.isEmpty()) {
            return null;
        }
        // Application not found
        Application application = LVIMSDK.sharedInstance().getApplication();
        if (null == application) {
            return null;
        }
        // MMKV not found
        MmkvStore mmkv = MmkvStore.open(application, "cmim");
        if (null == mmkv) {
            return null;
        }
        // Check for expired
        String lastSaving = mmkv.getString("expire", null);
        // The expire entry holds the save time in ms. Without one, the age check is skipped.
        // Math.abs counts a save time in the future by its distance too.
        if (lastSaving != null && !lastSaving.isEmpty()) {
            final long expire = Long.parseLong(lastSaving);
            long timeValue = Math.abs(System.currentTimeMillis() - expire);
            // 1000 * 60 * 60 * 24 * 7 = 604800000 ms, which still fits in an int.
            final long EXPIRE_INTERVAL = 1 * 1000 * 60 * 60 * 24 * 7; // 7 days
            if (timeValue > EXPIRE_INTERVAL) {
                return null;
            }
        }
        // Check for UID changed
        String lastUID = mmkv.getString("uid", null);
        if (null == lastUID || !lastUID.contentEquals(uid)) {
            return null;
        }
        String token = mmkv.getString("token", null);
        if (token == null || token.isEmpty()) {
            return null;
        }
        return token;
    }

    /**
     * Clears the whole "cmim" store, removing the uid and save time as well as the token.
     */
    public void clearCachedToken() {
        // Application not found
        Application application = LVIMSDK.sharedInstance().getApplication();
        if (null == application) {
            return;
        }
        // MMKV not found
        MmkvStore mmkv = MmkvStore.open(application, "cmim");
        if (null == mmkv) {
            return;
        }
        // Clear cached token data
        SharedPreferences.Editor userEditor = mmkv.edit();
        if (null == userEditor) {
            return;
        }
        userEditor.clear();
        userEditor.apply();
    }

    /**
     * Stores the uid, the token and the current time in ms as a string, which loadCachedToken
     * later reads as the save time for its 7-day check. Null or empty arguments write nothing.
     */
    public void cacheToken(String uid, String token) {
        // Return if uid or token is invalid
        if (null == uid || null == token || uid.isEmpty() || token.isEmpty()) {
            return;
        }
        // Application not found
        Application application = LVIMSDK.sharedInstance().getApplication();
        if (null == application) {
            return;
        }
        // MMKV not found
        MmkvStore mmkv = MmkvStore.open(application, "cmim");
        if (null == mmkv) {
            return;
        }
        // Put token to mmkv
        SharedPreferences.Editor userEditor = mmkv.edit();
        if (null == userEditor) {
            return;
        }
        userEditor.putString("uid", uid);
        userEditor.putString("token", token);
        userEditor.putString("expire", "" + System.currentTimeMillis());
        userEditor.apply();
    }

    /**
     * Adapts the SDK's send-result callback to IMManager.SendCallback. The call type decides what
     * room listeners hear on success: ENTER and QUIT dispatch (targetId, true), LEAVE dispatches
     * (targetId, false), and NONE dispatches nothing.
     */
    public static class CmimSendListener implements IMBridger.IMSendMessageListener {
        public static final int SEND_CALL_TYPE_NONE = 0;
        public static final int SEND_CALL_TYPE_ENTER = 1;
        public static final int SEND_CALL_TYPE_LEAVE = 3;
        public static final int SEND_CALL_TYPE_QUIT = 2;

        public IMManager.SendCallback callback = null;
        public IMManager.ChatRoomActionDispatcher roomListener = null;
        public int callType = SEND_CALL_TYPE_NONE;

        /**
         * Reports a failure as UNKNOWN, doing nothing when no callback is given.
         */
        public static void notifyError(IMManager.SendCallback callback, Message message) {
            if (callback == null) {
                return;
            }
            callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
        }

        public CmimSendListener(int type, IMManager.ChatRoomActionDispatcher listener, IMManager.SendCallback callback) {
            this.callType = type;
            this.roomListener = listener;
            this.callback = callback;
        }

        @Override
        public void onIMSendMessageCallback(int errcode, String targetId, IMMsg imMsg, Object entend) {
            // With no callback, the result is dropped entirely; room listeners are not notified
            // either.
            if (callback == null) {
                return;
            }
            if (0 == errcode) {
                if (roomListener != null) {
                    switch (callType) {
                        case SEND_CALL_TYPE_ENTER: {
                            roomListener.dispatchAsync(targetId, true, null);
                            break;
                        }
                        case SEND_CALL_TYPE_LEAVE: {
                            roomListener.dispatchAsync(targetId, false, null);
                            break;
                        }
                        case SEND_CALL_TYPE_QUIT: {
                            roomListener.dispatchAsync(targetId, true, null);
                            break;
                        }
                        default:
                            break;
                    }
                }
                // Success passes no message, and every non-zero errcode is reported as
                // RC_MSG_SEND_FAIL, so the SDK's code is not passed on.
                callback.onSuccess(null);
            } else {
                callback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
            }
        }
    }

    /**
     * Sends the map as a statistics event with the two report flags. An empty event name is
     * ignored, and the last argument is always false.
     */
    public final void reportToStatistics(String event, Map<String, String> data, boolean isNfoc, boolean isShence) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        AppState.getActions().reportData(event, data, isNfoc, isShence, false);
    }

    /**
     * Posts the report map to the given URL; both outcomes are ignored.
     */
    public final void postDebugReport(String url, Map<String, String> data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        IMHttpHelper.easyPOST(url, data, new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
            }
        });
    }

    /**
     * Builds the JSON body for a private letter from the current account's name, uid, avatar and
     * level, with targetId as "rid". An empty target or text gives null, as does a JSON error.
     */
    public final String buildPrivatePayload(String targetId, String text) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        AccountInfo info = UserSession.getInstance().getCurrentAccount();
        String nickname = info.nickname;
        String uid = info.uid;
        String avatar = info.face;
        long almonds = info.level;

        String payload = null;
        JSONObject object = new JSONObject();
        try {
            // Body
            object.put("content", "" + text);
            object.put("type", "" + "1");
            object.put("time", "" + System.currentTimeMillis());
            object.put("face", avatar);
            object.put("uname", nickname);
            object.put("sex", "" + "-1");
            object.put("sid", uid);
            object.put("rid", targetId);
            object.put("level", "" + almonds);
            object.put("verify", "" + 0);
            object.put("relation", 50008);
            object.put("extra", "");
            object.put("offon", 0);
            object.put("reddot", 0);
            object.put("inbubble", "");
            object.put("worn_badge", "");
            object.put("ridhastosid", 1);
            object.put("sidhastorid", 1);
            // Compose
            payload = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Sends the report as one or more private letters with the "app:lettermsgcontent" object name.
     * The same "RPID:" mark, made from the time plus a random number below 10000, heads every
     * chunk of one report. An entry is never split: a chunk is sent as soon as it exceeds 512
     * characters after adding an entry. For example, a 500-character chunk plus a 30-character
     * line goes out at 530.
     */
    public final void sendPrivateDebugLetters(String uid, Map<String, String> data) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // Message extra data
        String mark = "RPID:" + System.currentTimeMillis() + "_" + (long)(Math.random() * 10000);
        // Message body splitting according to 512 characters
        final int MAX_SEG_LEN = 512;
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> dataset = data.entrySet();
        for (Map.Entry<String, String> item : dataset) {
            String key = item.getKey();
            String value = item.getValue();
            if (builder.length() <= 0) {
                builder.append(mark + "\n");
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("\n");
            if (builder.length() > MAX_SEG_LEN) {
                // Trimming removes the final newline. The built payload names the recipient both
                // as the target and as "rid".
                IMSessionManager.getInstance().sendPrivateMessage(0, uid, "app:lettermsgcontent", buildPrivatePayload(uid, builder.toString().trim()), null, null, null, null, null, null, null);
                builder = new StringBuilder();
            }
        }
        // Sends whatever remains after the last full chunk.
        if (builder.length() > 0) {
            IMSessionManager.getInstance().sendPrivateMessage(0, uid, "app:lettermsgcontent", buildPrivatePayload(uid, builder.toString().trim()), null, null, null, null, null, null, null);
        }
    }

    /**
     * Builds the JSON body for a group letter from the current account's name, uid and level,
     * mostly with fixed field values. An empty group id or text gives null, as does a JSON error.
     */
    public final String buildGroupPayload(String groupId, String text) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        AccountInfo info = UserSession.getInstance().getCurrentAccount();
        String nickname = info.nickname;
        String uid = info.uid;
        long almonds = info.level;

        String payload = null;
        JSONObject object = new JSONObject();
        try {
            // Body
            object.put("inbubble", 0);
            object.put("miniversion", 0);
            object.put("time", "" + System.currentTimeMillis());
            object.put("extra", "");
            object.put("worn_badge", "");
            object.put("gname", "lm_dbg_report");
            object.put("verify", 0);
            object.put("relation", 0);
            object.put("uname", "" + nickname);
            object.put("sex", "-1");
            object.put("isHiddenNotify", 0);
            object.put("mentionedUsers", "[]");
            object.put("gicon", "");
            object.put("version", 0);
            object.put("isMentioned", false);
            object.put("type", 1048577);
            object.put("state", 0);
            object.put("sid", uid);
            object.put("level", "" + almonds);
            object.put("notifyType", 0);
            object.put("gid", groupId);
            object.put("role", "0");
            object.put("face", false);
            object.put("content", text);
            // Compose
            payload = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Group counterpart of sendPrivateDebugLetters, with the same mark, the same 512-character
     * chunking and the "app:lettergroupmsgcontent" object name.
     */
    public final void sendGroupDebugLetters(String groupId, Map<String, String> data) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        // Message extra data
        String mark = "RPID:" + System.currentTimeMillis() + "_" + (long)(Math.random() * 10000);
        // Message body splitting according to 512 characters
        final int MAX_SEG_LEN = 512;
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> dataset = data.entrySet();
        for (Map.Entry<String, String> item : dataset) {
            String key = item.getKey();
            String value = item.getValue();
            if (builder.length() <= 0) {
                builder.append(mark + "\n");
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("\n");
            if (builder.length() > MAX_SEG_LEN) {
                IMSessionManager.getInstance().sendGroupMessage(0, groupId, "app:lettergroupmsgcontent", buildGroupPayload(groupId, builder.toString().trim()), null, null, null, null, null);
                builder = new StringBuilder();
            }
        }
        // Sends whatever remains after the last full chunk.
        if (builder.length() > 0) {
            IMSessionManager.getInstance().sendGroupMessage(0, groupId, "app:lettergroupmsgcontent", buildGroupPayload(groupId, builder.toString().trim()), null, null, null, null, null);
        }
    }
}
