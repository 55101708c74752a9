/*
 * Stores the app's session token and provides the base class for HTTP requests that carry session
 * data. One shared SessionManager loads the token from ConfigManager under "_tk", builds common
 * request headers and sorts server status codes in doSessionCheck, passing some failures to a
 * registered ISessionCallback. BaseSessionHttpMsg2 builds a GET or POST request from a subclass's
 * URL and parameters in beforeRequestStart and can sign it. Its listener decrypts and parses the
 * reply, checks the status through doSessionCheck and delivers one result code to either an
 * AsyncActionCallback or a NetworkLiveData. AuthenTokenMessage is the small subclass that
 * authenToken sends.
 */
package com.app.user.account;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.MD5Util;
import com.app.common.util.ToastUtils;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.live.utils.StatHttpMsg;
import com.app.live.utils.UrlGetBuilder;
import com.app.network.NetworkLiveData;
import com.app.network.ResponseContext;
import com.app.user.config.ConfigManager;
import com.app.util.CipherUtil;
import com.torrovex.video.chat.SignatureGen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    /**
     * Of these keys, getCommonHead fills ANDROID, TIME, DEVICE_ID and SMID.
     */
    public static final String TIME = "t";
    public static final String TOKEN_A = "token";
    public static final String DEVICE_ID = "xd";
    public static final String TOKEN_USER = "tuid";
    public static final String TOKEN_SSO = "sso_token";
    public static final String ANDROID = "d";
    public static final String SMID = "smid";
    public static final String NETSTATUS = "netst";
    public static final String COUNTRY_CODE = "countryCode";
    /**
     * Created when the class loads, so the constructor, including its AccountManager lookup, runs
     * on the first reference to SessionManager.
     */
    public static SessionManager instance = new SessionManager();
    /**
     * Cached copy of the "_tk" config entry: setToken writes it, and getToken reloads it when it
     * is empty.
     */
    public String sessionToken;
    /**
     * May be null; doSessionCheck then notifies nobody, and getPostSessionData and the smid header
     * fall back to "".
     */
    public ISessionCallback sessionCallback;

    /**
     * If no token is stored but AccountManager reports a login, a 410 check is posted. The
     * callback field is still null while this constructor runs, so a direct call would reach
     * nobody; posting defers it to a later UI-thread turn.
     */
    public SessionManager() {
        loadToken();
        if (TextUtils.isEmpty(sessionToken) && AccountManager.getInst().isAccountLogIn()) {
            MainThreadHandler.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("SessionManager", "_tk is empty");
                    doSessionCheck("", 410, "");
                }
            });
        }
    }

    public static SessionManager getInst() {
        return instance;
    }

    /**
     * 校验token
     */
    public void authenToken(final AsyncActionCallback callback) {
        // The callback receives 1 when the reply parses as JSON and passes the status check,
        // because this message's onRawResultContent always returns 1.
        AuthenTokenMessage msg = new AuthenTokenMessage(callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Returns true when a response may go on to the subclass's parser. Only 201, 402, 410 and 444
     * are forwarded to sessionCallback, and they return false. For example, 200 returns true, 410
     * notifies the callback and returns false, and an unlisted 999 returns false silently.
     */
    public boolean doSessionCheck(String api, int status, String json) {
        boolean checkRet;
        switch (status) {
            case 201:
            case 402:
            case 410:
            case 444:
                // With no callback registered, these statuses still return false, so the request
                // still fails.
                if (sessionCallback != null) {
                    sessionCallback.doSessionCheck(api, status, json);
                }
                checkRet = false;
                break;
            case 200:
            case 223:
            case 224:
            case 221:
            case 222:

            case 35231:
            case 35232:
                checkRet = true;
                break;
            // This long group behaves the same as the 200 group above: it returns true with no
            // callback. The blank lines only separate the groups visually.
            case 404:
            case 1006:
            case 1005:
            case 1101:
            case 1102:
            case 1008:
            case 35210:
            case 35211:
            case 35212:
            case 35213:
            case 35214:
            case 35215:
            case 35221:
            case 2442:
            case 2451:
            case 2006:

            case 451:
            case 452:
            case 453:
            case 454:
            case 455:
            case 456:

            case 3000001:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50008:
            case 50009:
            case 50010:
            case 41311:
            case 41312:
            case 41313:
            case 41314:
            case 1241:
            case 231:
            case 301:
            case 432:
            case 433:
            case 431:
            case 3001:
            case 403:
            case 405:
            case 406:
            case 407:
            case 408:
            case 413:
            case 4001:
            case 4002:
            case 4003:
            case 5001:
            case 5002:
            case 5003:
            case 801:
            case 888:
            case 688:
            case 51000:
            case 52000:
                checkRet = true;
                break;
            // 500 and every status not listed above fail without notifying the callback.
            case 500:
            default:
                checkRet = false;
                break;
        }
        return checkRet;
    }

    public String getToken() {
        // Reloads from config only when the cache is empty. The current value is the default, so a
        // missing entry leaves it unchanged.
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = ConfigManager.getIns().getStringValue("_tk", sessionToken);
        }
        return sessionToken;
    }

    /**
     * Final so the constructor's call can't be sent to an override. It always replaces the cache,
     * with "" when nothing is stored.
     */
    public final void loadToken() {
        sessionToken = ConfigManager.getIns().getStringValue("_tk", "");
    }

    /**
     * Updates the cache and persists the value in one step, so later loadToken calls see the same
     * token.
     */
    public void setToken(String token) {
        Log.d("SessionManager", "setToken");
        sessionToken = token;
        ConfigManager.getIns().setStringValue("_tk", sessionToken);
    }

    public ISessionCallback getSessionCallback() {
        return sessionCallback;
    }

    public void setSessionCallback(ISessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    /**
     * Subclasses supply getBaseUrl, getGetTextParam, getPostTextParam and onRawResultContent.
     * beforeRequestStart builds the request, and the constructor's listener maps each outcome to a
     * callResult code: 2 for errors, parse failures and rejected sessions, 5 for cancel, 10 for
     * decrypt failure, 4 for status 404, otherwise the subclass's return value.
     */
    public abstract static class BaseSessionHttpMsg2 extends StatHttpMsg {
        /**
         * Default no-op callback, so callResult can call mCb before setCallback is used;
         * setCallback also keeps it non-null.
         */
        public AsyncActionCallback mCb = new AsyncActionCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {

            }
        };
        /**
         * Gates the timing logs. mBeginTime is set only when this is true, so the logged intervals
         * mean something only in debug mode.
         */
        public boolean mDEBUG = false;
        public boolean mUsePostMethod = true;
        public boolean mAddSignature = false;
        /**
         * When false, the status is neither read nor checked and stays 200 for the 404 test.
         */
        public boolean mneedCheck = true;
        public boolean canBatch = false;
        public int batchType = 0;
        public int batchRetry = 0;
        /**
         * canSessionWait needs both a non-empty sessionTag and canBatch.
         */
        public boolean canWait = true;
        public String sessionTag = "";
        /**
         * Zero means the message was never queued; the queue-time sample skips it.
         */
        public long startQueueTime = 0;
        public boolean isBatch = false;
        public Object mResultObj;
        /**
         * When set, results are posted here instead of being passed to mCb.
         */
        public NetworkLiveData<ResponseContext> mNetworkLiveData;
        /**
         * One object per message; each response overwrites its fields before it is posted.
         */
        public ResponseContext mResponseContext = new ResponseContext();
        public long mBeginTime;
        public boolean reportAvailableStat;

        public BaseSessionHttpMsg2(boolean checkResponse) {
            super(checkResponse);
            setDefaultListener();
        }

        public BaseSessionHttpMsg2(boolean checkResponse, boolean encrypt) {
            super(checkResponse, encrypt);
            setDefaultListener();
        }

        private void setDefaultListener() {
            setListener(new HttpMsg.ListenerAdapter() {
                @Override
                public void connectFailed() {

                }

                @Override
                public void dnsStart() {
                }

                @Override
                public void dnsEnd() {

                }

                @Override
                public void secureConnectStart() {
                }

                @Override
                public void secureConnectEnd() {
                }

                // Logs seconds since beforeRequestStart; for example, 1530 ms prints "1.53s".
                @Override
                public void afterConnect() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " afterConnect.interval: " + (System.currentTimeMillis()
                                - mBeginTime) / 1000.0 + "s");
                    }
                }

                @Override
                public void afterSend() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " afterSend.interval: " + (System.currentTimeMillis()
                                - mBeginTime) / 1000.0 + "s");
                    }
                }

                @Override
                public void requestStart() {
                    if (mDEBUG) {
                        log(getBaseUrl() + " requestStart.interval: " + (System.currentTimeMillis()
                                - mBeginTime) / 1000.0 + "s");
                    }
                }

                @Override
                public void beforeReadContent() {

                }

                // Runs the subclass's onError hook first, then records the error code and
                // exception text and reports result 2.
                @Override
                public void onError(Exception e) {
                    if (mDEBUG) {
                        Log.d("logxxx",
                                "BaseSessionHttpMsg2.onError " + toString() + ", " + e);
                    }
                    BaseSessionHttpMsg2.this.onError(e);
                    mResponseContext.errorCode = ResponseContext.CODE_ERROR_ERROR;
                    setResultObject(e != null ? e.toString() : "");
                    callResult(2);
                }

                // Timeouts skip the onError hook and report 2 with a timeout error code.
                @Override
                public void onSocketTimeOut(Exception e) {
                    mResponseContext.errorCode = ResponseContext.CODE_ERROR_SOCKET_TIMEOUT;
                    setResultObject(e != null ? e.toString() : "");
                    callResult(2);
                }

                // Cancellation clears the result object and reports 5, so callers can tell it
                // apart from errors.
                @Override
                public void onCancelled() {
                    super.onCancelled();
                    setResultObject(null);
                    mResponseContext.errorCode = ResponseContext.CODE_ERROR_CANCEL;
                    callResult(5);
                }

                @Override
                public void onResponse(int httpStatusCode, HashMap<String, String> headerMap, int dataLen, String data, int retried) {
                    // The raw body is stored before decryption, so on decrypt failure mResultObj
                    // and responseContent still hold the encrypted text.
                    mResultObj = data;
                    mResponseContext.responseCode = httpStatusCode;
                    mResponseContext.responseContent = data;
                    JSONObject obj;
                    // Encrypted replies must be 2xx JSON with fields "t" and "ct"; anything else
                    // ends in result 10.
                    if (mEncrypt) {
                        boolean decryptSuccess = false;
                        if (httpStatusCode >= 200 && httpStatusCode < 300) {
                            Exception decryptException = null;
                            try {
                                JSONObject jsonEncrypt = new JSONObject(data);
                                String tt = jsonEncrypt.optString("t");
                                String ct = jsonEncrypt.optString("ct");
                                // The last five characters of "t" form a salt added to fixed key
                                // and IV prefixes. For example, t "1700000012345" gives the salt
                                // "12345". If "t" is shorter, decryptSuccess stays false.
                                if (!TextUtils.isEmpty(tt) && tt.length() >= 5) {
                                    String sal = tt.substring(tt.length() - 5, tt.length());
                                    String ALGORITHM = "AES";
                                    String CIPHER_ALGORITHM = "AES/CBC/NoPadding";
                                    // The decrypted bytes are gzip data, which are unpacked below.
                                    byte[] bf = CipherUtil.decrypt(ct,
                                            ALGORITHM,
                                            CIPHER_ALGORITHM,
                                            "KEY_PREFIX_" + sal,
                                            "IV_PREFIX__" + sal);

                                    ByteArrayInputStream bais = new ByteArrayInputStream(bf);

                                    // 使用GZIP流，并读取内容
                                    GZIPInputStream gzipis = new GZIPInputStream(bais);
                                    // Copies in 1024-byte chunks until read returns -1; the
                                    // finally block closes the stream even if a read throws.
                                    byte[] bytes = new byte[1024];
                                    int num;
                                    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                                    try {
                                        while ((num = gzipis.read(bytes)) != -1) {
                                            outBytes.write(bytes, 0, num);
                                        }
                                    } finally {
                                        gzipis.close();
                                    }
                                    // 将读取的内容用字符串来表示
                                    String result = new String(outBytes.toByteArray(), "UTF-8");
                                    data = result;
                                    decryptSuccess = true;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                decryptException = e;
                            } catch (Exception e) {
                                e.printStackTrace();
                                decryptException = e;
                            }
                            // Reports 10 and stops, so the encrypted body is never parsed as the
                            // payload.
                            if (!decryptSuccess) {//返回数据解析错误
                                if (CommonConflict.DEBUG_SERVER_ENV) {
                                    ToastUtils.showToast(ApplicationDelegate.getApplication(), "decrypt error", 0);
                                }
                                callResult(10);
                                report(false, decryptException != null ? decryptException : new DecryptException(
                                        "unknown decrypt exception, response code : " + httpStatusCode), "", 1);
                                return;
                            }
                        } else {//返回数据解析错误
                            if (CommonConflict.DEBUG_SERVER_ENV) {
                                ToastUtils.showToast(ApplicationDelegate.getApplication(), "decrypt error", 0);
                            }
                            callResult(10);
                            report(false, new DecryptException("unknown decrypt exception, response code : " +
                                    httpStatusCode), "", 1);
                            return;
                        }
                    }
                    // Text that is not JSON goes through processErrorException and yields 2.
                    try {
                        obj = new JSONObject(data);
                    } catch (JSONException e) {
                        processErrorException(e, data);
                        return;
                    }
                    // Stays 200 when checking is off or "status" can't be read, so such replies
                    // never take the 404 branch.
                    int status = 200;
                    if (mneedCheck) {
                        try {
                            // getInt throws if "status" is missing or not numeric. The catch below
                            // then lets processing continue as if the status were 200.
                            status = obj.getInt("status");
                            mResponseContext.statusCode = status;
                            // A false check ends the request with 2, and onRawResultContent is
                            // never called.
                            if (!SessionManager.getInst().doSessionCheck(getBaseUrl(), status, data)) {
                                if (mDEBUG) {
                                    log(getBaseUrl() + " failed onResponse.interval  status= "
                                            + status);
                                    log(" onResponse.interval respData = " + data);
                                }
                                showSessionFailed(data);
                                callResult(2);
                                return;//SessionManager劫持了错误需要处理的
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mDEBUG) {
                        log(getBaseUrl() + " onResponse.interval: " + (System.currentTimeMillis()
                                - mBeginTime) / 1000.0 + "s  status= " + status);
                        log(" onResponse.interval respData = " + data);
                    }
                    setResultObject(data);
                    int retCode = onRawResultContent(data);
                    // 404 passes doSessionCheck, so the subclass still parses the body, but the
                    // caller gets 4 whatever retCode is.
                    if (status == 404) {
                        callResult(4);
                    } else {
                        if (retCode == 2) {
                            showSessionFailed(data);
                        }
                        callResult(retCode);
                    }
                }

                // Used for JSON parse failures: prints the stack trace and reports 2.
                private void processErrorException(Exception error, String respData) {
                    error.printStackTrace();
                    showSessionFailed(respData);
                    callResult(2);
                }
            });
        }

        private void showSessionFailed(String respData) {
        }

        public boolean isReportAvailableStat() {
            return reportAvailableStat;
        }

        public void setReportAvailableStat(boolean reportAvailableStat) {
            this.reportAvailableStat = reportAvailableStat;
        }

        public boolean isCanBatch() {
            return canBatch;
        }

        public void setCanBatch(boolean canBatch) {
            this.canBatch = canBatch;
        }

        public int getBatchType() {
            return batchType;
        }

        public void setBatchType(int batchType) {
            this.batchType = batchType;
        }

        public int getBatchRetry() {
            return batchRetry;
        }

        public void setBatchRetry(int batchRetry) {
            this.batchRetry = batchRetry;
        }

        public boolean isBatch() {
            return isBatch;
        }

        public void setBatch(boolean batch) {
            isBatch = batch;
        }

        /**
         * Marks the message as not batched and records when it was queued, for the queue-delay
         * sample in beforeRequestStart.
         */
        @Override
        public void onMsgAddToQueue() {
            isBatch = false;
            startQueueTime = System.currentTimeMillis();
        }

        /**
         * Must be called before beforeRequestStart, which reads mAddSignature.
         */
        public final void addSignature() {
            mAddSignature = true;
        }

        @Deprecated
        public final boolean build() {
            return true;
        }

        /**
         * A null callback becomes a no-op, so mCb is never null.
         */
        public void setCallback(AsyncActionCallback callback) {
            if (callback != null) {
                mCb = callback;
            } else {
                mCb = new AsyncActionCallback() {
                    @Override
                    public void onResult(int resultCode, Object resultObj) {

                    }
                };
            }
        }

        /**
         * Throws if the base URL is empty. GET parameters always go into the URL, even for POST,
         * and session headers are added. The POST body is session data plus "&" and the subclass's
         * text; for example, "tk=x" and "uid=7" give "tk=x&uid=7".
         */
        @Override
        public boolean beforeRequestStart() {
            if (mDEBUG) {
                mBeginTime = System.currentTimeMillis();
                log("build " + getBaseUrl() + " at " + getClass().getSimpleName());
            }
            String baseUrl = getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            }
            mResponseContext.baseUrl = baseUrl;
            UrlGetBuilder getBuilder = new UrlGetBuilder(baseUrl, true);
            Map<String, String> getParam = getGetTextParam();
            fillGetParam(getBuilder, getParam);
            addSessionHeader();
            setUrl(getBuilder.toString());
            if (mUsePostMethod) {
                setMethod(HttpMsg.Method.POST);
                String textParam = getPostSessionData();
                String textParam2 = getPostTextParam();
                if (!TextUtils.isEmpty(textParam2)) {
                    textParam += "&" + textParam2;
                }
                // URL parameters are merged after the body parameters, so a URL value replaces a
                // body entry with the same name before signing. The MD5 is appended as "sig".
                if (mAddSignature) {
                    HashMap<String, String> reqParams = SignatureGen.getRequestHashMap(textParam);
                    reqParams.putAll(getBuilder.getMap());
                    textParam += "&" + "sig" + "=" + MD5Util.md5(UrlGetBuilder.getSignByHashMap(reqParams) + UrlGetBuilder.testtoken);
                }
                if (mDEBUG) {
                    Log.d("SessionManager", " this = " + this);
                    Log.d("SessionManager", " textParam == " + textParam + " \r\n getBaseUrl() == " + getBaseUrl());
                }
                setReqTextData(textParam);
            } else {
                setMethod(HttpMsg.Method.GET);
                // The URL is set again because it was first set before the signature was added.
                if (mAddSignature) {
                    getBuilder.addSign();
                    setUrl(getBuilder.toString());
                }
                setReqTextData(SignatureGen.getRequestString(getBuilder.getMap()));
            }

            // 上报接口实际执行和入队之间的间隔
            long currentTimeMillis = System.currentTimeMillis();
            // Samples about 1% of requests: only milliseconds ending in 00 pass; for example,
            // ...234500 gives 500 % 100 = 0. It also needs a queue time and a positive delay.
            long time = currentTimeMillis - startQueueTime;
            if (time > 0 && startQueueTime != 0 && System.currentTimeMillis() % (1000) % 100 == 0) { //只上报约1%
                HashMap<String, String> hash = new HashMap<>();
                hash.put("url", baseUrl);
                hash.put("queue_time", time + "");
                hash.put("can_batch", canBatch + "");
                // Reported as false unless the message can be batched.
                hash.put("is_batch", canBatch ? isBatch + "" : "false");
                hash.put("area", AccountManager.getInst().getAccountInfo().getArea());
                ApplicationDelegate.getCommonInfo().reportData("kewl_http_msg_time", hash,
                        false, true, false);
            }
            return true;
        }

        /**
         * A null or empty map adds nothing; otherwise each entry is added once, in key-set order.
         */
        public void fillGetParam(UrlGetBuilder getBuilder, Map<String, String> paramMap) {
            if (paramMap != null && paramMap.size() > 0) {
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    getBuilder.addParams(key, paramMap.get(key));
                }
            }
        }

        /**
         * getCommonHead builds a new map each time, so every request carries a fresh "t"
         * timestamp.
         */
        public void addSessionHeader() {
            addHeaders(SessionManager.getInst().getCommonHead());
        }

        public abstract String getBaseUrl();

        @Deprecated
        public abstract Map<String, String> getGetTextParam();

        public Map<String, String> getGetTextParamPub() {
            return getGetTextParam();
        }

        public String getPostSessionData() {
            // Empty when no callback is registered, which leaves the POST body starting with "&"
            // plus the subclass text.
            ISessionCallback sessionCallback = SessionManager.getInst().getSessionCallback();
            return sessionCallback == null ? "" : sessionCallback.getPostSessionData();
        }

        public abstract String getPostTextParam();

        public String getPostTextParamPub() {
            return getPostTextParam();
        }

        @Deprecated
        public void userGETMethod() {
            mUsePostMethod = false;
        }

        public void show(String text) {
            Log.d("msgxx", "content=" + text);
        }

        public void log(String text) {
            Log.d("msgx", getId() + " tag=" + this.hashCode() + ", " + text);
        }

        /**
         * Public entry point to the subclass's parser; it returns the same code.
         */
        public int onResultContent(String content) {
            return onRawResultContent(content);
        }

        public abstract int onRawResultContent(String content);

        public Object getResultObj() {
            return mResultObj;
        }

        public void setResultObject(Object resultObj) {
            mResultObj = resultObj;
        }

        public void onError(Exception error) {

        }

        public boolean isCanWait() {
            return canWait;
        }

        public void setCanWait(boolean canWait) {
            this.canWait = canWait;
        }

        public String getSessionTag() {
            return sessionTag;
        }

        public void setSessionTag(String sessionTag) {
            this.sessionTag = sessionTag;
        }

        public boolean canSessionWait() {
            return !TextUtils.isEmpty(sessionTag) && canBatch;
        }

        public void setNetworkLiveData(NetworkLiveData<ResponseContext> networkLiveData) {
            mNetworkLiveData = networkLiveData;
        }

        public void setNeedCheckStatus(boolean needCheck) {
            mneedCheck = needCheck;
        }

        public AsyncActionCallback getCallBack() {
            return mCb;
        }

        /**
         * Exactly one target gets each result: mCb directly, or the shared mResponseContext,
         * filled with code and object, posted to the LiveData.
         */
        private void callResult(int result) {

            if (mNetworkLiveData == null) {
                mCb.onResult(result, mResultObj);
            } else {
                mResponseContext.resultCode = result;
                mResponseContext.resultObj = mResultObj;
                mNetworkLiveData.postValue(mResponseContext);
            }
        }
    }

    /**
     * Inner class built by authenToken. Null GET parameters add nothing to the URL, and a null
     * POST text leaves the body as session data only.
     */
    class AuthenTokenMessage extends SessionManager.BaseSessionHttpMsg2 {
        public AuthenTokenMessage(AsyncActionCallback actionCallback) {
            super(false);
            setCallback(actionCallback);
            build();
        }

        @Override
        public int onRawResultContent(String content) {
            return 1;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/user/authToken";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }
    }

    /**
     * A new map on each call: Android id under "d", current milliseconds under "t", the value from
     * CommonsSDK.getXD() under "xd", and the callback's smid or "".
     */
    public Map<String, String> getCommonHead() {
        Map<String, String> params = new HashMap<>();
        params.put(ANDROID, CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));
        params.put(TIME, System.currentTimeMillis() + "");
        params.put(DEVICE_ID, CommonsSDK.getXD());
        params.put(SMID, sessionCallback != null ? sessionCallback.getSmid() : "");
        return params;
    }
}
