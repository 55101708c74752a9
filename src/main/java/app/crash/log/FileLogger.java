/*
 * Writes application log messages to rotating files on disk through java.util.logging. One shared
 * instance is created lazily by getInstance from the config that CrashHandler supplies. log tags
 * the text with a category, and write sets up the logger and file handler on first use, writing
 * only while external storage is mounted. Each record becomes one timestamped line.
 */
package app.crash.log;

import android.os.Environment;

import app.crash.AppConfig;
import app.crash.CrashHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class FileLogger {
    /**
     * Locale.US keeps the digits and fields in the same form whatever the device locale is.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Static, but set by each constructor to the config's base directory plus "logs", so it holds
     * the value from the most recent instance.
     */
    public static File logDir = null;
    //单例
    public static FileLogger instance = null;
    //是否初始化
    public boolean initialized = false;
    //Logger属性对象
    public FileHandler fileHandler = null;
    public Logger logger = null;
    /**
     * Only computes the directory path; nothing touches the disk until initLogger runs.
     */
    public FileLogger(AppConfig appConfig) {
        this.logDir = new File(appConfig.getBaseDir(),"logs");
    }
    /**
     * 获取日志logger实例
     */
    public static synchronized FileLogger getInstance(AppConfig appConfig) {
        // The method already holds the FileLogger.class lock, so the inner block re-enters the
        // same lock. After the first call, appConfig is ignored.
        if (instance == null) {
            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger(appConfig);
                }
            }
        }
        return instance;
    }

    /**
     * 打印内容到日志文件中
     */
    public static void log(String category, String text) {
        // For example, log("net", "timeout") writes "[net]/ timeout". This path always passes
        // privateFile as false.
        String message = String.format("[%s]/ %s", category, text);
        getInstance(CrashHandler.getDependence()).write(message, false);
    }
    /**
     * 初始化Logger对象
     */
    public final synchronized void initLogger() {
        // Setup runs while logger is null. A failure resets logger to null, so each later write
        // tries again, and the exception it throws ends in write's catch.
        if (logger == null && !initialized) {
            try {
                if (!logDir.exists()) {
                    if (logDir.mkdirs()) {
                        System.err.println("CM LOG");
                    }
                }
                LogFormatter formatter = new LogFormatter();
                // The process name becomes the subdirectory that holds this process's files.
                String processName = CrashHandler.getDependence().getProcessName();

                String currLoggerName = CrashHandler.getDependence().getLoggerName();
                if (currLoggerName == null || currLoggerName.length() == 0) {
                    currLoggerName = "cm.log.default";
                }
                // Up to 3 files, numbered by %g, rotate at 500 * 1024 = 512000 bytes each and are
                // appended to across restarts. The files go in a subdirectory of the logs
                // directory named after processName.
                File processDir = new File(logDir, processName);
                processDir.mkdirs();
                // Generation 0 is the file being written; on rotation the older files shift to
                // higher numbers and the oldest is dropped.
                fileHandler = new FileHandler(processDir.getAbsolutePath() + "/%g.xlog", 500 * 1024, 3, true);
                // Level.ALL means the handler filters nothing; the logger's own level still
                // decides, and info records pass it.
                fileHandler.setLevel(Level.ALL);
                fileHandler.setFormatter(formatter);
                // getLogger returns the same named logger on every call, so the handler is
                // attached to a logger shared across the process.
                logger = Logger.getLogger(currLoggerName);
                logger.addHandler(fileHandler);
            } catch (Exception e) {
                logger = null;
                fileHandler = null;
                throw new IllegalStateException("cm operation logger init faild!");
            }
        }
    }

    public final void write(String message, boolean privateFile) {
        // When storage is not mounted, the message is dropped silently.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                initLogger();
                if (logger != null) {
                    // Turning off parent handlers keeps the record out of the ancestor loggers'
                    // handlers, such as the console, so it reaches only this file. The flag is
                    // restored after the call.
                    if(privateFile) {
                        logger.setUseParentHandlers(false);
                    }
                    logger.info(message);
                    if(privateFile) {
                        logger.setUseParentHandlers(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static class LogFormatter extends SimpleFormatter {

        @Override
        public synchronized String format(LogRecord logRecord) {
            // Yields "<yyyy-MM-dd HH:mm:ss> : <message>" plus a newline, leaving out the level and
            // the logger name.
            return String.format("%s : %s\n", dateFormat.format(logRecord.getMillis()), logRecord.getMessage());
        }
    }
}
