package app.live.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Shared background handlers: a general one (post, postDelayed), one for CPU-bound work and one for
 * I/O (postIo, postIoDelayed). Each runs on its own handler thread, started on first use.
 */
public class HandlerPool {

    private static Handler sHandler;
    private static Handler sCpuHandler;
    private static Handler sIoHandler;

    private static Handler newHandler(String name, int priority) {
        HandlerThread thread = new NamedHandlerThread(name, priority);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = newHandler("HandlerPool", Process.THREAD_PRIORITY_BACKGROUND);
        }
        return sHandler;
    }

    public static synchronized Handler getCpuHandler() {
        if (sCpuHandler == null) {
            sCpuHandler = newHandler("HandlerPool-cpu", Process.THREAD_PRIORITY_DEFAULT);
        }
        return sCpuHandler;
    }

    public static synchronized Handler getIoHandler() {
        if (sIoHandler == null) {
            sIoHandler = newHandler("HandlerPool-io", Process.THREAD_PRIORITY_BACKGROUND);
        }
        return sIoHandler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void postIo(Runnable r) {
        getIoHandler().post(r);
    }

    public static void postIoDelayed(Runnable r, long delayMillis) {
        getIoHandler().postDelayed(r, delayMillis);
    }
}
