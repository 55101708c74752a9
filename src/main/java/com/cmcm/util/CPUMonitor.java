/*
 * Measures CPU use of the whole device and of the current process by sampling jiffy counters from
 * /proc/stat and /proc/self/stat, then turning the change between two samples into percentages.
 * One shared instance holds the previous counters, the latest deltas and a CPUPercentage result.
 * start resets that state under the write lock and posts updateTask to the background handler
 * after 5 seconds; stop cancels it. Readers take a copy of the result through copyPercentage under
 * the read lock.
 */
package com.cmcm.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import common.util.callback.CpuUpdateRunnable;

import com.cm.common.util.BackgroundThread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CPUMonitor {

    /**
     * Guards the counters and the result: start resets them under the write lock, and
     * copyPercentage reads the result under the read lock.
     */
    public ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    public static final Object sInstanceLock = new Object();
    public static CPUMonitor sInstance;

    /**
     * Counter values from the previous sample, set to zero by start, so the first deltas after a
     * start equal the raw totals since boot.
     */
    public long lastTotalJiffies = 0;
    public long lastIdleJiffies = 0;
    public long lastProcessJiffies = 0;
    /**
     * Change in each counter between the last two samples; these are the inputs of
     * calculatePercentage.
     */
    public long totalDelta = 0;
    public long idleDelta = 0;
    public long processDelta = 0;
    public CPUPercentage percentage = new CPUPercentage();

    /**
     * Set by start and cleared by stop, so a repeated call to either one does nothing.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public Runnable updateTask = new CpuUpdateRunnable(this);

    /**
     * Creates the single instance lazily while holding sInstanceLock, so concurrent first calls
     * share one object.
     */
    public static CPUMonitor getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new CPUMonitor();
            }
            return sInstance;
        }
    }

    public void start() {
        if (!running.get()) {
            // Drops any pending post, so only one delayed task is queued after a restart.
            BackgroundThread.getHandler().removeCallbacks(updateTask);
            readWriteLock.writeLock().lock();
            lastTotalJiffies = 0;
            lastIdleJiffies = 0;
            lastProcessJiffies = 0;
            totalDelta = 0;
            idleDelta = 0;
            processDelta = 0;
            readWriteLock.writeLock().unlock();
            BackgroundThread.getHandler().postDelayed(updateTask, 5000);
            running.set(true);
            Log.d("CPUMonitor", "started");
        }
    }

    public void stop() {
        if (running.get()) {
            running.set(false);
            BackgroundThread.getHandler().removeCallbacks(updateTask);
            Log.d("CPUMonitor", "stopped");
        }
    }

    /**
     * Only the aggregate line whose first token is exactly "cpu" is used: per-core lines such as
     * "cpu0" fail the equals check, and lines with fewer than eight tokens are skipped. With the
     * sample line here, total = 4705+356+584+3699+23023+74+0 = 32441 and idle = 3699+23023 =
     * 26722.
     */
    public final void refreshCpuStat() {
        // /proc/stat
        // cpu  4705 356 584 3699 23023 74 0 3855 0 0
        //
        // total = SUM(col1..col7), idle = col4 + col5
        List<String> procStatLines = readLines(new File("/proc/stat"), 10);
        if (procStatLines.size() < 1) {
            return;
        }
        for (String line : procStatLines) {
            line = line.toLowerCase();
            if (!line.startsWith("cpu")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (parts.length < 8) {
                continue;
            }
            String cpuString = parts[0];
            if (!cpuString.equals("cpu")) {
                continue;
            }
            try {
                long col1 = Long.valueOf(parts[1].trim());
                long col2 = Long.valueOf(parts[2].trim());
                long col3 = Long.valueOf(parts[3].trim());
                long col4 = Long.valueOf(parts[4].trim());
                long col5 = Long.valueOf(parts[5].trim()); // iowait
                long col6 = Long.valueOf(parts[6].trim());
                long col7 = Long.valueOf(parts[7].trim());

                long totalJiffies = col1 + col2 + col3 + col4 + col5 + col6 + col7;
                long idleJiffies = col4 + col5;

                totalDelta = totalJiffies - lastTotalJiffies;
                idleDelta = idleJiffies - lastIdleJiffies;

                lastTotalJiffies = totalJiffies;
                lastIdleJiffies = idleJiffies;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Stops after the first aggregate line even when parsing failed; in that case the
            // previous deltas stay as they were.
            break;
        }
    }

    /**
     * Adds the 14th and 15th whitespace-separated fields, user and system time in jiffies, and
     * keeps the change since the last sample. An empty read or a line with fewer than 15 fields
     * leaves processDelta unchanged.
     */
    public final void refreshProcessCpu() {
        // /proc/{pid}/stat
        // 7812 (com.google.chrome) S 72 7812 7809 34816 9737 8388608 ...(col11~) 100(col14 u_time) 50(col15 s_time) ..(...)
        List<String> procStatLines = readLines(new File("/proc/self/stat"), 1);
        if (procStatLines.size() < 1) {
            return;
        }
        String firstLine = procStatLines.get(0);
        String [] parts = firstLine.split("\\s+");
        if (parts.length < 15) {
            return;
        }

        try {
            long col14 = Long.valueOf(parts[13]); // u_time
            long col15 = Long.valueOf(parts[14]); // s_time

            long processJiffies = col14 + col15;
            processDelta = processJiffies - lastProcessJiffies;
            lastProcessJiffies = processJiffies;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both shares divide by the device-wide total delta. Example: totalDelta 400, idleDelta 300
     * and processDelta 20 give device (400-300)*100/400 = 25.0 and app 20*100/400 = 5.0. A zero
     * total yields 0 for both instead of dividing by zero.
     */
    public final void calculatePercentage() {
        percentage.deviceUsage = totalDelta != 0 ? (totalDelta - idleDelta)  * 100.0f / totalDelta : 0;
        percentage.appUsage = totalDelta != 0 ? processDelta  * 100.0f / totalDelta : 0;
    }

    /**
     * Copies the latest result into the caller's object under the read lock and logs it; a null
     * argument is ignored.
     */
    public void copyPercentage(CPUPercentage percentage) {
        if (percentage != null) {
            readWriteLock.readLock().lock();
            percentage.deviceUsage = this.percentage.deviceUsage;
            percentage.appUsage = this.percentage.appUsage;
            Log.d("CPUMonitor", String.format(Locale.US, "me: %.1f%%, device: %.1f%%", percentage.appUsage, percentage.deviceUsage));
            readWriteLock.readLock().unlock();
        }
    }

    /**
     * Reads up to linesLimit non-empty lines, or every line when linesLimit is zero or negative;
     * blank lines are neither kept nor counted. The file is read only below API level 26 (O), so
     * on newer devices the list comes back empty. Any exception is printed and the lines read so
     * far are returned.
     */
    public static List<String> readLines(File file, int linesLimit) {
        List<String> lines = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FileInputStream fin = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
                String line;
                int count = 0;
                while (linesLimit <= 0 || count < linesLimit) {
                    line = reader.readLine();
                    if (line == null)
                        break;

                    if (!TextUtils.isEmpty(line)) {
                        lines.add(line);
                        count++;
                    }
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Holds device and app usage in percent; calculatePercentage writes it and copyPercentage
     * copies it out.
     */
    public static class CPUPercentage {
        public float deviceUsage = 0;
        public float appUsage = 0;

        public float getDeviceUsage() {
            return deviceUsage;
        }

        public float getAppUsage() {
            return appUsage;
        }
    }
}
