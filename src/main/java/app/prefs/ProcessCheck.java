/*
 * Records the main thread and whether the running process is the app's main process, so other code
 * can check both at runtime. checkProcess has to run first, on the main thread, because it stores
 * the calling thread as mainThread; before that, mainThread is null and checkUiThread throws on
 * any thread.
 */
package app.prefs;

import android.text.TextUtils;

import app.net.callback.BaseUtils;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 该类用来保存 应用当中是否在主进程以及其他的
 * 运行时信息
 *
 */

public class ProcessCheck {

    public static Thread mainThread;
    public static boolean mainProcess;
    public static String crashSuffix = ":crash.feedback";
    public static String watchSuffix = ":watch";
    public static String leakSuffix = ":leak";
    public static String qalSuffix = "com.app.live:QALSERVICE";
    public static String pushSuffix = ":pushservice";

    public static void checkUiThread() {
        if (Thread.currentThread() != mainThread) {
            throw new RuntimeException("Must run in UI Thread");
        }
    }

    public static boolean isUiThread() {
        return Thread.currentThread() == mainThread;
    }

    public static boolean isMainThread() {
        return isUiThread();
    }

    /**
     * Debug builds' report of a list changed off the main thread: logged, the caller goes on.
     */
    public static void reportNotMainThread() {
        LogHelper.d("RuntimeCheck", "not on the main thread: " + Thread.currentThread().getName());
    }

    /**
     * A name containing any of the five suffixes leaves mainProcess at its earlier value, false by
     * default; any other name counts as main only if it equals BaseUtils.getPackageName3()
     * exactly.
     */
    public static void checkProcess(String process_name) {
        LogHelper.d("RuntimeCheck", "process_name = " + process_name + ", pid = " + android.os.Process.myPid());
        mainThread = Thread.currentThread();
        if (process_name.contains(crashSuffix) || process_name.contains(qalSuffix)
                || process_name.contains(watchSuffix) || process_name.contains(leakSuffix)
                || process_name.contains(pushSuffix)) {
            // 从另外一个进程启动
        } else if (!TextUtils.equals(process_name, BaseUtils.getPackageName3())) {
            mainProcess = false;
        } else {
            mainProcess = true;
        }

    }

    /**
     * 是否在主进程中运行的
     */
    public static boolean isMainProcess() {
        return mainProcess;
    }

}
