/*
 * Builds, sends and interprets session-bound HTTP requests, with a process-wide SessionManager
 * singleton holding the auth token, a cached visitor password and a RoomControl listener.
 * BaseSessionHttpMsg subclasses supply a base URL, query and body parameters and a raw-result
 * parser. beforeRequestStart assembles the URL, headers and POST or GET body from them, using the
 * singleton's common parameters. The listener adapter decrypts and decompresses encrypted
 * responses, then runs each response through handleSessionStatus, a risk check and a guest check.
 * It delivers an integer result either to a ResultCallback or to a NetworkLiveData holder.
 */
package app.user.session;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.StatHttpMsg;
import com.app.livecommon.R;
import com.app.network.NetworkLiveData;
import com.app.util.CipherUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.config.SignedParams;
import app.net.ResponseContext;
import app.net.callback.JsonCallback;
import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.live.config.Md5Utils;
import app.live.config.ToastUtils;
import app.prefs.AppPreferences;
import app.config.pref.ConfigPrefs;
import app.chat.common.QueryUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取token的封装类
 */
public class SessionManager {
    /**
     * Receives the session-expired callbacks from handleSessionStatus and supplies the token, user
     * id and room id placed into request headers and bodies; every use checks it for null.
     */
    public RoomControl listener;

    /**
     * Lazily filled from AppPreferences by getVisitorPwd the first time it is read while empty.
     */
    public String visitorPwd = "";

    /**
     * In-memory copy of the "_tk" preference; loadToken and getToken read it from there and
     * setToken writes it back.
     */
    public String token = "";
    /**
     * Assigned once in the static initializer below, so getInstance returns a non-null value after
     * the class has loaded.
     */
    public static SessionManager instance;

    static {
        // Flavor initialization and refresh run before the singleton is constructed, so the
        // constructor's preference and session reads happen after them.
        CalvaTraCommonFlavor.init();
        CalvaTraCommonFlavor.refresh();
        instance = new SessionManager();
    }


