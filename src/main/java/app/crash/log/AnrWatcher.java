package app.crash.log;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: a tick is posted to it every 5 s; when one has not run 5 s later, the
 * main thread's stack goes to the listener as the ANR info.
 */
public class AnrWatcher extends Thread {

    public interface AnrListener {
        void onAnr(String anrInfo, long dumpCost);
    }

    public static final long TIMEOUT_MS = 5000;
    private static AnrWatcher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long tick;
    private volatile AnrListener listener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick = 0;
        }
    };

    public static synchronized AnrWatcher getInstance() {
        if (instance == null) {
            instance = new AnrWatcher();
        }
        return instance;
    }

    private AnrWatcher() {
        super("AnrWatcher");
        setDaemon(true);
    }

    /** Starts watching with the first listener. */
    public synchronized void setAnrListener(AnrListener listener) {
        this.listener = listener;
        if (getState() == State.NEW) {
            start();
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            tick = 1;
            mainHandler.post(ticker);
            try {
                Thread.sleep(TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            AnrListener l = listener;
            if (tick != 0 && l != null && !android.os.Debug.isDebuggerConnected()) {
                long begin = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder("main thread blocked " + TIMEOUT_MS + " ms\n");
                for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                    sb.append("\tat ").append(e).append('\n');
                }
                l.onAnr(sb.toString(), System.currentTimeMillis() - begin);
            }
        }
    }
}
