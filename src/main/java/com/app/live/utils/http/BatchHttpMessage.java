/*
 * Bundles a list of session HTTP messages into one signed POST request to the batch endpoint. The
 * constructor marks every sub-message as batched and installs a BatchHttpListener, whose calls
 * come back through the static forwarding methods. beforeRequestStart turns each sub-message into
 * a JSON entry inside a "p" parameter and then signs the whole text. If the batch fails, the
 * failure is reported and every sub-message is sent again on its own. Cancelling and tag or id
 * matching are passed down to the sub-messages.
 */
package com.app.live.utils.http;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.live.http.batch.BatchHttpListener;

import app.device.AppEnvUtils;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.MD5Util;
import com.app.live.utils.ServerAddressUtils;
import com.app.live.utils.StatHttpMsg;
import com.app.live.utils.UrlGetBuilder;
import com.app.report.BatchHttpFailReport;
import com.app.report.BatchHttpReport;
import com.app.user.account.AccountManager;
import com.app.user.account.ISessionCallback;
import com.app.user.account.SessionManager;
import com.app.user.account.SessionManager.BaseSessionHttpMsg2;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchHttpMessage extends StatHttpMsg {

    /**
     * Prefixed to each sub-message id to form its "rid" in the request, so id 42 becomes "a42".
     */
    public final String ridPrefix = "a";
    public final int defaultCode = 0;
    public boolean mDEBUG = false;
    public List<BaseSessionHttpMsg2> msgList;
    public Object mResultObj;
    public boolean mUsePostMethod = true;
    public boolean mAddSignature = true;
    /**
     * Set at the start of each beforeRequestStart call and fed into the uniqid hash, so every
     * attempt produces a different uniqid.
     */
    public long mBeginTime;
    public boolean mneedCheck = true;
    /**
     * Holds the request text as it was before "&sig=" was appended, so that logJsonError can
     * rebuild the same signature input later.
     */
    public String signedParam = "";
    /**
     * Passed to BatchHttpReport when the batch fails; it stays 0 unless setReportCode is called.
     */
    public int reportCode = 0;

    /**
     * Called by the listener when the batch response is unusable. The hashMap and index arguments
     * are not read here.
     */
    public final void onBatchResponse(int responseCode, HashMap hashMap, int index, String invalidJson) {
        String logContent = "responseCode = " + responseCode + " content = "
                + invalidJson + " " + (this.msgList == null ? -1 : this.msgList.size());
        logMessage("addBatchMessageBack", logContent);
        new BatchHttpReport().reportBatchFailure(getReportCode());
        if (invalidJson.contains("json err")) {
            // report code for a json error in the batch response
            responseCode = 1321;
            logJsonError(invalidJson);
        }
        new BatchHttpFailReport().reportError("addBatchMessageBack:" + logContent, responseCode);
        // A failed batch is not retried as a batch: each sub-message is sent again individually
        // with canBatch false.
        addMessagesBack(false);
    }

    /**
     * Rebuilds the signature input from signedParam and the URL map in the same order as
     * beforeRequestStart, so the logged parameters and sign can be compared with what was sent.
     * Any exception while logging is swallowed.
     */
    public final void logJsonError(String context) {
        try {
            KewlLiveLogger.log("Batch json error", "uid: "+AccountManager.getInst().getCurrentUserId());
            KewlLiveLogger.log("Batch json error", "context: " + context);
            KewlLiveLogger.log("Batch json error", "mTextParmForLog: " + signedParam);
            UrlGetBuilder requestBuilder = new UrlGetBuilder(getBaseUrl(), true);
            // Parameters parsed from the signed text are put first, then the URL builder's map, so
            // a key present in both keeps the URL value.
            HashMap<String, String> signateHashMap = SignatureGen.getRequestHashMap(signedParam);
            signateHashMap.putAll(requestBuilder.getMap());
            for (Map.Entry<String, String> entry : signateHashMap.entrySet()) {
                KewlLiveLogger.log("Batch json error", "key:" + entry.getKey() + " value:" + entry.getValue());
            }
            KewlLiveLogger.log("Batch json error",  "sign: " + MD5Util.md5(UrlGetBuilder.getSignByHashMap(signateHashMap) + UrlGetBuilder.testtoken));
        } catch (Exception e) {
        }
    }

    public final void onBatchIndexBack(boolean canBatch, int index) {
        String logContent = "index = " + index + " " + (this.msgList == null ? -1
                : this.msgList.size());
        logMessage("addBatchMessageBack", logContent);
        new BatchHttpReport().reportBatchFailure(getReportCode());
        // The reported error code encodes the failing position, so index 3 is reported as 103.
        new BatchHttpFailReport().reportError("addBatchMessageBack:" + logContent, 100 + index);
        addMessagesBack(canBatch);
    }

    public final void logMessage(String str, String str2) {
        KewlLiveLogger.log("BatchHttpMessage::" + str, str2);
    }

    /**
     * Clears the batch flag before sending, so the message goes out as a normal request through
     * HttpManager and not as part of a batch.
     */
    public final void addMessageBack(BaseSessionHttpMsg2 baseSessionHttpMsg2, boolean canBatch) {
        if (baseSessionHttpMsg2 != null) {
            baseSessionHttpMsg2.setCanBatch(canBatch);
            baseSessionHttpMsg2.setBatch(false);
            HttpManager.getInstance().send(baseSessionHttpMsg2);
            logMessage("addMessageBack", "canBatch = " + canBatch + " url = " + baseSessionHttpMsg2.getBaseUrl() + " ReqTextData = " + baseSessionHttpMsg2.getReqTextData());
        }
    }

    /**
     * Null entries in msgList are skipped, and a null or empty list sends nothing.
     */
    public final void addMessagesBack(boolean canBatch) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                if (baseSessionHttpMsg2 != null) {
                    addMessageBack(baseSessionHttpMsg2, canBatch);
                }
            }
        }
    }

    public final void setDefaultListener() {
        setListener(new BatchHttpListener(this));
    }

    /**
     * Exposes the inherited mEncrypt field to callers outside this class.
     */
    public static boolean isEncrypted(BatchHttpMessage batchHttpMessage) {
        return batchHttpMessage.mEncrypt;
    }

    // Entry points used by the listener
    public static void notifyBatchIndexBack(BatchHttpMessage batchHttpMessage, boolean canBatch, int index) {
        batchHttpMessage.onBatchIndexBack(canBatch, index);
    }

    /**
     * The trailing 1 is passed through to report unchanged.
     */
    public static void reportResult(BatchHttpMessage batchHttpMessage, boolean success, Exception exception, String content) {
        batchHttpMessage.report(success, exception, content, 1);
    }

    public static void notifyBatchResponse(BatchHttpMessage batchHttpMessage, int responseCode, HashMap hashMap, int index, String content) {
        batchHttpMessage.onBatchResponse(responseCode, hashMap, index, content);
    }

    public static void notifySessionFailed(BatchHttpMessage batchHttpMessage, String requestName) {
        batchHttpMessage.showSessionFailed(requestName);
    }

    public static void logBatchMessage(BatchHttpMessage batchHttpMessage, String str, String str2) {
        batchHttpMessage.logMessage(str, str2);
    }

    public static void notifyMessageBack(BatchHttpMessage batchHttpMessage, BaseSessionHttpMsg2 baseSessionHttpMsg2, boolean canBatch) {
        batchHttpMessage.addMessageBack(baseSessionHttpMsg2, canBatch);
    }

    /**
     * The field assignments repeat the initializer values. init must run last because it needs
     * msgList.
     */
    public BatchHttpMessage(boolean isEncrypted, List<BaseSessionHttpMsg2> list) {
        super(isEncrypted);
        this.mDEBUG = false;
        this.mUsePostMethod = true;
        this.mAddSignature = true;
        this.mneedCheck = true;
        this.signedParam = "";
        this.reportCode = 0;
        this.msgList = list;
        init();
    }

    public final void init() {
        setDefaultListener();
        // Unlike the other loops in this class, this one has no null checks: a null list or a null
        // element throws here, inside the constructor.
        Iterator it = this.msgList.iterator();
        while (it.hasNext()) {
            ((BaseSessionHttpMsg2) it.next()).setBatch(true);
        }
    }

    public void setReportCode(int code) {
        this.reportCode = code;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/batch/call";
    }

    @Override
    public boolean beforeRequestStart() throws Exception {
        this.mBeginTime = System.currentTimeMillis();
        if (this.mDEBUG) {
            log("build " + getBaseUrl() + " at " + BatchHttpMessage.class.getSimpleName());
        }
        try {
            String baseUrl = getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            } else if (this.msgList == null || this.msgList.size() <= 0) {
                throw new NullPointerException("empty msgList");
            } else {
                addSessionHeader();
                String textParam;
                if (this.mUsePostMethod) {
                    setMethod(HttpMsg.Method.POST);
                    // uniqid is the MD5 of the Android ID, this message's id and mBeginTime joined
                    // together, so the same message gets a new value on each attempt.
                    textParam = getPostSessionData() + "&uniqid=" + MD5Util.md5(AppEnvUtils.getAndroidID(ApplicationDelegate.getApplication()) + getId() + this.mBeginTime);
                    JSONArray jSONArray = new JSONArray();
                    for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                        if (baseSessionHttpMsg2 != null) {
                            JSONObject jSONObject = new JSONObject();
                            // The sub-message's own beforeRequestStart runs first and must
                            // succeed, and its method must be POST or GET, for its parameters to
                            // be copied. Otherwise the entry is still added, but with an empty
                            // body.
                            if (baseSessionHttpMsg2.beforeRequestStart() && (baseSessionHttpMsg2.getMethod() == HttpMsg.Method.POST || baseSessionHttpMsg2.getMethod() == HttpMsg.Method.GET)) {
                                Map getParmMap = new HashMap();
                                Map getPubParmMap = baseSessionHttpMsg2.getGetTextParamPub();
                                if (getPubParmMap != null) {
                                    getParmMap.putAll(getPubParmMap);
                                }
                                // POST public parameters are merged after the GET ones, so a key
                                // present in both takes its POST value.
                                HashMap<String, String> postPubParmMap = SignatureGen.getRequestHashMap(baseSessionHttpMsg2.getPostTextParamPub());
                                if (postPubParmMap != null) {
                                    getParmMap.putAll(postPubParmMap);
                                }
                                if (getParmMap.size() > 0) {
                                    for (Map.Entry entry : (Set<Map.Entry>) getParmMap.entrySet()) {
                                        if (entry != null) {
                                            jSONObject.put((String) entry.getKey(), entry.getValue());
                                        }
                                    }
                                }
                            }
                            // Every non-null sub-message adds one entry, so the "p" array keeps
                            // the order of msgList.
                            JSONObject jSONObject3 = new JSONObject();
                            jSONObject3.put("rid", ridPrefix + baseSessionHttpMsg2.getId());
                            jSONObject3.put("api", baseSessionHttpMsg2.getBaseUrl());
                            jSONObject3.put("timeout", 0);
                            jSONObject3.put("body", jSONObject);
                            jSONObject3.put("auto_pub", 1);
                            jSONObject3.put("auto_auth", 1);
                            jSONArray.put(jSONObject3);
                        }
                    }
                    // The JSON array is appended as-is, without URL encoding, to the text that is
                    // signed and sent.
                    textParam = textParam + "&p=" + jSONArray.toString();
                    UrlGetBuilder parm = new UrlGetBuilder(baseUrl, true);
                    if (this.mAddSignature) {
                        this.signedParam = textParam;
                        // The signature input joins the parameters parsed from the text with the
                        // URL builder's parameters. The "&sig=" value is the MD5 of the sign
                        // string built from that map followed by UrlGetBuilder.testtoken.
                        HashMap requestHashMap = SignatureGen.getRequestHashMap(textParam);
                        requestHashMap.putAll(parm.getMap());
                        textParam = textParam + "&sig=" + MD5Util.md5(UrlGetBuilder.getSignByHashMap(requestHashMap) + UrlGetBuilder.testtoken);
                    }
                    if (this.mDEBUG) {
                        Log.d("BatchHttpMessage", " this = " + this);
                        Log.d("BatchHttpMessage", " textParam == " + textParam + " \r\n getBaseUrl() == " + getBaseUrl());
                    }
                    setReqTextData(textParam);
                    // Only the base URL and its builder parameters go into the URL; the batch
                    // payload travels in the request body set just above.
                    setUrl(parm.toString());
                    return true;
                }
                // With mUsePostMethod false, a signed GET URL is set up and then an exception is
                // always thrown, so only the POST branch returns normally.
                setMethod(HttpMsg.Method.GET);
                UrlGetBuilder parm2 = new UrlGetBuilder(baseUrl, true);
                if (this.mAddSignature) {
                    parm2.addSign();
                }
                setUrl(parm2.toString());
                throw new NullPointerException("暂时不支持get请求");
            }
        } catch (Exception e) {
            logMessage("beforeRequestStart", "paramerr " + e.toString());
            throw e;
        }
    }

    public void addSessionHeader() {
        addHeaders(SessionManager.getInst().getCommonHead());
    }

    /**
     * Returns an empty string when no session callback is registered, in which case the text
     * starts directly with "&uniqid=".
     */
    public String getPostSessionData() {
        ISessionCallback sessionCallback = SessionManager.getInst().getSessionCallback();
        if (sessionCallback != null) {
            return sessionCallback.getPostSessionData();
        }
        return "";
    }

    public void setResultObject(Object object) {
        this.mResultObj = object;
    }

    public void log(String str) {
        Log.d("msgx", "tag=" + hashCode() + ", " + str);
    }

    @Override
    public void setCanceled(boolean canceled, @NonNull String tag) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                if (baseSessionHttpMsg2 != null && baseSessionHttpMsg2.matchTag(tag)) {
                    baseSessionHttpMsg2.setCanceled(canceled);
                }
            }
        }
    }

    @Override
    public boolean matchTag(@NonNull String tag) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                if (baseSessionHttpMsg2 != null && baseSessionHttpMsg2.matchTag(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean matchMsgId(int id) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                if (baseSessionHttpMsg2 != null && baseSessionHttpMsg2.matchMsgId(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setCanceled(boolean canceled, int id) {
        if (this.msgList != null && this.msgList.size() > 0) {
            for (BaseSessionHttpMsg2 baseSessionHttpMsg2 : this.msgList) {
                if (baseSessionHttpMsg2 != null && baseSessionHttpMsg2.matchMsgId(id)) {
                    baseSessionHttpMsg2.setCanceled(canceled);
                }
            }
        }
    }

    public final void showSessionFailed(String requestName) {
    }

    public int getReportCode() {
        return this.reportCode;
    }
}
