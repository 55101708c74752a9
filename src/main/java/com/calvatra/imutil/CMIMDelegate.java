/*
 * Bridges the app's IM layer, which speaks Rong message types, onto the CMIM SDK: getInstance
 * builds one delegate and registers it for SDK messages, events, log upload filters, debug reports
 * and HTTP wrapping. Outgoing sends go through sendMessage, which uploads image or voice files
 * first and then lets sendMessageToCMIM convert the message to a CMIMMsg and send it by
 * conversation type. Incoming CMIM messages pass onCMIMReceiveMessageFilter and
 * onCMIMReceiveMessageHandler, are converted back and fanned out through the listener managers.
 * Login, chat room create, join and leave go to CMIMCalvatraClient, with room-state polling after
 * create or join errors. IM tokens come from a SharedPreferences cache or from a rate-limited
 * server request whose state lives in instance fields, and debug diagnostics are sent to a
 * service, a URL, a user or a group.
 */
package com.calvatra.imutil;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.cmcm.cmhttp.CMHttpClient;
import com.cmcm.cmhttp.CMHttpHelper;
import com.cmcm.cmhttp.CMHttpRequest;
import com.cmcm.cmhttp.CMHttpResponse;
import com.cmcm.cmim.CMIMBaseHelper;
import com.cmcm.cmim.CMIMBridger;
import com.cmcm.cmim.CMIMConfig;
import com.cmcm.cmim.CMIMCore;
import com.cmcm.cmim.CMIMDB;
import com.cmcm.cmim.CMIMMsg;
import com.cmcm.cmim.CMIMNetworkHelper;
import com.cmcm.cmim.CMIMRoomState;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.cmim.uploader.CMIMUploadListener;
import com.cmcm.cmim.uploader.CMIMUploadTokenModel;
import com.cmcm.cmim.uploader.CMIMUploaderContext;
import com.cmcm.cmim.uploader.CMIMUploaderHelper;
import com.cmcm.cmtools.CMIMDebuger;
import com.cmcm.cmtools.CMPingTest;
import com.cmcm.http.check.HostDefine;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.account.SessionManager;
import com.calvatra.immsgmodel.VideoMessage;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desp 用于接管融云的功能的代理类
 */

