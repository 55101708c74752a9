/*
 * Keeps the session token, persisted through ConfigManager, and supplies the base class for the
 * session HTTP messages. A message subclass provides a base URL, an optional query map, optional
 * form text and a parser; prepareRequest turns these into the final URL, method and body, adds
 * session params from the registered ISessionCallback, signs when asked, and now and then reports
 * how long the message waited. onStart stamps the queue start time that prepareRequest later
 * reads. handleResultCode sorts server result codes and forwards a few to the callback.
 */
package com.cmcm.user.account;

import android.text.TextUtils;
import android.util.Log;

import core.kit.base.session.SessionInitTask;
import core.kit.base.session.DefaultMsgCallback;
import core.kit.base.session.FallbackMsgCallback;
import core.kit.base.session.SessionMsgListener;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.MD5Util;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.live.utils.StatHttpMsg;
import com.cmcm.live.utils.UrlGetBuilder;
import com.cmcm.user.config.ConfigManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionManager {
    /**
     * Created when the class loads, so the constructor's token load and possible init task run on
     * first use of SessionManager.
     */
    public static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Supplies session params and smid and receives some result codes; while null, the session
     * text is empty and smid is sent empty.
     */
    public ISessionCallback mSessionCallback;

    /**
     * In-memory copy of the value stored under the _tk config key; empty when nothing is stored.
     */
    public String mToken;

    /**
     * With no stored token but a logged-in user, a SessionInitTask is posted to the main thread
     * instead of running inline.
     */
    public SessionManager() {
        load();
        if (TextUtils.isEmpty(mToken) && AccountManager.getInstance().isLoggedIn()) {
            MainThreadHandler.post2(new SessionInitTask(this));
        }
    }

    public ISessionCallback getSessionCallback() {
        return mSessionCallback;
    }

    public void setSessionCallback(ISessionCallback callback) {
        mSessionCallback = callback;
    }

    public String getToken() {
        // Re-reads storage only while the cached value is empty; the fallback passed is that empty
        // cached value.
        if (TextUtils.isEmpty(mToken)) {
            mToken = ConfigManager.getIns().getString("_tk", mToken);
        }
        return mToken;
    }

    public final void load() {
        mToken = ConfigManager.getIns().getString("_tk", "");
    }

    public void requestAuthToken(AsyncActionCallback callback) {
        TokenRequestMessage msg = new TokenRequestMessage(callback);
        HttpManager.getInstance().sendRequest(msg);
    }

    /**
     * Updates memory and storage together; the log records only whether the token is empty, never
     * its value.
     */
    public void setToken(String token) {
        Log.d("SessionManager", "setToken, empty = " + TextUtils.isEmpty(token));
        mToken = token;
        ConfigManager.getIns().setStringValue("_tk", mToken);
    }

    public abstract static class BaseSessionHttpMsg2 extends StatHttpMsg {
        /**
         * Starts as a DefaultMsgCallback; setCallback replaces it, and a null argument installs a
         * FallbackMsgCallback instead.
         */
        public AsyncActionCallback mCb = new DefaultMsgCallback(this);
        /**
         * Holds whatever parseResponse passes to setResult.
         */
        public Object mResultObj;

        public void setResult(Object obj) {
            mResultObj = obj;
        }

        public long buildTime;
        /**
         * When true, prepareRequest logs the build time and the full form text.
         */
        public boolean logEnabled = false;

        public void log(String s) {
            Log.d("msgx", getId() + " tag=" + this.hashCode() + ", " + s);
        }

        /**
         * POST by default, where the body carries the session params plus getSignParams. In GET
         * mode the body is built only from the query map, and getSignParams and the session params
         * are not used.
         */
        public boolean usePost = true;

        @Deprecated
        public void disablePost() {
            usePost = false;
        }

        public BaseSessionHttpMsg2(boolean shouldRetry) {
            super(shouldRetry);
            initCallback();
        }

        public BaseSessionHttpMsg2(boolean immediateRetry, boolean retryFlag) {
            super(immediateRetry, retryFlag);
            initCallback();
        }

        /**
         * Both constructors call this, so every message gets a SessionMsgListener.
         */
        public final void initCallback() {
            setListener(new SessionMsgListener(this));
        }

        /**
         * Form text appended after the session params in POST mode; null or empty adds nothing.
         */
        public abstract String getSignParams();

        @Deprecated
        public abstract Map<String, String> getParams();

        /**
         * The implementations shown return 1 for success and 2 for failure.
         */
        public abstract int parseResponse(String Content);

        /**
         * In POST mode a sig is added, an MD5 over all form and query params plus the sign key; in
         * GET mode the builder signs the URL itself.
         */
        public boolean needSignature = false;

        public final void enableSignature() {
            needSignature = true;
        }

        public boolean retryEnabled2 = true;

        /**
         * Builds in a fixed order: query URL from getParams, then common params, then method and
         * body. An empty base URL throws NullPointerException, so every subclass must return one.
         */
        @Override
        public boolean prepareRequest() {
            if (logEnabled) {
                buildTime = System.currentTimeMillis();
                log("build " + getBaseUrl() + " at " + this.getClass().getSimpleName());
            }

            String baseUrl = getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            }

            UrlGetBuilder paramsGetBuilder = new UrlGetBuilder(baseUrl, true);
            addParams(paramsGetBuilder, getParams());
            addCommonParams();
            setUrl(paramsGetBuilder.toString());

            String textParam;
            if (usePost) {
                setMethod(HttpMsg.Method.POST);
                // Example: session text a=1 and sign params url=x give a=1&url=x. With
                // needSignature, the form values and query values are merged, with the query value
                // winning on a duplicate key, then joined, hashed with the key, and &sig= plus the
                // hash is appended.
                textParam = getSessionToken();
                String signParams = getSignParams();
                if (!TextUtils.isEmpty(signParams)) {
                    textParam = textParam + "&" + signParams;
                }
                if (needSignature) {
                    Map<String, String> paramsTextMap = SignatureGen.parseQuery(textParam);
                    paramsTextMap.putAll(paramsGetBuilder.getMap());
                    String sign = MD5Util.md5(UrlGetBuilder.joinParams(paramsTextMap) + UrlGetBuilder.signKey);
                    textParam += "&sig=" + sign;
                }

                if (logEnabled) {
                    Log.d("SessionManager", " this = " + this);
                    Log.d("SessionManager", " textParam == " + textParam + " \r\n getBaseUrl() == " + getBaseUrl());
                }
                setTextParam(textParam);
            } else {
               setMethod(HttpMsg.Method.GET);
                if (needSignature) {
                    paramsGetBuilder.sign();
                    setUrl(paramsGetBuilder.toString());
                }
                textParam = SignatureGen.buildQuery(paramsGetBuilder.getMap());
                setTextParam(textParam);
            }
            long curTimeNow = System.currentTimeMillis();
            long queueTime = curTimeNow - queueStartTime;
            // Samples roughly one request in a hundred: the stat goes out only when the current
            // millisecond count is a multiple of 100, for example ending in 2300 but not 2301, and
            // only once onStart has set queueStartTime. is_batch is reported as false whenever
            // batching is off.
            if (queueTime > 0 && queueStartTime != 0 && (System.currentTimeMillis() % 1000 % 100 == 0)) {
                Map<String, String> params = new HashMap<>();
                params.put("url", baseUrl);
                params.put("queue_time", "" + queueTime);
                params.put("can_batch", "" + canBatch);
                params.put("is_batch", canBatch ? "" + isBatch : "false");
                params.put("area", AccountManager.getInstance().getCurrentAccount().getArea());
                ApplicationDelegate.getCommonInfo().reportStat("kewl_http_msg_time", params, false, true, false);
            }

            return true;
        }

        /**
         * Does nothing but return true; all building happens in prepareRequest.
         */
        @Deprecated
        public final boolean build() {
            return true;
        }

        /**
         * Common params, including a fresh timestamp, are computed anew each time the request is
         * prepared.
         */
        public void addCommonParams() {
            Map<String, String> commonParams = SessionManager.getInstance().buildCommonParams();
            setCommonParams(commonParams);
        }

        /**
         * Copies each entry into the builder; a null or empty map adds nothing.
         */
        public void addParams(UrlGetBuilder paramsGetBuilder, Map<String, String> params) {
            if (params == null || params.size() <= 0) {
                return;
            }
            Set<String> keys = params.keySet();
            for (String k : keys) {
                paramsGetBuilder.put(k, params.get(k));
            }
        }

        public void onError(Exception error) {

        }

        public String getTag() {
            return tag;
        }

        public String tag = "";

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getMaxRetry() {
            return maxRetry;
        }

        public int getPriority() {
            return priority;
        }

        public void setCallback(AsyncActionCallback callback) {
            if (callback == null) {
                mCb = new FallbackMsgCallback(this);
            } else {
                mCb = callback;
            }
        }

        public AsyncActionCallback getCallback() {
            return mCb;
        }

        public Map<String, String> getParamsMap() {
            return getParams();
        }

        public String getSignString() {
            return getSignParams();
        }

        /**
         * True only with a non-empty tag and canBatch on.
         */
        public boolean isBatchTagged() {
            return !TextUtils.isEmpty(tag) && canBatch;
        }

        /**
         * Empty when no session callback is registered, so the POST body then carries no session
         * params.
         */
        public String getSessionToken() {
            ISessionCallback scb = SessionManager.getInstance().getSessionCallback();
            if (scb == null) {
                return "";
            } else {
                return scb.getSessionParams();
            }
        }

        public boolean retryable = true;

        public boolean isRetryable() {
            return retryable;
        }

        public void setMaxRetry(int count) {
            this.maxRetry = count;
        }

        public long queueStartTime = 0;

        public boolean canBatch = false;

        public boolean isCanBatch() {
            return canBatch;
        }

        public void setCanBatch(boolean canBatch) {
            this.canBatch = canBatch;
        }

        public boolean isBatch = false;
        public int priority = 0;
        public int maxRetry = 0;

        public void setBatchFlag(boolean ret) {
            isBatch = ret;
        }

        /**
         * Clears the batch flag and stamps the queue start used for the sampled queue_time stat.
         */
        @Override
        public void onStart() {
            isBatch = false;
            queueStartTime = System.currentTimeMillis();
        }

        /**
         * Static bridges that let code outside the message reach retryEnabled, handleText and
         * reportResult.
         */
        public static boolean hasRetryFlag(BaseSessionHttpMsg2 msg) {
            return msg.retryEnabled;
        }

        public static void handleResult(BaseSessionHttpMsg2 msg, String s) {
            msg.handleText(s);
        }

        public static void notifyResult(BaseSessionHttpMsg2 msg, boolean success, Exception e, String s) {
            msg.reportResult(success, e, s);
        }

        public final void handleText(String textResult) {
        }
    }

    /**
     * Built anew on each call: the Android id, the current time in milliseconds, the
     * CommonsSDK.getXD() value, and smid from the session callback, or empty when none is set.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("d", CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));
        params.put("t", "" + System.currentTimeMillis());
        params.put("xd", CommonsSDK.getXD());
        ISessionCallback scb = mSessionCallback;
        params.put("smid", scb != null ? scb.getSmid() : "");
        return params;
    }

    // Known codes are accepted; 201, 402, 410 and 444 are also handed to the session callback.
    // Those and any unknown code yield false.
    public boolean handleResultCode(String url, int retCode, String retMsg) {
        switch (retCode) {
            case 200:
            case 221:
            case 222:
            case 223:
            case 224:
            case 231:
            case 301:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
            case 408:
            case 413:
            case 431:
            case 432:
            case 433:
            case 451:
            case 452:
            case 453:
            case 454:
            case 455:
            case 456:
            case 688:
            case 801:
            case 888:
            case 1005:
            case 1006:
            case 1008:
            case 1101:
            case 1102:
            case 1241:
            case 2006:
            case 2442:
            case 2451:
            case 3001:
            case 4001:
            case 4002:
            case 4003:
            case 5001:
            case 5002:
            case 5003:
            case 35210:
            case 35211:
            case 35212:
            case 35213:
            case 35214:
            case 35215:
            case 35221:
            case 35231:
            case 35232:
            case 41311:
            case 41312:
            case 41313:
            case 41314:
            case 50001:
            case 50002:
            case 50003:
            case 50004:
            case 50008:
            case 50009:
            case 50010:
            case 51000:
            case 52000:
            case 3000001:
                return true;
            case 201:
            case 402:
            case 410:
            case 444:
                // Example: 410 with a callback set calls onResultCode with the url, 410 and the
                // message, then returns false; 999 returns false with no call.
                ISessionCallback scb = mSessionCallback;
                if (scb != null) scb.onResultCode(url, retCode, retMsg);
                return false;
            default:
                return false;
        }
    }

    /**
     * Request to the authToken path with no parameters of its own, sent without retry;
     * parseResponse reports 1 for any reply and stores no result.
     */
    class TokenRequestMessage extends BaseSessionHttpMsg2 {
        @Override
        public String getSignParams() {
            return null;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        public TokenRequestMessage(AsyncActionCallback callback) {
            super(false);
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String response) {
            return 1;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/user/authToken";
        }
    }
}
