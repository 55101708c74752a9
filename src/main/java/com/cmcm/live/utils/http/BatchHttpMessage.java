/*
 * Bundles a list of session HTTP messages into one POST to the server's /batch/call endpoint. When
 * that batch fails, each message is handed back to HttpManager to be sent on its own. The
 * constructor registers a BatchCallbackTask for status callbacks and flags every contained message
 * as batched. beforeRequestStart then builds the form body from four parts: fixed client params, a
 * uniqid, a p field holding one JSON entry per message, and an MD5 sig. The static helpers forward
 * to instance methods, and the failure paths report the error before re-queuing the messages with
 * the batch flag cleared.
 */
package com.cmcm.live.utils.http;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import common.kit.proto.callback.batch.BatchCallbackTask;

import com.cm.common.device.AppEnvUtils;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.MD5Util;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.live.utils.StatHttpMsg;
import com.cmcm.live.utils.UrlGetBuilder;
import com.cmcm.report.BatchHttpFailReport;
import com.cmcm.report.BatchHttpReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.ISessionCallback;
import com.cmcm.user.account.SessionManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量HTTP消息
 */
public class BatchHttpMessage extends StatHttpMsg {

    private static final String TAG = "BatchHttpMessage";
    private static final boolean DEBUG = false;

    /**
     * Prepended to each message id to form the rid of its JSON entry; for example, id 17 gives
     * "a17".
     */
    public final String REQUEST_ID_PREFIX = "a";
    private static final int DEFAULT_CMD_TIMEOUT = 0;
    private static final boolean USE_POST = true;
    private static final boolean SIGN_NEEDED = true;
    private static final boolean BATCH_ENABLED = true;
    private static final int BATCH_MODE_OFF = 0;

    public List<SessionManager.BaseSessionHttpMsg2> mMsgList;

    public final int BATCH_MODE = BATCH_MODE_OFF;

    public boolean mDebug = DEBUG;
    public long mStartTime;
    public boolean mUsePost = USE_POST;
    /** 是否需要传签名信息 */
    public boolean mSigned = SIGN_NEEDED;
    public boolean mBatchEnabled = BATCH_ENABLED;
    /**
     * Set by callers to identify this batch after it is sent, and reported as the batch index when
     * the batch fails.
     */
    public int mBatchIndex;

    public Object mResultObj;

    /** 调试时使用 日志打印出所要请求的数据 */
    public String mTextParamForLog = "";


    /**
     * C'tor
     * @param msgList 消息列表
     */
    public BatchHttpMessage(boolean ignoreManager,
    		List<SessionManager.BaseSessionHttpMsg2> msgList) {
        super(ignoreManager);
        this.mMsgList = msgList;
        // msgList must be non-null and contain no null elements, because init calls setBatchFlag
        // on each entry without checking.
        init();
    }

    public static boolean isCanceled(BatchHttpMessage batchHttpMessage) {
        return batchHttpMessage.mCanceled;
    }

    public final void registerCallback() {
        addStatusCallback(new BatchCallbackTask(this));
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/batch/call";
    }

