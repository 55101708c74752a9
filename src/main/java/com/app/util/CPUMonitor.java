/*
 * Samples /proc/stat and /proc/self/stat every 5 seconds on the HandlerPool handler while running,
 * and turns the change in cumulative tick counters between two samples into device-wide and
 * own-process CPU percentages. start() zeroes the baselines and schedules mUpdater. Each run
 * samples both files under the write lock, derives the percentages into mCurrentStats, and reposts
 * itself while mWorking stays true. getLatestPercentage copies the last figures under the read
 * lock, and stop() clears the flag and drops the pending post. readLines returns nothing from API
 * 26 up, so on those versions every diff is zero and both percentages stay 0.0.
 */
package com.app.util;

import android.os.Build;
import android.text.TextUtils;

import app.live.config.HandlerPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Monitor CPU usage. It monitors both the global usage and this process's own usage.
 * All "percentage" values are in range of 0.0 to 100.0.
 *
 * It periodically (every 5 seconds at present) posts an update to get the data;
 * however, the latest data can be retrieved at any time.
 */
public class CPUMonitor {

    /**
     * Result holder that callers pass to getLatestPercentage to have it filled in place.
     */
    public static class CPUPercentage {
        public float globalPercentage = 0.0f;
        public float myPercentage = 0.0f;

        public float global() { return globalPercentage; }
        public float mine() { return myPercentage; }
    }

    private static CPUMonitor sInstance;
    private static final Object sInstanceLock = new Object();