public class CMIMDelegate implements
        IMManager.IMDelegate,
        RongIMClient.OnReceiveMessageListener,
        CMIMBridger.CMIMReceiveMessageListener,
        CMIMBridger.CMIMModuleEventListener,
        CMIMBridger.CMIMUploadLogFilterListener,
        CMIMDebuger.CMIMDebugReportListener,
        HttpManager.HttpManagerMessageWrapperListener {

    /**
     * Singleton published by getInstance; volatile so the double-checked read outside the lock
     * sees a fully registered delegate once it is non-null.
     */
    public static volatile CMIMDelegate mDelegate = null;

    /**
     * Epoch-millisecond stamps shared by every call to onCMIMReceiveMessageFilter. mLastLeaveTime
     * and mLastPraiseTime are updated when a message of their room type is let through, and
     * another message of that type arriving within 200 ms of the stamp is dropped.
     */
    public static long mLastLeaveTime = 0;
    public static long mLastPraiseTime = 0;
    public static long mLastJoinTime = 0;

    /**
     * Fan-out targets: received messages go to mMessageListenerMgr, auth success to
     * mConnectListenerMgr, and room create, join and leave outcomes, plus room-state polling
     * results, to mChatRoomListenerMgr.
     */
    public IMManager.MessageReceiveListenerManager mMessageListenerMgr;
    public IMManager.ConnectListenerManager mConnectListenerMgr;
    public IMManager.ChatRoomActionListenerManager mChatRoomListenerMgr;

    /**
     * Time of the last onQueryCMIMToken call that passed the 1000 ms debounce; any call closer
     * than that to it returns at once.
     */
    public long mCheckCMIMTokenTime = 0;

    /**
     * Start time of the last server token request, refreshed again when it ends; together with the
     * failure count it sets the minimum gap before the next request.
     */
    public long mQueryCMIMTokenTime = 0;
    /**
     * Consecutive failed token requests; each adds 5000 ms to the wait, and a successful reply
     * resets it to 0.
     */
    public int mQueryCMIMTokenFailedCount = 0;
    /**
     * True while a token request is in flight, so overlapping calls don't start a second one; it
     * is claimed under the instance lock and released on each path that ends the attempt.
     */
    public boolean mQueryCMIMTokenState = false;

    /**
     * Only creates empty listener managers; registering with the SDK, the debugger and HttpManager
     * happens in getInstance, so a delegate built directly with new gets no SDK callbacks.
     */
    public CMIMDelegate() {
        mMessageListenerMgr = new IMManager.MessageReceiveListenerManager();
        mConnectListenerMgr = new IMManager.ConnectListenerManager();
        mChatRoomListenerMgr = new IMManager.ChatRoomActionListenerManager();
    }

    /**
     * Builds the delegate once with double-checked locking. Every hook is attached before the
     * instance is stored in mDelegate, so a thread that sees a non-null mDelegate gets one that is
     * already receiving messages, events, log filter requests, debug reports and HTTP wrapping
     * calls.
     */
    public static CMIMDelegate getInstance() {

        if (mDelegate == null) {
            synchronized (CMIMDelegate.class) {
                if (mDelegate == null) {
                    CMIMDelegate delegate = new CMIMDelegate();

                    CMIMDebuger.mReportListener = delegate;

                    CMIMSDK.sharedInstance().setGlobalReceiveMessageListener(delegate);
                    CMIMSDK.sharedInstance().setEventListener(delegate);
                    CMIMSDK.sharedInstance().setUploadLogFilterListener(delegate);

                    // Static hook through which HttpManager can hand outgoing HttpMsg objects to
                    // wrapSendHttpMessage.
                    HttpManager.sMessageWrapperListener = delegate;
                    mDelegate = delegate;
                }
            }
        }

        return mDelegate;
    }

    /**
     * Has no body, so the call from init stores nothing on this delegate.
     */
    public void setApplication(Application application) {

    }

    /**
     * The add and remove methods below only forward to the matching manager; how duplicates or
     * nulls are handled is up to the IMManager manager classes.
     */
    @Override
    public void addConnectListener(IMManager.ConnectListener listener) {

        mConnectListenerMgr.add(listener);

    }

    @Override
    public void removeConnectListener(IMManager.ConnectListener listener) {

        mConnectListenerMgr.remove(listener);

    }

    @Override
    public void addMessageReceiveListener(IMManager.MessageReceiveListener listener) {

        mMessageListenerMgr.add(listener);

    }

    @Override
    public void removeMessageReceiveListener(IMManager.MessageReceiveListener listener) {

        mMessageListenerMgr.remove(listener);

    }

    @Override
    public void addChatRoomActionListener(IMManager.IChatRoomActionListener listener) {

        mChatRoomListenerMgr.add(listener);

    }

    @Override
    public void removeChatRoomActionListener(IMManager.IChatRoomActionListener listener) {

        mChatRoomListenerMgr.remove(listener);

    }

    /**
     * A null application makes this a no-op. Otherwise the client is initialized before it is
     * started, and if a user is already logged in onUserLogin logs the IM client in right away;
     * otherwise IM login waits for a later onUserLogin call.
     */
    @Override
    public void init(Application application) {

        if (null == application) {

            return;
        }

        // Going through getInstance here also makes sure the SDK listeners are registered, even if
        // init was called on an instance built with new.
        getInstance().setApplication(application);

        CMIMCalvatraClient.sharedInstance().initialize(application);
        CMIMCalvatraClient.sharedInstance().start();

        if (AccountManager.getInstance().isLoggedIn()) {

            onUserLogin();
        }

    }

    /**
     * Reports the client's auth state rather than a separate link state, so it is true exactly
     * when isAuthorized is.
     */
    @Override
    public boolean isConnected() {

        return isAuthorized();

    }

    @Override
    public boolean isAuthorized() {

        return CMIMCalvatraClient.sharedInstance().isAuthed();

    }

    @Override
    public boolean isChatRoomEnabled() {

        return CMIMCalvatraClient.sharedInstance().isChatroomEnabled();

    }

    /**
     * Empty: connecting is driven by onUserLogin, which logs the client in with the session token,
     * so the context, user id and token given here are ignored.
     */
    @Override
    public void requestConnect(Object context, Object userId, Object token) {

    }

    /**
     * A null content returns without calling the callback. isAssignableFrom is applied from the
     * content's class, so it matches when that class is ImageMessage or VoiceMessage itself or a
     * supertype of it. Anything else, subclasses included, takes the plain path with no file
     * fields.
     */
    @Override
    public void sendMessage(Conversation.ConversationType type,
                            String targetId,
                            MessageContent content,
                            String pushContent,
                            String pushData,
                            String rproject,
                            final String sns_id,
                            final IMManager.ActionCallback callback) {

        if (null == content) {

            return;
        }

        if (content.getClass().isAssignableFrom(ImageMessage.class)) {

            sendImageMessage(type, targetId, content, pushContent, pushData, rproject, sns_id, callback);
        } else if (content.getClass().isAssignableFrom(VoiceMessage.class)) {

            sendVoiceMessage(type, targetId, content, pushContent, pushData, rproject, sns_id, callback);
        } else {

            sendMessageToCMIM(type, targetId, content, pushContent, pushData,
                    null, null, null, rproject, sns_id, callback);
        }

    }

    /**
     * Uploads the local image before sending. The file must exist, be a regular file and be
     * non-empty, and the conversation must be group, private or chat room; any other case reports
     * UNKNOWN through the callback. On upload success the returned link, its expiry and the local
     * path are passed on to sendMessageToCMIM.
     */
    public void sendImageMessage(Conversation.ConversationType type,
                                 String targetId,
                                 MessageContent content,
                                 String pushContent,
                                 String pushData,
                                 String rproject,
                                 String sns_id,
                                 final IMManager.ActionCallback callback) {

        // This message is built only to hand to error callbacks; the message actually sent is
        // rebuilt in sendMessageToCMIM.
        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, type, content);

        msg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        msg.setSenderUserId(CMIMSDK.sharedInstance().getUserID());

        // Final copies so the anonymous upload listener can capture them.
        final io.rong.imlib.model.Message finalMsg = msg;
        final MessageContent finalContent = content;
        final String finalPushContent = pushContent;
        final String finalPushData = pushData;
        final String finalRproject = rproject;
        final String finalSns_id = sns_id;
        final Conversation.ConversationType finalType = type;
        final String finalTargetId = targetId;

        // The path is read from the image content; a null or empty path ends here with an error.
        String filePath = RCMsgBridger.getLocalFilePathFromImageMessage(finalContent);

        if (null == filePath || filePath.isEmpty()) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        File file = new File(filePath);

        if (false == file.exists() || false == file.isFile()) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        long fileSize = file.length();

        if (fileSize <= 0) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        // Upload channel code: GROUP gives 3, PRIVATE 2, CHATROOM 1. Any other type leaves 0 and
        // is rejected below. onCMIMReceiveMessageHandler uses the same numbers for received
        // messages.
        int chatType = 0;

        switch (finalType) {
            case GROUP:
                chatType = 3;
                break;
            case PRIVATE:
                chatType = 2;
                break;
            case CHATROOM:
                chatType = 1;
                break;
            default:
                break;
        }

        if (0 == chatType) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        // The local path is made final too, so the success callback can pass it on.
        final String finalFilePath = filePath;

        CMIMUploadListener listener = new CMIMUploadListener() {

            @Override
            public void onCMIMUploadProgress(CMIMUploaderContext context) {

                // Percent from bytes: 512 of 2048 uploaded gives 0.25 × 100 = 25, truncated rather
                // than rounded. A zero or negative fileSize reports 0 instead of dividing by zero.
                long progress = 0;

                if (0 < context.fileSize) {

                    progress = (long) ((double) ((float) context.uploadedBytes / context.fileSize) * 100.0);
                }

                callback.onProgress((int) progress);

            }

            @Override
            public void onCMIMUploadSuccessed(CMIMUploaderContext context) {

                // fdl and fdl_expire from the upload token become the fileUrl and fileExpire that
                // the message converter embeds.
                CMIMUploadTokenModel.CMIMUploadTokenDataModel data = context.tokenModel.data;

                String fdl = data.fdl;
                String fdl_expire = data.fdl_expire;

                sendMessageToCMIM(finalType, finalTargetId, finalContent, finalPushContent, finalPushData,
                        fdl, fdl_expire, finalFilePath, finalRproject, finalSns_id, callback);

            }

            @Override
            public void onCMIMUploadFailed(CMIMUploaderContext context, int ecode, String emsg, int rcode, String rmsg) {

                // Both the transport code (ecode) and the server code (rcode) are logged before
                // the generic UNKNOWN error is reported.
                CMIMCore.writeLogContent(true, "CMIM_UPLOAD_IMAGE_FILE_FAILED ECODE(" + ecode + ") RCODE(" + rcode + ") EMSG(" + emsg + ") RMSG(" + rmsg + ")");

                CMIMRoomEventCallback.onError(callback, finalMsg);
            }

        };

        // Any nonzero return from uploadJpg is treated as a failed start and reported
        // synchronously; on 0 the result comes through the listener.
        int code = CMIMUploaderHelper.uploadJpg(chatType, filePath, listener);

        if (0 != code) {

            CMIMRoomEventCallback.onError(callback, finalMsg);
        }

    }

    /**
     * Same checks and channel mapping as sendImageMessage, but the file goes through uploadAmr
     * and, on success, only the link and expiry are passed on, with no local path.
     */
    public void sendVoiceMessage(Conversation.ConversationType type,
                                 String targetId,
                                 MessageContent content,
                                 String pushContent,
                                 String pushData,
                                 String rproject,
                                 String sns_id,
                                 final IMManager.ActionCallback callback) {

        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message.obtain(targetId, type, content);

        msg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        msg.setSenderUserId(CMIMSDK.sharedInstance().getUserID());

        final io.rong.imlib.model.Message finalMsg = msg;
        final MessageContent finalContent = content;
        final String finalPushContent = pushContent;
        final String finalPushData = pushData;
        final String finalRproject = rproject;
        final String finalSns_id = sns_id;
        final Conversation.ConversationType finalType = type;
        final String finalTargetId = targetId;

        final String filePath = RCMsgBridger.getLocalFilePathFromVoiceMessage(finalContent);

        if (null == filePath || filePath.isEmpty()) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        File file = new File(filePath);

        if (false == file.exists() || false == file.isFile()) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        long fileSize = file.length();

        if (fileSize <= 0) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        int chatType = 0;

        switch (finalType) {
            case GROUP:
                chatType = 3;
                break;
            case PRIVATE:
                chatType = 2;
                break;
            case CHATROOM:
                chatType = 1;
                break;
            default:
                break;
        }

        if (0 == chatType) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        CMIMUploadListener listener = new CMIMUploadListener() {

            @Override
            public void onCMIMUploadProgress(CMIMUploaderContext context) {

                long progress = 0;

                if (0 < context.fileSize) {

                    // Same truncating percent as the image upload; a zero file size reports 0.
                    progress = (long) ((double) ((float) context.uploadedBytes / context.fileSize) * 100.0);
                }

                callback.onProgress((int) progress);

            }

            @Override
            public void onCMIMUploadSuccessed(CMIMUploaderContext context) {

                CMIMUploadTokenModel.CMIMUploadTokenDataModel data = context.tokenModel.data;

                String fdl = data.fdl;
                String fdl_expire = data.fdl_expire;

                // filePath is null here, unlike the image path, so the converted message carries
                // only the remote link.
                sendMessageToCMIM(finalType, finalTargetId, finalContent, finalPushContent, finalPushData,
                        fdl, fdl_expire, null, finalRproject, finalSns_id, callback);

            }

            @Override
            public void onCMIMUploadFailed(CMIMUploaderContext context, int ecode, String emsg, int rcode, String rmsg) {

                CMIMCore.writeLogContent(true, "CMIM_UPLOAD_VOICE_FILE_FAILED ECODE(" + ecode + ") RCODE(" + rcode + ") EMSG(" + emsg + ") RMSG(" + rmsg + ")");

                CMIMRoomEventCallback.onError(callback, finalMsg);
            }

        };

        // A nonzero start code reports the error here, as with images.
        int code = CMIMUploaderHelper.uploadAmr(chatType, filePath, listener);

        if (0 != code) {

            CMIMRoomEventCallback.onError(callback, finalMsg);
        }

    }

    /**
     * Converts a Rong-shaped message into a CMIMMsg and sends it on the channel for its
     * conversation type. The caller's callback is wrapped in a CMIMRoomEventCallback with no
     * action and no room manager, so a started send only ever reports success or RC_MSG_SEND_FAIL
     * and never touches chat room listeners. Synchronous failures (unconvertible content,
     * unsupported type, nonzero start code) report UNKNOWN instead.
     */
    public void sendMessageToCMIM(Conversation.ConversationType type,
                                  String targetId,
                                  MessageContent content,
                                  String pushContent,
                                  String pushData,
                                  String fileUrl,
                                  String fileExpire,
                                  String filePath,
                                  String rproject,
                                  final String sns_id,
                                  final IMManager.ActionCallback callback) {

        // A fresh message is built from the same target, type and content; it is the one converted
        // and the one handed to synchronous error callbacks.
        final io.rong.imlib.model.Message finalMsg = io.rong.imlib.model.Message.obtain(targetId, type, content);

        finalMsg.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
        finalMsg.setSenderUserId(CMIMSDK.sharedInstance().getUserID());

        MessageContent currContent = finalMsg.getContent();

        // a video message is typed by the message it wraps
        String objectName = RCMsgBridger.getRongyunMessageTypeId(null != currContent
                && currContent.getClass().isAssignableFrom(VideoMessage.class)
                ? ((VideoMessage) currContent).getMsg() : currContent);

        // The type id must be set before toCMIMMessage, so the converter sees the same object name
        // that is sent with the content.
        finalMsg.setObjectName(objectName);

        // A null result means the content could not be converted, so nothing is sent.
        CMIMMsg cmimMsg = RCMsgBridger.toCMIMMessage(finalMsg, fileUrl, fileExpire, filePath);

        if (null == cmimMsg) {

            CMIMRoomEventCallback.onError(callback, finalMsg);

            return;
        }

        // The binary payload is passed only when the converted message reports one; otherwise the
        // SDK gets null.
        byte[] pb_data = null;

        if (cmimMsg.hasPbData()) {

            pb_data = cmimMsg.pbData;
        }

        // The body bytes are sent as a UTF-8 string; null or empty bytes, or a decoding exception,
        // leave chatmsgContent null.
        byte[] content_data = cmimMsg.msgContent;

        String chatmsgContent = null;

        if (null != content_data && content_data.length > 0) {

            try {

                chatmsgContent = new String(content_data, "UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }

        Message msg = finalMsg;

        msg.getSenderUserId();
        // The receiver is the conversation target: a group, user or room id depending on the type.
        String recvId = msg.getTargetId();

        if (null != pushContent && pushContent.length() > 0) {

            try {

                pushContent.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }

        CMIMRoomEventCallback wrapperCallback = new CMIMRoomEventCallback(0, null, callback);

        int code = -1;

        // Priority level for group and private sends: 0 when the message is normal; otherwise low
        // is tested first (1), then having a binary payload (2), then high (3). A low-level
        // message that also has a payload therefore gets 1, and if none of the three match it
        // stays 0.
        int pb_level = 0;

        switch (type) {
            case GROUP: {

                if (!cmimMsg.isNormalLevel()) {

                    if (cmimMsg.isLowLevel()) {

                        pb_level = 1;
                    } else if (cmimMsg.hasPbData()) {

                        pb_level = 2;
                    } else if (cmimMsg.isHighLevel()) {

                        pb_level = 3;
                    }
                }

                content.getMentionedInfo();

                // Group send; the return code is checked after the switch, and the outcome of a
                // started send arrives through wrapperCallback.
                code = CMIMCalvatraClient.sharedInstance()
                        .sendGroupMessage(pb_level, recvId, objectName, chatmsgContent, pushContent, pushData,
                                null,
                                pb_data, wrapperCallback);
                break;
            }
            case PRIVATE: {

                if (!cmimMsg.isNormalLevel()) {

                    if (cmimMsg.isLowLevel()) {

                        pb_level = 1;
                    } else if (cmimMsg.hasPbData()) {

                        pb_level = 2;
                    } else if (cmimMsg.isHighLevel()) {

                        pb_level = 3;
                    }
                }

                // Private sends also carry rproject and sns_id.
                code = CMIMCalvatraClient.sharedInstance()
                        .sendPrivateMessage(pb_level, recvId, objectName, chatmsgContent, pushContent, pushData, null,
                                pb_data, rproject, sns_id,
                                wrapperCallback);
                break;
            }
            case CHATROOM: {

                // Chat room sends carry only the object name and text: no level, push fields or
                // binary payload.
                code = CMIMCalvatraClient.sharedInstance()
                        .sendChatroomMessage(recvId, objectName, chatmsgContent, wrapperCallback);

                break;
            }
            // Only this branch reaches the return below, so an unsupported type reports one error
            // and skips the code check.
            default: {

                CMIMRoomEventCallback.onError(callback, finalMsg);
            }
            return;
        }

        // A nonzero code is treated as a failed start and reported here with UNKNOWN; on 0 the
        // outcome comes later through wrapperCallback.
        if (0 != code) {

            CMIMRoomEventCallback.onError(callback, finalMsg);
        }

    }

    /**
     * Turns one HTTP diagnostic record into a flat string map under dbg_http_ keys and sends it to
     * each sink the debug context enables: the analytics service, a URL, a user and a group, each
     * chosen independently. A null context or status sends nothing.
     */
    @Override
    public void onCMIMReportHttpRequest(boolean sent, CMIMDebuger.CMIMDebugContext context, CMHttpRequest.CMHttpMonitorData status) {

        if (null == context) {

            return;
        }

        if (null == status) {

            return;
        }

        Map<String, String> body = new HashMap<>();

        String emsg = null;
        String rmsg = null;
        String params = null;

        // Each free-text field is URL-encoded in its own try, so a failure leaves only that field
        // null. Null or empty text stays null and, through the string concatenation below, is
        // reported as the text "null".
        try {

            if (!TextUtils.isEmpty(status.errorMsg)) {

                emsg = URLEncoder.encode(status.errorMsg, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            if (!TextUtils.isEmpty(status.responseMsg)) {

                rmsg = URLEncoder.encode(status.responseMsg, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            if (!TextUtils.isEmpty(status.params)) {

                params = URLEncoder.encode(status.params, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Network values default to 0 when no network info is available.
        int netType = 0;
        int wifiStrengths = 0;
        int mobileStrengths = 0;

        CMIMNetworkHelper.CMIMNetworkInfo netInfo = CMIMNetworkHelper.getNetworkInfo(false);

        if (null != netInfo && netInfo.isAvailable()) {

            netType = netInfo.type;
            wifiStrengths = netInfo.wifiStrengths;
            mobileStrengths = netInfo.mobileStrengths;
        }

        // With no current account, each user field below becomes the string "null" rather than
        // being left out.
        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        body.put("dbg_http_appvname", "" + ApplicationDelegate.getCommonInfo().getVersionName());
        body.put("dbg_http_appvcode", "" + ApplicationDelegate.getCommonInfo().getVersionCode());
        body.put("dbg_http_report_time", "" + System.currentTimeMillis());
        body.put("dbg_http_report_net", "" + CMIMBaseHelper.getInstance().getNetworkType());

        body.put("dbg_http_uid", "" + (userInfo == null ? null : userInfo.uid));
        body.put("dbg_http_unick", "" + (userInfo == null ? null : userInfo.nickName));
        body.put("dbg_http_country", "" + (userInfo == null ? null : userInfo.countryName));
        body.put("dbg_http_country_code", "" + (userInfo == null ? null : userInfo.countryCode));
        body.put("dbg_http_cmdid", "" + context.cmdId);

        body.put("dbg_http_nettype", "" + netType);
        body.put("dbg_http_wifi_strengths", "" + wifiStrengths);
        body.put("dbg_http_mobile_strengths", "" + mobileStrengths);

        body.put("dbg_http_vpn_state", "" + status.proxySettings.vpnState);
        body.put("dbg_http_proxy_host", "" + status.proxySettings.proxyHost);
        body.put("dbg_http_proxy_port", "" + status.proxySettings.proxyPort);
        body.put("dbg_https_proxy_host", "" + status.proxySettings.httpsProxyHost);
        body.put("dbg_https_proxy_port", "" + status.proxySettings.httpsProxyPort);

        body.put("dbg_http_ip", "" + status.ip);

        body.put("dbg_http_url", "" + status.getFullUrl());
        body.put("dbg_http_method", "" + status.method);
        body.put("dbg_http_params", "" + params);

        body.put("dbg_http_ecode", "" + status.ecode);
        body.put("dbg_http_emsg", "" + emsg);

        body.put("dbg_http_rcode", "" + status.rcode);
        body.put("dbg_http_rmsg", "" + rmsg);

        body.put("dbg_http_cleng", "" + status.contentLength);
        body.put("dbg_http_rleng", "" + status.receiveLength);

        body.put("dbg_http_dcrc32", "" + status.dataCrc32);

        body.put("dbg_http_inittime", "" + status.initTime);

        body.put("dbg_http_parsetime", "" + status.parseTime);
        body.put("dbg_http_parsedur", "" + status.parseDur);

        body.put("dbg_http_conntime", "" + status.connectTime);
        body.put("dbg_http_conndur", "" + status.connectDur);

        body.put("dbg_http_reqtime", "" + status.requestTime);
        body.put("dbg_http_reqdur", "" + status.requestDur);

        body.put("dbg_http_reptime", "" + status.responseTime);
        body.put("dbg_http_repdur", "" + status.responseDur);

        body.put("dbg_http_datatime", "" + status.dataTime);
        body.put("dbg_http_datadur", "" + status.dataDur);

        body.put("dbg_http_donetime", "" + status.doneTime);

        body.put("dbg_http_alldur", "" + status.allDur);

        // Service reporting runs if either flag is set, and both flags are passed on to
        // reportDebugData.
        if (context.infocEnabled || context.shenceEnabled) {

            reportDBGDataToService("kewl_cmim_dbg_http_test", body, context.infocEnabled, context.shenceEnabled);
        }

        if (false == TextUtils.isEmpty(context.reportUrl)) {

            reportDBGDataToUrl(context.reportUrl, body);
        }

        if (false == TextUtils.isEmpty(context.reportUid)) {

            reportDBGDataToUser(context.reportUid, body);
        }

        if (false == TextUtils.isEmpty(context.reportGid)) {

            reportDBGDataToGroup(context.reportGid, body);
        }

    }

    /**
     * Same fan-out as the HTTP report, using dbg_ping_ keys built from a ping result. The error
     * message is added as is; unlike the HTTP report, nothing here is URL-encoded.
     */
    @Override
    public void onCMIMReportPingResult(boolean success, CMIMDebuger.CMIMDebugContext context, CMPingTest.CMPingContext status) {

        if (null == context) {

            return;
        }

        if (null == status) {

            return;
        }

        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        Map<String, String> body = new HashMap<>();

        body.put("dbg_ping_appvname", "" + ApplicationDelegate.getCommonInfo().getVersionName());
        body.put("dbg_ping_appvcode", "" + ApplicationDelegate.getCommonInfo().getVersionCode());
        body.put("dbg_ping_report_time", "" + System.currentTimeMillis());
        body.put("dbg_ping_report_net", "" + CMIMBaseHelper.getInstance().getNetworkType());

        body.put("dbg_ping_uid", "" + (userInfo == null ? null : userInfo.uid));
        body.put("dbg_ping_unick", "" + (userInfo == null ? null : userInfo.nickName));
        body.put("dbg_ping_country", "" + (userInfo == null ? null : userInfo.countryName));
        body.put("dbg_ping_country_code", "" + (userInfo == null ? null : userInfo.countryCode));
        body.put("dbg_ping_cmdid", "" + context.cmdId);

        body.put("dbg_ping_host", "" + status.target);
        body.put("dbg_ping_count", "" + status.count);
        body.put("dbg_ping_timeout", "" + status.timeout);
        body.put("dbg_ping_dur", "" + status.usedMillis);

        body.put("dbg_ping_ecode", "" + status.ecode);
        body.put("dbg_ping_rcode", "" + status.rcode);
        body.put("dbg_ping_emsg", "" + status.errorMessage);

        body.put("dbg_ping_cname", "" + status.cname);
        body.put("dbg_ping_ip", "" + status.ipAddress);

        body.put("dbg_ping_packets", "" + status.packetsSent);
        body.put("dbg_ping_received", "" + status.packetsReceived);
        body.put("dbg_ping_loss", "" + status.lossRate);

        body.put("dbg_ping_delay_min", "" + status.minDelay);
        body.put("dbg_ping_delay_avg", "" + status.avgDelay);
        body.put("dbg_ping_delay_max", "" + status.maxDelay);
        body.put("dbg_ping_delay_mdev", "" + status.mdevDelay);

        if (context.shenceEnabled || context.infocEnabled) {

            reportDBGDataToService("kewl_cmim_dbg_ping_test", body, context.infocEnabled, context.shenceEnabled);
        }

        if (false == TextUtils.isEmpty(context.reportUrl)) {

            reportDBGDataToUrl(context.reportUrl, body);
        }

        if (false == TextUtils.isEmpty(context.reportUid)) {

            reportDBGDataToUser(context.reportUid, body);
        }

        if (false == TextUtils.isEmpty(context.reportGid)) {

            reportDBGDataToGroup(context.reportGid, body);
        }

    }

    /**
     * DNS result report; an empty host sends nothing. Each resolved address gets its own numbered
     * key, so a list of two gives dbg_dns_ret_0 and dbg_dns_ret_1, and a null or empty list adds
     * none.
     */
    @Override
    public void onCMIMReportDnsResult(boolean success, CMIMDebuger.CMIMDebugContext context, String domain, String host, String retIp, String[] ipList, long delay) {

        if (TextUtils.isEmpty(host)) {

            return;
        }

        Map<String, String> body = new HashMap<>();

        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        body.put("dbg_dns_appvname", "" + ApplicationDelegate.getCommonInfo().getVersionName());
        body.put("dbg_dns_appvcode", "" + ApplicationDelegate.getCommonInfo().getVersionCode());
        body.put("dbg_dns_report_time", "" + System.currentTimeMillis());
        body.put("dbg_dns_report_net", "" + CMIMBaseHelper.getInstance().getNetworkType());

        body.put("dbg_dns_uid", "" + (userInfo == null ? null : userInfo.uid));
        body.put("dbg_dns_unick", "" + (userInfo == null ? null : userInfo.nickName));
        body.put("dbg_dns_country", "" + (userInfo == null ? null : userInfo.countryName));
        body.put("dbg_dns_country_code", "" + (userInfo == null ? null : userInfo.countryCode));

        body.put("dbg_dns_host", "" + host);
        body.put("dbg_dns_delay", "" + delay);
        body.put("dbg_dns_record", "" + domain);
        body.put("dbg_dns_content", "" + retIp);

        if (null != ipList && ipList.length > 0) {

            for (int i = 0; i < ipList.length; i++) {

                String key = "dbg_dns_ret_" + i;

                body.put(key, "" + ipList[i]);
            }
        }

        if (context.infocEnabled || context.shenceEnabled) {

            reportDBGDataToService("kewl_cmim_dbg_dns_test", body, context.infocEnabled, context.shenceEnabled);
        }

        if (false == TextUtils.isEmpty(context.reportUrl)) {

            reportDBGDataToUrl(context.reportUrl, body);
        }

        if (false == TextUtils.isEmpty(context.reportUid)) {

            reportDBGDataToUser(context.reportUid, body);
        }

        if (false == TextUtils.isEmpty(context.reportGid)) {

            reportDBGDataToGroup(context.reportGid, body);
        }

    }

    /**
     * An empty key sends nothing; from here the last argument to reportDebugData is always false.
     */
    private void reportDBGDataToService(String key, Map<String, String> data, boolean infoc_enable, boolean shence_enable) {

        if (TextUtils.isEmpty(key)) {

            return;
        }

        ApplicationDelegate.getCommonInfo().reportDebugData(key, data, infoc_enable, shence_enable, false);
    }

    /**
     * Posts the map as the request body. Both callbacks are empty and the boolean from post is not
     * checked, so the outcome is never seen. An empty URL or empty data sends nothing.
     */
    private void reportDBGDataToUrl(String url, Map<String, String> data) {

        if (TextUtils.isEmpty(url)) {

            return;
        }

        if (null == data || data.isEmpty()) {

            return;
        }

        CMHttpHelper.post(url, data, new CMHttpClient.CMHttpEventListener() {

            @Override
            public void onCMHttpEventSuccessed(CMHttpRequest request, CMHttpResponse response) {

            }

            @Override
            public void onCMHttpEventFailed(CMHttpRequest request, CMHttpResponse response) {

            }

        });

    }


    /**
     * Polls the SDK room state every 3000 ms after a create or join error. Each run asks
     * waitCMIMRoomState and schedules another check only on a positive result, so polling stops
     * once the room is created or closing (listeners are told the room is up) or the state shows
     * no room, another room or a closed room. There is no cap on checks while the state stays
     * pending.
     */
    private void checkAndWaitRoomState(final String roomId, final IMManager.ActionCallback callback) {

        if (TextUtils.isEmpty(roomId)) {

            return;
        }

        if (null == callback) {

            return;
        }

        Runnable mDelayTimerTask = new Runnable() {

            @Override
            public void run() {

                int ret = waitCMIMRoomState(roomId, callback);

                if (ret <= 0) {

                    return;
                }

                checkAndWaitRoomState(roomId, callback);

            }

        };

        // Posting to the main looper means each check runs on the main thread, whichever thread
        // reported the error.
        Handler mDelayTimerHandler = new Handler(Looper.getMainLooper());

        mDelayTimerHandler.postDelayed(mDelayTimerTask, 3000);

    }

    /**
     * Sends the report to a group as one or more chat messages of key=value lines. Each chunk
     * starts with the same RPID id, so the pieces of one report can be matched. Lines are appended
     * until the chunk passes 512 characters; then it is sent and a new one begins. Example: a
     * chunk at 500 characters that gets a 30-character line reaches 530 and is sent. Line order
     * follows HashMap iteration and is not fixed.
     */
    private void reportDBGDataToGroup(String gid, Map<String, String> data) {

        if (TextUtils.isEmpty(gid)) {

            return;
        }

        if (null == data || data.isEmpty()) {

            return;
        }

        StringBuilder sb = new StringBuilder();

        // The id is the current time plus a random suffix from 0 to 9999.
        String uniqueId = "RPID:" + System.currentTimeMillis() +
                "_" + (long) (Math.random() * 10000);

        for (Map.Entry<String, String> entry : data.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            // An empty builder means a new chunk, so the id line is written first.
            if (sb.length() <= 0) {

                sb.append(uniqueId + "\n");
            }

            sb.append(key);

            sb.append("=");

            sb.append(value);

            sb.append("\n");

            int sl = sb.length();

            // send in chunks of a little over 512 chars
            if (sl > 512) {

                String typeSid = "app:lettergroupmsgcontent";

                // trim drops the trailing newline before the text is wrapped in the JSON body.
                String content = buildGroupTextMessage(gid, sb.toString().trim());

                // Fire-and-forget: level 0, no push data, no callback, and the return value is not
                // checked.
                CMIMCalvatraClient.sharedInstance().sendGroupMessage(0, gid, typeSid, content, null, null, null, null, null);

                sb = new StringBuilder();
            }

        }

        // Sends the final partial chunk when lines remain after the last threshold send.
        if (sb.length() > 0) {

            String typeSid = "app:lettergroupmsgcontent";

            String content = buildGroupTextMessage(gid, sb.toString().trim());

            CMIMCalvatraClient.sharedInstance().sendGroupMessage(0, gid, typeSid, content, null, null, null, null, null);
        }
    }

    /**
     * Wraps report text in the JSON layout of a group text message sent as the current account.
     * Returns null when gid or content is empty or when a JSON put throws.
     */
    private String buildGroupTextMessage(String gid, String content) {

        String relate = null;

        if (TextUtils.isEmpty(gid)) {

            return relate;
        }

        if (TextUtils.isEmpty(content)) {

            return relate;
        }

        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        String unick = userInfo.nickName;
        String uid = userInfo.uid;
        long level = userInfo.mUserLevel;

        JSONObject jsonObject = new JSONObject();
        try {

            // Most fields are fixed defaults; only time, uname, sid, level, gid and content change
            // from call to call.
            jsonObject.put("inbubble", 0);
            jsonObject.put("miniversion", 0);
            jsonObject.put("time", "" + System.currentTimeMillis());
            jsonObject.put("extra", "");
            jsonObject.put("worn_badge", "");
            jsonObject.put("gname", "lm_dbg_report");
            jsonObject.put("verify", 0);
            jsonObject.put("relation", 0);
            jsonObject.put("uname", "" + unick);
            jsonObject.put("sex", "" + "-1");
            jsonObject.put("isHiddenNotify", 0);
            jsonObject.put("mentionedUsers", "[]");
            jsonObject.put("gicon", "");
            jsonObject.put("version", 0);
            jsonObject.put("isMentioned", false);
            jsonObject.put("type", 1048577);
            jsonObject.put("state", 0);
            jsonObject.put("sid", uid);
            jsonObject.put("level", "" + level);
            jsonObject.put("notifyType", 0);
            jsonObject.put("gid", gid);
            jsonObject.put("role", "0");
            jsonObject.put("face", false);
            jsonObject.put("content", content);

            relate = jsonObject.toString();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return relate;
    }

    /**
     * Private-message counterpart of reportDBGDataToGroup: the same RPID-prefixed chunks, sent
     * once they pass 512 characters, each to user rid with the private message type and no
     * callback.
     */
    private void reportDBGDataToUser(String rid, Map<String, String> data) {

        if (TextUtils.isEmpty(rid)) {

            return;
        }

        if (null == data || data.isEmpty()) {

            return;
        }

        StringBuilder sb = new StringBuilder();

        String uniqueId = "RPID:" + System.currentTimeMillis() +
                "_" + (long) (Math.random() * 10000);

        for (Map.Entry<String, String> entry : data.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            if (sb.length() <= 0) {

                sb.append(uniqueId + "\n");
            }

            sb.append(key);

            sb.append("=");

            sb.append(value);

            sb.append("\n");

            int sl = sb.length();

            // send in chunks of a little over 512 chars
            if (sl > 512) {

                String typeSid = "app:lettermsgcontent";

                String content = buildPrivateTextMessage(rid, sb.toString().trim());

                CMIMCalvatraClient.sharedInstance().sendPrivateMessage(0, rid, typeSid, content, null, null, null, null, null, null, null);

                sb = new StringBuilder();
            }

        }

        if (sb.length() > 0) {

            String typeSid = "app:lettermsgcontent";

            String content = buildPrivateTextMessage(rid, sb.toString().trim());

            CMIMCalvatraClient.sharedInstance().sendPrivateMessage(0, rid, typeSid, content, null, null, null, null, null, null, null);
        }

    }

    /**
     * JSON body for a private text message from the current account to rid, carrying its nickname,
     * uid, face and level; null on an empty rid or content, or on a JSON error.
     */
    private String buildPrivateTextMessage(String rid, String content) {

        String relate = null;

        if (TextUtils.isEmpty(rid)) {

            return relate;
        }

        if (TextUtils.isEmpty(content)) {

            return relate;
        }

        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        String unick = userInfo.nickName;
        String uid = userInfo.uid;
        String face = userInfo.face;
        long level = userInfo.mUserLevel;

        JSONObject jsonObject = new JSONObject();
        try {

            // Several fields are strings, such as type "1" and verify "0", while relation, offon,
            // reddot, ridhastosid and sidhastorid are numbers.
            jsonObject.put("content", "" + content);
            jsonObject.put("type", "" + "1");
            jsonObject.put("time", "" + System.currentTimeMillis());
            jsonObject.put("face", face);
            jsonObject.put("uname", unick);
            jsonObject.put("sex", "" + "-1");
            jsonObject.put("sid", uid);
            jsonObject.put("rid", rid);
            jsonObject.put("level", "" + level);
            jsonObject.put("verify", "" + "0");
            jsonObject.put("relation", 50008);
            jsonObject.put("extra", "");
            jsonObject.put("offon", 0);
            jsonObject.put("reddot", 0);
            jsonObject.put("inbubble", "");
            jsonObject.put("worn_badge", "");
            jsonObject.put("ridhastosid", 1);
            jsonObject.put("sidhastorid", 1);

            relate = jsonObject.toString();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return relate;
    }

    /**
     * The return value drives checkAndWaitRoomState. Negative stops polling: bad input (-1, -2),
     * no usable SDK state (-10 to -12), another room (-13), or a closed or disbanded room (-14). 0
     * stops after telling chat room listeners the room is up, and a positive value asks for
     * another check. The callback is only tested for null and is never called here.
     */
    private int waitCMIMRoomState(String roomId, IMManager.ActionCallback callback) {

        if (null == roomId || roomId.isEmpty()) {

            return -1;
        }

        if (null == callback) {

            return -2;
        }

        CMIMRoomState roomState = CMIMSDK.sharedInstance().getRoomState();

        if (null == roomState) {

            return -10;
        }

        if (roomState.isInvalid()) {

            return -11;
        }

        if (TextUtils.isEmpty(roomState.roomId)) {

            return -12;
        }

        // Only the room the SDK currently tracks counts; a state for any other id stops polling.
        if (false == roomId.contentEquals(roomState.roomId)) {

            return -13;
        }

        if (roomState.isClosed() || roomState.isDisbanded()) {

            return -14;
        }

        // Closing and created states both notify listeners with true, the same flag a successful
        // create or join sends.
        if (roomState.isClosing() || roomState.isCreated()) {

            if (null != mChatRoomListenerMgr) {

                mChatRoomListenerMgr.callListeners(roomId, true, null);
            }

            return 0;
        }

        // still pending, check again later
        return 1;
    }

    /**
     * Returns the cached token only when the stored uid equals uid, the token is non-empty and the
     * stored time is within 7 days of now in either direction; otherwise null. The do/while(false)
     * lets each failed check break out to the null return.
     */
    public String loadCMIMTokenFromCache(String uid) {

        do {

            if (null == uid || uid.isEmpty()) {

                break;
            }

            Application application = CMIMSDK.sharedInstance().getApplication();

            if (null == application) {

                break;
            }

            SharedPreferencesStore store = SharedPreferencesStore.i(application, "cmim");

            if (null == store) {

                break;
            }

            // The "expire" entry holds the save time, not an end time. Saved at T and read at T
            // plus 8 days: 691200000 > 604800000, so the cache is skipped. An absent value skips
            // the age check, and a non-numeric one makes parseLong throw out of this method.
            String strExpire = store.getString("expire", null);

            if (null != strExpire && false == strExpire.isEmpty()) {

                long expire = Long.parseLong(strExpire);

                // cached token is valid for 7 days
                if (Math.abs(System.currentTimeMillis() - expire) > 604800000) {

                    break;
                }

            }

            String strUID = store.getString("uid", null);

            if (null == strUID) {

                break;
            }

            if (false == strUID.contentEquals(uid)) {

                break;
            }

            String token = store.getString("token", null);

            if (null == token || token.isEmpty()) {

                break;
            }

            return token;

        } while (false);

        return null;
    }

    /**
     * Stores uid, token and the current time as "expire" in the cmim store, and apply writes to
     * disk asynchronously. An empty uid or token, or an unavailable store or editor, writes
     * nothing.
     */
    public void saveCMIMTokenToCache(String uid, String token) {

        do {

            if (null == uid || uid.isEmpty()) {

                break;
            }

            if (null == token || token.isEmpty()) {

                break;
            }

            Application application = CMIMSDK.sharedInstance().getApplication();

            if (null == application) {

                break;
            }

            SharedPreferencesStore store = SharedPreferencesStore.i(application, "cmim");

            if (null == store) {

                break;
            }

            SharedPreferences.Editor editor = store.edit();

            if (null == editor) {

                break;
            }

            editor.putString("uid", uid);
            editor.putString("token", token);
            editor.putString("expire", "" + System.currentTimeMillis());

            editor.apply();

            return;

        } while (false);

    }

    /**
     * Clears every key in the cmim store, not only the three token entries.
     */
    public void removeCMIMTokenCache() {

        do {

            Application application = CMIMSDK.sharedInstance().getApplication();

            if (null == application) {

                break;
            }

            SharedPreferencesStore store = SharedPreferencesStore.i(application, "cmim");

            if (null == store) {

                break;
            }

            SharedPreferences.Editor editor = store.edit();

            if (null == editor) {

                break;
            }

            editor.clear();

            editor.apply();

            return;

        } while (false);

    }

    /**
     * Gets an IM token for the SDK's current user, first from the cache and otherwise by posting
     * to the token endpoint. Only one request runs at a time, and the gap between requests grows
     * after failures. On success the token is cached and handed to CMIMCore.setCMIMToken; on
     * failure the counters grow, so later calls wait longer.
     */
    @Override
    public void onQueryCMIMToken() {

        do {

            long time = System.currentTimeMillis();

            // Calls within 1000 ms of the last one that passed return without looking at cache or
            // server; the stamp is updated before the in-flight check.
            if (Math.abs(time - mCheckCMIMTokenTime) < 1000) {

                break;
            }

            mCheckCMIMTokenTime = time;

            // Quick unlocked check; it is repeated under the lock below before the request is
            // claimed.
            if (mQueryCMIMTokenState) {

                break;
            }

            String uid = CMIMSDK.sharedInstance().getUserID();

            if (null == uid || uid.isEmpty()) {

                break;
            }

            String token = loadCMIMTokenFromCache(uid);

            // A cache hit sets the token and never touches the request state or counters.
            if (null != token && false == token.isEmpty()) {

                CMIMCore.writeLogContent(true, "CMIM_LOAD_TOKEN_FROM_CACHE UID(" + uid + ")");

                CMIMCore.setCMIMToken(uid, token);

                break;
            }

            // Claiming the request under the lock means two threads that both passed the checks
            // above can't both start one.
            synchronized (this) {

                if (mQueryCMIMTokenState) {

                    break;
                }

                // back off by 5s per failure, capped at 3 minutes
                long mini = 10000;

                // Gap example: 3 failures give 10000 + 15000 = 25000 ms; at 34 failures, 10000 +
                // 170000 reaches 180000, and further failures stay at that value.
                if (mQueryCMIMTokenFailedCount > 0) {

                    mini = mini + mQueryCMIMTokenFailedCount * 5000;

                    if (mini > 180000) {

                        mini = 180000;
                    }

                }

                time = System.currentTimeMillis();

                // The gap is measured from mQueryCMIMTokenTime, which onFailed and the success
                // path also refresh, so it counts from when the last request ended.
                if (Math.abs(time - mQueryCMIMTokenTime) < mini) {

                    break;
                }

                mQueryCMIMTokenTime = time;

                mQueryCMIMTokenState = true;
            }

            // Without a valid config or session token there is nothing to send, so the in-flight
            // flag is released and a later call can retry.
            CMIMConfig config = CMIMSDK.sharedInstance().getConfig();

            if (null == config || config.invalid()) {

                synchronized (this) {

                    mQueryCMIMTokenState = false;
                }

                break;
            }

            if (null == config.token || config.token.length() <= 0) {

                mQueryCMIMTokenState = false;

                break;
            }

            String url;

            // Test mode posts to a fixed test host; otherwise the production host goes through
            // HostDefine.resolveHost first.
            if (config.useTestServer) {

                url = "http://api-qa.example/serverapi/getimtoken";
            } else {

                url = HostDefine.resolveHost("https://api.example") + "/serverapi/getimtoken";
            }

            CMIMCore.writeLogContent(true, "CMIM_QUERYING_TOKEN(" + uid + ")");

            // Request body: the user id as tuid, the session token from config, the app key, app
            // id, device id, and device type 2.
            Map<String, String> body = new HashMap<>();

            body.put("tuid", uid);

            body.put("token", config.token);

            body.put("appKey", "" + CMIMSDK.sharedInstance().getAppKey());
            body.put("appId", "" + CMIMSDK.sharedInstance().getAppId());
            body.put("appDevId", "" + config.appDevId);
            body.put("appDevType", "" + 2);

            CMHttpClient.CMHttpEventListener listener = new CMHttpClient.CMHttpEventListener() {

                // Shared failure exit: logs the codes, stamps the time, bumps the failure count
                // and releases the in-flight flag, which lengthens the gap before the next
                // attempt.
                private void onFailed(int ecode, int rcode, String emsg) {

                    CMIMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_FAILED(" + ecode + "/" + rcode + ") " + emsg);

                    synchronized (CMIMDelegate.this) {

                        mQueryCMIMTokenTime = System.currentTimeMillis();
                        mQueryCMIMTokenFailedCount++;
                        mQueryCMIMTokenState = false;
                    }

                }

                @Override
                public void onCMHttpEventSuccessed(CMHttpRequest request, CMHttpResponse response) {

                    // The reply is accepted only if the top level has a data object and status
                    // 200, data holds a non-empty userId (or userid) and token with code 200, and
                    // that user id equals the uid asked for. Each failed check goes to onFailed
                    // with its own message.
                    try {

                        String content = response.getBodyText();

                        JSONObject dataObject = null;

                        int status = 0;

                        if (null != content && false == content.isEmpty()) {

                            JSONObject object = new JSONObject(content);

                            dataObject = object.optJSONObject("data");

                            status = object.optInt("status", 0);
                        }

                        if (null == dataObject || 200 != status) {

                            onFailed(response.mErrorCode, status, "DATA_OR_STATUS_ERROR");

                            return;
                        }

                        int code = dataObject.optInt("code", 0);

                        String userId = dataObject.optString("userId");

                        if (null == userId || userId.isEmpty()) {

                            userId = dataObject.optString("userid");
                        }

                        String token = dataObject.optString("token");

                        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {

                            onFailed(response.mErrorCode, status, "CMIM_DATA_OR_CODE_ERROR(" + code + ")");

                            return;
                        }

                        if (200 != code) {

                            onFailed(response.mErrorCode, status, "CMIM_DATA_OR_CODE_ERROR(" + code + ")");

                            return;
                        }

                        // A token issued for a different user than the one requested is rejected.
                        if (false == userId.contentEquals(uid)) {

                            onFailed(response.mErrorCode, status, "CMIM_DIFFERENT_CURRENT_UID(" + userId + "/" + uid + ")");

                            return;
                        }

                        CMIMCore.writeLogContent(true, "CMIM_QUERY_TOKEN_SUCCESSED UID(" + userId + ")");

                        // Cache first, then install, then reset the counters, so the next cache
                        // lookup finds this token and the next server request waits only the base
                        // 10000 ms.
                        saveCMIMTokenToCache(userId, token);

                        CMIMCore.setCMIMToken(userId, token);

                        synchronized (CMIMDelegate.this) {

                            mQueryCMIMTokenTime = System.currentTimeMillis();
                            mQueryCMIMTokenFailedCount = 0;
                            mQueryCMIMTokenState = false;
                        }

                        return;

                    } catch (JSONException e) {

                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    } catch (Throwable e) {

                        e.printStackTrace();
                    }

                    // Reached only when parsing threw, since every other path returns above;
                    // reported with rcode -10.
                    onFailed(response.mErrorCode, -10, "EXCEPTION");

                }

                @Override
                public void onCMHttpEventFailed(CMHttpRequest request, CMHttpResponse response) {

                    if (null != response) {

                        onFailed(response.mErrorCode, -100, "HTTP_ERROR " + response.errorMsg);
                    } else {

                        onFailed(-100, -100, "HTTP_ERROR");
                    }

                }
            };

            // If post returns false, the failure callback is called directly with a null request
            // and response. That takes the -100/-100 branch and releases the in-flight flag.
            boolean ret = CMHttpHelper.post(url, body, listener);

            if (false == ret) {

                listener.onCMHttpEventFailed(null, null);
            }

            break;

        } while (false);

    }

    /**
     * Connect listeners get three nulls; the uid, token and delay are not passed on.
     */
    @Override
    public void onCMIMAuthSuccessed(String uid, String token, long delay) {

        mConnectListenerMgr.callListeners(null, null, null);

    }

    @Override
    public void onCMIMAuthFailed(int code, int protocolBufVersionCode, String msg, boolean invalidToken) {

        // remove cached token
        if (invalidToken) {

            // The message goes in as the first argument, but onCMIMTokenExpired ignores all its
            // arguments and only clears the cache, so the next token query goes to the server.
            onCMIMTokenExpired(msg, null, "AUTH");
        }
    }

    /**
     * Any expiry notice drops the whole cmim store.
     */
    @Override
    public void onCMIMTokenExpired(String appkey, String appdev, String keysecret) {

        removeCMIMTokenCache();
    }

    /**
     * Maps local folders to their prefix in the uploaded log bundle: the app log folder to
     * /app_log/ and the media cache folder to /vvmedia/. The path argument is not used.
     */
    @Override
    public Map<String, String> onCMIMUploadLogFilterDirectory(String path) {

        Map<String, String> filterDirectory = new HashMap<String, String>();

        filterDirectory.put(ApplicationDelegate.getCommonInfo().getLogFileTempPath() + "/logs", "/app_log/");
        filterDirectory.put(CMIMBaseHelper.getInstance().getCacheRootPath() + "/vvmedia", "/vvmedia/");

        return filterDirectory;
    }

    /**
     * Adds one file, rong_sdk.log under the temp log folder, mapped to /rong_log/rong_sdk.log.
     */
    @Override
    public Map<String, String> onCMIMUploadLogFilterFile(String path) {

        String file = ApplicationDelegate.getCommonInfo().getLogFileTempPath() + "/rong_log/rong_sdk.log";

        Map<String, String> filterFile = new HashMap<String, String>();

        filterFile.put(file, "/rong_log/rong_sdk.log");

        return filterFile;
    }

    /**
     * Messages from the Rong client go to the same listeners as CMIM messages, tagged CMIM; the
     * remaining count is not used and true is always returned.
     */
    @Override
    public boolean onReceived(Message message, int left) {

        mMessageListenerMgr.callListeners(message, IMManager.IMType.CMIM, null);

        return true;
    }

    /**
     * Returning true drops an incoming message before it is handled. Only version 20 is filtered,
     * and other versions always pass. The checks run in order: optional throttling of two room
     * types, then the message must target the last joined chat room, then large contents may be
     * throttled.
     */
    @Override
    public boolean onCMIMReceiveMessageFilter(int version,
                                              int appid,
                                              int roomType,
                                              int appendLen,
                                              String account,
                                              String toUser,
                                              String uniqueId,
                                              byte[] extra,
                                              int sequence,
                                              int protoVer,
                                              int contentLen,
                                              int timeVer) {

        if (20 != version) {

            return false;
        }

        long time = System.currentTimeMillis();

        // When EventBus.ds() is true, these two room types are decided here alone, throttled or
        // kept, without the room id checks below. Other types fall through.
        if (EventBus.getDefault().ds()) {

            // throttle leave and praise messages to one per 200ms
            if (roomType == -1963067388) {

                if (Math.abs(time - mLastLeaveTime) < 200) {

                    return true;
                }

                mLastLeaveTime = time;

                return false;
            } else if (roomType == 807479392) {

                if (Math.abs(time - mLastPraiseTime) < 200) {

                    return true;
                }

                mLastPraiseTime = time;

                return false;
            }

        }

        // From here a message is dropped and logged with a distinct tag (A, B or C) when its
        // toUser is empty, when no chat room id is known, or when toUser differs from that id.
        if (null == toUser || toUser.length() <= 0) {

            CMIMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_A " + account + "," + toUser + "," + uniqueId);

            return true;
        }

        String roomId = CMIMCalvatraClient.sharedInstance().getLastChatroomID();

        if (null == roomId || roomId.length() <= 0) {

            CMIMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_B " + account + "," + toUser + "," + uniqueId);

            return true;
        }

        if (false == roomId.contentEquals(toUser)) {

            CMIMCore.writeLogContent(true, "CMIM_FILTER_CHATROOM_MESSAGE_DROP_DIFF_C " + account + "," + toUser + "," + uniqueId);

            return true;
        }

        // Size bucket: contentLen / 800 with integer division. Below 200 (contentLen under 160000)
        // the message is kept. Example: contentLen 200000 gives 250, which throttles the second
        // type but not the first; the first needs more than 500, that is contentLen of at least
        // 400800.
        int choice = contentLen / 800;

        if (choice < 200) {

            return false;
        }

        // Only the two special room types can be dropped here; any other type is kept.
        switch (roomType) {
            case -1963067388: {

                if (choice > 500) {

                    if (Math.abs(time - mLastLeaveTime) < 200) {

                        return true;
                    }

                    mLastLeaveTime = time;
                }

                break;
            }
            case 807479392: {

                if (Math.abs(time - mLastPraiseTime) < 200) {

                    return true;
                }

                mLastPraiseTime = time;

                return false;
            }
            default: {

                break;
            }
        }

        return false;
    }

    /**
     * Takes a decoded CMIM message, counts it with the monitor and delivers it as a Rong message.
     * Non-system messages are rejected with -10 to -14 unless fromAccount equals the logged-in
     * user's uid. Both the normal path and the early-break path return 0.
     */
    @Override
    public int onCMIMReceiveMessageHandler(String fromAccount,
                                           CMIMMsg content,
                                           int version,
                                           int protoId,
                                           int msgId,
                                           int sequence) {

        do {

            IMLiveMsgMonitor.sharedInstance().addReceivedTotal(1);

            IMLiveMsgMonitor.sharedInstance().onReceivedObject(content, 1);

            // System messages skip the sender check entirely.
            if (!content.isSystemMessage()) {
                // check UID
                do {
                    if (null == fromAccount || fromAccount.isEmpty()) {
                        return -10;
                    }

                    if (false == AccountManager.getInstance().isLoggedIn()) {
                        return -11;
                    }

                    BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();
                    if (null == userInfo || TextUtils.isEmpty(userInfo.uid)) {
                        return -12;
                    }

                    String uid = userInfo.uid;
                    if (TextUtils.isEmpty(uid)) {
                        return -13;
                    }

                    if (false == fromAccount.contentEquals(uid)) {
                        return -14;
                    }

                } while (false);
            }

            // Order matters: a message reporting chat room wins over group, and group over
            // private; the codes match the upload chat types 1, 3 and 2.
            int type = 0;

            if (content.isChatroomMessage()) {

                type = 1;
            } else if (content.isGroupMessage()) {

                type = 3;
            } else if (content.isPrivateMessage()) {

                type = 2;
            }

            if (type > 0 && type < 4) {

                String cmid = content.getCmid();

                // Only cmids containing _cuuid_ are recorded. If insertAdapterMessage returns 0,
                // the loop breaks and the message is neither converted nor delivered.
                if (null != cmid && false == cmid.isEmpty() && cmid.contains("_cuuid_")) {

                    long ret = CMIMDB.insertAdapterMessage(1, type, content.getMsgType(), content.senderId, content.receiverId, cmid, content.clientTime, System.currentTimeMillis());

                    if (0 == ret) {

                        break;
                    }
                }
            }

            // Conversion reports through a callback; listeners are called only when it gives ecode
            // 0 and a non-null message.
            RCMsgBridger.toRCMessage(content, 2, new RCMsgBridger.RCMsgBridgerRepairListener() {

                @Override
                public void onRCMsgBridgerReapirCallback(int ecode, io.rong.imlib.model.Message rcMessage) {

                    if (0 != ecode) {

                        return;
                    }

                    if (null == rcMessage) {

                        return;
                    }

                    mMessageListenerMgr.callListeners(rcMessage, IMManager.IMType.CMIM, null);
                }

            });

            // resolve...
            return 0;

        } while (false);

        // no resolve...
        return 0;
    }

    /**
     * Logs the IM client in for the current account. guest is the inverse of isLoggedIn; uid and
     * country stay null with no account, and an empty country becomes "__". The token comes from
     * SessionManager, not from the cached IM token.
     */
    @Override
    public void onUserLogin() {

        boolean guest = false;

        guest = !AccountManager.getInstance().isLoggedIn();

        BasicUserInfo userInfo = AccountManager.getInstance().getCurrentAccount();

        String uid = null;

        String ctry = null;

        if (null != userInfo) {

            uid = userInfo.uid;

            ctry = userInfo.countryCode;
        }

        String token = SessionManager.getInstance().getToken();

        if (TextUtils.isEmpty(ctry)) {

            ctry = "__";
        }

        CMIMCalvatraClient.sharedInstance().login(uid, token, guest, ctry);

    }

    /**
     * Only logs the client out; the cached IM token stays in the cmim store.
     */
    @Override
    public void onUserLogout() {

        CMIMCalvatraClient.sharedInstance().logout();

    }

    /**
     * Needs a current account with a uid, otherwise reports UNKNOWN with a null message. The
     * wrapper tells chat room listeners true on success; on error it forwards to the caller and
     * then starts 3000 ms room-state polling, which can still tell listeners later that the room
     * is up. A nonzero start code also reports UNKNOWN, and the result is logged either way.
     */
    @Override
    public void createChatRoom(final String chatRoomId, final IMManager.ActionCallback callback) {

        BasicUserInfo user = AccountManager.getInstance().getCurrentAccount();

        if (user == null) {

            CMIMRoomEventCallback.onError(callback, null);
            return;
        }

        String uid = user.uid;

        if (TextUtils.isEmpty(uid)) {

            CMIMRoomEventCallback.onError(callback, null);
            return;
        }

        // The monitor is told of the room change before the create request is sent.
        IMLiveMsgMonitor.sharedInstance().onChatroomChanged(uid, chatRoomId, 1);

        CMIMRoomEventCallback wrapperCallback = new CMIMRoomEventCallback(
                CMIMRoomEventCallback.Action_Create,
                mChatRoomListenerMgr,
                new IMManager.ActionCallback() {

                    @Override
                    public void onSuccess(Message message) {

                        if (null == callback) {

                            return;
                        }

                        callback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        if (null == callback) {

                            return;
                        }

                        callback.onError(message, errorCode);

                        // Polling starts after the caller has already seen the error; it does not
                        // start when callback is null, because of the return above.
                        checkAndWaitRoomState(chatRoomId, callback);
                    }

                    @Override
                    public void onProgress(int progress) {

                        if (null == callback) {

                            return;
                        }

                        callback.onProgress(progress);
                    }

                });

        int res = CMIMCalvatraClient.sharedInstance().createChatroom(chatRoomId, null, wrapperCallback);

        if (0 != res) {

            CMIMRoomEventCallback.onError(callback, null);
        }

        CMIMCore.writeLogContent(true, "CMIM_USER_CREATING_CHATROOM" + " " + "ECODE(" + res + ")" + " " + "RID(" + chatRoomId + ")");

    }

    /**
     * Like createChatRoom but with Action_Join, and with no account check and no monitor call;
     * join errors also start room-state polling.
     */
    @Override
    public void joinChatRoom(final String chatRoomId, final IMManager.ActionCallback callback) {

        CMIMRoomEventCallback wrapperCallback = new CMIMRoomEventCallback(
                CMIMRoomEventCallback.Action_Join,
                mChatRoomListenerMgr,
                new IMManager.ActionCallback() {

                    @Override
                    public void onSuccess(Message message) {

                        if (null == callback) {

                            return;
                        }

                        callback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        if (null == callback) {

                            return;
                        }

                        callback.onError(message, errorCode);

                        checkAndWaitRoomState(chatRoomId, callback);
                    }

                    @Override
                    public void onProgress(int progress) {

                        if (null == callback) {

                            return;
                        }

                        callback.onProgress(progress);
                    }

                });

        int res = CMIMCalvatraClient.sharedInstance().joinChatroom(chatRoomId, null, wrapperCallback);

        if (0 != res) {

            CMIMRoomEventCallback.onError(callback, null);
        }

        CMIMCore.writeLogContent(true, "CMIM_USER_JOINNING_CHATROOM" + " " + "ECODE(" + res + ")" + " " + "RID(" + chatRoomId + ")");

    }

    /**
     * Tells the monitor first, then leaves. The caller's callback is wrapped directly, so a failed
     * leave starts no polling and a success tells listeners false. isLeaveRemote is not used.
     */
    @Override
    public void exitChatRoom(final String chatRoomId, final IMManager.ActionCallback callback, boolean isLeaveRemote) {

        IMLiveMsgMonitor.sharedInstance().onLeaveChatroom(chatRoomId);

        CMIMRoomEventCallback wrapperCallback = new CMIMRoomEventCallback(
                CMIMRoomEventCallback.Action_Leave,
                mChatRoomListenerMgr,
                callback);
        int res = CMIMCalvatraClient.sharedInstance().leaveChatroom(chatRoomId, null, wrapperCallback);

        if (0 != res) {

            CMIMRoomEventCallback.onError(callback, null);
        }

        CMIMCore.writeLogContent(true, "CMIM_USER_EXITING_CHATROOM" + " " + "ECODE(" + res + ")" + " " + "RID(" + chatRoomId + ")");

    }

    /**
     * Tries to carry an HttpMsg over the IM connection. Returns 0 when the request was handed to
     * the SDK and a negative code when it was not: -1 to -6 for mode, URL, feature and host
     * checks, -10 for unsupported methods, -30 to -63 for header and query decoding or parsing
     * errors, and -100 when the SDK refused it. A null message returns 0 without sending anything.
     */
    @Override
    public int wrapSendHttpMessage(HttpMsg httpMsg) {

        do {

            if (null == httpMsg) {

                return 0;
            }

            // Remote config must select mode 1 or 2; any other value turns wrapping off.
            int proxy_mode = RemoteConfig.getHttpMessageFilterMode();

            if (1 != proxy_mode && 2 != proxy_mode) {

                return -1;
            }

            String url = httpMsg.getUrl();

            String baseUrl = httpMsg.getBaseUrl();

            if (false == TextUtils.isEmpty(url)) {

                // fullurl
                baseUrl = url;
            }

            if (TextUtils.isEmpty(baseUrl)) {

                return -2;
            }

            if (0 == CMIMSDK.isHttpMessageEnabled()) {

                return -3;
            }

            if (false == httpMsg.isCMIMWrapEnabled()) {

                return -4;
            }

            // The host is checked on the full URL if there is one, else on the base URL, so the
            // absolute URL is built only after the host passes.
            if (false == CMIMCalvatraClient.isHttpMessageHostEnabled(baseUrl)) {

                return -5;
            }

            // After buildUrl, getUrl supplies the address used for sending and in error text; an
            // exception from buildUrl returns -6.
            if (TextUtils.isEmpty(url)) {
                // construct absoluteurl
                try {

                    httpMsg.buildUrl();
                } catch (Exception e) {

                    e.printStackTrace();

                    return -6;
                }

            }

            final String finalUrl = httpMsg.getUrl();
            String method = null;

            // Only GET and POST map to a method name; anything else returns -10 before any header
            // or query work.
            switch (httpMsg.getMethod()) {
                case GET: {
                    method = "GET";
                    break;
                }
                case POST: {
                    method = "POST";
                    break;
                }
                default: {
                    // not supported...
                    return -10;
                }
            }

            // Header values are URL-decoded and written back into the map getHeaders returned; one
            // value that fails to decode aborts the whole send with -30 or -31.
            Map<String, String> headers = httpMsg.getHeaders();

            if (null != headers) {

                if (headers != null && headers.size() > 0) {

                    for (Map.Entry<String, String> entry : headers.entrySet()) {

                        String value = entry.getValue();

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

                        entry.setValue(value);
                    }

                }

            }

            // Parses the query string into a map. Example: "a=1&b=&c" gives a→"1", b→"", c→"". An
            // empty piece, as between "&&", returns -51, and a piece starting with "=" returns
            // -52. Only the text between the first and second "=" becomes the value, so "x=a=b"
            // gives x→"a". With no query string parmas stays null.
            String queryString = httpMsg.getQueryString();

            Map<String, String> parmas = null;

            do {

                if (TextUtils.isEmpty(queryString)) {

                    break;
                }

                parmas = new HashMap<>();

                String[] parmasArray = queryString.split("&");

                if (parmasArray == null || parmasArray.length <= 0) {

                    return -50;
                }

                for (int i = 0; i < parmasArray.length; i++) {

                    // The inner do/while(false) lets break end the current pair so the for loop
                    // moves to the next one.
                    do {
                        if (TextUtils.isEmpty(parmasArray[i])) {

                            return -51;
                        }

                        String[] tempStrArray = parmasArray[i].split("=");

                        if (TextUtils.isEmpty(tempStrArray[0])) {

                            return -52;
                        }

                        String key = "";
                        String value = "";

                        try {

                            key = URLDecoder.decode(tempStrArray[0], "UTF-8");

                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();

                            return -60;
                        } catch (Exception e) {

                            e.printStackTrace();

                            return -61;
                        }

                        // A key with no value, as in "c" or "b=", is stored with an empty value.
                        if (1 == tempStrArray.length) {

                            parmas.put(key, value);

                            break;
                        }

                        if (TextUtils.isEmpty(tempStrArray[1])) {

                            parmas.put(key, value);

                            break;
                        }

                        try {

                            value = URLDecoder.decode(tempStrArray[1], "UTF-8");

                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();

                            return -62;
                        } catch (Exception e) {

                            e.printStackTrace();

                            return -63;
                        }

                        parmas.put(key, value);

                    } while (false);
                }

            } while (false);

            // One empty map is reused as the response headers of every callback; no real response
            // headers are passed through.
            final HashMap mEmptyResponseHeaders = new HashMap<>();
            final HttpMsg finalHttpMsg = httpMsg;

            CMIMBridger.CMIMSendMessageListener listener = new CMIMBridger.CMIMSendMessageListener() {

                // Maps the SDK outcome to the HttpMsg listener. A nonzero code becomes onError
                // with the message ids and URL in its text; a carried HTTP response gives its
                // status and body, with the length counted in chars; no response at all is
                // reported as 200 with an empty body. With no listener the result is dropped.
                @Override
                public void onCMIMSendMessageCallback(int code, String rid, CMIMMsg msg, Object user) {

                    do {

                        HttpMsg.HttpMsgListener callback = finalHttpMsg.getListener();

                        if (null == callback) {

                            break;
                        }

                        if (0 != code) {

                            String emsg = "SEND_HTTP_MESSAGE_BY_CMIM_FAILED(" + code + ")" +
                                    " " + "CMSGID(" + msg.cmsgId + ")" +
                                    " " + "SMSGID(" + msg.smsgId + ")" +
                                    " " + "SQUENCE(" + msg.sequence + ")" +
                                    " " + "STIME(" + msg.serverTime + ")" +
                                    " " + "UUID(" + msg.uuid + ")" +
                                    " " + "URL(" + finalUrl + ")";

                            callback.onError(new Exception(emsg));

                            break;
                        }

                        if (msg.hasHttpResponse()) {

                            String content = msg.httpResponseBody;

                            if (TextUtils.isEmpty(content)) {

                                callback.onResponse(msg.httpStatusCode, mEmptyResponseHeaders, 0, "");

                                break;
                            }

                            callback.onResponse(msg.httpStatusCode, mEmptyResponseHeaders, content.length(), content);

                            break;
                        }

                        callback.onResponse(200, mEmptyResponseHeaders, 0, "");

                    } while (false);

                }
            };

            // Both timeout arguments are 10 * 1000 ms; a nonzero return gives -100.
            int ret = CMIMCalvatraClient.sharedInstance().sendHttpMessage(finalUrl, method, parmas, headers,
                    10 * 1000, 10 * 1000, false, null, listener);

            if (0 != ret) {

                return -100;
            }

            return 0;

        } while (false);
    }

    /**
     * Adapts the SDK's send callback to ActionCallback and, for room actions, notifies the chat
     * room manager. Code 0: Create and Join pass true with the room id, Leave passes false and
     * Unknown passes nothing, then onSuccess(null) is called. Any other code gives onError(null,
     * RC_MSG_SEND_FAIL). If callback is null nothing happens at all, not even the listener notice.
     */
    private static class CMIMRoomEventCallback implements CMIMBridger.CMIMSendMessageListener {

        public IMManager.ChatRoomActionListenerManager mgr;
        public IMManager.ActionCallback callback;
        /**
         * The action code selects which listener notice a success sends; Action_Unknown is the one
         * used for plain message sends.
         */
        public int action = CMIMRoomEventCallback.Action_Unknown;

        public static final int Action_Unknown = 0;
        public static final int Action_Create = 1;
        public static final int Action_Join = 2;
        public static final int Action_Leave = 3;

        public CMIMRoomEventCallback(int action, IMManager.ChatRoomActionListenerManager mgr, IMManager.ActionCallback callback) {

            super();

            this.action = action;

            this.mgr = mgr;

            this.callback = callback;
        }

        /**
         * Synchronous failure helper: ignores a null callback and always reports UNKNOWN, while
         * failures from a started operation arrive as RC_MSG_SEND_FAIL.
         */
        public static void onError(final IMManager.ActionCallback callback, final Message message) {

            do {

                if (null == callback) {

                    break;
                }

                callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);

                break;

            } while (false);

        }

        @Override
        public void onCMIMSendMessageCallback(int code, String rid, CMIMMsg msg, Object user) {

            do {
                if (null == callback) {

                    break;
                }

                if (0 == code) {

                    if (null != mgr) {

                        switch (action) {
                            case Action_Create: {

                                mgr.callListeners(rid, true, null);
                                break;
                            }
                            case Action_Join: {

                                mgr.callListeners(rid, true, null);
                                break;
                            }
                            case Action_Leave: {

                                mgr.callListeners(rid, false, null);
                                break;
                            }
                            default: {
                                break;
                            }
                        }

                    }

                    callback.onSuccess(null);

                    break;
                }

                callback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);

                break;

            } while (false);

        }

    }

}
