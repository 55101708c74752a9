/*
 * Sends tagged log lines through a background executor into rotating java.util.logging files under
 * a logs folder in app storage. The singleton starts without a logger. Until init runs
 * ensureEnvrionment, log buffers lines in pendingList; init then replays the buffer. File setup
 * happens only in the main process, so other processes keep buffering into the capped list.
 * OpLogFormatter picks each line's layout based on startUplive.
 */
package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.context.AppState;
import app.prefs.ProcessCheck;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LogHelper {

    public static final String LOGGER_NAME = "base_log";
    public static final String NAME_SUFFIX = ".xlog";
    public static final String NAME_PREFIX = "UIPro";

    public static final String LOGS_DIR = "logs";

    /**
     * 0 uses the record time layout; otherwise lines show elapsed ms, e.g. startUplive 1000 and
     * record time 4500 print [3500].
     */
    public long startUplive = 0;

    /**
     * Empty gives a lone separator; "/a" becomes "/a/", and a path already ending in a separator
     * is unchanged.
     */
    private static String addSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        char lc = path.charAt(path.length() - 1);
        if (lc != File.separatorChar) {
            return path + File.separatorChar;
        }
        return path;
    }

    private synchronized void addToPendingList(String logStr) {
        // The check runs before adding, so the buffer can reach 501 entries before new lines are
        // dropped.
        if (pendingList.size() > 500) {
            return;
        }
        if (TextUtils.isEmpty(logStr)) {
            return;
        }

        long time = System.currentTimeMillis();
        // Appends the enqueue time, because buffered lines are written to file later.
        logStr = logStr + " currentTimeMillis " + time;
        String msg = "addToPendingList: " + logStr;
        pendingList.add(logStr);
    }

    public static void d(String tag, String message) {
        // Produces "[tag][D]/ message"; fd formats identically.
        getInstance().log("[" + tag + "][D]/ " + message);
    }

    /**
     * With %g in the file name, FileHandler rotates over UIPro0.xlog to UIPro7.xlog, each capped
     * at 1 MiB.
     */
    private static final int MAX_LOG_SIZE = 1024 * 1024;
    private static final int MAX_LOG_NUMS = 8;

    private static SimpleDateFormat LOG_TIME;

    /**
     * Synchronized and idempotent once mLogger is set; any exception leaves both fields null so
     * messages keep buffering.
     */
    private synchronized void ensureEnvrionment() {
        if (!ProcessCheck.isMainProcess()) {
            return;
        }

        if (mLogger != null) {
            return;
        }

        try {
            if (!getLogHome().exists()) {
                if (getLogHome().mkdirs()) {
                    System.err.println("CM LOG");
                }
            }

            OpLogFormatter formatter = new OpLogFormatter();
            String logFileName = "/" + NAME_PREFIX + "%g" + NAME_SUFFIX;
            StringBuilder init = new StringBuilder()
                    .append(" logFileName = ").append(logFileName);
            // append=true makes a restart continue the existing files instead of truncating them.
            mFileHandler = new FileHandler(getLogHome().getAbsolutePath() + logFileName, MAX_LOG_SIZE, MAX_LOG_NUMS, true);
            mFileHandler.setLevel(Level.ALL);
            mFileHandler.setFormatter(formatter);

            mLogger = Logger.getLogger(LOGGER_NAME);
            mLogger.addHandler(mFileHandler);
        } catch (Exception ex) {
            mLogger = null;
            mFileHandler = null;
        }
    }

    public static void fd(String tag, String message) {
        getInstance().log("[" + tag + "][D]/ " + message);
    }

    private static File getExternalFilesRootDir() {
        File externalFilesRootDir = null;
        // Swallows these exceptions and returns null, so callers take their fallback folder.
        try {
            Context context = AppState.getApplication();
            externalFilesRootDir = context.getExternalFilesDir(null);
        } catch (NullPointerException | SecurityException |
                ArrayIndexOutOfBoundsException ignore) {
        }
        return externalFilesRootDir;
    }

    /**
     * Returns null without an Application. Otherwise it prefers the external files root with a
     * trailing separator and falls back to the app data folder.
     */
    public static String getFileSavePath() {
        String path = null;
        Context context = AppState.getApplication();
        if (context == null) {
            return null;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesRootDir = getExternalFilesRootDir();
            String fileSavePath = null;
            if (externalFilesRootDir != null) {
                if (!externalFilesRootDir.exists()) {
                    externalFilesRootDir.mkdirs();
                }
                fileSavePath = addSlash(externalFilesRootDir.getPath());
            }
            if (fileSavePath != null) {
                File file = new File(fileSavePath);
                file.mkdir();
                boolean e = file.exists();
                if (e) {
                    path = fileSavePath;
                }
            } else {
                // Reached only when fileSavePath is null, so path stays null and the data-folder
                // fallback below applies.
                path = fileSavePath;
            }
        }
        // fall back to the app data dir, make sure not empty
        if (path == null) {
            path = addSlash(context.getApplicationInfo().dataDir);
        }
        return path;
    }

    public synchronized static LogHelper getInstance() {
        // The single instance is created at class load and not reassigned in this class.
        return sInstance;

    }

    public static String getLogFileTempPath() {
        String file = getFileSavePath();
        if (!TextUtils.isEmpty(file)) {
            return file;
        }
        File cacheFile = AppState.getApplication().getCacheDir();
        if (cacheFile != null) {
            return cacheFile.getAbsolutePath();
        }
        return null;
    }

    public static File getLogHome() {
        // Cached after the first call, so later storage changes are not picked up.
        if (LOG_HOME == null) {
            LOG_HOME = new File(getLogFileTempPath(), LOGS_DIR);
        }
        return LOG_HOME;
    }

    /**
     * Must be called for anything to reach a file; it sets up the logger on the executor, then
     * replays the buffered lines.
     */
    public void init() {
        WriteLogThreadPool.executeOnFullTaskExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLogger == null) {
                        ensureEnvrionment();
                        if (mLogger != null) {
                            runPendingList();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    private void log(final String message) {
        WriteLogThreadPool.executeOnFullTaskExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    // While no logger exists the line is only buffered; init's replay writes it
                    // later.
                    if (mLogger == null) {
                        addToPendingList(message);
                    }
                    if (mLogger != null) {
                        mLogger.info(message);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable == null) {//防止出现Throwable为null的情况
            return;
        }

        // Goes to standard error only when PrintUtil allows it, never to the log file.
        if (PrintUtil.isPrintError()) {
            throwable.printStackTrace();
        }
    }

    /**
     * Writes buffered lines in arrival order, then clears them; synchronization with
     * addToPendingList keeps the list from changing mid-loop.
     */
    private synchronized void runPendingList() {
        if (mLogger == null) {
            return;
        }

        if (pendingList.isEmpty()) {
            return;
        }
        String msg = "runPendingList: " + pendingList.size();
        for (String plog : pendingList) {
            mLogger.info(plog);
        }
        pendingList.clear();
    }

    public static void u(String tag, String message) {
        getInstance().log("[" + tag + "][U]/ " + message);
    }

    public static void x(String tag, String message) {
        // Unlike d and u, no level marker is added.
        getInstance().log("[" + tag + "]/ " + message);
    }

    public synchronized void flush() {
        if (mFileHandler != null) {
            mFileHandler.flush();
        }

    }

    /**
     * Detaches and closes the handler and nulls both fields, so later lines buffer again and init
     * can rebuild the logger.
     */
    public synchronized void close() {
        if (mFileHandler == null) {
            return;
        }
        mLogger.removeHandler(mFileHandler);
        mFileHandler.close();
        mFileHandler = null;
        mLogger = null;
    }

    /**
     * With startUplive 0, a line is "millis | yyyy-MM-dd HH:mm:ss : message". Otherwise it uses
     * the formatting time, the elapsed ms and, if present, the throwable's toString on the next
     * line.
     */
    public static class OpLogFormatter extends SimpleFormatter {

        @Override
        public synchronized String format(LogRecord record) {
            if (LOG_TIME == null) {
                LOG_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            }
            if (LogHelper.getInstance().startUplive == 0) {
                return String.format("%s | %s : %s\n", record.getMillis() + "", LOG_TIME.format(record.getMillis()), record.getMessage());
            }
            Throwable throwable = record.getThrown();
            long time = System.currentTimeMillis();
            if (throwable == null) {
                return String.format("%s [%s] [%s]: %s\n", time + "", LOG_TIME.format(time), (record.getMillis() - LogHelper.getInstance().startUplive) + "", record.getMessage());
            } else {
                return String.format("%s [%s] [%s]: %s\n%s\n", time + "", LOG_TIME.format(time), (record.getMillis() - LogHelper.getInstance().startUplive) + "", record.getMessage(), throwable.toString());
            }
        }
    }

    private LogHelper() {

    }

    /**
     * Guarded by the synchronized add and replay methods.
     */
    private ArrayList<String> pendingList = new ArrayList<String>();
    private FileHandler mFileHandler = null;
    private Logger mLogger = null;
    private static LogHelper sInstance = new LogHelper();
    private static File LOG_HOME = null;
}
