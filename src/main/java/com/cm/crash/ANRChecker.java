/*
 * Captures the stack of a monitored thread and passes it to a listener as text. timeoutRunnable
 * runs on the checker handler and posts checkRunnable to the main handler. When checkRunnable gets
 * its turn on that handler, it dumps the monitored thread's stack to the listener and schedules
 * timeoutRunnable again on the checker handler. The handlers, listener and monitored thread start
 * out null, and checkRunnable needs monitoredThread whenever a listener is set.
 */
package com.cm.crash;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.zip.CRC32;

public class ANRChecker {
    public interface ANRListener {
        void onAnr(final String trace);
    }

    /**
     * 10 seconds.
     */
    private static long timeoutMs = 10*1000;

    /**
     * The time interval between checks. Make is just a little longer than the
     * time out time.
     */
    private static long checkIntervalMs = timeoutMs + 5 * 1000;

    private Thread monitoredThread = null;
    private HandlerThread checkerThread = new HandlerThread("ANRChecker.anr_checker");
    private Handler checkerHandler = null;
    private Handler mMainHandler = null;
    private ANRListener anrListener = null;

    /**
     * Only forwards checkRunnable to the main handler, so the stack dump runs on that handler's
     * thread.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mMainHandler.post(checkRunnable);
        }
    };

    private Runnable checkRunnable = new Runnable() {
        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            // The listener and handler are read into locals once, so a field changing mid-run does
            // not switch objects between the check and the call.
            final ANRListener listener = anrListener;
            if (listener != null) {
                Thread thread = monitoredThread;
                StackTraceElement[] mainStack = thread.getStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append(thread.getName());
                sb.append("\n");
                appendThreadStack(thread, mainStack, sb);
                listener.onAnr(sb.toString());
            }
            Handler handler = checkerHandler;
            if (handler != null) {
                // Reschedules after checkIntervalMs - timeoutMs = 15000 - 10000 = 5000 ms.
                checkerHandler.postDelayed(timeoutRunnable, checkIntervalMs - timeoutMs);
            }
        }
    };

    @SuppressWarnings("deprecation")
	private void appendThreadStack(Thread trd, StackTraceElement[] stack, StringBuilder sb) {
        sb.append("\t");
        sb.append(trd.toString());
        sb.append("\n");

        if (stack != null && stack.length > 0) {
            for (StackTraceElement stackTraceElement : stack) {
                sb.append("\t\t");
                sb.append(stackTraceElement.toString());
                sb.append("\n");
            }
        }
    }

    /**
     * Computes a CRC of the top frame of the given call stack; 0 if the stack
     * has fewer than two frames.
     */

    private long computeCrc(StackTraceElement[] stackTraces) {
        // Only frame 0 is hashed, but a stack with exactly one frame still returns 0.
        if (stackTraces == null || stackTraces.length <= 1) {
            return 0;
        }

        StackTraceElement trace = stackTraces[0];

        final String temp = "" + trace;
        final CRC32 crc32 = new CRC32();
        // getBytes uses the platform default charset.
        crc32.update(temp.getBytes());
        return crc32.getValue();
    }
}