    /**
     * Loading the token here means getToken only falls back to preferences later if the stored
     * value was empty.
     */
    public SessionManager() {
        loadToken();
        // A logged-in user with no stored token is treated as an expired session by replaying
        // status 410. Deferring it to the main thread lets the constructor finish first. It
        // reaches a listener only if one has been set by the time the runnable runs.
        if (TextUtils.isEmpty(token) && UserSession.getInstance().isLoggedIn()) {
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    handleSessionStatus("", 410, "");
                }
            });
        }
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * 请求token
     */
    public void requestAuthToken(ResultCallback cb) {
        // The message is built with the caller's callback and handed to HttpManager.
        // AuthTokenHttpMsg returns 1 from onRawResultContent, so a response that passes the status
        // checks reports 1.
        AuthTokenHttpMsg authTokenHttpMsg = new AuthTokenHttpMsg(cb);
        HttpManager.getInstance().send(authTokenHttpMsg);
    }


    /**
     * 处理如果状态有误的相关情况
     */
    public boolean handleSessionStatus(String url, int status, String rawRespData) {

        // Statuses other than 200 are logged with the URL and raw response before classification.
        if (status != 200) {
            LogHelper.d("SessionManager", "doSessionCheck: url = " + url + ", status = " + status + ", rawResponse = " + rawRespData);
        }
        // The return value tells onResponse whether to keep processing. Statuses in the first case
        // group return true. The four statuses in the second group notify the listener and return
        // false. Any other status, for example 500, returns false without notifying anyone, so the
        // caller reports failure code 2.
        boolean isAuthSend = false;
        switch (status) {
            case 200:
            case 1005:
            case 1006:
            case 1101:
            case 1102:
            case 11331:
            case 11332:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 301:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 413:
            case 41311:
            case 41312:
            case 41313:
            case 41314:
            case 35210:
            case 35211:
            case 35212:
            case 35213:
            case 35214:
            case 35215:
            case 35221:
            case 35231:
            case 35232:
            case 3000001:
            case 50008:
            case 50009:
            case 50010:
            case 50800:
            case 50801:
            case 50802:
            case 51000:
            case 52000:
            case 50:
            case 431:
            case 432:
            case 433:
            case 451:
            case 452:
            case 453:
            case 454:
            case 455:
            case 456:
            case 1241:
            case 3001:
            case 2442:
            case 2451:
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4100:
            case 12053:
            case 1008:
            case 231:
            case 221:
            case 222:
            case 223:
            case 224:
            case 801:
            case 688:
            case 2006:
            case 12004:
            case 12054:
            case 5001:
            case 5002:
            case 5003:
                isAuthSend = true;
                break;
            // Example: status 410 calls listener.checkPermission with the URL and raw response,
            // then returns false, so onResponse still reports result 2.
            case 201:
            case 402:
            case 410:
            case 444:
                //会话失效，交给listener处理
                if (null != listener)
                    listener.checkPermission(url, status, rawRespData);
                break;
            default:
                break;
        }
        return isAuthSend;
    }

    /**
     * These values are sent as request headers by addSessionHeader. "t" is the current time in
     * milliseconds. "smid" and "afid" come from the listener, not from this object's token field,
     * and are empty strings when no listener is set.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("d", CommonsSDK.getAndroidId(AppState.getApplication()));
        map.put("t", "" + System.currentTimeMillis());
        map.put("xd", CommonsSDK.getEncodedDeviceInfo());
        map.put("smid", null == listener ? "" : listener.getToken());
        map.put("afid", null == listener ? "" : listener.getUserId());
        return map;
    }

    public RoomControl getListener() {
        return listener;
    }

    /**
     * An empty cached token triggers a reread of "_tk"; the current (empty) value is the default
     * if the key is absent.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token))
            token = ConfigPrefs.getInstance().getString("_tk", token);
        return token;
    }

    /**
     * Only emptiness is logged, not the value itself; an empty preference leaves visitorPwd empty,
     * so the next call reads preferences again.
     */
    public String getVisitorPwd() {
        if (TextUtils.isEmpty(visitorPwd)) {
            AppPreferences appPreferences = AppPreferences.initInstance(AppState.getApplication());
            visitorPwd = appPreferences.getVisitorTempPwd();
        }
        LogHelper.d("SessionManager", "getVisitorPwd, empty = " + TextUtils.isEmpty(visitorPwd));
        return visitorPwd;
    }

    /**
     * Final so that the constructor's call cannot be overridden; it replaces the cached token
     * unconditionally, with "" when "_tk" is absent.
     */
    public final void loadToken() {
        token = ConfigPrefs.getInstance().getString("_tk", "");
    }

    public void setListener2(RoomControl listener) {
        this.listener = listener;
    }

    /**
     * The token is cached and persisted together, so later loadToken and getToken calls see the
     * same value.
     */
    public void setToken(String token) {
        String string = "setToken = " + token;
        this.token = token;
        ConfigPrefs.getInstance().putString("_tk", this.token);
    }


    /**
     * Base for all session requests. Subclasses implement getBaseUrl, getGetTextParam,
     * getPostTextParam and onRawResultContent. The constructors install the response listener, and
     * beforeRequestStart builds the request just before sending.
     */
    public static abstract class BaseSessionHttpMsg extends StatHttpMsg {
        public boolean reportAvailableStat;
        private NetworkLiveData<ResponseContext> mNetworkLiveData;
        /**
         * Starts as a no-op so notifyResult can invoke it even if setCallback is never called.
         */
        public ResultCallback mCb = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object outParam) {
            }
        };

        /**
         * debug switch
         */
        public boolean mDEBUG = false;
        /**
         * POST is the default; userGETMethod switches beforeRequestStart to the GET branch.
         */
        public boolean mUsePostMethod = true;
        /**
         * Set by addSignature; adds an MD5 "sig" parameter in either branch of beforeRequestStart.
         */
        public boolean mAddSignature = false;
        /**
         * When false, onResponse skips reading "status" and calling handleSessionStatus; the risk
         * and guest checks still run.
         */
        public boolean mneedCheck = true;//是否需要检查msg的status字段
        /**
         * The batching fields below are only stored and returned here, except canBatch, which also
         * feeds canSessionWait and the queue-time report.
         */
        private boolean canBatch = false;
        private int batchType = 0;
        private int batchRetry = 0;
        private boolean canWait = true;

        /**
         * Together with canBatch, decides canSessionWait; an empty tag always makes it false.
         */
        private String sessionTag = "";
        public Object mResultObj;
        /**
         * Zero until onMsgAddToQueue runs; beforeRequestStart skips the queue-time report while it
         * is zero.
         */
        private long startQueueTime = 0;
        private boolean isBatch = false;

        /**
         * One instance per message, filled in by the listener callbacks and posted as a whole to
         * the live data holder.
         */
        private ResponseContext mResponseContext = new ResponseContext();
        /**
         * Only set when mDEBUG is on, so the interval logs measure from beforeRequestStart.
         */
        public long mBeginTime;

        /**
         * Both constructors install the default listener, so every subclass goes through the same
         * response pipeline.
         */
        public BaseSessionHttpMsg(boolean EncryptFlag) {
            super(EncryptFlag);
            setDefaultListener();
        }

        public BaseSessionHttpMsg(boolean EncryptFlag, boolean GZipFlag) {
            super(EncryptFlag, GZipFlag);
            setDefaultListener();
        }
        /**
         * Reads "data.status", not the top-level status. 50800, 50801 and 50802 each return false
         * and, when isShowTip is set, post a matching toast. Any other value, or a missing "data"
         * object, returns true.
         */
        public static boolean checkRiskStatus(JSONObject jsonObject, boolean isShowTip) {
            try {
                int status = getResponseDataStatus(jsonObject);
                if (status == 50800) {//风控状态
                    if (isShowTip) {
                        showRiskTip(R.string.risk_freeze);
                    }
                    return false;
                } else if (status == 50801) {//风控状态
                    if (isShowTip) {
                        showRiskTip(R.string.risk_other);
                    }
                    return false;
                } else if (status == 50802) {//风控状态
                    if (isShowTip) {
                        showRiskTip(R.string.risk_highfrequency);
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * opt lookups do not throw on missing keys; a null object, missing "data" or missing
         * "status" all yield 200, which checkRiskStatus treats as no risk.
         */
        private static int getResponseDataStatus(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        return dataObj.optInt("status", 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 200;
        }

        /**
         * Same defaulting as getResponseDataStatus, but on the top-level "status" used by
         * checkGuestStatus.
         */
        private int getResponseStatus(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    return jsonObject.optInt("status", 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 200;
        }

        /**
         * Each terminal callback ends in notifyResult with an integer code: 5 for cancel, 2 for
         * timeouts, errors and rejected responses, 10 for decrypt failure, 12 for guest rejection,
         * 4 for status 404, otherwise the subclass's own result.
         */
        private void setDefaultListener() {
            setListener(new HttpMsg.ListenerAdapter() {
                public void connectFailed() {
                }

                public void requestStart() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " requestStart.interval: " + (System.currentTimeMillis() - mBeginTime) / 1000.0 + "s");
                    }
                }

                public void afterConnect() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " afterConnect.interval: " + (System.currentTimeMillis() - mBeginTime) / 1000.0 + "s");
                    }
                }

                public void dnsStart() {
                }

                public void dnsEnd() {
                }

                public void secureConnectStart() {
                }

                public void secureConnectEnd() {
                }

                public void afterSend() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " afterSend.interval: " + (System.currentTimeMillis() - mBeginTime) / 1000.0 + "s");
                    }
                }

                public void beforeReadContent() {
                }

                // A cancelled request clears the result and marks the context as timed out before
                // reporting code 5.
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    setResultObject(null);
                    mResponseContext.errorCode = ResponseContext.RESULT_TIMEOUT;
                    notifyResult(5);
                }

                // The exception text becomes the result object, or "" when no exception is given.
                @Override
                public void onSocketTimeOut(Exception e) {
                    mResponseContext.errorCode = ResponseContext.RESULT_FAIL;
                    setResultObject(null != e ? e.toString() : "");
                    notifyResult(2);
                }

                @Override
                public void onError(Exception e) {
                    if (mDEBUG) {
                        String string = "BaseSessionHttpMsg2.onError " + this.toString() + ", " + e.toString();
                    }


                    // The subclass hook runs before the context and callback are updated, so the
                    // hook sees the previous result object.
                    BaseSessionHttpMsg.this.onError(e);
                    mResponseContext.errorCode = ResponseContext.RESULT_FAIL;
                    setResultObject(null != e ? e.toString() : "");
                    notifyResult(2);
                }

                // Processing order matters: decrypt, parse, session status, risk, guest, then the
                // subclass parser. Each stage that fails returns early with its own code. Until
                // setResultObject below, mResultObj holds the undecrypted raw response, and that
                // is what early failures deliver.
                @Override
                public void onResponse(int index, HashMap<String, String> herders, int status, String respData, int len) {
                    mResultObj = respData;
                    mResponseContext.responseCode = index;
                    mResponseContext.responseContent = respData;

                    // mEncrypt comes from the constructor flag; unencrypted messages skip straight
                    // to JSON parsing.
                    if (mEncrypt) {
                        boolean bdecryption = false;
                        Exception exception = null;
                        // Decryption is only attempted for 2xx response codes; any other code
                        // leaves bdecryption false and ends with code 10.
                        if (index >= 200 && index < 300) {
                            try {
                                JSONObject jsonObject = new JSONObject(respData);
                                String t = jsonObject.optString("t");
                                String ct = jsonObject.optString("ct");
                                // A "t" shorter than five characters skips decryption without an
                                // exception, which is reported as an unknown decrypt exception
                                // carrying the response code.
                                if (!TextUtils.isEmpty(t) && t.length() >= 5) {
                                    String tshort = t.substring(t.length() - 5, t.length());

                                    // The last five characters of "t" are appended to two fixed
                                    // prefixes to form the key and IV for AES/CBC/NoPadding over
                                    // "ct". The plaintext is expected to be GZIP data.
                                    byte[] decResBytes = CipherUtil.decrypt(ct, "AES", "AES/CBC/NoPadding", "sER0Sb9BBHS" + tshort, "yRIdN4vYmJy" + tshort);
                                    ByteArrayInputStream baInputStream = new ByteArrayInputStream(decResBytes);
                                    GZIPInputStream gzipInputStream = new GZIPInputStream(baInputStream);
                                    byte[] buf = new byte[1024];
                                    int num = -1;
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    while ((num = gzipInputStream.read(buf)) != -1) {
                                        baos.write(buf, 0, num);
                                    }
                                    gzipInputStream.close();
                                    // The decompressed bytes replace respData, so every later
                                    // stage works on the plain JSON text.
                                    respData = baos.toString("UTF-8");
                                    bdecryption = true;//如果非exception，则success
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                exception = e1;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                exception = e2;
                            }
                        }
                        // Any exception from parsing, decrypting or decompressing lands here; code
                        // 10 is reported to the caller and the failure is recorded with report.
                        if (!bdecryption) {
                            if (FeatureFlags.debugEnabled) {
                                ToastUtils.showToastFromText(AppState.getApplication(), "decrypt error", Toast.LENGTH_SHORT);
                            }
                            notifyResult(10);
                            report(false, null == exception ? new DecryptException("unknown decrypt exception, response code : " + index) : exception, "", 1);
                            return;
                        }
                    }

                    // Both decrypted and plain bodies must be JSON objects; anything else ends
                    // with code 2.
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(respData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSessionFailed(respData);
                        notifyResult(2);
                        return;
                    }

                    // Stays 200 when the status check is disabled or "status" is missing, so the
                    // 404 branch below only fires for an explicit 404.
                    int respStatus = 200;
                    if (mneedCheck) {
                        try {
                            // getInt throws when "status" is absent or not numeric. The catch
                            // below only logs it, so processing continues as if the check passed.
                            respStatus = jsonObject.getInt("status");
                            mResponseContext.statusCode = respStatus;
                            // A false return, for example for status 410 or an unlisted status
                            // such as 500, ends processing with code 2.
                            if (!SessionManager.getInstance().handleSessionStatus(getBaseUrl(), respStatus, respData)) {
                                if (mDEBUG) {
                                    log(getBaseUrl() + " failed onResponse.interval  status= " + respStatus);
                                    log(" onResponse.interval respData = " + respData);
                                }
                                showSessionFailed(respData);
                                notifyResult(2);
                                return;
                            }
                        } catch (Exception e) {
                            LogHelper.printStackTrace(e);
                        }
                    }

                    if (mDEBUG) {
                        log(getBaseUrl() + " onResponse.interval: " + (System.currentTimeMillis() - mBeginTime) / 1000.0 + "s  status= " + respStatus);
                        log(" onResponse.interval respData = " + respData);
                    }

                    // Runs even when mneedCheck is false; data.status 50800 to 50802 ends with
                    // code 2 after the toast.
                    if (!checkRiskStatus(jsonObject, true)) {
                        if (mDEBUG) {
                            log(getUrl() + " checkRiskStatus false respData = " + respData);
                        }
                        KewlLiveLogger.log(getUrl() + " checkRiskStatus false respData = " + respData);
                        notifyResult(2);
                        return;
                    }

                    // Top-level status 4100 ends with code 12; 4100 is in handleSessionStatus's
                    // accepted list, so it reaches this check.
                    if (!checkGuestStatus(jsonObject, getBaseUrl())) {
                        if (mDEBUG) {
                            log(getUrl() + " checkGuestStatus false respData = " + respData);
                        }
                        KewlLiveLogger.log(getUrl() + " checkGuestStatus false respData = " + respData);
                        notifyResult(12);
                        return;
                    }

                    //保存返回原始数据
                    setResultObject(respData);
                    // The decrypted text is stored first so the callback receives it. The subclass
                    // parser runs even when the status is 404, though its result is then
                    // discarded.
                    int result = (BaseSessionHttpMsg.this.onRawResultContent(respData));

                    // Example: status 404 is accepted by handleSessionStatus, but the caller
                    // receives code 4 whatever onRawResultContent returned.
                    if (respStatus == 404) {
                        notifyResult(4);
                        return;
                    }

                    if (result == 2) {
                        showSessionFailed(respData);
                    }
                    notifyResult(result);
                }

                // With no live data the callback runs directly on the thread delivering the
                // response. Otherwise only the context, with its result code and object, is
                // posted.
                private void notifyResult(int result) {
                    if (mNetworkLiveData == null) {
                        mCb.onResult(result, mResultObj);
                    } else {
                        mResponseContext.resultCode = result;
                        mResponseContext.resultObj = mResultObj;
                        mNetworkLiveData.postValue(mResponseContext);
                    }

                }
            });
        }

        /**
         * Toasts are posted to the main thread because the checks run inside response callbacks.
         */
        private static void showRiskTip(final int resId) {
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastFromRes(AppState.getAppContext(), resId, Toast.LENGTH_LONG);
                }
            });
        }
        /**
         * 检测是否是游客登录情况
         */
        private boolean checkGuestStatus(JSONObject jsonObject,String url) {
            // Top-level status 4100 always returns false. The guest toast is suppressed only when
            // the member is valid and the URL contains "live/beamAccess" or "home/getprofile".
            // Every other status returns true.
            try {
                int status = getResponseStatus(jsonObject);
                if (status == 4100) {
                    if (UserSession.getInstance().isMemberValid() && !TextUtils.isEmpty(url)&&(url.contains("live/beamAccess") || url.contains("home/getprofile"))) {
                        if (mDEBUG) {
                            log("checkGuestStatus: no toast "+url);
                        }
                    } else {
                        showRiskTip(R.string.guest_waring);
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        private void showSessionFailed(String respData) {
        }

        /**
         * Public entry to the subclass parser, which bypasses the decrypt and status stages.
         */
        public int onResultContent(String content) {
            return onRawResultContent(content);
        }


        public void log(String string) {
            String tt = getId() + " tag=" + hashCode() + ", " + string;

        }
        /**
         * Kept for constructors that still call it; it does nothing and always returns true, since
         * building happens in beforeRequestStart.
         */
        @Deprecated
        public final boolean build() {
            return true;
        }

        /**
         * Builds the whole request just before sending, so subclass parameters and listener values
         * are read at send time rather than at construction.
         */
        @Override
        public boolean beforeRequestStart() {

            if (mDEBUG) {
                mBeginTime = System.currentTimeMillis();
                log("build " + getBaseUrl() + " at " + getClass().getSimpleName());
            }

            String baseUrl = getBaseUrl();
            // An empty base URL stops the request with a NullPointerException before any
            // parameters are built.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            }
            mResponseContext.host = baseUrl;
            // URL query parameters collect here first; the GET branch and signing both read them
            // back.
            SignedParams params = new SignedParams(baseUrl, true);

            fillGetParam(params, getGetTextParam());

            // Headers come from buildCommonParams on every send, so the timestamp and listener
            // token are current.
            addSessionHeader();

            this.setUrl(params.toString());
            // The URL is set before branching; in the POST branch it keeps only the query
            // parameters, while the body carries the session data.
            if (mUsePostMethod) {
                setMethod(HttpMsg.Method.POST);
                // Example: room id "r1" and post text "uid=5&msg_type=1" give the body
                // "r1&uid=5&msg_type=1". A null or empty post text leaves just the room id.
                String sessionData = getPostSessionData();
                String addition = getPostTextParam();
                if (!TextUtils.isEmpty(addition)) {
                    sessionData = sessionData + "&" + addition;
                }

                if (mAddSignature) {
                    HashMap<String, String> paramsMap = QueryUtil.parseQuery(sessionData);
                    // URL parameters are merged after the body, so a key present in both is signed
                    // with the URL value; the body itself is left unchanged apart from the
                    // appended sig.
                    paramsMap.putAll(params.getParams());
                    String sig = Md5Utils.md5Hex(SignedParams.buildSignSource(paramsMap) + SignedParams.SIGN_SECRET);
                    sessionData = sessionData + "&" + "sig=" + sig;
                }

                if (mDEBUG) {
                    String string = " this = " + this;
                    string += " textParam == " + sessionData;
                    string += " \r\n getBaseUrl() == " + getBaseUrl();
                }

                this.setReqTextData(sessionData);

            } else {
                // In GET mode the query parameters are also set as the request text data, in
                // addition to the URL.
                setMethod(HttpMsg.Method.GET);
                // Signing mutates params, so the URL is rebuilt from the signed parameters.
                if (mAddSignature) {
                    params.sign();
                    this.setUrl(params.toString());
                }
                this.setReqTextData(QueryUtil.buildQuery(params.getParams()));
            }
            // Queue time is the gap between onMsgAddToQueue and this build.
            long curTime = System.currentTimeMillis();
            long queueTime = curTime - startQueueTime;
            // Samples by clock: only when a fresh millisecond reading is divisible by 100, for
            // example one ending in 400, is the report sent.
            if (queueTime > 0 && startQueueTime != 0 && System.currentTimeMillis() % 1000 % 100 == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("url", baseUrl);
                map.put("queue_time", queueTime + "");
                map.put("can_batch", canBatch + "");
                // is_batch is reported as "false" whenever the message cannot batch, whatever
                // isBatch holds.
                map.put("is_batch", canBatch ? (isBatch + "") : "false");
                map.put("area", UserSession.getInstance().getCurrentAccount().getArea());
                AppState.getActions().reportData("kewl_http_msg_time", map, false, true, false);
            }
            return true;
        }

        /**
         * Resetting isBatch on each enqueue means a batch flag from an earlier send is not carried
         * over.
         */
        @Override
        public void onMsgAddToQueue() {
            isBatch = false;
            startQueueTime = System.currentTimeMillis();
        }

        /**
         * get拼接字段
         */
        public void fillGetParam(SignedParams params, Map<String, String> getTextParam) {
            // A null or empty map adds nothing; otherwise each entry overwrites any parameter of
            // the same key.
            if (null != getTextParam && getTextParam.size() > 0) {
                for (String key : getTextParam.keySet()) {
                    params.put(key, getTextParam.get(key));
                }
            }
        }

        public boolean isReportAvailableStat() {
            return reportAvailableStat;
        }

        @Override
        public void onCancel(JSONObject exMsg) {
            super.onCancel(exMsg);
            // Only JsonCallback receivers get the cancel payload; plain ResultCallbacks are not
            // notified here.
            if (null != mCb && mCb instanceof JsonCallback) {
                ((JsonCallback) mCb).onJsonResult(exMsg);
            }
        }

        public void onError(Exception e) {
        }

        public void setResultObject(Object obj) {
            mResultObj = obj;
        }

        public Object getResultObj() {
            return mResultObj;
        }


        /**
         * Called from beforeRequestStart on each send, so each request carries fresh common
         * parameters as headers.
         */
        public void addSessionHeader() {
            Map<String, String> commonHeaderParams = SessionManager.getInstance().buildCommonParams();
            addHeaders(commonHeaderParams);
        }

        /**
         * Must return a non-empty URL, or beforeRequestStart throws.
         */
        @Override
        public abstract String getBaseUrl();

        @Deprecated
        public abstract Map<String, String> getGetTextParam();

        public Map<String, String> getGetTextParamPub() {
            return getGetTextParam();
        }


        /**
         * May return null or ""; either means no extra body after the session data.
         */
        public abstract String getPostTextParam();

        /**
         * Its return value becomes the result code passed to the callback; 2 also triggers
         * showSessionFailed.
         */
        public abstract int onRawResultContent(String respData);

        /**
         * Supplies the leading part of every POST body: the listener's room id, or "" when no
         * listener is set.
         */
        public String getPostSessionData() {
            RoomControl listener = SessionManager.getInstance().getListener();
            return listener == null ? "" : listener.getRoomId();
        }

        public String getPostTextParamPub() {
            return getPostTextParam();
        }


        public void setCanBatch(boolean canBatch) {
            this.canBatch = canBatch;
        }

        public boolean isCanBatch() {
            return canBatch;
        }

        /**
         * A null callback is replaced with a no-op, so notifyResult can call mCb without a null
         * check.
         */
        public void setCallback(ResultCallback cb) {
            if (cb != null) {
                this.mCb = cb;
            } else {
                this.mCb = new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object outParam) {

                    }
                };
            }
        }

        /**
         * Once set, results go to this holder instead of mCb.
         */
        public void setNetworkLiveData(NetworkLiveData<ResponseContext> networkLiveData) {
            mNetworkLiveData = networkLiveData;
        }

        public ResultCallback getCallBack() {
            return mCb;
        }

        public void setBatchType(int type) {
            this.batchType = type;
        }

        public int getBatchType() {
            return this.batchType;
        }

        public boolean isCanWait() {
            return canWait;
        }

        public void setCanWait(boolean canWait) {
            this.canWait = canWait;
        }

        public int getBatchRetry() {
            return batchRetry;
        }

        public void setBatchRetry(int batchRetry) {
            this.batchRetry = batchRetry;
        }

        public String getSessionTag() {
            return sessionTag;
        }

        public void setSessionTag(String sessionTag) {
            this.sessionTag = sessionTag;
        }

        public boolean isBatch() {
            return isBatch;
        }

        public void setBatch(boolean batch) {
            isBatch = batch;
        }

        /**
         * True only when a session tag is set and batching is allowed.
         */
        public boolean canSessionWait() {
            if (TextUtils.isEmpty(sessionTag) || !canBatch) {
                return false;
            }
            return true;
        }

        /**
         * 使用get请求
         */
        @Deprecated
        public void userGETMethod() {
            // Takes effect only if called before beforeRequestStart runs.
            mUsePostMethod = false;
        }

        /**
         * Final; both request branches read the flag during beforeRequestStart.
         */
        public final void addSignature() {
            mAddSignature = true;
        }

        public void show(String msg) {
            String string = "content=" + msg;
        }

        public void setReportAvailableStat(boolean reportAvailableStat) {
        this.reportAvailableStat = reportAvailableStat;
        } public void setNeedCheckStatus(boolean needCheck){
            this.mneedCheck=needCheck;
        }
    }

    /**
     * An inner (non-static) class, so it is created through a SessionManager instance as in
     * requestAuthToken.
     */
    public class AuthTokenHttpMsg extends BaseSessionHttpMsg {

        public AuthTokenHttpMsg(ResultCallback cb) {
            // The false flag means responses are parsed as plain JSON without decryption.
            super(false);
            setCallback(cb);
            // The deprecated no-op build call has no effect; the request is assembled later in
            // beforeRequestStart.
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/user/authToken";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        /**
         * Always 1, so any response that passes the status, risk and guest checks is reported as 1
         * along with the raw JSON.
         */
        @Override
        public int onRawResultContent(String respData) {

            return 1;
        }

    }
}
