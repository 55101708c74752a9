/*
 * Schedules two kinds of automatic refresh on the main thread, and each ends in a MonitorManager
 * trigger carrying TYPE_UP_LIVE_FINISH and a refresh type code. The stay refresh fires after the
 * configured number of minutes. The leave-return refresh fires almost at once when onResStart
 * finds that at least the configured minutes have passed since startPause recorded a timestamp.
 * Both intervals come from the "home_refresh" section of the PelreTo config, and a value of zero
 * or less turns that refresh off. Both runnables share one Handler, so finish or the remove
 * methods cancel anything still pending.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;

import com.ralviria.recordlib.service.util.LogHelper;

import app.pelreto.PelreTo;

public class RefreshManager {

    private static final String TAG = "RefreshManager";
    /**
     * Fallback in minutes for both intervals when the config has no value.
     */
    public static final int DEFAULT_REFRESH_INTERVAL = 1;

    /**
     * 后台回来的刷新
     */
    public static final int TYPE_HOME_AUTO_REFRESH_LEAVE = 102;
    public static final int TYPE_HOME_AUTO_REFRESH_LIVE_END = 103;

    /**
     * 停留在当前界面的自动刷新
     */
    public static final int TYPE_HOME_AUTO_REFRESH_STAY = 101;

    /**
     * 离开后返回的刷新
     */
    private Runnable leaveReturnRunnable;
    /**
     * 停留后的的刷新
     */
    private Runnable stayRefreshRunnable;

    private int leaveReturnRefreshIntervals;
    private int stayRefreshIntervals;
    private Handler handler;
    /**
     * Checked when scheduling and again when a runnable runs, so setting it false after a post
     * stops the trigger without removing the callback.
     */
    private boolean shouldStayRefresh = true;
    private boolean shouldLeaveRetrunRefresh = true;
    /**
     * app首次暂停的时间
     */
    private long firstPause = -1;
    private String mFromPage;


    public RefreshManager(String fromPage) {
        mFromPage = fromPage;
        handler = new Handler(Looper.getMainLooper());
        int defaultStayInterval = DEFAULT_REFRESH_INTERVAL;
        stayRefreshIntervals = PelreTo.getInt(2, "home_refresh", "home_stay_refresh",
                defaultStayInterval);
        LogHelper.d(TAG, "stayRefreshIntervals = " + stayRefreshIntervals);
        // A config value of zero or less disables the refresh until setShouldStayRefresh turns it
        // back on.
        shouldStayRefresh = stayRefreshIntervals > 0;
        int defaultLeaveReturnInterval = DEFAULT_REFRESH_INTERVAL;
        leaveReturnRefreshIntervals = PelreTo.getInt(2, "home_refresh", "home_leave_return_refresh",
                defaultLeaveReturnInterval);
        LogHelper.d(TAG, "leaveReturnRefreshIntervals = " + leaveReturnRefreshIntervals + "---fromPage = " + fromPage);
        shouldLeaveRetrunRefresh = leaveReturnRefreshIntervals > 0;
    }

    public void finish() {
        LogUtils.d(TAG, "finish refreshing");
        removeLeaveReturn();
        removeStayRunnable();
    }

    public void onResStart() {
        LogUtils.d(TAG, "onResStart");
        // The interval is in minutes: a value of 5 gives 5 * 1000 * 60 = 300000 ms, and a pause at
        // least that long triggers the refresh.
        if (firstPause != -1 && (System.currentTimeMillis() - firstPause) >= leaveReturnRefreshIntervals * 1000 * 60) {
            LogUtils.d(TAG, "onResStart >=");
            startLeaveReturnRefresh();
        }
    }

    public void removeLeaveReturn() {
        if (leaveReturnRunnable != null) {
            handler.removeCallbacks(leaveReturnRunnable);
        }
    }

    public void removeStayRunnable() {
        if (stayRefreshRunnable != null) {
            handler.removeCallbacks(stayRefreshRunnable);
        }
        firstPause = -1;
    }

    public void resetLeaveReturn() {
        LogUtils.d(TAG, "resetLeaveReturn");
        startLeaveReturnRefresh();
    }

    public void resetStay() {
        LogUtils.d(TAG, "resetStay");
        startStayRefresh();
    }

    public void setShouldLeaveRetrunRefresh(boolean should) {
        shouldLeaveRetrunRefresh = should;
    }

    public void setShouldStayRefresh(boolean should) {
        shouldStayRefresh = should;
    }

    public void startLeaveReturnRefresh() {
        LogUtils.d(TAG, "startLeaveReturnRefresh");
        if (leaveReturnRunnable == null) {
            leaveReturnRunnable = new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(TAG, "startLeaveReturnRefresh run mFromPage = " + mFromPage);
                    if (shouldLeaveRetrunRefresh) {
                        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, TYPE_HOME_AUTO_REFRESH_LEAVE, null);
                    }
                }
            };
        }
        // Removing first keeps at most one pending copy of the runnable, so repeated calls do not
        // stack triggers.
        removeLeaveReturn();
        if (shouldLeaveRetrunRefresh) {
            // The elapsed-time check already happened in onResStart, so this 1 ms delay only moves
            // the trigger onto the main looper.
            handler.postDelayed(leaveReturnRunnable, 1);
        }
    }

    public void startPause() {
        // Wall-clock time, which onResStart compares against.
        firstPause = System.currentTimeMillis();
    }

    public void startStayRefresh() {
        LogUtils.d(TAG, "startStayRefresh");
        if (stayRefreshRunnable == null) {
            stayRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "startStayRefresh run");
                    if (shouldStayRefresh) {
                        /**
                         * 停留后发送自动刷新
                         */
                        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, TYPE_HOME_AUTO_REFRESH_STAY, null);
                    }
                }
            };
        }
        // This also clears firstPause; see that field.
        removeStayRunnable();
        if (shouldStayRefresh) {
            handler.postDelayed(stayRefreshRunnable, stayRefreshIntervals * 1000 * 60);
        }
    }

}