    /**
     * A blank base URL, or a null or empty list, raises NullPointerException; the catch block logs
     * it as paramerr and rethrows it. The GET branch always ends by throwing, so only the POST
     * path produces a request.
     */
    @Override
    public boolean beforeRequestStart() throws Exception {
    	if (mDebug) {
    		mStartTime = System.currentTimeMillis();
    		log("build " + getBaseUrl()
    				+ " at " + BatchHttpMessage.class.getSimpleName());
    	}
    	
        try {
            final String baseUrl = getBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("bad getBaseUrl");
            }
            if (mMsgList == null || mMsgList.size() <=0) {
                throw new NullPointerException("empty msgList");
            }

            bindSession();
            
            if (mUsePost) {
                // 1. 固定参数集 + uniqid
                // 2. p字段, 由各消息的参数生成
                // 3. 如果需要签名, 追加 sig
                setMethod(HttpMsg.Method.POST);
                final StringBuilder sb = new StringBuilder(getFixedParams());
                // mStartTime is set only when mDebug is on. Otherwise it is still 0, so the MD5
                // input ends in 0 and uniqid depends only on the Android ID and this message's id.
                final String uniqid = String.format("uniqid=%s",
                        MD5Util
                                .getStringMD5(AppEnvUtils.getAndroidID(ApplicationDelegate.getApplication())
                                        + getId() + mStartTime));
                // When getFixedParams returns an empty string, the body starts with &uniqid=.
                sb.append('&').append(uniqid);

                final JSONArray jsonArray = new JSONArray();
                
                for (SessionManager.BaseSessionHttpMsg2 msg : mMsgList) {
                	if (msg == null) {
                		continue;
                	}
                    final JSONObject jsonObj = new JSONObject();
                    // Runs the child message's own beforeRequestStart. If that returns false, or
                    // the method is neither POST nor GET, the entry is still added, with an empty
                    // body object.
                    if (msg.beforeRequestStart()
                            && (msg.getMethod() == HttpMsg.Method.POST || msg.getMethod() == HttpMsg.Method.GET)) {
                    	final Map<String, String> paramMap = new HashMap<String, String>();
                    	
                    	final Map<String, String> normalParam = msg.getParamsMap();
                    	if (normalParam != null) {
                    		paramMap.putAll(normalParam);
                    	}
                    	// Sign params are merged after the normal params, so the sign value wins
                    	// on a duplicate key.
                    	final Map<String, String> signParam = SignatureGen.parseQuery(msg
                                .getSignString());
                    	if (signParam != null) {
                    		paramMap.putAll(signParam);
                    	}

                    	if (paramMap.size() > 0) {
                    		Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
                    		for (Map.Entry<String, String> entry : entrySet) {
                    			if (entry == null) {
                        			continue;
                        		}
                    			jsonObj.put(entry.getKey(), entry.getValue());
                    		}                           
                    	}                    	
                    }

                    final JSONObject jsonBatch = new JSONObject();
                    // Each entry names its target API by the child's base URL, and carries
                    // DEFAULT_CMD_TIMEOUT plus auto_pub and auto_auth set to 1.
                    jsonBatch.put("rid", REQUEST_ID_PREFIX + msg.getId());
                    jsonBatch.put("api", msg.getBaseUrl());
                    jsonBatch.put("timeout", DEFAULT_CMD_TIMEOUT);
                    jsonBatch.put("body", jsonObj);
                    jsonBatch.put("auto_pub", 1);
                    jsonBatch.put("auto_auth", 1);
                    jsonArray.put(jsonBatch);
                }

                // The JSON array text is appended as it is, without URL encoding.
                sb.append("&p=").append(jsonArray.toString());

                String sign = sb.toString();

                final UrlGetBuilder builder = new UrlGetBuilder(baseUrl, true);
                if (mSigned) {
                    mTextParamForLog = sign;
                    // The signature covers the body params merged with the URL builder's params,
                    // and the builder's values override body values on the same key. The joined
                    // string plus UrlGetBuilder.signKey is MD5-hashed, and sig goes into the body,
                    // not the URL. mTextParamForLog keeps the body without sig, so logJsonError
                    // can recompute the same sig.
                    final HashMap<String, String> params = SignatureGen.parseQuery(sign);
                    params.putAll(builder.getMap());
                    final String kssigja1 = UrlGetBuilder.joinParams(params);

                    final String sig = MD5Util.md5(kssigja1
                            + UrlGetBuilder.signKey);
                    final String s = String.format("sig=%s", sig);
                    sb.append('&').append(s);
                }
                String textParam = sb.toString();
                if (mDebug) {
                    Log.d(TAG, " this = " + this);
                    Log.d(TAG, " textParam == " + textParam + " \r\n " + "getBaseUrl() == " + getBaseUrl());
                }
                setReqTextData(textParam);
				// The URL carries only the builder's params; all the batch data travels in the
				// text body.
				setUrl(builder.toString());
                return true;
            } else {
                setMethod(HttpMsg.Method.GET);
                final UrlGetBuilder builder = new UrlGetBuilder(baseUrl, true);
                if (mSigned) {
                    builder.sign();
                }
                setUrl(builder.toString());
                throw new NullPointerException("暂时不支持get请求");
            }
        } catch (Exception e) {
            logBatch("beforeRequestStart", "paramerr " + e.toString());
            throw e;
        }
    }

    /**
     * set 操作结果 object
     */
    public void setResultObj(Object obj) {
        mResultObj = obj;
    }

    /**
     * The batch matches a string when any non-null contained message matches it.
     */
    @Override
	public boolean matches(@NonNull String str) {
		 if (mMsgList != null && mMsgList.size() > 0) {
	        	Iterator<SessionManager.BaseSessionHttpMsg2> it = mMsgList.iterator();
	        	while (it.hasNext()) {
	        		HttpMsg msg = it.next();
	        		if (msg != null) {
	        			if (msg.matches(str)) {
	        				return true;
	        			}
	        		}
	        	}
	        }
		return false;
	}
    
	/**
	 * add session fixed param
	 */
	public void bindSession() {
		addCommonParams(SessionManager.getInstance().buildCommonParams());
	}
        
    public void log(String str) {
        Log.d("msgx", "tag="+hashCode() + ", " + str);
    }

    /**
     * 批量任务发送出去后，需要用到此 index 字段来标识本次批量任务
     * @return
     */
    public int getBatchIndex() {
        return mBatchIndex;
    }

    /**
     * 批量任务发送出去后，需要用到此 index 字段来标识本次批量任务
     * @param index
     */
    public void setBatchIndex(int index) {
        mBatchIndex = index;
    }

    /**
     * Logs the uid, the response, the body without sig and every merged param. It then recomputes
     * sig exactly as beforeRequestStart did, so the two can be compared. Any exception while
     * logging is swallowed. mTextParamForLog holds data only when mSigned is true.
     */
    public final void logJsonError(String oldContent) {
        try {
            KewlLiveLogger.log("Batch json error", "uid: " + AccountManager.getInstance().getUid());
            KewlLiveLogger.log("Batch json error", "context: " + oldContent);
            KewlLiveLogger.log("Batch json error", "mTextParmForLog: " + mTextParamForLog);
            final UrlGetBuilder builder = new UrlGetBuilder(getBaseUrl(), true);
            final HashMap<String, String> params = SignatureGen.parseQuery(mTextParamForLog);
            params.putAll(builder.getMap());

            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                KewlLiveLogger.log("Batch json error", "key:" + entry.getKey() + " value:" + entry.getValue());
            }

            final String kssigja1 = UrlGetBuilder.joinParams(params);
            final String sig = MD5Util.md5(kssigja1
                    + UrlGetBuilder.signKey);
            KewlLiveLogger.log("Batch json error", "sign: " + sig);
        } catch (Exception e) {
        }
    }

    public final void logBatch(String message, String msg) {
        KewlLiveLogger.log("BatchHttpMessage::" + message, msg);
    }

    public static void addBatchIndexBack(BatchHttpMessage batchHttpMessage, boolean canBatch, int index) {
        batchHttpMessage.onBatchIndexFailure(canBatch, index);
    }

    /**
     * Reports the failure with error code index + 100 (index 5 gives 105), then re-queues every
     * message with the given canBatch.
     */
    public final void onBatchIndexFailure(boolean canBatch, int index) {
        final String lo = "index = " + index + " " + (mMsgList == null ? -1 : mMsgList.size());
        logBatch("addBatchMessageBack", lo);
        BatchHttpReport batchHttpReport = new BatchHttpReport();
        batchHttpReport.reportBatchFailure(getBatchIndex());
        BatchHttpFailReport report = new BatchHttpFailReport();
        final String msg = "addBatchMessageBack:" + lo;
        report.reportError(msg, index + 100);
        addAllMessagesBack(canBatch);
    }


    public static void addBatchErrorBack(BatchHttpMessage batchHttpMessage, boolean canBatch, Exception e, String oldContent) {
        batchHttpMessage.reportResult(canBatch, e, oldContent);
    }


    public static void addBatchResponseBack(BatchHttpMessage msg, int responseCode, HashMap headMap, int index, String content) {
        msg.onBatchResponse(responseCode, headMap, index, content);
    }

    public static void handleBatchFailure(BatchHttpMessage batchHttpMessage, String errBody) {
        batchHttpMessage.handleFailure(errBody);
    }


    /**
     * content must be non-null. A response containing "json err" is reported with code 1321 and
     * its details are logged; any other response is reported with responseCode. The messages are
     * always re-queued with canBatch false, so they go out individually.
     */
    public final void onBatchResponse(int responseCode, HashMap headMap, int index, String content) {
        final String lo = "responseCode = " + responseCode + " content = " + content + " " + (mMsgList == null ? -1 : mMsgList.size());
        logBatch("addBatchMessageBack", lo);
        BatchHttpReport batchHttpReport = new BatchHttpReport();
        batchHttpReport.reportBatchFailure(getBatchIndex());
        int errCode = responseCode;
        if (content.contains("json err")) {
            errCode = 1321;
            logJsonError(content);
        }
        BatchHttpFailReport report = new BatchHttpFailReport();
        final String msg = "addBatchMessageBack:" + lo;
        report.reportError(msg, errCode);
        addAllMessagesBack(false);
    }
    
    /**
     * Skips null entries; a null or empty list re-queues nothing.
     */
    public final void addAllMessagesBack(boolean canBatch) {
        if (mMsgList != null && mMsgList.size() > 0) {
            Iterator<SessionManager.BaseSessionHttpMsg2> it = mMsgList.iterator();
            while (it.hasNext()) {
            	SessionManager.BaseSessionHttpMsg2 msg = it.next();
            	if (msg == null) {
            		continue;
            	}
            	addMessageBack(msg, canBatch);
            }
        }
    }

    public final void handleFailure(String errBody) {}


    public final void init() {
        registerCallback();
        for (SessionManager.BaseSessionHttpMsg2 msg : mMsgList) {
        	msg.setBatchFlag(true);
        }
    }

    /**
     * batchcall 专用，client 固定参数集。
     * 注意此处的固定参数集，不需要签名。最后发送出去时，才需要签名。
     * 由 sessionCallback 提供，未注册回调时返回空串。
     * @return 固定参数集
     */
    public String getFixedParams() {
        // Returns an empty string when no session callback is registered.
        final ISessionCallback callback = SessionManager.getInstance()
                .getSessionCallback();
        return (callback != null) ? callback.getFixedParams() : "";
    }

    public static void addMessageBackFor(BatchHttpMessage batchHttpMessage, SessionManager.BaseSessionHttpMsg2 msg, boolean canBatch) {
        batchHttpMessage.addMessageBack(msg, canBatch);
    }
    
    /**
     * Clears the batch flag that init set, then hands the message to HttpManager, so it is sent as
     * a standalone request. canBatch tells the message whether it may be batched again. A null
     * message is ignored.
     */
    public final void addMessageBack(SessionManager.BaseSessionHttpMsg2 msg, boolean canBatch) {
    	if (msg == null) {
    		return;
    	}
    	msg.setCanBatch(canBatch);
    	msg.setBatchFlag(false);
        HttpManager.getInstance().addMessage(msg);
        logBatch("addMessageBack", "canBatch = " + canBatch + " url = " + msg.getBaseUrl() + " ReqTextData = " + msg.getReqTextData());
    }
    
    
    public static void logBatchMessage(BatchHttpMessage msg, String key, String value) {
    	msg.logBatch(key, value);
    }
}
