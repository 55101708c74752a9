/*
 * Keeps a process-wide network time by syncing with public NTP servers on a HandlerThread and
 * storing the offset from the elapsedRealtime clock. start creates the thread and posts
 * syncRunnable, which reschedules itself: every 300 s after a success and with a growing retry
 * delay after a failure; stop cancels it. Reads add the offset to elapsedRealtime and return -1
 * until the first sync succeeds, so callers must handle -1. The singleton is created under lock,
 * and the offset and synced flag are volatile so reads on any thread see the sync thread's writes.
 */
package com.app.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public class NetTimeHelper {
    public static NetTimeHelper instance;
    public HandlerThread updateThread;
    public Handler updateHandler;
    public long retryDelayMs;
    /**
     * Network time minus the reference value; meaningful only once synced is true.
     */
    public volatile long timeOffset = - 1;
    public volatile boolean synced = false;
    public boolean running;

    public final static Object lock = new Object();

    public static long currentTimeMillis() {
        return getInstance().currentTime();
    }

    public static NetTimeHelper getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new NetTimeHelper();
            }
            return instance;
        }
    }

    public static void start() {
        getInstance().startUpdate();
    }

    public static void stop() {
        getInstance().stopUpdate();
    }

    public static long timeMillisOfElapsedRealtime(long elapsedRealtime) {
        return getInstance().timeOfElapsedRealtime(elapsedRealtime);
    }

    public static ArrayList <String> ntpServers = new ArrayList <>();

    /**
     * removeCallbacks first drops any other pending copy of this runnable, so at most one is
     * queued after it reschedules.
     */
    public Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            getUpdateHandler(NetTimeHelper.this).removeCallbacks(this);
            NtpClient ntpClient = new NtpClient();
            boolean succ = false;
            // Servers are tried in list order with a 5 s timeout each; the first answer wins.
            for (Object ntpServer : getNtpServers()) {
                if (ntpClient.requestTime((String) ntpServer, 5 * 1000)) {
                    succ = true;
                    break;
                }
            }
            long delay;
            // Success resets the retry delay to 500 ms. Each failure waits the current delay, then
            // adds 500 ms up to 30 s: 500, 1000, 1500 and so on until 30000.
            if (succ) {
                applyNtpTime(NetTimeHelper.this, ntpClient.getNtpTime(), ntpClient.getNtpTimeReference());
                delay = 300 * 1000;
                setRetryDelayMs(NetTimeHelper.this, 500);
            } else {
                delay = getRetryDelayMs(NetTimeHelper.this);
                setRetryDelayMs(NetTimeHelper.this, Math.min(30 * 1000, getRetryDelayMs(NetTimeHelper.this) + 500));
            }
            //interval为负数, 停止更新
            if (delay > 0) {
                getUpdateHandler(NetTimeHelper.this).postDelayed(this, delay);
            }
        }
    };

    public static void applyNtpTime(NetTimeHelper helper, long ntpTime, long ntpTimeRef) {
        helper.updateOffset(ntpTime, ntpTimeRef);
    }

    static {
        ntpServers.add("pool.ntp.org");
        ntpServers.add("north-america.pool.ntp.org");
        ntpServers.add("europe.pool.ntp.org");
    }

    public static ArrayList getNtpServers() {
        return ntpServers;
    }

    public long currentTime() {
        return timeOfElapsedRealtime(SystemClock.elapsedRealtime());
    }

    public static Handler getUpdateHandler(NetTimeHelper helper) {
        return helper.updateHandler;
    }

    public static long setRetryDelayMs(NetTimeHelper helper, long retryDelayMs) {
        helper.retryDelayMs = retryDelayMs;
        return retryDelayMs;
    }

    public static long getRetryDelayMs(NetTimeHelper helper) {
        return helper.retryDelayMs;
    }

    /**
     * Example: ntpTime 1,000,000 and reference 400 give offset 999,600, so an elapsedRealtime of
     * 1,400 reads as 1,001,000.
     */
    public final void updateOffset(long now, long reference) {
        Log.d("NetTimeHelper", "ntpTime:" + now + ", ntpTimeRef:" + reference);
        timeOffset = now - reference;
        synced = true;
    }

    /**
     * Does nothing while running; a restart after stopUpdate builds a new thread and resets the
     * retry delay to 500 ms.
     */
    public final void startUpdate() {
        if (! running) {
            retryDelayMs = 500;
            updateThread = new HandlerThread("NetTimeHelper.updateThread");
            updateThread.start();
            running = true;
            updateHandler = new Handler(updateThread.getLooper());
            updateHandler.postDelayed(syncRunnable, 10);
        }
    }

    public final void stopUpdate() {
        if (running && updateThread != null) {
            updateHandler.removeCallbacks(syncRunnable);
            // quitSafely ends the looper after messages already due; the delayed sync was removed
            // just above.
            updateThread.quitSafely();
            running = false;
        }
    }

    /**
     * Returns -1 before the first successful sync, otherwise offset plus the given
     * elapsedRealtime.
     */
    public long timeOfElapsedRealtime(long elapsedRealtime) {
        // ensure time has sync by ntp
        return synced ? timeOffset + elapsedRealtime : - 1;
    }
}
