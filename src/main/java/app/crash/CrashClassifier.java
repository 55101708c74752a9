package app.crash;

import android.content.Context;

import java.util.concurrent.TimeoutException;

/**
 * Sorts a crash by cause, for what the crash report attaches: every thread's stack for hangs and
 * out-of-memory errors, the logcat for other framework errors, the free space for storage errors.
 */
public class CrashClassifier {
    public static String packageName = "";

    public static void init(Context ctx) {
        if (ctx != null) {
            packageName = ctx.getPackageName();
        }
    }

    public static boolean needsAllThreadStacks(Throwable ex) {
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (t instanceof OutOfMemoryError || t instanceof TimeoutException) {
                return true;
            }
            if (t.getCause() == t) break;
        }
        return false;
    }

    /** A crash whose top frame is outside the app's own package. */
    public static boolean needsLogcat(Throwable ex) {
        StackTraceElement[] stack = ex.getStackTrace();
        return stack.length > 0 && !stack[0].getClassName().startsWith(packageName);
    }

    public static boolean isStorageRelated(Throwable ex) {
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (t instanceof android.database.sqlite.SQLiteFullException || t instanceof android.database.sqlite.SQLiteDiskIOException) {
                return true;
            }
            String msg = t.getMessage();
            if (msg != null && (msg.contains("ENOSPC") || msg.contains("No space left"))) {
                return true;
            }
            if (t.getCause() == t) break;
        }
        return false;
    }
}
