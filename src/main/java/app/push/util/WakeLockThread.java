/*
 * Runs a push handler on its own thread while holding a partial wake lock, so the CPU stays on
 * until the handler's handleData returns. All threads share one lazily created wake lock guarded
 * by sLock; each run acquires it before the work and releases it in finally. Missing context,
 * payload or source, and exceptions from the work, are reported through PushUtils with the source
 * instead of being thrown.
 */
package app.push.util;

import android.content.Context;
import android.os.PowerManager;

import com.ralviria.recordlib.service.util.LogHelper;

import app.push.handler.AbstractPushMessageHandler;

/**
 * 有唤醒锁的线程
 * 检测到推送会自动获取唤醒锁，做完任务之后会释放唤醒锁
 */
public class WakeLockThread extends Thread {

    private static final String TAG = "ThreadWithWakeLock";

    public static final Object sLock = new Object();
    /**
     * Created on first use and then kept; Android wake locks count acquires by default, so
     * overlapping threads each add one hold and each release removes one.
     */
    public static PowerManager.WakeLock sWakeLock = null;

    // 上下文
    public Context mContext;
    // 需要处理的数据
    public Object mObject;
    // 区分push来自何方
    public String mFrom;
    public AbstractPushMessageHandler mCallback;

    public WakeLockThread(Context context, Object object, String from, AbstractPushMessageHandler callback) {
        super("ThreadWithWakeLock:" + from);
        mContext = context;
        mObject = object;
        mFrom = from;
        mCallback = callback;
    }

    @Override
    public void run() {
        LogHelper.d(TAG, "run -> mContext = " + mContext + ";mObject = " + mObject + ";mFrom = " + mFrom);

        if (mContext != null && mObject != null && mFrom != null) {
            try {
                // Creation is locked so that two threads starting together cannot each make a
                // lock; acquiring happens outside the block.
                synchronized (sLock) {
                    if (sWakeLock == null) {
                        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                        sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GCM_LIB");
                    }
                }
                sWakeLock.acquire();
                if (mObject != null && mFrom != null) {
                    LogHelper.d(TAG, "do work -> mContext = " + mContext + ";mObject = " + mObject + ";mFrom = " + mFrom);
                    mCallback.handleData(mObject);
                }
            } catch (Exception e) {
                PushUtils.reportIllegal(22, TAG + ":有异常", mFrom);
                LogHelper.d(TAG, e.getMessage());
            } finally {
                // Release runs even when handleData throws, so a failed message does not keep the
                // device awake.
                synchronized (sLock) {
                    if (sWakeLock != null) {
                        LogHelper.d(TAG, "finally -> sWakeLock release ;mObject = " + mObject);
                        sWakeLock.release();
                    } else {
                        LogHelper.d(TAG, "finally -> sWakeLock = null;mObject = " + mObject);
                    }
                }
            }
        } else {
            PushUtils.reportIllegal(25, TAG + " => mContext = " + mContext + ";mObject =" + mObject + ";mFrom =" + mFrom, mFrom);
        }
    }
}
