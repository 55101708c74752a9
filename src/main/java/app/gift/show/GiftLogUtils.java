/*
 * Sends a tagged message to Android logcat when the debug flag is on and, separately, to a file
 * log through LogHelper.fd when the caller passes true. The msg argument becomes the logcat tag
 * after formatTag prefixes it, and file is the text. Every public entry point ends in either
 * writeFileAndDebugMsg (Log.d) or writeErrorMsg (Log.e).
 */
package app.gift.show;

import android.util.Log;

import app.config.FeatureFlags;
import com.ralviria.recordlib.service.util.LogHelper;

public class GiftLogUtils {

    public static void logInfo(String msg, String file) {
        writeFileAndDebugMsg(msg, file, false);
    }

    /**
     * A null file is printed as "null" through String.valueOf. The file write depends only on
     * isInfoLevel, not on the debug flag, so it still happens when logcat output is off.
     */
    public static void writeFileAndDebugMsg(String msg, String file, boolean isInfoLevel) {
        if (isCanLog()) {
            Log.d(formatTag(msg), String.valueOf(file));
        }
        if (isInfoLevel) {
            writeFileLog(msg, file);
        }
    }

    /**
     * Logs the exception's full stack trace as the text at error level; nothing is written to the
     * file log.
     */
    public static void logException(String msg, Exception e) {
        logError(msg, Log.getStackTraceString(e));
    }

    public static void logError(String msg, String file) {
        writeErrorMsg(msg, file, false);
    }

    public static void writeErrorMsg(String msg, String file, boolean isInfoLevel) {
        if (isCanLog()) {
            Log.e(formatTag(msg), String.valueOf(file));
        }
        if (isInfoLevel) {
            writeFileLog(msg, file);
        }
    }

    /**
     * Returns the prefixed text without logging it. msg is used as the tag and file as the text.
     */
    public static String formatTag(String tag) {
        return "GiftLogUtils " + tag;
    }

    public static boolean isCanLog() {
        return FeatureFlags.debugEnabled;
    }

    public static void writeFileLog(String msg, String file) {
        LogHelper.fd(msg, file);
    }

    public static void writeDebugAndFileMsg(String msg, String file, boolean isInfoLevel) {
        writeFileAndDebugMsg(msg, file, isInfoLevel);
    }

    /**
     * Goes to the error-level path (Log.e), whereas logWithFileOption, logDebugOrFile and
     * logInfoWithFileOption all end at debug level.
     */
    public static void logMessageWithFileOption(String msg, String file, boolean isInfoLevel) {
        writeErrorMsg(msg, file, isInfoLevel);
    }

    public static void logWithFileOption(String msg, String file, boolean isInfoLevel) {
        writeDebugAndFileMsg(msg, file, isInfoLevel);
    }

    public static void logDebugOrFile(String msg, String file, boolean isInfoLevel) {
        writeDebugAndFileMsg(msg, file, isInfoLevel);
    }

    public static void logInfoWithFileOption(String msg, String file, boolean isInfoLevel) {
        writeFileAndDebugMsg(msg, file, isInfoLevel);
    }
}
