/*
 * Wraps the IM SDK singleton for the app. initialize builds an IMConfig from app and account data,
 * starts the SDK, and logs in when an account session already exists. The send, cancel, login and
 * logout methods forward to the SDK, and the object is registered as the SDK's report listener so
 * its connection and message-state reports become analytics events. pendingSendId is shared:
 * sendMessage and sendTrackedMessage set it, while logout and a matching cancelMessage clear it.
 * The static F_CheckUrlValid filters request URLs by host and path, using rules it reads once from
 * RemoteConfig.
 */
package com.live.imutil;

import android.app.Application;
import android.text.TextUtils;

import client.im.callback.BlockHttpMessageListener;
import client.im.callback.ImBaseHelperCallback;

import com.app.check.HostDefine;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.live.utils.cloudconfig.RemoteConfig;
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
import com.im.imlogic.IMSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CMIMCalvatraClient implements IMBridger.IMReportListener {
   /**
    * Created lazily by sharedInstance, which also registers it with the SDK as the report listener
    * at that moment.
    */
   public static CMIMCalvatraClient instance;

   /**
    * Filter mode read from RemoteConfig: 1 treats allowedPaths as a whitelist, 2 treats
    * blockedPaths as a blacklist, and any other value makes F_CheckUrlValid return false.
    */
   public static int urlFilterMode;
   /**
    * Filled by splitting the remote string on commas with no trimming, so "/a, /b" yields " /b",
    * which never equals "/b"; trailing empty pieces are dropped by split.
    */
   public static String[] blockedPaths;
   public static String[] allowedPaths;
   /**
    * Written last, inside the lock, after the mode and lists; because it is volatile, a thread
    * that reads true also sees those earlier writes.
    */
   public static volatile boolean configLoaded;

   /**
    * sendHttpRequest creates one per call and polls responseReceived; it is volatile so a write
    * made on the callback thread is seen by the polling thread.
    */
   public static class CMIMBlockHttpMessageContext {
      public IMMsg responseMsg;
      public int statusCode;
      public volatile boolean responseReceived;
      public Object mContext;
   }

   /**
    * Holds the last raw message handed to sendMessage or sendTrackedMessage, set before the SDK
    * call whether or not that call succeeds.
    */
   public String pendingSendId;

   /**
    * Returns true only for a URL on the API host (or the debug/live host) whose path passes the
    * configured filter; an empty, unparsable or off-host URL returns false.
    */
   public static boolean F_CheckUrlValid(String url) {

      do {
         if (TextUtils.isEmpty(url))
            break;

         // Once loaded, modes other than 1 and 2 return false at once; on the first, loading call
         // such a mode falls through but ends with pathMatched still false.
         if (configLoaded) {
            if (0 == urlFilterMode
                    || (1 != urlFilterMode && 2 != urlFilterMode))
               break;
         } else {
            // Double-checked so RemoteConfig is read only once per process; later changes to the
            // remote values are not picked up.
            synchronized (CMIMCalvatraClient.class) {
               if (!configLoaded) {
                  urlFilterMode = RemoteConfig.getImUrlFilterMode();

                  String pathBlacklistString = RemoteConfig.getImUrlBlacklist();
                  if (!TextUtils.isEmpty(pathBlacklistString)) {
                     blockedPaths = pathBlacklistString.split(",");
                  }

                  String pathWhitelistString = RemoteConfig.getImUrlWhitelist();
                  if (!TextUtils.isEmpty(pathWhitelistString)) {
                     allowedPaths = pathWhitelistString.split(",");
                  }

                  configLoaded = true;
               }
            }
         }

         URL urlObject = null;
         try {
            urlObject = new URL(url);
         } catch (MalformedURLException ex) {
            ex.printStackTrace();
         } catch (Exception ex1) {
            ex1.printStackTrace();
         } catch (Throwable ex2) {
            ex2.getStackTrace();
         }

         // Every caught exception leaves urlObject null, which ends the check with false.
         if (null == urlObject)
            break;

         boolean pathMatched = false;
         String baseUrl = urlObject.getProtocol() + "://" + urlObject.getHost();
         do {
            // The second accepted host depends on CommonConflict.DEBUG_SERVER_ENV, which picks the
            // debug server URL or the live host.
            if (!TextUtils.equals(baseUrl, ServerAddressUtils.URL_HOST_API())
                    && !(TextUtils.equals(baseUrl,
                    CommonConflict.DEBUG_SERVER_ENV ? ServerAddressUtils.DEBUG_SERVER_URL : HostDefine.hostLiveKsmobileNet())))
               break;

            String reqPath = null;
            reqPath = urlObject.getPath();
            // Whitelist: the result is true only if some entry equals the request path exactly; a
            // missing or empty list gives false.
            if (1 == urlFilterMode)//白名单
            {
               if (null == allowedPaths)
                  break;

               int size = allowedPaths.length;
               if (size <= 0)
                  break;

               int i = 0;
               for (; i < allowedPaths.length; i++) {
                  String pathText = allowedPaths[i];
                  if (null != pathText && null != reqPath
                          && pathText.contentEquals(reqPath)) {
                     pathMatched = true;
                     break;
                  }

                  boolean pathTextIsEmpty = TextUtils.isEmpty(pathText);
                  boolean reqPathIsEmpty = TextUtils.isEmpty(reqPath);
                  // Reached only when the equality test failed; if both the entry and the path are
                  // empty (one of them null), the scan stops without a match.
                  if (pathTextIsEmpty == reqPathIsEmpty) {
                     if (pathTextIsEmpty) {
                        break;
                     }
                  }
               }
            } else if (2 == urlFilterMode) //黑名单
            {
               if (null == blockedPaths) {
                  pathMatched = true;
                  break;
               }

               int size = blockedPaths.length;
               if (size <= 0) {
                  pathMatched = true;
                  break;
               }

               pathMatched = true;
               int i = 0;
               for (; i < blockedPaths.length; i++) {
                  String pathText = blockedPaths[i];
                  if (null != pathText && null != reqPath
                          && pathText.contentEquals(reqPath)) {
                     pathMatched = false;
                     break;
                  }

                  boolean pathTextIsEmpty = TextUtils.isEmpty(pathText);
                  boolean reqPathIsEmpty = TextUtils.isEmpty(reqPath);
                  // As in the whitelist loop, both sides empty after a failed equality test ends
                  // the scan, here counted as a blocked match.
                  if (pathTextIsEmpty == reqPathIsEmpty) {
                     if (pathTextIsEmpty) {
                        pathMatched = false;
                        break;
                     }
                  }
               }
            }
         }
         while (false);

         return pathMatched;
      }
      while (false);

      return false;
   }

   /**
    * Double-checked creation under the class lock; the SDK report listener is set only when the
    * instance is first created.
    */
   public static CMIMCalvatraClient sharedInstance() {
      if (null == instance) {
         synchronized (CMIMCalvatraClient.class) {
            if (null == instance) {
               instance = new CMIMCalvatraClient();
               IMSDK.sharedInstance().setReportListener(instance);
            }
         }
      }

      return instance;
   }

   /**
    * Returns the SDK's nonzero init code before any listener or login setup; otherwise it returns
    * 0 even if the adapter database fails, since that failure is only logged.
    */
   public int initialize(Application app) {
      IMConfig config = new IMConfig();
      config.xaid = ApplicationDelegate.getCommonInfo().getAppXAID();
      config.deviceId = ApplicationDelegate.getCommonInfo().getAppDeviceID();

      // Primary endpoints are built from the configured IM server URL; backup endpoints are
      // enabled here.
      String  baseUrlString = LVConfigManager.config.imServer.url;
      fillConfigUrls(config, baseUrlString);
      config.backupUrlEnabled = true;

      boolean debugMode = ApplicationDelegate.getCommonInfo().isDebugMode();
      config.debugMode = debugMode;
      if (config.debugMode) {
         config.userLogEnabled = true;
      } else {
         // Outside debug mode, user logging depends on whether the current account uid is in the
         // whitelist that isWhitelistedUser checks; a null or empty uid gives false.
         config.userLogEnabled = isWhitelistedUser(AccountManager.getInst().getAccountInfo().uid);
      }
      config.roomChatEnabled = true;
      config.privateChatEnabled = true;
      config.groupChatEnabled = true;

      config.reportEnabled = true;

      int initRet = IMSDK.sharedInstance().initialize(app, config);
      if (0 != initRet) {
         return initRet;
      }

      // Registered only after a successful SDK init, before the automatic login below.
      IMBaseHelper.getInstance().setNotifyListener(new ImBaseHelperCallback(this));

      if (AccountManager.getInst().isAccountLogIn()) {
         BasicUserInfo basicUserInfo = AccountManager.getInst().getAccountInfo();
         String uid = basicUserInfo.uid;
         String token = SessionManager.getInst().getToken();
         String countryCode = basicUserInfo.countryCode;
         // Auto-login needs both a non-empty uid and token; a missing country code is sent as
         // "__".
         if (null != uid && !uid.isEmpty() && null != token && !token.isEmpty()) {
            loginIm(uid, token,
                    false, (null == countryCode || countryCode.isEmpty()) ? "__" : countryCode);
         }
      }

      String adapterMessageDBPath = IMSDK.sharedInstance().getAdapterMessageDbPath();
      int dbRet = IMDB.initializeAdapterDB(adapterMessageDBPath);
      if (0 != dbRet) {
         IMCore.writeLogContent(true, "CMIM_INITIALIZE_ADAPTER_MESSAGE_DB_ERROR(" + dbRet + ") " + adapterMessageDBPath);
      }

      return 0;
   }

   @Override
   public void onReportMessageState(Map<String, String> data) {
      do {
         // A null or empty report is dropped without sending an event.
         if (null == data || data.isEmpty()) {
            break;
         }

         HashMap<String, String> map = new HashMap<String, String>();
         map.put("imtype", "" + data.get("imtype"));
         map.put("rid", "" + data.get("rid"));
         map.put("rname", "" + data.get("rname"));
         map.put("appid", "" + data.get("appid"));
         map.put("cuid", "" + data.get("cuid"));
         map.put("oid", "" + data.get("oid"));
         map.put("fid", "" + data.get("fid"));
         map.put("tid", "" + data.get("tid"));
         map.put("msgtype", "" + data.get("msgtype"));
         map.put("diytype", "" + data.get("diytype"));
         map.put("cmdtype", "" + data.get("cmdtype"));
         map.put("subtype", "" + data.get("subtype"));
         map.put("ackcmdtype", "" + data.get("ackcmdtype"));
         map.put("acksubtype", "" + data.get("acksubtype"));
         map.put("action", "" + data.get("action"));
         map.put("rinterval", "" + data.get("rinterval"));
         map.put("rmsginterval", "" + data.get("rmsginterval"));
         map.put("rpolicy", "" + data.get("rpolicy"));
         map.put("rswitch", "" + data.get("rswitch"));
         map.put("rmax", "" + data.get("rmax"));
         map.put("rcount", "" + data.get("rcount"));
         map.put("rclear", "" + data.get("rclear"));
         map.put("atotal_request", "" + data.get("atotal_request"));
         map.put("atotal_response", "" + data.get("atotal_response"));
         map.put("atotal_received", "" + data.get("atotal_received"));
         map.put("atotal_distinct_received", "" + data.get("atotal_distinct_received"));
         map.put("atimeout_request", "" + data.get("atimeout_request"));
         map.put("atimeout_response", "" + data.get("atimeout_response"));
         map.put("acancel_request", "" + data.get("acancel_request"));
         map.put("acancel_response", "" + data.get("acancel_response"));
         map.put("afailed_request", "" + data.get("afailed_request"));
         map.put("afailed_response", "" + data.get("afailed_response"));
         map.put("asuccessed_request", "" + data.get("asuccessed_request"));
         map.put("asuccessed_response", "" + data.get("asuccessed_response"));
         map.put("monitor_begin_time", "" + data.get("monitor_begin_time"));
         map.put("monitor_end_time", "" + data.get("monitor_end_time"));
         map.put("monitor_delay", "" + data.get("monitor_delay"));
         map.put("first_monitor_begin_time", "" + data.get("first_monitor_begin_time"));
         map.put("first_monitor_end_time", "" + data.get("first_monitor_end_time"));
         map.put("first_monitor_delay", "" + data.get("first_monitor_delay"));

         ApplicationDelegate.getCommonInfo()
                 .reportData("kewl_im_message_state_monitor", map, false, true, false);
      }
      while (false);
   }

   public void fillConfigUrls(IMConfig config, String fillConfigUrlsString) {
      config.loginUrl = fillConfigUrlsString + "/api/rest/login";
      config.loginBackupUrl = "https://im-api-qa.example" + "/api/rest/login";
      config.unreadMsgsUrl = fillConfigUrlsString + "/chat/rest/getunreadmsgs";
      config.unreadMsgsBackupUrl = "https://im-api-qa.example" + "/chat/rest/getunreadmsgs";
      config.uploadTokenUrl = fillConfigUrlsString + "/api/rest/getuploadtoken";
      config.uploadTokenBackupUrl = "https://im-api-qa.example" + "/api/rest/getuploadtoken";
      config.sessionsUrl = fillConfigUrlsString + "/chat/rest/getsessions";
      config.sessionsBackupUrl = "https://im-api-qa.example" + "/chat/rest/getsessions";
      config.sessionMsgsUrl = fillConfigUrlsString + "/chat/rest/getsessionmsgs";
      config.sessionMsgsBackupUrl = "https://im-api-qa.example" + "/chat/rest/getsessionmsgs";
   }

   public int start() {
      return IMSDK.sharedInstance().start();
   }

   public boolean isAuthed() {
      return IMSDK.sharedInstance().isAuthed();
   }

   public int logout() {
      // Cleared before the SDK logout together with the delegate's token cache, so no stale id or
      // token survives even if the logout returns an error.
      pendingSendId = null;

      CMIMDelegate.getInstance().clearTokenCache();

      int ret = IMSDK.sharedInstance().logout(1000L);
      return ret;
   }

   /**
    * Local validation codes are -1 (sender), -2 (receiver), -3 (empty text) and -4 (invalid
    * message); otherwise the SDK's send result is returned as is.
    */
   public int sendTextMessage(String fromId, String toId, String text, IMBridger.IMSendMessageListener listener) {
      if (null == fromId || fromId.isEmpty())
         return -1;

      if (null == toId || toId.isEmpty())
         return -2;

      if (null == text || text.length() <= 0)
         return -3;

      IMMsg msg = IMMsg.createTextMessage(fromId, toId, text);
      if (null == msg || !msg.isValidTextMessage())
         return -4;

      int ret = IMSDK.sharedInstance().sendMsg(msg, null, listener);
      if (0 != ret) {
         return ret;
      }
      return 0;
   }

   public int sendMediaMessage(int type, String fromId, String toId, String mediaUid, String url, String thumbnail, String duration, byte[] fileData, String text, String info, IMBridger.IMSendMessageListener listener) {
      // Accepted types are 0 through 3 inclusive; 4 or -1 returns -1 before any other check.
      if (type < 0 || type > 3)
         return -1;

      if (null == fromId || fromId.isEmpty())
         return -2;

      if (null == toId || toId.isEmpty())
         return -3;

      if (null == mediaUid || mediaUid.isEmpty())
         return -4;

      // url, thumbnail, duration, fileData, text and info are not checked here;
      // isValidMediaMessage decides whether the built message is usable, and -5 covers a failure
      // there.
      IMMsg msg = IMMsg.createMediaMessage(type, fromId,
              toId, mediaUid, url, thumbnail,
              duration, fileData, text, info);
      if (null == msg || !msg.isValidMediaMessage())
         return -5;

      int ret = IMSDK.sharedInstance().sendMsg(msg, null, listener);
      if (0 != ret) {
         return ret;
      }

      return 0;
   }

   public int sendCustomMessage(int type, String fromId, String toId, String text, String attachmentId, String url, String thumbnail, byte[] fileData, IMBridger.IMSendMessageListener listener) {
      // Same code layout as sendMediaMessage, except -4 means empty text rather than a missing
      // media id.
      if (type < 0 || type > 3)
         return -1;

      if (null == fromId || fromId.isEmpty())
         return -2;

      if (null == toId || toId.isEmpty())
         return -3;

      if (null == text || text.isEmpty())
         return -4;

      IMMsg msg = IMMsg.createCustomMessage(type,
              fromId, toId, text, attachmentId, url, thumbnail, fileData);
      if (null == msg || !msg.isValidCustomMessage())
         return -5;

      int ret = IMSDK.sharedInstance().sendMsg(msg, null, listener);
      if (0 != ret) {
         return ret;
      }

      return 0;
   }

   /**
    * In sync mode the SDK gets the blocking listener instead of the caller's listener; the
    * response lands in the per-call context, and the method itself returns 0 on success in both
    * modes.
    */
   public int sendHttpRequest(String url, String arg1, Map<String, String> rawAttributes, Map<String, String> rawHeaders, int arg4, int arg5, boolean sync, Object context, IMBridger.IMSendMessageListener listener) {
      CMIMBlockHttpMessageContext blockContext = new CMIMBlockHttpMessageContext();
      BlockHttpMessageListener cBlockListener = new BlockHttpMessageListener(this, blockContext);
      int ret = IMSDK.sharedInstance().sendHttpRequest(url, arg1, rawAttributes, rawHeaders, arg4, arg5, context, sync ? cBlockListener : listener);
      if (0 != ret) {
         return ret;
      }
      // in sync mode, wait until the blocking listener marks the response as received
      while (true) {
         if (!sync) {
            break;
         }
         if (blockContext.responseReceived) {
            break;
         }
         try {
            Thread.sleep(100);
         } catch (InterruptedException ex1) {
            ex1.printStackTrace();
            // Restores the interrupt flag that sleep cleared, so callers still see the
            // interruption, then returns 0.
            Thread.currentThread().interrupt();
            break;
         }
      }

      return 0;
   }

   public int sendTrackedMessage(String rawMsg, Object context, IMBridger.IMSendMessageListener listener) {
      // Recorded before the send, so cancelMessage can later clear it when given the same id.
      pendingSendId = rawMsg;

      int ret = IMSDK.sharedInstance().sendTrackedMessage(rawMsg, context, listener);
      return ret;
   }

   public int sendMessage(String rawMsg, Object context, IMBridger.IMSendMessageListener listener) {
      pendingSendId = rawMsg;

      int ret = IMSDK.sharedInstance().sendMessage(rawMsg, context, listener);
      return ret;
   }

   @Override
   public void onReportConnState(IMBridger.IMReportConnState reportConnState) {
      do {
         if (null == reportConnState) {
            break;
         }

         String userId = IMSDK.sharedInstance().getUserID();
         if (TextUtils.isEmpty(userId)) {
            break;
         }

         HashMap<String, String> map = new HashMap<String, String>();
         map.put("uid", "" + userId);
         map.put("x", "0");
         map.put("y", "0");
         // The timestamp is divided by 1000 before reporting.
         map.put("timestamp", "" + reportConnState.timestamp / 1000);
         map.put("conntype", "" + reportConnState.connType);
         map.put("connstate", "" + reportConnState.connState);
         map.put("nettype", "" + reportConnState.netType);
         map.put("netchangecount", "" + reportConnState.netChangeCount);
         map.put("netchangedelay", "" + reportConnState.netChangeDelay);
         map.put("netchangetype", "" + reportConnState.netChangeType);
         map.put("host", "" + reportConnState.host);
         map.put("dnsip", "" + reportConnState.dnsIp);
         map.put("port", "" + reportConnState.port);
         map.put("parsedelay", "" + reportConnState.parseDelay);
         map.put("connectdelay", "" + reportConnState.connectDelay);
         map.put("senddelay", "" + reportConnState.sendDelay);
         map.put("recvdelay", "" + reportConnState.recvDelay);
         map.put("fulldelay", "" + reportConnState.fullDelay);
         map.put("reportnumber", "" + reportConnState.reportNumber);
         map.put("localdns", "" + reportConnState.localDns);
         map.put("httpdnstype", "0");
         map.put("httpdnsname", "");
         map.put("httpdnsurl", "");
         // Absolute values are sent for nwsb and nmsb, while x, y, nwse, nmse and the httpdns
         // fields are sent as fixed values.
         map.put("nwsb", "" + Math.abs(reportConnState.nwsb));
         map.put("nwse", "0");
         map.put("nmsb", "" + Math.abs(reportConnState.nmsb));
         map.put("nmse", "0");

         ApplicationDelegate.getCommonInfo()
                 .reportData("kewl_im_tcp_connect_time2", map, false, true, false);
      }
      while (false);
   }

   public String signRequest(boolean useSSL, int currentTime, String arg2, String arg3, String action) {
      String ret = IMSDK.sharedInstance().signRequest(useSSL,
              currentTime,
              arg2, arg3, action);
      return ret;
   }

   public boolean isRoomChatEnabled() {
      return IMSDK.sharedInstance().isRoomChatEnabled();
   }

   /**
    * Turns room and private chat on when they are off, then syncs user logging with the whitelist
    * result. Group chat is not changed; the log line prints "true" for all three as fixed text.
    */
   public void refreshMofangState(String userId) {
      if (true != IMSDK.sharedInstance().isRoomChatEnabled()) {
         IMSDK.sharedInstance().setRoomChatEnabled(true);
      }

      if (true != IMSDK.sharedInstance().isPrivateChatEnabled()) {
         IMSDK.sharedInstance().setPrivateChatEnabled(true);
      }

      boolean enabled = isWhitelistedUser(userId);

      IMConfig config = IMSDK.sharedInstance().getConfig();
      // The user-log flag is pushed only when the SDK config exists, is valid and differs from the
      // computed value.
      if (null != config && !config.invalid()) {
         if (enabled != config.userLogEnabled) {
            IMSDK.sharedInstance().setUserLogEnabled(enabled);
         }
      }

      IMCore.writeLogContent(true, "CMIM_REFRESH_MOFANG_STATE ROOM(" + "true" + ") PRIVATE(" + "true" + ") GROUP(" + "true" + ") ULOG(" + enabled + ")");
   }

   public boolean isImReady() {
      return IMSDK.sharedInstance().isImReady();
   }

   public String queryStatusText() {
      String ret = IMSDK.sharedInstance().queryStatusText();
      return ret;
   }

   /**
    * The parameter shadows the field; the stored id is cleared only when the two strings are
    * equal, and the SDK cancel is called in every case.
    */
   public int cancelMessage(String pendingSendId, Object arg1, IMBridger.IMSendMessageListener listener) {
      if (null != this.pendingSendId
              && null != pendingSendId
              && this.pendingSendId.contentEquals(pendingSendId))
         this.pendingSendId = null;

      int ret = IMSDK.sharedInstance().cancelMessage(pendingSendId, arg1, listener);
      return ret;
   }

   public int loginIm(String uid, String token, boolean canPing, String countryCode) {
      int ret = IMSDK.sharedInstance().login(uid, token, canPing, countryCode);

      // Runs after the login call whatever its result, so chat switches and user logging follow
      // the uid passed in.
      refreshMofangState(uid);
      return ret;
   }

   public String getLogPath() {
      return IMSDK.sharedInstance().getLogPath();
   }

   /**
    * Returns true only for an exact, whole-string match against the list; "1000" does not match a
    * longer id that starts with it, and a null or empty id gives false.
    */
   public boolean isWhitelistedUser(String userId) {
      boolean ret = false;

      do {
         if (null == userId || userId.isEmpty()) {
            break;
         }

         IMSDK.sharedInstance().getConfig();

         // comma-separated user ids that always get the user log enabled
         String[] allowedUsers = "100000000000000001".split(",");
         for (int i = 0; i < allowedUsers.length; i++) {
            if (userId.contentEquals(allowedUsers[i])) {
               ret = true;
               break;
            }
         }
      }
      while (false);

      return ret;
   }

   /**
    * Returns the id from the last sendMessage or sendTrackedMessage call, or null after logout or
    * a matching cancelMessage.
    */
   public String getPendingSendId() {
      return pendingSendId;
   }
}
