/*
 * Wraps the shared IM SDK singleton in one process-wide client. initialize builds the SDK config
 * from app info and the project IM server URL, hooks HTTP request stats, logs in a stored session
 * and opens the adapter database; after that, start, login, room and send calls forward to the
 * SDK. The client remembers the last chat room created or joined, so leaving that room or logging
 * out can clear it. Send methods check their arguments and return distinct negative codes before
 * any SDK call. As the SDK report listener, it turns connection and message-state reports into
 * analytics events, and a static filter decides which HTTP message URLs are allowed, using remote
 * lists that are loaded once and then cached.
 */
package com.calvatra.imutil;

import android.app.Application;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.cmcm.cmim.CMIMBaseHelper;
import com.cmcm.cmim.CMIMBridger;
import com.cmcm.cmim.CMIMConfig;
import com.cmcm.cmim.CMIMCore;
import com.cmcm.cmim.CMIMDB;
import com.cmcm.cmim.CMIMMsg;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.account.SessionManager;
import com.app.util.configManager.LVConfigManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CMIMCalvatraClient implements CMIMBridger.CMIMReportListener {
    /**
     * Set by createChatroom and joinChatroom. Cleared by logout, and by leaveChatroom only for the
     * matching id. It is null whenever no room is remembered.
     */
    public String mLastChatroomID;
    /**
     * Created lazily under the class lock in sharedInstance; it is not volatile.
     */
    public static CMIMCalvatraClient instance;

    public static CMIMCalvatraClient sharedInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner check stops two racing threads from each building one.
        if (null == instance) {
            synchronized (CMIMCalvatraClient.class) {
                if (null == instance) {
                    instance = new CMIMCalvatraClient();
                    // Registered inside the lock right after creation, so the SDK reports go to
                    // this single instance only.
                    CMIMSDK.sharedInstance().setReportListener(instance);
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        return CMIMSDK.sharedInstance().isConnected();
    }

    public boolean isAuthed() {
        return CMIMSDK.sharedInstance().isAuthed();
    }

    public String getLogPath() {
        return CMIMSDK.sharedInstance().getLogPath();
    }

    public String getCacheMediaFileName(boolean uploadOrDownload, int messageType, String parameter1, String parameter2, String parameter3) {
        return CMIMSDK.sharedInstance().getCacheMediaFileName(uploadOrDownload, messageType, parameter1, parameter2, parameter3);
    }

    /**
     * IMSDK初始化
     */
    public int initialize(Application application) {
        // Order matters: the SDK must initialize before the stat listener, auto-login and adapter
        // DB steps, which all use its state.
        CMIMConfig config = new CMIMConfig();
        config.aid = ApplicationDelegate.getCommonInfo().getAid();
        config.appKey = ApplicationDelegate.getCommonInfo().getAppKey();
        // All server URLs in the config come from the one project IM server URL, through
        // setIMReleaseURL.
        setIMReleaseURL(config, LVConfigManager.projectInfo.imServer.url);
        config.enableCache = true;
        // In debug mode reporting is always on. Otherwise it is on only when the current account's
        // uid passes isUserLogVisibleWithMofangState.
        config.enableLog = ApplicationDelegate.getCommonInfo().isDebugMode();
        if (config.enableLog) {
            config.enableReport = true;
        } else {
            config.enableReport = isUserLogVisibleWithMofangState(AccountManager.getInstance().getCurrentAccount().uid);
        }
        config.enableEncrypt = true;
        config.enableCompress = true;
        config.enableTrace = true;
        config.offline = true;
        int ecode = CMIMSDK.sharedInstance().initialize(application, config);
        // A nonzero SDK code is returned as is, and the listener, login and adapter DB steps are
        // then skipped.
        if (0 != ecode) {
            return ecode;
        }
        // set base http request stat listener for monitor http request delay
        CMIMBaseHelper.getInstance().setRequestStatListener(new CMIMBaseHelper.CMIMRequestStatListener() {
            @Override
            public void onCMIMRequest(String requestURL, boolean isWifi, long nowTimestamp, long requestTimestamp, long requestDelay, int statusCode, String responseMessage, Throwable throwable) {
                // Fields this callback lacks are sent as 0L, and status and message are joined
                // with an underscore, e.g. 404 and "Not Found" become "404_Not Found".
                ApplicationDelegate.getCommonInfo().reportRequestStat(requestURL, isWifi, requestTimestamp, requestDelay, 0L, 0L, nowTimestamp, 0L, throwable, statusCode + "_" + responseMessage);
            }
        });

        // Auto-login runs only when both the uid and the session token are non-empty; the SDK
        // login result is ignored here.
        if (AccountManager.getInstance().isLoggedIn()) {
            BasicUserInfo info = AccountManager.getInstance().getCurrentAccount();
            String userID = info.uid;
            String userToken = SessionManager.getInstance().getToken();
            String countryCode = info.countryCode;
            if (null != userID && !userID.isEmpty() && null != userToken && !userToken.isEmpty()) {
                // A missing or empty country code is sent as "__".
                countryCode = (null == countryCode || countryCode.isEmpty()) ? "__" : countryCode;
                login(userID, userToken, false, countryCode);
            }
        }

        // A failure to open the adapter DB is only logged; initialize still returns 0 in that
        // case.
        String adapterDBPath = CMIMSDK.sharedInstance().getAdapterDBPath();
        int ret = CMIMDB.initializeAdapterDB(adapterDBPath);
        if (0 != ret) {
            CMIMCore.writeLogContent(true, "CMIM_INITIALIZE_ADAPTER_MESSAGE_DB_ERROR(" + ret + ") " + adapterDBPath);
        }
        return 0;
    }

    /**
     * IMSDK启动
     */
    public int start() {
        return CMIMSDK.sharedInstance().start();
    }

    /**
     * IMSDK停止
     */
    public int stop(int timeout) {
        return CMIMSDK.sharedInstance().stop(timeout);
    }

    /**
     * IMSDK登录
     */
    public int login(String userID, String userToken, boolean extensible, String countrCode) {
        // refreshMofangState runs whatever the SDK login returns, and the SDK code is then passed
        // back to the caller.
        int ret = CMIMSDK.sharedInstance().login(userID, userToken, extensible, countrCode);
        refreshMofangState(userID);
        return ret;
    }

    /**
     * IMSDK退出
     */
    public int logout() {
        // The room id and the token cache are cleared before the SDK logout, so they are gone even
        // if the SDK logout fails.
        mLastChatroomID = null;
        CMIMDelegate.getInstance().removeCMIMTokenCache();
        return CMIMSDK.sharedInstance().logout();
    }

    /**
     * IMSDK调试设置
     */
    public void setDebugEnableState(boolean enable) {
        CMIMSDK.sharedInstance().setDebugEnableState(enable);
    }

    /**
     * IMSDK调试模式
     */
    public boolean isDebugMode() {
        return CMIMSDK.sharedInstance().isDebugMode();
    }

    /**
     * IMSDK房间创建
     */
    public int createChatroom(String roomID, Object parameter, CMIMBridger.CMIMSendMessageListener listener) {
        // The id is recorded before the SDK call, so it stays set even when creation returns an
        // error code.
        mLastChatroomID = roomID;
        return CMIMSDK.sharedInstance().createChatroom(roomID, parameter, listener);
    }

    /**
     * IMSDK加入房间
     */
    public int joinChatroom(String roomID, Object parameter, CMIMBridger.CMIMSendMessageListener listener) {
        mLastChatroomID = roomID;
        return CMIMSDK.sharedInstance().joinChatroom(roomID, parameter, listener);
    }

    /**
     * IMSDK退出房间
     */
    public int leaveChatroom(String roomID, Object parameter, CMIMBridger.CMIMSendMessageListener listener) {
        // Only leaving the remembered room clears it, by exact content match; leaving any other
        // room keeps the id. The SDK leave call is made in every case.
        if (null != mLastChatroomID && null != roomID) {
            if (mLastChatroomID.contentEquals(roomID)) {
                mLastChatroomID = null;
            }
        }
        return CMIMSDK.sharedInstance().leaveChatroom(roomID, parameter, listener);
    }

    /**
     * IMSDK房间消息设置状态
     */
    public void setChatroomEnableState(boolean enable) {
        CMIMSDK.sharedInstance().setChatroomEnableState(enable);
    }

    /**
     * IMSDK房间消息状态
     */
    public boolean isChatroomEnabled() {
        return CMIMSDK.sharedInstance().isChatroomEnabled();
    }

    /**
     * IMSDK房间获取
     */
    public String getLastChatroomID() {
        return mLastChatroomID;
    }

    public String getDeviceID() {
        return CMIMSDK.sharedInstance().getDeviceID();
    }

    /**
     * IMSDK 私聊设置
     */
    public void setPrivateEnableState(boolean enable) {
        CMIMSDK.sharedInstance().setPrivateEnableState(enable);
    }

    /**
     * IMSDK私聊状态
     */
    public boolean isPrivateEnabled() {
        return CMIMSDK.sharedInstance().isPrivateEnabled();
    }

    /**
     * IMSDK设置组聊
     */
    public void setGroupEnableState(boolean enable) {
        CMIMSDK.sharedInstance().setGroupEnableState(enable);
    }

    /**
     * IMSDK获取组聊
     */
    public boolean isGroupEnabled() {
        return CMIMSDK.sharedInstance().isGroupEnabled();
    }

    /**
     * IMSDK发送房间消息
     */
    public int sendChatroomMessage(String chatroomID, String senderId, String command,
                                   CMIMBridger.CMIMSendMessageListener sendMessageListener) {
        // Return codes in check order: -1 empty room id, -2 empty sender, -3 empty command, -4
        // message not built or not a valid room message. For example, a valid room and sender with
        // an empty command returns -3.
        if (null == chatroomID || chatroomID.isEmpty()) {
            return -1;
        }
        if (null == senderId || senderId.isEmpty()) {
            return -2;
        }
        if (null == command || command.length() <= 0) {
            return -3;
        }
        CMIMMsg message = CMIMMsg.createChatroomMessage(chatroomID, senderId, command);
        if (null == message || !message.isValidChatroomMessage()) {
            return -4;
        }
        // Any nonzero SDK code is passed through unchanged; success gives 0.
        int ret = CMIMSDK.sharedInstance().sendMessage(message, null, sendMessageListener);
        if (0 != ret) {
            return ret;
        }
        return 0;
    }

    /**
     * IMSDK发送私聊信息。
     */
    public int sendPrivateMessage(int channel, String senderId, String senderParam1, String senderParam2,
                                  String senderParam3, String senderParam4, String senderParam5,
                                  byte[] userData, String receiverId, String receiverParam, CMIMBridger.CMIMSendMessageListener sendMessageListener) {
        // The channel must lie in 0..3 inclusive, so 4 or -1 returns -1. After that come -2 for
        // the sender id, -3 and -4 for the first two sender params, and -5 for an invalid message.
        // The other params, userData and the receiver fields are left to CMIMMsg validation.
        if (channel < 0 || channel > 3) {
            return -1;
        }
        if (null == senderId || senderId.isEmpty()) {
            return -2;
        }
        if (null == senderParam1 || senderParam1.isEmpty()) {
            return -3;
        }
        if (null == senderParam2 || senderParam2.isEmpty()) {
            return -4;
        }
        CMIMMsg message = CMIMMsg.createPrivateMessage(channel, senderId, senderParam1, senderParam2, senderParam3,
                senderParam4, senderParam5, userData, receiverId, receiverParam);
        if (null == message || !message.isValidPrivateMessage()) {
            return -5;
        }
        int ret = CMIMSDK.sharedInstance().sendMessage(message, null, sendMessageListener);
        if (0 != ret) {
            return ret;
        }
        return 0;
    }

    /**
     * IMSDK发送group消息
     */
    public int sendGroupMessage(int channel, String senderId, String senderParam1, String senderParam2,
                                String senderParam3, String senderParam4, String senderParam5,
                                byte[] userData, CMIMBridger.CMIMSendMessageListener sendMessageListener) {
        // Same checks and codes as sendPrivateMessage, without receiver fields: channel 0..3, then
        // sender id and the first two params, then group message validity (-5).
        if (channel < 0 || channel > 3) {
            return -1;
        }
        if (null == senderId || senderId.isEmpty()) {
            return -2;
        }
        if (null == senderParam1 || senderParam1.isEmpty()) {
            return -3;
        }
        if (null == senderParam2 || senderParam2.isEmpty()) {
            return -4;
        }
        CMIMMsg message = CMIMMsg.createGroupMessage(channel, senderId, senderParam1, senderParam2, senderParam3,
                senderParam4, senderParam5, userData);
        if (null == message || !message.isValidGroupMessage()) {
            return -5;
        }
        int ret = CMIMSDK.sharedInstance().sendMessage(message, null, sendMessageListener);
        if (0 != ret) {
            return ret;
        }
        return 0;
    }

    /**
     * IMSDK发送http消息
     */
    public int sendHttpMessage(final String url, String method, Map<String, String> headers,
                               Map<String, String> params, int channel, int timeout, boolean waitResponse, Object parameter, final CMIMBridger.CMIMSendMessageListener sendMessageListener) {
        // When waitResponse is true, blockListener is passed to the SDK instead. It records the
        // result in wrapperContext and then forwards it to the caller's sendMessageListener.
        final CMIMBlockHttpMessageContext wrapperContext = new CMIMBlockHttpMessageContext();
        CMIMBridger.CMIMSendMessageListener blockListener = new CMIMBridger.CMIMSendMessageListener() {
            @Override
            public void onCMIMSendMessageCallback(int ecode, String receiver, CMIMMsg message, Object parameter) {
                // These plain fields are written before the volatile mIsResponsed, so the waiting
                // thread that sees true also sees them.
                wrapperContext.mEcode = ecode;
                wrapperContext.mMsg = message;
                wrapperContext.mContext = parameter;
                wrapperContext.mIsResponsed = true;
                if (null != sendMessageListener) {
                    sendMessageListener.onCMIMSendMessageCallback(ecode, receiver, message, parameter);
                }
            }
        };
        // Without waitResponse, the caller's listener goes straight to the SDK and the method
        // returns as soon as the SDK accepts the request.
        int ret = CMIMSDK.sharedInstance().sendHttpMessage(url, method, headers, params, channel, timeout,
                parameter, waitResponse ? blockListener : sendMessageListener);
        // A rejected request returns its code at once, before any waiting.
        if (0 != ret) {
            return ret;
        }
        // The calling thread checks every 100 ms until the SDK callback sets mIsResponsed. An
        // interrupt is printed, the interrupt flag is restored and waiting stops. The method
        // returns 0 once a response arrives or the wait is interrupted.
        while (waitResponse) {
            if (wrapperContext.mIsResponsed) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The SDK callback's ecode reaches the caller only through sendMessageListener, since
        // wrapperContext is local to this call.
        return 0;
    }

    /**
     * IMSDK设置Restful Url
     */
    public void setIMReleaseURL(CMIMConfig config, String wlcUrl) {
        // All five host names equal wlcUrl, so every derived field shares one base.
        String IM_RESTFUL_HOST = wlcUrl;
        String IM_RESTFUL_MSG_HOST = wlcUrl;
        String IM_RESTFUL_REPORT_HOST = wlcUrl;
        String IM_RESTFUL_FILE_HOSE = wlcUrl;
        String IM_STANDBY_HOST = wlcUrl;

        config.serverHost = IM_RESTFUL_HOST + "/api/rest/login";
        config.serverIp = "http://im-test.example/api/rest/login";
        config.serverPort = IM_RESTFUL_MSG_HOST + "/chat/rest/getunreadmsgs";
        config.serverPath = "http://im-test.example/chat/rest/getunreadmsgs";
        config.reportUrl = IM_RESTFUL_REPORT_HOST + "/api/rest/getuploadtoken";
        config.logUrl = "http://im-test.example/api/rest/getuploadtoken";
        config.uploadUrl = IM_RESTFUL_FILE_HOSE + "/chat/rest/getsessions";
        config.downloadUrl = "http://im-test.example/chat/rest/getsessions";
        config.backupHost = IM_STANDBY_HOST + "/chat/rest/getsessionmsgs";
        config.backupIp = "http://im-test.example/chat/rest/getsessionmsgs";
    }

    @Override
    public void onCMIMReportConnectState(CMIMBridger.CMIMReportConnState state) {
        // No event is sent for a null state or while the SDK has no user id.
        if (null == state) {
            return;
        }
        String userID = CMIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + userID);
        // The position fields, the http dns fields and the two signal end values are sent as fixed
        // constants.
        params.put("x", "" + 0);
        params.put("y", "" + 0);
        // The timestamp is divided by 1000 before sending; with integer math, 123456 becomes
        // "123".
        params.put("timestamp", "" + (state.timestamp / 1000));
        params.put("conntype", "" + state.conntype);
        params.put("connstate", "" + state.connstate);
        params.put("nettype", "" + state.nettype);
        params.put("netchangecount", "" + state.netchangecount);
        params.put("netchangedelay", "" + state.netchangedelay);
        params.put("netchangetype", "" + state.netchangetype);
        params.put("host", "" + state.host);
        params.put("dnsip", "" + state.dnsip);
        params.put("port", "" + state.port);
        params.put("parsedelay", "" + state.parse_delay);
        params.put("connectdelay", "" + state.connect_delay);
        params.put("senddelay", "" + state.send_delay);
        params.put("recvdelay", "" + state.recv_delay);
        params.put("fulldelay", "" + state.full_delay);
        params.put("reportnumber", "" + state.report_number);
        params.put("localdns", "" + state.localDns);
        params.put("httpdnstype", "0");
        params.put("httpdnsname", "");
        params.put("httpdnsurl", "");
        // Signal strengths are sent as absolute values, e.g. -67 becomes "67".
        params.put("nwsb", "" + Math.abs(state.wifiStrengths));
        params.put("nwse", "0");
        params.put("nmsb", "" + Math.abs(state.mobileStrengths));
        params.put("nmse", "0");
        ApplicationDelegate.getCommonInfo().reportEvent("kewl_im_tcp_connect_time2", params, true, false, false);
    }

    @Override
    public void onCMIMReportMessageState(Map<String, String> values) {
        // A null or empty map sends no event.
        if (null == values || values.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Only this fixed set of keys is copied and all others are dropped. A missing key becomes
        // the string "null", because "" + null concatenates it.
        params.put("imtype", "" + values.get("imtype"));
        params.put("rid", "" + values.get("rid"));
        params.put("rname", "" + values.get("rname"));
        params.put("appid", "" + values.get("appid"));
        params.put("cuid", "" + values.get("cuid"));
        params.put("oid", "" + values.get("oid"));
        params.put("fid", "" + values.get("fid"));
        params.put("tid", "" + values.get("tid"));
        params.put("msgtype", "" + values.get("msgtype"));
        params.put("diytype", "" + values.get("diytype"));
        params.put("cmdtype", "" + values.get("cmdtype"));
        params.put("subtype", "" + values.get("subtype"));
        params.put("ackcmdtype", "" + values.get("ackcmdtype"));
        params.put("acksubtype", "" + values.get("acksubtype"));
        params.put("action", "" + values.get("action"));

        params.put("rinterval", "" + values.get("rinterval"));
        params.put("rmsginterval", "" + values.get("rmsginterval"));
        params.put("rpolicy", "" + values.get("rpolicy"));
        params.put("rswitch", "" + values.get("rswitch"));
        params.put("rmax", "" + values.get("rmax"));
        params.put("rcount", "" + values.get("rcount"));
        params.put("rclear", "" + values.get("rclear"));

        params.put("atotal_request", "" + values.get("atotal_request"));
        params.put("atotal_response", "" + values.get("atotal_response"));
        params.put("atotal_received", "" + values.get("atotal_received"));
        params.put("atotal_distinct_received", "" + values.get("atotal_distinct_received"));
        params.put("atimeout_request", "" + values.get("atimeout_request"));
        params.put("atimeout_response", "" + values.get("atimeout_response"));
        params.put("acancel_request", "" + values.get("acancel_request"));
        params.put("acancel_response", "" + values.get("acancel_response"));
        params.put("afailed_request", "" + values.get("afailed_request"));
        params.put("afailed_response", "" + values.get("afailed_response"));
        params.put("asuccessed_request", "" + values.get("asuccessed_request"));
        params.put("asuccessed_response", "" + values.get("asuccessed_response"));

        params.put("monitor_begin_time", "" + values.get("monitor_begin_time"));
        params.put("monitor_end_time", "" + values.get("monitor_end_time"));
        params.put("monitor_delay", "" + values.get("monitor_delay"));
        params.put("first_monitor_begin_time", "" + values.get("first_monitor_begin_time"));
        params.put("first_monitor_end_time", "" + values.get("first_monitor_end_time"));
        params.put("first_monitor_delay", "" + values.get("first_monitor_delay"));
        ApplicationDelegate.getCommonInfo().reportEvent("kewl_im_message_state_monitor", params, true, false, false);
    }

    /**
     * Filled in by the SDK callback thread and polled by the thread waiting in sendHttpMessage;
     * only mIsResponsed is volatile.
     */
    public static class CMIMBlockHttpMessageContext {
        public int mEcode;
        public CMIMMsg mMsg;
        public Object mContext;
        public volatile boolean mIsResponsed;
    }

    /**
     * Becomes true after the remote filter settings are loaded; this file only ever sets it to
     * true, so later remote changes are not reread here.
     */
    public static volatile boolean mRefreshHttpMessageUrls;
    /**
     * Mode 1 allows only whitelisted paths and mode 2 allows all but blacklisted paths; any other
     * value rejects every URL.
     */
    public static int mHttpMessageFilterMode;
    /**
     * Both lists stay null when their remote string is empty, and that null is treated as an empty
     * list.
     */
    public static String[] mHttpMessageBlackList;
    public static String[] mHttpMessageWhiteList;

    /**
     * Filter mode 1 allows only whitelisted paths, mode 2 allows all but blacklisted paths;
     * only the IM api hosts are accepted.
     */
    public static boolean isHttpMessageHostEnabled(String url) {
        // Empty or null URLs are rejected before the lists are even loaded.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mRefreshHttpMessageUrls) {
            // Fast path after loading: an unsupported mode rejects the URL without parsing it.
            if (1 != mHttpMessageFilterMode && 2 != mHttpMessageFilterMode) {
                return false;
            }
        } else {
            // Double-checked loading under the class lock, so the remote settings are read once
            // even with several threads calling.
            synchronized (CMIMCalvatraClient.class) {
                if (!mRefreshHttpMessageUrls) {
                    mHttpMessageFilterMode = RemoteConfig.getHttpMessageFilterMode();
                    String blackList = RemoteConfig.getHttpMessageBlackList();
                    if (!TextUtils.isEmpty(blackList)) {
                        // Splitting "/a,/b" gives ["/a","/b"]. String.split drops trailing empty
                        // entries but keeps inner ones, so "/a,,/b" has an empty middle entry.
                        mHttpMessageBlackList = blackList.split(",");
                    }
                    String whiteList = RemoteConfig.getHttpMessageWhiteList();
                    if (!TextUtils.isEmpty(whiteList)) {
                        mHttpMessageWhiteList = whiteList.split(",");
                    }
                    mRefreshHttpMessageUrls = true;
                }
            }
        }
        URL requestURL = null;
        // Any parse failure leaves requestURL null, which rejects the URL.
        try {
            requestURL = new URL(url);
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }
        if (null == requestURL) {
            return false;
        }
        String host = requestURL.getProtocol() + "://" + requestURL.getHost();
        // The host must equal the IM api host or a second allowed host; which second host is used
        // depends on CommonConflict.mainThreadCheckEnabled.
        if (!TextUtils.equals(host, ServerAddressUtils.getIMApiHost())
                && !TextUtils.equals(host, CommonConflict.mainThreadCheckEnabled ? ServerAddressUtils.IMServerIP : "https://web.example")) {
            return false;
        }
        String path = requestURL.getPath();
        int filterMode = mHttpMessageFilterMode;
        if (1 == filterMode) {
            String[] whiteList = mHttpMessageWhiteList;
            // With whitelist mode and no whitelist entries, every path is rejected.
            if (null == whiteList || whiteList.length <= 0) {
                return false;
            }
            for (int i = 0; i < mHttpMessageWhiteList.length; i++) {
                String temp = mHttpMessageWhiteList[i];
                if (null != temp && null != path && temp.contentEquals(path)) {
                    return true;
                }
                // An empty entry met while the path is also empty rejects at once. For example,
                // path "" with list ["", "/a"] returns false on the first entry, and a
                // non-matching non-empty entry just moves on.
                boolean empty = TextUtils.isEmpty(temp);
                if (empty == TextUtils.isEmpty(path) && empty) {
                    return false;
                }
            }
            return false;
        }
        if (2 == filterMode) {
            String[] blackList = mHttpMessageBlackList;
            if (null == blackList || blackList.length <= 0) {
                // With blacklist mode and no blacklist entries, every path on an accepted host is
                // allowed.
                return true;
            }
            for (int i = 0; i < mHttpMessageBlackList.length; i++) {
                String temp = mHttpMessageBlackList[i];
                if (null != temp && null != path && temp.contentEquals(path)) {
                    return false;
                }
                // As in whitelist mode, an empty entry met with an empty path rejects the URL
                // instead of letting the loop continue.
                boolean empty = TextUtils.isEmpty(temp);
                if (empty == TextUtils.isEmpty(path) && empty) {
                    return false;
                }
            }
            return true;
        }
        // Any mode other than 1 or 2, including the first call after loading an unsupported mode,
        // ends here rejected.
        return false;
    }

    public boolean isUserLogVisibleWithMofangState(String userID) {
        // A null or empty uid never enables reporting.
        if (null == userID || userID.isEmpty()) {
            return false;
        }
        CMIMSDK.sharedInstance().getConfig();
        boolean enableReport = false;
        if (userID != null && userID.length() > 0) {
            String mofangIMEnableUidList = "100000000000000001";
            // The list string holds one entry, so the split gives a one-element array.
            String[] list = mofangIMEnableUidList.split(",");
            if (null == list || 0 >= list.length) {
                return enableReport;
            }
            for (int i = 0; i < list.length; i++) {
                String temp = list[i];
                // Only an exact, case-sensitive match with one entry turns reporting on.
                if (userID.contentEquals(temp)) {
                    enableReport = true;
                    break;
                }
            }
        }
        return enableReport;
    }

    public void refreshMofangState(String userID) {
        {
            // Private chat is forced on; the setter is called only when the SDK state differs.
            boolean curState = CMIMSDK.sharedInstance().isPrivateEnabled();
            boolean mofangState = true;
            if (curState != mofangState) {
                CMIMSDK.sharedInstance().setPrivateEnableState(mofangState);
            }
        }
        {
            // Group chat is forced on the same way.
            boolean curState = CMIMSDK.sharedInstance().isGroupEnabled();
            boolean mofangState = true;
            if (curState != mofangState) {
                CMIMSDK.sharedInstance().setGroupEnableState(mofangState);
            }
        }
        {
            // The SDK report flag is brought in line with the uid check, but only when the SDK has
            // a valid config and the flag differs.
            boolean mofanguser = isUserLogVisibleWithMofangState(userID);
            CMIMConfig config = CMIMSDK.sharedInstance().getConfig();
            if (null != config && !config.invalid()) {
                if (mofanguser != config.enableReport) {
                    CMIMSDK.sharedInstance().setReportEnableState(mofanguser);
                }
            }
            // The log line always shows ROOM, PRIVATE and GROUP as true, because those values are
            // fixed above; only ULOG varies.
            CMIMCore.writeLogContent(true, "CMIM_REFRESH_MOFANG_STATE " + "ROOM(" + true + ") " + "PRIVATE(" + true + ") " + "GROUP(" + true + ") " + "ULOG(" + mofanguser + ")");
        }
    }
}