    /**
     * Creates the instance lazily, and the lock makes concurrent first calls share one object.
     */
    public static CPUMonitor getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) sInstance = new CPUMonitor();
            return sInstance;
        }
    }

    private static final String TAG = "CPUMonitor";

    /**
     * Guards the counters, diffs and mCurrentStats. The updater rewrites them together under the
     * write lock, so a reader never sees the global figure from one sample and the own figure from
     * another.
     */
    private ReentrantReadWriteLock mStatsLock = new ReentrantReadWriteLock();

    /**
     * Cumulative tick totals from the previous sample. Each update subtracts them from the new
     * reading to get the diff, then replaces them.
     */
    private long mGlobalTotal = 0L;
    private long mGlobalIdle = 0L;
    private long mMyTotal = 0L;

    /**
     * Ticks elapsed between the last two samples. They are reset to zero at the start of each run,
     * so a failed read yields a zero diff instead of a stale one.
     */
    private long mGlobalTotalDiff = 0L;
    private long mGlobalIdleDiff = 0L;
    private long mMyTotalDiff = 0L;

    private CPUPercentage mCurrentStats = new CPUPercentage();

    /**
     * True between start() and stop(). The updater checks it before sampling and again before
     * reposting, so a stop() during a run prevents the next post.
     */
    private AtomicBoolean mWorking = new AtomicBoolean(false);

    private static final long UPDATE_INTERVAL_MILLIS = 5000;

    private Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy so that only one update chain is ever pending.
            HandlerPool.getHandler().removeCallbacks(mUpdater);
            if (!mWorking.get()) return;

            mStatsLock.writeLock().lock();

            // Order matters: updateCurrentStats divides by the global diff that updateGlobalUsage
            // sets earlier in this same run.
            mGlobalTotalDiff = 0L;
            mGlobalIdleDiff = 0L;
            mMyTotalDiff = 0L;
            updateGlobalUsage();
            updateMyUsage();
            updateCurrentStats();

            final String DBG = "updated: diff=" + mGlobalTotalDiff + ", idle_diff=" + mGlobalIdleDiff
                    + ", me_diff=" + mMyTotalDiff + ", cpu%=" + mCurrentStats.globalPercentage
                    + "my_cpu%=" + mCurrentStats.myPercentage;

            mStatsLock.writeLock().unlock();

            if (mWorking.get()) {
                final long nextThreadDelay = UPDATE_INTERVAL_MILLIS;
                HandlerPool.getHandler().postDelayed(mUpdater, nextThreadDelay);
            }
        }
    };

    /**
     * Collects up to maxLines non-empty lines, where maxLines of zero or less means no limit.
     * Blank lines are skipped and do not count toward the limit. If an exception occurs, it is
     * printed and the lines gathered so far are returned.
     */
    private static List<String> readLines(File fileInfo, int maxLines) {
        final List<String> lines = new ArrayList<>();
        try {
            // Only read below API 26; newer versions get an empty list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                final FileInputStream fis = new FileInputStream(fileInfo);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                int count = 0;
                while (maxLines <= 0 || count < maxLines) {
                    final String line = reader.readLine();
                    if (line == null) break;
                    if (!TextUtils.isEmpty(line)) {
                        lines.add(line);
                        count++;
                    }
                }
                reader.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Ignored
        }

        return lines;
    }

    /**
     * Example: total diff 500, idle diff 400 and own diff 25 give global (500-400)*100/500 = 20.0
     * and mine 25*100/500 = 5.0. A zero total diff yields 0.0 for both, which avoids a division by
     * zero.
     */
    private void updateCurrentStats() {
        mCurrentStats.globalPercentage = mGlobalTotalDiff != 0L ? (mGlobalTotalDiff - mGlobalIdleDiff) * 100.0f / mGlobalTotalDiff : 0.0f;
        mCurrentStats.myPercentage = mGlobalTotalDiff != 0L ? (mMyTotalDiff * 100.0f) / mGlobalTotalDiff : 0.0f;
    }

    /**
     * Uses only the aggregate "cpu" line; per-core lines such as "cpu0" fail the segs[0] check.
     * The first seven counters are user, nice, system, idle, iowait, irq and softirq. Their sum is
     * the total, and idle plus iowait counts as idle.
     */
    private void updateGlobalUsage() {
        final File fileStat = new File("/proc/stat");
        final List<String> lines = readLines(fileStat, 10);
        if (lines.size() < 1) return;

        for (String lineRaw : lines) {
            final String line = lineRaw.toLowerCase();
            if (!line.startsWith("cpu")) continue;

            final String[] segs = line.split("\\s+");
            // Needs the label plus seven counters, so at least 8 tokens.
            if (segs.length < 8 || !segs[0].equals("cpu")) continue;

            try {
                final long u = Long.valueOf(segs[1].trim());
                final long n = Long.valueOf(segs[2].trim());
                final long s = Long.valueOf(segs[3].trim());
                final long i = Long.valueOf(segs[4].trim());
                final long io = Long.valueOf(segs[5].trim());
                final long irq = Long.valueOf(segs[6].trim());
                final long sirq = Long.valueOf(segs[7].trim());

                final long total = u + n + s + i + io + irq + sirq;
                final long idle = i + io;

                // The diffs must be taken before the baselines are overwritten below. Right after
                // start() the baselines are zero, so the first diff covers all ticks since boot.
                mGlobalTotalDiff = total - mGlobalTotal;
                mGlobalIdleDiff = idle - mGlobalIdle;

                mGlobalTotal = total;
                mGlobalIdle = idle;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                // Ignored.
            }

            // Stops after the first aggregate line, whether or not it parsed.
            break;
        }  // for line
    }

    /**
     * Tokens 13 and 14 are the utime and stime fields of /proc/self/stat, in clock ticks. Their
     * sum is this process's total CPU time.
     */
    private void updateMyUsage() {
        final File fileStat = new File("/proc/self/stat");
        final List<String> lines = readLines(fileStat, 1);
        if (lines.size() < 1) {
            return;
        }

        final String[] segs = lines.get(0).split("\\s+");
        // With fewer than 15 tokens, mMyTotalDiff keeps the zero it was reset to in this run.
        if (segs.length < 15) return;

        try {
            final long me = Long.valueOf(segs[13]) + Long.valueOf(segs[14]);
            mMyTotalDiff = me - mMyTotal;
            mMyTotal = me;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // Ignored.
        }
    }

    /**
     * Gets the most up-to-date percentage data.
     * @param outputPct the result container. All value are in range of [0.0f, 100.0f]
     */
    public void getLatestPercentage(CPUPercentage outputPct) {
        // A null container is ignored and no lock is taken.
        if (outputPct == null) {
            return;
        }

        mStatsLock.readLock().lock();
        outputPct.globalPercentage = mCurrentStats.globalPercentage;
        outputPct.myPercentage = mCurrentStats.myPercentage;

        final String DBG = String.format(Locale.US, "me: %.1f%%, device: %.1f%%", outputPct.mine(), outputPct.global());
        mStatsLock.readLock().unlock();
    }

    /**
     * Acts only when stopped. The zeroed baselines make the first sample's global diff cover ticks
     * since boot. The first update runs after one full interval, not immediately.
     */
    public void start() {
        if (!mWorking.get()) {
            HandlerPool.getHandler().removeCallbacks(mUpdater);
            mStatsLock.writeLock().lock();

            mGlobalTotal = 0L;
            mGlobalIdle = 0L;
            mMyTotal = 0L;

            mGlobalTotalDiff = 0L;
            mGlobalIdleDiff = 0L;
            mMyTotalDiff = 0L;

            mStatsLock.writeLock().unlock();

            HandlerPool.getHandler().postDelayed(mUpdater, UPDATE_INTERVAL_MILLIS);
            mWorking.set(true);
        }
    }

    public void stop() {
        if (mWorking.get()) {
            // The flag is cleared before the callbacks are removed, so a run already executing
            // sees false and does not repost.
            mWorking.set(false);
            HandlerPool.getHandler().removeCallbacks(mUpdater);
        }
    }

}
