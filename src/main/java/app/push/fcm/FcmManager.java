/*
 * Holds the FCM token for the process and routes FCM traffic. fetchTokenFromFcm caches the token
 * from FirebaseInstanceId. forceReportToken replaces that token and, once usage is agreed, sends
 * it to the server through FcmReporter. dispatchMessage hands each incoming payload to a
 * WakeLockThread running an FcmPushMessageHandler. FcmReporter calls back into setFcmReportParams
 * and resetPushService when a registration report finishes, so the report state saved in
 * PushConfig follows the server's answer.
 */
package app.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.config.AppDiagnostics;
import app.push.PushHelper;
import app.push.handler.AbstractPushMessageHandler;
import app.push.util.PushConfig;
import app.push.util.WakeLockThread;
import app.push.fcm.handler.FcmPushMessageHandler;
import app.push.fcm.report.FcmReporter;

/**
 * Fcm管理
 */
public class FcmManager {
    /**
     * Cached token, set under this object's lock by forceReportToken and fetchTokenFromFcm; while
     * it is null or empty, the next fetch asks Firebase again.
     */
    public String mToken;

    // 上下文
    public Context mContext;

    public FcmManager() {
        mContext = AppState.getApplication();
    }

    public static FcmManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 强制上报token
     *
     * @param token fcm token
     */
    public synchronized void forceReportToken(String token) {
        mToken = token;
        LogHelper.d("FcmManager", "forceGetTokenFromFcm => mToken = " + mToken);
        // Without usage consent the token is still cached but not reported; 1 selects the FCM push
        // type, and 20012 reaches the request as its reason value.
        if (AppDiagnostics.isUsageAgreed()) {
            FcmReporter.getInstance().reportRegId(1, mToken, 20012);
        }
    }

    public synchronized String fetchTokenFromFcm() {
        // Only a call that finds no cached token pays for the Firebase lookup; later calls return
        // the cached value, and the elapsed time is logged to show that cost.
        if (TextUtils.isEmpty(mToken)) {
            long timeStart = System.currentTimeMillis();
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            mToken = instanceId.getToken();
            long time = System.currentTimeMillis() - timeStart;
            LogHelper.d("FcmManager", "getTokenFromFcm => mToken = " + mToken + ";time=" + time);
        }
        return mToken;
    }

    /**
     * 收到Push数据
     *
     * @param key 透传msg字段
     * @param from 数据来源
     */
    public void dispatchMessage(String key, String from) {
        // A null key or source drops the message silently; otherwise the work runs on a new thread
        // that holds a wake lock while the handler parses the message.
        if (key != null && from != null) {
            LogHelper.d("FcmManager", "onMsgReceive -> msg = " + key);
            AbstractPushMessageHandler callback = new FcmPushMessageHandler();
            new WakeLockThread(mContext, key, from, callback).start();
        }
    }

    /**
     * 保存Fcm上报regid后的状态
     */
    public void setFcmReportParams(boolean status, String regid, int reason) {
        PushConfig pushConfig = PushConfig.getInstance(AppState.getApplication());
        if (pushConfig != null) {
            // A failed report, or a success with an empty regid, clears the saved token and time
            // to empty and 0, so nothing stale remains; the status flag is stored in both cases
            // and reason is only logged.
            if (status && !TextUtils.isEmpty(regid)) {
                pushConfig.setFcmReportToken(regid);
                pushConfig.setFcmReportRegisterTime(System.currentTimeMillis());
            } else {
                pushConfig.setFcmReportToken("");
                pushConfig.setFcmReportRegisterTime(0L);
            }
            LogHelper.d("FcmManager", "setFcmReportRegidParams ->  status = " + status + ";regid = " + regid + ";type = " + reason);
            pushConfig.setFcmReportTokenStatus(status);
        }
    }

    public void resetPushService() {
        PushHelper.reset();
    }

    /**
     * Class-holder idiom: INSTANCE is created when SingletonHolder is first used, which the JVM
     * does once and thread-safely.
     */
    public static class SingletonHolder {
        public static final FcmManager INSTANCE = new FcmManager();

        public static FcmManager getInstance() {
            return FcmManager.SingletonHolder.INSTANCE;
        }
    }
}
