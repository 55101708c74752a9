/*
 * Wraps the LVIMSDK singleton as the app's IM client. initialize pushes identity, host, debug and
 * log state into the SDK, starts it, routes its request stats to the app's HTTP reporter and logs
 * in an already signed-in account. Login, logout and the chatroom, private, group and HTTP send
 * methods check arguments locally, then forward to the SDK. The shared instance registers itself
 * as the SDK's report listener, so connection and message-state reports come back here and are
 * flattened into string maps for the app's data reporter. A static URL filter, loaded once from
 * remote config, decides which HTTP message URLs are enabled.
 */
package com.live.imutil;

import android.app.Application;
import android.text.TextUtils;

import com.app.check.HostDefine;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;
import com.app.user.account.SessionManager;
import com.app.util.configManager.LVConfigManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LVIMCalvatraClient implements IMBridger.IMReportListener {



    /**
     * Read from remote config. 1 lets only whitelisted paths pass, 2 lets every path pass except
     * blacklisted ones, and any other value rejects every URL.
     */
    public static int filterMode;
    /**
     * Set once the first load finishes. It is volatile, so a thread that reads true takes the fast
     * path without locking.
     */
    public static volatile boolean filterLoaded;
    /**
     * Comma-split path lists, for example "/a,/b" becomes {"/a","/b"}. They stay null when the
     * remote value is empty, and the checks below treat null as an empty list.
     */
    public static String blackList[];
    public static String whiteList[];

    public static boolean isHttpMessageHostEnabled(String rawUrl) {

        if (TextUtils.isEmpty(rawUrl)) return false;

        // Fast path after loading: modes other than 1 and 2 reject the URL before it is parsed.
        if (filterLoaded) {
            if (1 != filterMode && 2 != filterMode) return false;
        } else {
            // The flag is checked again inside the lock, so two threads that both arrive before
            // the first load finishes do not both read remote config.
            synchronized (LVIMCalvatraClient.class) {
                if (false == filterLoaded) {
                    filterMode = RemoteConfig.cmimHttpMessageFilterMode();
                    String list = RemoteConfig.cmimHttpMessageBlackList();
                    if (TextUtils.isEmpty(list) == false) {
                        /// "test1,test2,test3"
                        blackList = list.split(",");
                    }
                    list = RemoteConfig.cmimHttpMessageWhiteList();
                    if (TextUtils.isEmpty(list) == false) {
                        /// "test1,test2,test3"
                        whiteList = list.split(",");
                    }
                    // Assigned last, so a thread that sees true on the fast path also finds the
                    // mode and both lists already set.
                    filterLoaded = true;
                }
            }
        }

        // A parse failure of any kind leaves url null, and the null check below then rejects the
        // URL.
        URL url = null;
        try {
            url = new URL(rawUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.getStackTrace();
        }

        if (null == url) return false;

        /// scheme://host
        String host = url.getProtocol() + "://" + url.getHost();
        if (TextUtils.equals(host, ServerAddressUtils.URL_HOST_API()) == false) {
            String prefix = CommonConflict.DEBUG_SERVER_ENV ? ServerAddressUtils.DEBUG_SERVER_URL : HostDefine.hostLiveLinkVNet();
            if (TextUtils.equals(host, prefix) == false) {
                return false;
            }
        }

        // getPath leaves out the query string, so "/a?x=1" is matched as "/a", and matching is
        // exact.
        String path = url.getPath();
        // Whitelist mode: a null or empty list lets nothing pass.
        if (1 == filterMode) {
            if (null == whiteList || whiteList.length <= 0) return false;
            for (int i = 0; i < whiteList.length; ++i) {
                if (null != whiteList[i] && null != path && whiteList[i].contentEquals(path)) return true;
                boolean isNullA = TextUtils.isEmpty(whiteList[i]);
                boolean isNullB = TextUtils.isEmpty(path);
                // When an entry and the path are both empty, the scan ends with false instead of
                // continuing.
                if (isNullA == isNullB && true == isNullA) return false;
            }
            return false;
        } else if (2 == filterMode) {
            // Blacklist mode: a null or empty list lets every path pass. A listed path returns
            // false, and an unlisted one reaches the final return true.
            if (null == blackList || blackList.length <= 0) return true;
            for (int i = 0; i < blackList.length; ++i) {
                if (null != blackList[i] && null != path && blackList[i].contentEquals(path)) return false;
                boolean isNullA = TextUtils.isEmpty(blackList[i]);
                boolean isNullB = TextUtils.isEmpty(path);
                if (isNullA == isNullB && true == isNullA) return false;
            }
        } else {
            // Taken on the first call, because the mode is loaded inside the lock without the 1/2
            // check that the fast path applies.
            return false;
        }


        return true;
    }


    /**
     * Appends each REST path to address exactly as given, so address "x" yields
     * "x/api/rest/login". Each release URL also gets a twin built from the fixed debug IM host.
     */
    public void setIMReleaseURL(IMConfig config, String address) {
        String imdebugurl = HostDefine.IMAPI_LINKV_NET_DEBUG;
        config.mIMQueryConfigURL = address + "/api/rest/login";
        config.mIMQueryConfigURL_DEBUG = imdebugurl + "/api/rest/login";
        config.mIMQueryUnReadMessageURL = address + "/chat/rest/getunreadmsgs";
        config.mIMQueryUnReadMessageURL_DEBUG = imdebugurl + "/chat/rest/getunreadmsgs";
        config.mIMQueryUploadTokenURL = address + "/api/rest/getuploadtoken";
        config.mIMQueryUploadTokenURL_DEBUG = imdebugurl + "/api/rest/getuploadtoken";
        config.mIMQuerySessionListURL = address + "/chat/rest/getsessions";
        config.mIMQuerySessionListURL_DEBUG = imdebugurl + "/chat/rest/getsessions";
        config.mIMQuerySessionMessageURL = address + "/chat/rest/getsessionmsgs";
        config.mIMQuerySessionMessageURL_DEBUG = imdebugurl + "/chat/rest/getsessionmsgs";
    }



    public static LVIMCalvatraClient sharedClient;
    /**
     * Lazy singleton. The SDK report listener is registered inside the lock, once, when the
     * instance is first created.
     */
    public static LVIMCalvatraClient sharedInstance() {
        if (null == sharedClient) {
            synchronized (LVIMCalvatraClient.class) {
                if (null == sharedClient) {
                    sharedClient = new LVIMCalvatraClient();
                    LVIMSDK.sharedInstance().setReportListener(sharedClient);
                }
            }
        }
        return sharedClient;
    }

    public String getLogPath() {
        return LVIMSDK.sharedInstance().getLogPath();
    }

    public String getCacheMediaFileName(boolean reciev, int msgType, String sessionID, String msgSerial, String locator) {
        return LVIMSDK.sharedInstance().getCacheMediaFileName(reciev, msgType, sessionID, msgSerial, locator);
    }

    public String getDeviceID() {
        return LVIMSDK.sharedInstance().getDeviceID();
    }

    /**
     * Order matters: identity, debug flag, host and log visibility reach the SDK before its
     * initialize, and login is attempted only after initialize returns 0. A non-zero SDK result is
     * returned as is. After that the method returns 0 even if the adapter database fails, which is
     * only logged.
     */
    public int initialize(Application application) {
        LVIMSDK.sharedInstance().setAppXAID(ApplicationDelegate.getCommonInfo().getAppXAID());
        LVIMSDK.sharedInstance().setAppDeviceID(ApplicationDelegate.getCommonInfo().getAppDeviceID());

        boolean debug = ApplicationDelegate.getCommonInfo().isDebugMode();
        LVIMSDK.sharedInstance().setDebugEnableState(debug);
        String imHost;
        if (debug) {
            imHost = HostDefine.IMAPI_LINKV_NET_DEBUG;
        } else {
            // Release builds take the IM host from the project config instead of the fixed debug
            // host.
            imHost = LVConfigManager.project_info.im.url;
        }
        LVIMSDK.sharedInstance().setHost(imHost);
        if (debug) {
            LVIMSDK.sharedInstance().setLogVisibleState(true);
        } else {
            // In release builds, IM logs are visible only for uids that
            // isUserLogVisibleWithMofangState accepts.
            boolean visible = isUserLogVisibleWithMofangState(AccountManager.getInst().getAccountInfo().uid);
            LVIMSDK.sharedInstance().setLogVisibleState(visible);
        }
        LVIMSDK.sharedInstance().setChatroomEnableState(true);
        LVIMSDK.sharedInstance().setPrivateEnableState(true);
        LVIMSDK.sharedInstance().setGroupEnableState(true);

        int response = LVIMSDK.sharedInstance().initialize(application);
        if (0 != response) return response;
        // Every SDK request is forwarded to the app's HTTP reporter, with the code and message
        // joined as "code_msg"; for example 404 and "Not Found" become "404_Not Found". The other
        // slots are passed as 0L.
        IMBaseHelper.getInstance().setIMRequestStatListener(new IMBaseHelper.IMRequestStatListener() {
            @Override
            public void onIMRequest(String url, boolean debug, long load_time, long dst_ip, long ssl_time, int response_code, String response_msg, Throwable throwable) {
                ApplicationDelegate.getCommonInfo().reportHttp(url, debug, dst_ip, ssl_time, 0L, 0L, load_time, 0L, throwable, response_code + "_" + response_msg);
            }
        });

        AccountInfo basicUserInfo = null;
        // Auto-login happens only when both the uid and the session token are non-empty. A missing
        // country code is sent as "__".
        if (AccountManager.getInst().isAccountLogIn()) {
            basicUserInfo = AccountManager.getInst().getAccountInfo();
            String uid = basicUserInfo.uid;
            String token = SessionManager.getInst().getToken();
            String countryCode = basicUserInfo.countryCode;
            if (null != uid && !uid.isEmpty() && null != token && !token.isEmpty()) {
                if (null == countryCode || countryCode.isEmpty()) {
                    countryCode = "__";
                }
                login(uid, token, false, countryCode);
            }
        }

        // The adapter database lives under the SDK's cache path. A failure is logged together with
        // its code and that path.
        String dataPath = LVIMSDK.sharedInstance().getCacheDataBasePath();
        response = IMDB.initializeAdapterDB(dataPath);
        if (0 != response) {
            IMCore.writeLogContent(true, "CMIM_INITIALIZE_ADAPTER_MESSAGE_DB_ERROR(" + response + ") " + dataPath);
        }
        return 0;
    }

    /**
     * Stores the token only on this client. The SDK login receives only the uid and the country
     * code.
     */
    public void setAppUserToken(String token) {
        appToken = token;
    }

    public String appUserToken() {
        return appToken;
    }

    public void setDebugEnableState(boolean enable) {
        LVIMSDK.sharedInstance().setDebugEnableState(enable);
    }

    public boolean isDebugMode() {
        return LVIMSDK.sharedInstance().isDebugMode();
    }

    /**
     * Returns true only when uid exactly equals an entry of the built-in comma-separated list. A
     * null or empty uid returns false.
     */
    public boolean isUserLogVisibleWithMofangState(String uid) {
        if (null == uid || uid.isEmpty()) return false;
        LVIMSDK.sharedInstance().getConfig();
        if (null == uid || uid.length() <= 0) return false;
        // uids whose IM logs are always visible
        String list[] = "100000000000000001".split(",");
        if (null == list || list.length <= 0) return false;
        for (int i = 0; i < list.length; ++i) {
            if (true == uid.contentEquals(list[i])) return true;
        }
        return false;
    }

    /**
     * Turns private and group messaging on if either is off. Log visibility is changed only when
     * the config exists, is valid and differs from the computed value, so no redundant SDK call is
     * made. The log line records fixed true flags together with that value.
     */
    public void refreshMofangState(String uid) {
        if (true != LVIMSDK.sharedInstance().isPrivateEnabled()) {
            LVIMSDK.sharedInstance().setPrivateEnableState(true);
        }
        if (true != LVIMSDK.sharedInstance().isGroupEnabled()) {
            LVIMSDK.sharedInstance().setGroupEnableState(true);
        }
        boolean visible = isUserLogVisibleWithMofangState(uid);
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (null != config && false == config.invalid() && visible != config.mIsLogVisible) {
            LVIMSDK.sharedInstance().setLogVisibleState(visible);
        }
        IMCore.writeLogContent(true, "CMIM_REFRESH_MOFANG_STATE" + " ROOM(true)"
                + " PRIVATE(true)"
                + " GROUP(true)"
                + " ULOG(" + visible + ")");
    }

    /**
     * Logs each check under a fixed tag before returning the SDK's state.
     */
    public boolean isAuthed() {
        boolean auth = LVIMSDK.sharedInstance().isAuthed();
        LogHelper.d("检测是否已经认证成功", "" + auth);
        return auth;
    }

    public boolean isConnected() {
        return LVIMSDK.sharedInstance().isConnected();
    }

    public boolean isPrivateEnabled() {
        return LVIMSDK.sharedInstance().isPrivateEnabled();
    }

    public void setPrivateEnableState(boolean enable) {
        LVIMSDK.sharedInstance().setPrivateEnableState(enable);
    }

    public boolean isGroupEnabled() {
        return LVIMSDK.sharedInstance().isGroupEnabled();
    }

    public void setGroupEnableState(boolean enable) {
        LVIMSDK.sharedInstance().setGroupEnableState(enable);
    }

    public boolean isChatroomEnabled() {
        return LVIMSDK.sharedInstance().isChatroomEnabled();
    }

    public void setChatroomEnableState(boolean enable) {
        LVIMSDK.sharedInstance().setChatroomEnableState(enable);
    }

    /**
     * Set by login through setAppUserToken and read back by appUserToken.
     */
    public String appToken;
    /**
     * The chatroom most recently created or joined. logout clears it, and so does leaving that
     * same room.
     */
    public String lastChatroomId;

    public String getLastChatroomID() {
        return lastChatroomId;
    }


    public int start() {
        return LVIMSDK.sharedInstance().start();
    }

    public int stop(int delayTimeInterval) {
        return LVIMSDK.sharedInstance().stop(delayTimeInterval);
    }

    /**
     * Stores the token, logs in to the SDK, then refreshes the messaging and log-visibility state
     * for uid. The refresh runs whatever the login result, and the SDK's code is returned
     * afterwards.
     */
    public int login(String uid, String token, boolean reloadConnectHost, String countryCode) {
        setAppUserToken(token);
        int response = LVIMSDK.sharedInstance().login(uid, countryCode);
        refreshMofangState(uid);
        return response;
    }

    /**
     * Clears the remembered room and notifies the logout manager before the SDK logout, which is
     * given 1000L. Afterwards, if guest IM is enabled and no account is logged in, IMManager's
     * onUserLogin is called.
     */
    public int logout() {
        lastChatroomId = null;
        IMLogoutManager.getInstance().onLogout();
        int response = LVIMSDK.sharedInstance().logout(1000L);
        if (LVConfigManager.configEnable.imGuestEnable && !AccountManager.getInst().isAccountLogIn()) {
            IMManager.instance().onUserLogin();
        }
        return response;
    }


    /**
     * The room ID is recorded before the SDK call, so it is kept even if the call returns an
     * error.
     */
    public int createChatroom(String chatRoomID, Object extraKeyInfo, IMBridger.IMSendMessageListener callback) {
        lastChatroomId = chatRoomID;//完成获取聊天室ID
        return LVIMSDK.sharedInstance().createChatRoom(chatRoomID, extraKeyInfo, callback);
    }

    public int joinChatroom(String chatRoomID, Object extraKeyInfo, IMBridger.IMSendMessageListener callback) {
        lastChatroomId = chatRoomID;//完成获取聊天室ID
        return LVIMSDK.sharedInstance().joinChatRoom(chatRoomID, extraKeyInfo, callback);
    }

    /**
     * Clears the remembered ID only when it equals the room being left; leaving any other room
     * keeps it.
     */
    public int leaveChatroom(String chatRoomID, Object extraKeyInfo, IMBridger.IMSendMessageListener callback) {
        if (null != lastChatroomId && null != chatRoomID) {
            if (lastChatroomId.contentEquals(chatRoomID)) lastChatroomId = null;
        }
        return LVIMSDK.sharedInstance().leaveChatRoom(chatRoomID, extraKeyInfo, callback);
    }

    /**
     * Local checks return -1 for the room ID, -2 for the content and -3 for the localID, and -4
     * when the built message is null or invalid. Otherwise the SDK's send code is returned, which
     * is 0 on success.
     */
    public int sendChatroomMessage(String chatRoomID, String content, String localID, IMBridger.IMSendMessageListener callback) {
        if (null == chatRoomID || chatRoomID.isEmpty()) return -1;
        if (null == content || content.isEmpty()) return -2;
        if (null == localID || localID.length() <= 0) return -3;
        IMMsg msg = IMMsg.buildChatRoomMessage(chatRoomID, content, localID);
        if (null != msg && true == msg.isValidChatroomMessage()) {
            int response = LVIMSDK.sharedInstance().sendMessage(msg, null, callback);
            if (0 != response) return response;
            return 0;
        }
        return -4;
    }

    /**
     * cid must lie in 0..3, or -1 is returned. Then -2 marks the sender, -3 the recipient, -4 the
     * content and -5 an invalid built message. localID and the remaining fields are not checked
     * here.
     */
    public int sendPrivateMessage(int cid, String fromUserID, String toUserID, String content, String localID, String audienceID, String uuid, byte[] token, String vno, String server, IMBridger.IMSendMessageListener callback) {
        if (cid < 0 || cid > 3) return -1;
        if (null == fromUserID || fromUserID.isEmpty()) return -2;
        if (null == toUserID || toUserID.isEmpty()) return -3;
        if (null == content || content.isEmpty()) return -4;
        IMMsg msg = IMMsg.buildPrivateMessage(cid, fromUserID, toUserID, content, localID, audienceID, uuid, token, vno, server);
        if (null != msg && true == msg.isValidPrivateMessage()) {
            int response = LVIMSDK.sharedInstance().sendMessage(msg, null, callback);
            if (0 != response) return response;
            return 0;
        }
        return -5;
    }

    /**
     * Same codes as sendPrivateMessage, with the group ID in place of the recipient. Validity of
     * the built message is judged by isValidGroupMessage.
     */
    public int sendGroupMessage(int cid, String fromUserID, String groupID, String content, String localID, String locator, String forwarder, byte[] token, IMBridger.IMSendMessageListener callback) {
        if (cid < 0 || cid > 3) return -1;
        if (null == fromUserID || fromUserID.isEmpty()) return -2;
        if (null == groupID || groupID.isEmpty()) return -3;
        if (null == content || content.isEmpty()) return -4;
        IMMsg msg = IMMsg.buildGroupMessage(cid, fromUserID, groupID, content, localID, locator, forwarder, token);
        if (null != msg && true == msg.isValidGroupMessage()) {
            int response = LVIMSDK.sharedInstance().sendMessage(msg, null, callback);
            if (0 != response) return response;
            return 0;
        }
        return -5;
    }

    /**
     * The async path hands callback straight to the SDK. The blocking path forwards the result to
     * the caller's callback and returns 0 once the inner callback fires, whatever its ecode.
     */
    public int sendHttpMessage(String url, String method, Map<String, String> headers, Map<String, String> params,
                               int timeoutUsec, int retries, boolean synchronize, Object userData, final IMBridger.IMSendMessageListener callback) {
        if (false == synchronize) return LVIMSDK.sharedInstance().sendHttpMessage(url, method, headers, params, timeoutUsec, retries, userData, callback);
        // A fresh context is created for each call, so concurrent blocking sends never share
        // results.
        final CMIMBlockHttpMessageContext blockContext = new CMIMBlockHttpMessageContext();
        IMBridger.IMSendMessageListener newCallback = new IMBridger.IMSendMessageListener() {
            @Override
            public void onIMSendMessageCallback(int ecode, String serial, IMMsg msg, Object userData) {
                blockContext.mEcode = ecode;
                blockContext.mMsg = msg;
                blockContext.mContext = userData;
                blockContext.mIsResponsed = true;
                if (null != callback) {
                    callback.onIMSendMessageCallback(ecode, serial, msg, userData);
                }
            }
        };
        int response = LVIMSDK.sharedInstance().sendHttpMessage(url, method, headers, params, timeoutUsec, retries, userData, newCallback);
        // If the SDK rejects the request, its code is returned without waiting.
        if (0 != response) return response;
        // block until the callback has answered
        while (synchronize && !blockContext.mIsResponsed) {
            try {
                // Polls every 100 ms. An interrupt is logged, the flag restored and the wait ends.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        return 0;
    }


    /**
     * Holds the result of one blocking send. The callback writes mEcode, mMsg and mContext before
     * the volatile flag, so once the waiting loop sees the flag as true, those fields are visible
     * to it.
     */
    public static class CMIMBlockHttpMessageContext {
        public int mEcode;
        public IMMsg mMsg;
        public Object mContext;
        public volatile boolean mIsResponsed;
    }

    /**
     * Does nothing when there is no state or no SDK user ID. Otherwise each state field is turned
     * into a string and reported under "kewl_im_tcp_connect_time2".
     */
    @Override
    public void onIMReportConnectState(IMBridger.IMReportConnState state) {
        if (null == state) return;
        String uid = LVIMSDK.sharedInstance().getUserID();
        if (TextUtils.isEmpty(uid)) return;

        Map<String, String> params = new HashMap();
        params.put("uid", "" + uid);
        // x and y, like the httpdns and nwse/nmse fields below, are sent as fixed values.
        params.put("x", "0");
        params.put("y", "0");
        // Integer division truncates, so 12999 becomes "12".
        params.put("timestamp", "" + state.timestamp / 1000L); /// 毫秒, 传秒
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
        // Signal strengths are sent as absolute values, so -67 becomes "67".
        params.put("nwsb", "" + Math.abs(state.wifiStrengths));
        params.put("nwse", "0");
        params.put("nmsb", "" + Math.abs(state.mobileStrengths));
        params.put("nmse", "0");

        ApplicationDelegate.getCommonInfo().reportData("kewl_im_tcp_connect_time2", params, false, true, false);

    }

    /**
     * Copies a fixed set of keys from the monitor map and drops any others. A missing key is sent
     * as the text "null", because of the "" + concatenation.
     */
    @Override
    public void onIMReportMessageState(Map<String, String> monitor) {
        if (null == monitor || monitor.isEmpty()) return;

        Map<String, String> params = new HashMap();
        params.put("imtype", "" + monitor.get("imtype"));
        params.put("rid", "" + monitor.get("rid"));
        params.put("rname", "" + monitor.get("rname"));
        params.put("appid", "" + monitor.get("appid"));
        params.put("cuid", "" + monitor.get("cuid"));
        params.put("oid", "" + monitor.get("oid"));
        params.put("fid", "" + monitor.get("fid"));
        params.put("tid", "" + monitor.get("tid"));
        params.put("msgtype", "" + monitor.get("msgtype"));
        params.put("diytype", "" + monitor.get("diytype"));
        params.put("cmdtype", "" + monitor.get("cmdtype"));
        params.put("subtype", "" + monitor.get("subtype"));
        params.put("ackcmdtype", "" + monitor.get("ackcmdtype"));
        params.put("acksubtype", "" + monitor.get("acksubtype"));
        params.put("action", "" + monitor.get("action"));
        params.put("rinterval", "" + monitor.get("rinterval"));
        params.put("rmsginterval", "" + monitor.get("rmsginterval"));
        params.put("rpolicy", "" + monitor.get("rpolicy"));
        params.put("rswitch", "" + monitor.get("rswitch"));
        params.put("rmax", "" + monitor.get("rmax"));
        params.put("rcount", "" + monitor.get("rcount"));
        params.put("rclear", "" + monitor.get("rclear"));
        params.put("atotal_request", "" + monitor.get("atotal_request"));
        params.put("atotal_response", "" + monitor.get("atotal_response"));
        params.put("atotal_received", "" + monitor.get("atotal_received"));
        params.put("atotal_distinct_received", "" + monitor.get("atotal_distinct_received"));
        params.put("atimeout_request", "" + monitor.get("atimeout_request"));
        params.put("atimeout_response", "" + monitor.get("atimeout_response"));
        params.put("acancel_request", "" + monitor.get("acancel_request"));
        params.put("acancel_response", "" + monitor.get("acancel_response"));
        params.put("afailed_request", "" + monitor.get("afailed_request"));
        params.put("afailed_response", "" + monitor.get("afailed_response"));
        params.put("asuccessed_request", "" + monitor.get("asuccessed_request"));
        params.put("asuccessed_response", "" + monitor.get("asuccessed_response"));
        params.put("monitor_begin_time", "" + monitor.get("monitor_begin_time"));
        params.put("monitor_end_time", "" + monitor.get("monitor_end_time"));
        params.put("monitor_delay", "" + monitor.get("monitor_delay"));
        params.put("first_monitor_begin_time", "" + monitor.get("first_monitor_begin_time"));
        params.put("first_monitor_end_time", "" + monitor.get("first_monitor_end_time"));
        params.put("first_monitor_delay", "" + monitor.get("first_monitor_delay"));

        // The flag arguments are the same as in the connection report above.
        ApplicationDelegate.getCommonInfo().reportData("kewl_im_message_state_monitor", params, false, true, false);
    }



}
