/*
 * Wraps the LVIMSDK singleton for the app. A lazily created single instance registers itself as
 * the SDK's report listener. initIM configures hosts, debug state, log visibility, app keys and a
 * request-stat listener, initializes the SDK and logs in the stored account. Later calls log in
 * and out, track the current user id and chat room id, and send validated private, group,
 * chat-room and HTTP messages. Static fields hold a URL filter that isAllowedUrl loads once from
 * RecorderConfig. Connection and message-state reports from the SDK are flattened into string maps
 * and passed to AppState's reportData.
 */
package app.im.chat;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.user.account.BasicUserInfo;
import com.app.util.configManager.LVConfigManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMSDK;
import com.live.imutil.IMManager;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.config2.RecorderConfig;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class IMSessionManager implements IMBridger.IMReportListener {

    /**
     * Created on the first getInstance call; the SDK report listener is registered at that same
     * moment.
     */
    public static IMSessionManager instance = null;

    /**
     * Set by login2 and cleared by logout2.
     */
    public String userId;
    /**
     * Set by createChatRoom2 and joinChatRoom2. Cleared by logout2, and by leaveChatRoom2 only
     * when the key matches.
     */
    public String chatRoomId;

    /**
     * Guards the one-time load of filterMode and the two path lists in isAllowedUrl. It is
     * volatile so the unsynchronized fast-path read sees the flag set inside the lock.
     */
    public static volatile boolean initialized = false;

    /**
     * Filter mode: 1 checks allowedPaths, 2 checks blockedPaths, and any other value makes
     * isAllowedUrl reject every URL.
     */
    public static int filterMode = 0;
    /**
     * Comma-split entries from the configured block list. It stays null when that config string is
     * empty.
     */
    public static String[] blockedPaths;
    public static String[] allowedPaths;

    /**
     * Only read through isDebugEnabled; it is never handed to the SDK here.
     */
    public static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Double-checked creation under the class lock, so the listener registration on the next line
     * runs once per created instance.
     */
    public static IMSessionManager getInstance() {
        if (instance == null) {
            synchronized (IMSessionManager.class) {
                if (instance == null) {
                    instance = new IMSessionManager();
                    LVIMSDK.sharedInstance().setReportListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Forces private and group messaging on, calling the SDK setter only when its current state
     * differs. Log visibility is then set to whether userId2 is an internal user. That step is
     * skipped when the SDK config is null or invalid. The logged line records true for room,
     * private and group and the computed log state.
     */
    public void refreshEnableStates(final String userId2) {
        boolean src_state = true;
        if (src_state != LVIMSDK.sharedInstance().isPrivateEnabled()) {
            LVIMSDK.sharedInstance().setPrivateEnableState(src_state);
        }
        src_state = true;
        if (src_state != LVIMSDK.sharedInstance().isGroupEnabled()) {
            LVIMSDK.sharedInstance().setGroupEnableState(src_state);
        }
        src_state = isInternalUser(userId2);
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (config != null && !config.invalid()) {
            if (src_state != config.mIsLogVisible) {
                LVIMSDK.sharedInstance().setLogVisibleState(src_state);
            }
        }
        IMCore.writeLogContent(true, "CMIM_REFRESH_MOFANG_STATE ROOM(" + true + ") PRIVATE(" + true + ") GROUP(" + true + ") ULOG(" + src_state + ")");
    }

    /**
     * Returns true when userId exactly equals one of two fixed ids, or one of the comma-separated
     * ids from RecorderConfig.getCmim3LogUids. For example, config "11,22" with userId "22" gives
     * true. An empty userId or an empty config list with no fixed match gives false.
     */
    public boolean isInternalUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        LVIMSDK.sharedInstance().getConfig();
        String uids = RecorderConfig.getCmim3LogUids();
        String[] uids2 = {"945935076393361408", "948461858485051392"};
        for (int uidsIndex = 0; uidsIndex < uids2.length; ++uidsIndex) {
            if (userId.contentEquals(uids2[uidsIndex])) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(uids)) {
            uids2 = uids.split(",");
            if (uids2 != null && uids2.length > 0) {
                for (int uidsIndex = 0; uidsIndex < uids2.length; ++uidsIndex) {
                    if (userId.contentEquals(uids2[uidsIndex])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isAuthed2() {
        return LVIMSDK.sharedInstance().isAuthed();
    }

    /**
     * Decides whether an HTTP message URL may be sent. Its scheme and host must match the API
     * base, and its path is then checked against the configured allow or block list. Filter
     * settings are read from RecorderConfig on the first call only, so later config changes are
     * not picked up by this class.
     */
    public static boolean isAllowedUrl(final String url) {
        if (TextUtils.isEmpty(url)) { return false; }
        if (initialized == true) {
            // Once the filter is loaded, an unknown mode rejects the URL before any parsing.
            if (1 != filterMode && 2 != filterMode) { return false; }
        } else {
            synchronized (IMSessionManager.class) {
                if (initialized == false) {
                    filterMode = RecorderConfig.getHttpMessageFilterMode();
                    String blackList = RecorderConfig.getHttpMessageBlackList();
                    if (!TextUtils.isEmpty(blackList)) {
                        blockedPaths = blackList.split(",");
                    }
                    String whiteList = RecorderConfig.getHttpMessageWhiteList();
                    if (!TextUtils.isEmpty(whiteList)) {
                        allowedPaths = whiteList.split(",");
                    }
                    initialized = true;
                }
            }
        }
        // Any parse failure, including non-Exception throwables, yields null and the URL is
        // rejected.
        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            url2 = null;
            e.printStackTrace();
        } catch (Exception e) {
            url2 = null;
            e.printStackTrace();
        } catch (Throwable t) {
            url2 = null;
            t.getStackTrace();
        }
        if (url2 == null) { return false; }
        String protocol = url2.getProtocol();
        String host = url2.getHost();
        String preferredBaseHost = protocol + "://" + host;
        // The URL's base must equal ServerUrls.apiBase(). Otherwise it must equal a fallback: the
        // fixed apiBaseUrl when FeatureFlags.useFixedApiBase is set, else HostUrls.getApiUrl().
        if (!TextUtils.equals(preferredBaseHost, ServerUrls.apiBase())) {
            String fallbackBaseHost;
            if (FeatureFlags.useFixedApiBase) {
                fallbackBaseHost = ServerUrls.apiBaseUrl;
            } else {
                fallbackBaseHost = HostUrls.getApiUrl();
            }
            if (!TextUtils.equals(preferredBaseHost, fallbackBaseHost)) { return false; }
        }
        String distinctPath = url2.getPath();
        String[] checkList = null;
        // 0: allow list, 1: block list
        int checkListIndex = -1;
        // Mode 1 with no allow entries rejects everything. Mode 2 with no block entries accepts
        // everything.
        if (1 == filterMode) {
            if (allowedPaths == null || allowedPaths.length <= 0) { return false; }
            checkListIndex = 0;
            checkList = allowedPaths;
        } else if (2 == filterMode) {
            if (blockedPaths == null || blockedPaths.length <= 0) { return true; }
            checkListIndex = 1;
            checkList = blockedPaths;
        } else {
            return false;
        }
        // Paths are matched exactly, with no prefix or wildcard. Mode 1 with entries {"/a","/b"}
        // accepts "/b" and rejects "/c". Mode 2 with {"/a"} rejects "/a" and accepts "/c".
        for (int index = 0; index < checkList.length; ++index) {
            if (checkList[index] != null && distinctPath != null) {
                if (checkList[index].contentEquals(distinctPath)) { return (checkListIndex == 0 ? true : false); }
            }
            // Reached only when the exact match failed but entry and path are both empty, for
            // example a null entry with an empty path. That case rejects the URL in either mode.
            if (TextUtils.isEmpty(checkList[index]) == TextUtils.isEmpty(distinctPath) && TextUtils.isEmpty(checkList[index])) {
                return false;
            }
        }
        // With no match, the allow list rejects and the block list accepts.
        return checkListIndex == 1 ? true : false;
    }

    /**
     * Returns -1 when the primary IM host is empty and -2 when the QA IM URL is empty, both before
     * touching SDK state. A non-zero SDK initialize code is returned as is. Otherwise it returns
     * 0, even when the adapter database fails to open. Settings must be applied before initialize.
     * The stat listener and the login of an already logged-in account run only after initialize
     * succeeds.
     */
    public int initIM(final Application application) {
        int src_status = 0;
        LVIMSDK lvimsdk = LVIMSDK.sharedInstance();
        IMConfig config = lvimsdk.getConfig();
        // 初始化 IM 参数 非 debug 时, 使用这一个地址
        String host = getPrimaryHost();
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        // debug 时, 使用 QA IM 地址
        String qaImUrl = HostUrls.getQaImUrl();
        if (TextUtils.isEmpty(qaImUrl)) {
            return -2;
        }
        config.mIsDispatchThreadEnable = true;
        lvimsdk.setAppXAID(AppState.getActions().getAppXAID());
        lvimsdk.setAppDeviceID(AppState.getActions().getAppDeviceID());
        lvimsdk.setChatroomEnableState(true);
        lvimsdk.setPrivateEnableState(true);
        lvimsdk.setGroupEnableState(true);
        boolean isDebug = AppState.getActions().isDebugMode();
        lvimsdk.setDebugEnableState(isDebug);
        // Reads back the SDK's debug mode after setting it. Debug uses the QA host with logs
        // visible. Release uses the primary host, with logs visible only for internal users.
        if (LVIMSDK.sharedInstance().isDebugMode()) {
            LVIMSDK.sharedInstance().setHost(qaImUrl);
            LVIMSDK.sharedInstance().setLogVisibleState(true);
        } else {
            LVIMSDK.sharedInstance().setHost(host);
            if (isInternalUser(UserSession.getInstance().getCurrentAccount().uid)) {
                LVIMSDK.sharedInstance().setLogVisibleState(true);
            } else {
                LVIMSDK.sharedInstance().setLogVisibleState(false);
            }
        }
        String appId = getAppId(application);
        // The key is chosen by the app's debug flag: APPKEY_DEBUG or APPKEY_RELEASE meta-data. The
        // same key is passed twice to setIMAppIDKey. If either the id or the key is missing, the
        // call is skipped.
        String appKey = getAppKey(application, isDebug);
        if (appId != null && appKey != null) {
            IMBaseHelper.getInstance().setIMAppIDKey(appId, appKey, appKey);
        }
        src_status = LVIMSDK.sharedInstance().initialize(application);
        if (0 != src_status) { return src_status; }
        IMBaseHelper.getInstance().setIMRequestStatListener(new IMBaseHelper.IMRequestStatListener() {
            @Override
            public void onIMRequest(final String url, final boolean isSuccess, final long delay, final long create, final long end, int errorCode, final String errorMessage, final Throwable throwable) {
                // Forwards each SDK HTTP request to the app's HTTP reporting. The error code and
                // message are joined as "code_message", for example "404_Not Found".
                AppState.getActions().reportHttp(
                        url,
                        isSuccess,
                        create,
                        end,
                        0,
                        0,
                        delay,
                        0,
                        throwable,
                        errorCode + "_" + errorMessage,
                        2
                );
            }
        });
        // Auto-login runs only when both the uid and the session token are non-empty. An empty
        // signature is replaced by "__".
        if (UserSession.getInstance().isLoggedIn()) {
            BasicUserInfo currentAccount = UserSession.getInstance().getCurrentAccount();
            String userId2 = currentAccount.uid;
            String userSig = SessionManager.getInstance().getToken();
            String nickName = currentAccount.signature;
            boolean isUserIdLegal = userId2 != null && !userId2.isEmpty();
            boolean isUserSigLegal = userSig != null && !userSig.isEmpty();
            if (isUserIdLegal && isUserSigLegal) {
                if (nickName == null || nickName.isEmpty()) {
                    nickName = "__";
                }
                login2(userId2, userSig, nickName);
            }
        }
        // An adapter database failure is only written to the IM log, not returned.
        String sqlitePath = lvimsdk.getCacheDataBasePath();
        src_status = IMDB.initializeAdapterDB(sqlitePath);
        if (0 != src_status) {
            IMCore.writeLogContent(true, "CMIM_INITIALIZE_ADAPTER_MESSAGE_DB_ERROR(" + src_status + ") " + sqlitePath);
        }
        return 0;
    }

    public static String getAppId(final Context context) {
        return readMetaData(context, "com.lmim.config.APPID", null);
    }

    public static String getAppKey(final Context context, final boolean debug) {
        String appKeyKey = debug ? "com.lmim.config.APPKEY_DEBUG" : "com.lmim.config.APPKEY_RELEASE";
        return readMetaData(context, appKeyKey, null);
    }

    /**
     * Returns defaultValue when the package info or its meta-data bundle is unavailable. Otherwise
     * it returns bundle.getString(key), which yields null for an absent key rather than
     * defaultValue.
     */
    public static String readMetaData(final Context context, final String key, String defaultValue) {
        String strValue = defaultValue;
        ApplicationInfo applicationInfo = null;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
            e.printStackTrace();
        } catch (Exception e) {
            applicationInfo = null;
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return strValue;
        }
        Bundle bundle = applicationInfo.metaData;
        if (bundle == null) {
            return strValue;
        }
        return bundle.getString(key);
    }

    public final String getPrimaryHost() {
        return HostUrls.getImUrl();
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isChatroomEnabled2() {
        return LVIMSDK.sharedInstance().isChatroomEnabled();
    }

    public String getUserId() {
        return userId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public boolean isPrivateEnabled2() {
        return LVIMSDK.sharedInstance().isPrivateEnabled();
    }

    public boolean isGroupEnabled2() {
        return LVIMSDK.sharedInstance().isGroupEnabled();
    }

    public boolean isDebugMode2() {
        return LVIMSDK.sharedInstance().isDebugMode();
    }

    public int startIM() {
        LVIMSDK lvimsdk = LVIMSDK.sharedInstance();
        return lvimsdk.start();
    }

    /**
     * Stores the second argument as userId and logs in with the first and third. It then refreshes
     * enable states for the first argument and returns the SDK login code.
     */
    public int login2(String accessKey, String userId, String userSig) {
        this.userId = userId;
        int iRet = LVIMSDK.sharedInstance().login(accessKey, userSig);
        refreshEnableStates(accessKey);
        return iRet;
    }

    /**
     * Clears local ids and the cached token before the SDK logout. If guest IM is enabled and no
     * user is logged in, a guest connection is then opened through IMManager.
     */
    public int logout2() {
        this.userId = null;
        this.chatRoomId = null;
        ImSdkBridge.getInstance().clearCachedToken();
        int iRet = LVIMSDK.sharedInstance().logout(1000L);
        // A guest connection is opened again only when guest IM is enabled and no user is logged in.
        if (LVConfigManager.configEnable.imGuestEnable && !UserSession.getInstance().isLoggedIn()) {
            IMManager.getClient().connect();
        }
        return iRet;
    }

    public int createChatRoom2(String chatroomKey, Object tag, IMBridger.IMSendMessageListener listener) {
        this.chatRoomId = chatroomKey;
        return LVIMSDK.sharedInstance().createChatRoom(chatroomKey, tag, listener);
    }

    public int joinChatRoom2(String chatroomKey, Object tag, IMBridger.IMSendMessageListener listener) {
        this.chatRoomId = chatroomKey;
        return LVIMSDK.sharedInstance().joinChatRoom(chatroomKey, tag, listener);
    }

    /**
     * Clears chatRoomId only when it equals chatroomKey. The leave call is forwarded to the SDK in
     * every case.
     */
    public int leaveChatRoom2(String chatroomKey, Object tag, IMBridger.IMSendMessageListener listener) {
        if (this.chatRoomId != null) {
            if (chatroomKey != null) {
                if (this.chatRoomId.contentEquals(chatroomKey)) {
                    this.chatRoomId = null;
                }
            }
        }
        return LVIMSDK.sharedInstance().leaveChatRoom(chatroomKey, tag, listener);
    }

    /**
     * Validation codes: -1 for a pushType outside 0..3, -2 for an empty fromId, -3 for an empty
     * toId, -4 for empty data. -5 means the built message is null or fails isValidPrivateMessage.
     * Otherwise it returns the SDK sendMessage code, 0 on acceptance.
     */
    public int sendPrivateMessage(
            int pushType,
            String fromId, String toId, String data,
            String pushTitle, String pushContent, String pushData,
            byte[] attachmentData,
            String source, String params,
            IMBridger.IMSendMessageListener listener) {
        if (pushType < 0
                || pushType > 3) {
            return -1;
        }
        if (fromId == null
                || fromId.isEmpty()) {
            return -2;
        }
        if (toId == null
                || toId.isEmpty()) {
            return -3;
        }
        if (data == null
                || data.isEmpty()) {
            return -4;
        }
        IMMsg msg = IMMsg.buildPrivateMessage(
                pushType,
                fromId, toId, data,
                pushTitle, pushContent, pushData,
                attachmentData,
                source, params
        );
        if (msg == null) {
            return -5;
        }
        if (!msg.isValidPrivateMessage()) {
            return -5;
        }
        int iRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        return 0 != iRet ? iRet : 0;
    }

    /**
     * Same code scheme as sendPrivateMessage, with groupId checked as -2 and fromId as -3. A
     * message that fails building or isValidGroupMessage returns -5.
     */
    public int sendGroupMessage(
            int pushType,
            String groupId,
            String fromId,
            String data,
            String pushTitle, String pushContent, String pushData,
            byte[] attachmentData,
            IMBridger.IMSendMessageListener listener) {
        if (pushType < 0
                || pushType > 3) {
            return -1;
        }
        if (groupId == null
                || groupId.isEmpty()) {
            return -2;
        }
        if (fromId == null
                || fromId.isEmpty()) {
            return -3;
        }
        if (data == null
                || data.isEmpty()) {
            return -4;
        }
        IMMsg msg = IMMsg.buildGroupMessage(
                pushType,
                groupId, fromId, data,
                pushTitle, pushContent, pushData,
                attachmentData
        );
        if (msg == null) {
            return -5;
        }
        if (!msg.isValidGroupMessage()) {
            return -5;
        }
        int iRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        return 0 != iRet ? iRet : 0;
    }

    /**
     * Returns -1 for an empty room id, -2 for an empty fromId, -3 for empty data and -4 when
     * building or validation fails. Otherwise it returns the SDK send code.
     */
    public int sendChatRoomMessage(
            String chatroomId,
            String fromId,
            String data,
            IMBridger.IMSendMessageListener listener
    ) {
        if (chatroomId == null
                || chatroomId.isEmpty()) {
            return -1;
        }
        if (fromId == null
                || fromId.isEmpty()) {
            return -2;
        }
        if (data == null
                || data.length() <= 0) {
            return -3;
        }
        IMMsg msg = IMMsg.buildChatRoomMessage(
                chatroomId,
                fromId,
                data
        );
        if (msg == null) {
            return -4;
        }
        if (!msg.isValidChatroomMessage()) {
            return -4;
        }
        int iRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        return 0 != iRet ? iRet : 0;
    }

    public String getMediaCacheFileName(
            boolean sis,
            int mediaType,
            String cacheHash,
            String md5,
            String suffix
    ) {
        LVIMSDK lvimsdk = LVIMSDK.sharedInstance();
        return lvimsdk.getCacheMediaFileName(sis, mediaType, cacheHash, md5, suffix);
    }

    public void setDebugLogEnabled(boolean enabled) {
        LVIMSDK.sharedInstance().setDebugEnableState(enabled);
    }

    public void setGroupEnabled(boolean enabled) {
        LVIMSDK.sharedInstance().setGroupEnableState(enabled);
    }

    public void setPrivateEnabled(boolean enabled) {
        LVIMSDK.sharedInstance().setPrivateEnableState(enabled);
    }

    @Override
    public void onIMReportConnectState(IMBridger.IMReportConnState state) {
        if (state == null) {
            return;
        }
        String uid = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("x", "" + 0);
        map.put("y", "" + 0);
        // The SDK timestamp is divided by 1000, for example 1700000123456 becomes 1700000123.
        map.put("timestamp", "" + (state.timestamp/1000L));
        //conn info
        map.put("conntype", "" + state.conntype);
        map.put("connstate", "" + state.connstate);
        //net change info
        map.put("nettype", "" + state.nettype);
        map.put("netchangecount", "" + state.netchangecount);
        map.put("netchangedelay", "" + state.netchangedelay);
        map.put("netchangetype", "" + state.netchangetype);
        //link info
        map.put("host", "" + state.host);
        map.put("dnsip", "" + state.dnsip);
        map.put("port", "" + state.port);
        map.put("parsedelay", "" + state.parse_delay);
        map.put("connectdelay", "" + state.connect_delay);
        map.put("senddelay", "" + state.send_delay);
        map.put("recvdelay", "" + state.recv_delay);
        map.put("fulldelay", "" + state.full_delay);
        map.put("reportnumber", "" + state.report_number);
        map.put("localdns_new", "" + state.localDns);
        map.put("httpdnstype", "" + 0);
        map.put("httpdnsname", "");
        map.put("httpdnsurl", "");
        //signal
        map.put("nwsb", "" + Math.abs(state.wifiStrengths));
        map.put("nwse", "" + 0);
        map.put("nmsb", "" + Math.abs(state.mobileStrengths));
        map.put("nmse", "" + 0);
        AppState.getActions().reportData(
                "kewl_im_tcp_connect_time2",
                map,
                false,
                true,
                false
        );
    }

    @Override
    public void onIMReportMessageState(Map<String, String> stateData) {
        if (stateData == null || stateData.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        //info
        map.put("imtype", "" + stateData.get("imtype"));
        map.put("rid", "" + stateData.get("rid"));
        map.put("rname", "" + stateData.get("rname"));
        map.put("appid", "" + stateData.get("appid"));
        map.put("cuid", "" + stateData.get("cuid"));
        map.put("oid", "" + stateData.get("oid"));
        map.put("fid", "" + stateData.get("fid"));
        map.put("tid", "" + stateData.get("tid"));
        map.put("msgtype", "" + stateData.get("msgtype"));
        map.put("diytype", "" + stateData.get("diytype"));
        map.put("cmdtype", "" + stateData.get("cmdtype"));
        map.put("subtype", "" + stateData.get("subtype"));
        map.put("ackcmdtype", "" + stateData.get("ackcmdtype"));
        map.put("acksubtype", "" + stateData.get("acksubtype"));
        map.put("action", "" + stateData.get("action"));
        //retry
        map.put("rinterval", "" + stateData.get("rinterval"));
        map.put("rmsginterval", "" + stateData.get("rmsginterval"));
        map.put("rpolicy", "" + stateData.get("rpolicy"));
        map.put("rswitch", "" + stateData.get("rswitch"));
        map.put("rmax", "" + stateData.get("rmax"));
        map.put("rcount", "" + stateData.get("rcount"));
        map.put("rclear", "" + stateData.get("rclear"));
        //ack request and receive
        map.put("atotal_request", "" + stateData.get("atotal_request"));
        map.put("atotal_response", "" + stateData.get("atotal_response"));
        map.put("atotal_received", "" + stateData.get("atotal_received"));
        map.put("atotal_distinct_received", "" + stateData.get("atotal_distinct_received"));
        map.put("atimeout_request", "" + stateData.get("atimeout_request"));
        map.put("atimeout_response", "" + stateData.get("atimeout_response"));
        map.put("acancel_request", "" + stateData.get("acancel_request"));
        map.put("acancel_response", "" + stateData.get("acancel_response"));
        map.put("afailed_request", "" + stateData.get("afailed_request"));
        map.put("afailed_response", "" + stateData.get("afailed_response"));
        map.put("asuccessed_request", "" + stateData.get("asuccessed_request"));
        map.put("asuccessed_response", "" + stateData.get("asuccessed_response"));
        //monitor
        map.put("monitor_begin_time", "" + stateData.get("monitor_begin_time"));
        map.put("monitor_end_time", "" + stateData.get("monitor_end_time"));
        map.put("monitor_delay", "" + stateData.get("monitor_delay"));
        map.put("first_monitor_begin_time", "" + stateData.get("first_monitor_begin_time"));
        map.put("first_monitor_end_time", "" + stateData.get("first_monitor_end_time"));
        map.put("first_monitor_delay", "" + stateData.get("first_monitor_delay"));
        AppState.getActions().reportData(
                "kewl_im_message_state_monitor",
                map,
                false,
                true,
                false
        );
    }

    /**
     * When isSend is true, the caller's listener is replaced by an internal one that only records
     * the callback into a SendResult. This thread then blocks, polling every 100 ms until that
     * callback fires, and the caller's listener is not invoked. When isSend is false, the caller's
     * listener is passed through and the method returns at once. A non-zero SDK code is returned
     * immediately without waiting.
     */
    public int sendHttpMessage2(
            final String url,
            final String httpPostData,
            final Map<String, String> headerMap,
            final Map<String, String> params,
            final int timeoutSecond,
            final int tag,
            final boolean isSend,
            final Object userData,
            final IMBridger.IMSendMessageListener listener
    ) {
        final SendResult result = new SendResult();
        IMBridger.IMSendMessageListener listener2 = new IMBridger.IMSendMessageListener() {
            @Override
            public void onIMSendMessageCallback(int code, String error, IMMsg message, Object userData) {
                result.code = code;
                result.message = message;
                result.userData = userData;
                result.completed = true;
            }
        };
        int iRet = LVIMSDK.sharedInstance().sendHttpMessage(
                url,
                httpPostData,
                headerMap,
                params,
                timeoutSecond,
                tag,
                userData,
                isSend ? listener2 : listener
        );
        if (0 != iRet) { return iRet; }
        // synchronous send: wait until the callback has fired
        while (isSend == true) {
            if (result.completed == true) { break; }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        return 0;
    }

    public String getDeviceId() {
        return LVIMSDK.sharedInstance().getDeviceID();
    }

    public String getLogPath2() {
        return LVIMSDK.sharedInstance().getLogPath();
    }

    /**
     * Written from the SDK callback and read by the polling loop in sendHttpMessage2. completed is
     * volatile and written last, so the fields set before it are visible once it reads true.
     */
    public static class SendResult {
        public int code = 0;
        public IMMsg message = null;
        public Object userData = null;
        public volatile boolean completed = false;
    }

}
