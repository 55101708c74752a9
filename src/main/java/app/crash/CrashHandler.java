/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each crash,
 * plus a sampled share of ANRs, into text reports on disk, then may upload the crash and pass it
 * on to the handler that was installed before. Settings and app callbacks come from the static
 * AppConfig, which initDependence must set before getInstance or the constructor runs, or they
 * throw. startCrashHandler records app data and hooks the ANR listener. uncaughtException logs the
 * trace, gathers extra thread or logcat text through CrashClassifier, writes a dump via
 * writeCrashFile (headed by buildReportInfo), copies it into the temp dir and then decides on
 * upload and chaining. dumpKey, versionName, channel and the cached directory paths are static, so
 * every step reads the values the earlier steps left.
 */
package app.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import app.crash.config.ProductConfig;
import app.crash.log.AnrWatcher;
import app.crash.log.FileLogger;
import app.crash.signature.SignatureHelper;
import app.storage.disk.DiskSpaceInfo;
import app.storage.disk.DiskSpaceUtils;

import com.app.common.io.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * A single shared instance comes from getInstance, but most state is static, so the static helpers
 * and the instance methods see the same values.
 */
@SuppressWarnings("deprecation")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TEMP_SUBDIR = "temp/";
    /**
     * Milliseconds: 10 * 60 * 1000 = 600000, ten minutes. A crash within that time of the last
     * upload is written to disk but not uploaded.
     */
    public static int MIN_CRASH_UPLOAD_INTERVAL = 10 * 60 * 1000;

    public static CrashHandler instance;
    public static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Holds the key that writeCrashFile last computed ("1000" when computing fails, "65535" on low
     * storage). It is reused in report file names and in the upload call, and stays "0" until the
     * first crash.
     */
    public static String dumpKey = "0";
    public static String country = "";
    public static boolean initialized;

    /**
     * Once these flags are set, the cached temp and dump paths are kept, so later changes to
     * getBaseDir are not picked up.
     */
    public static boolean tempDirResolved;
    public static String dirPath;
    private static String tempDirPath;

    /**
     * Must be set through initDependence before any other member is used; most methods dereference
     * it without a null check.
     */
    public static AppConfig dependence;

    public static String versionName;
    public static String buildCode;
    public static int appFlags;
    public static String channel;
    public static String imei;

    public static String sqliteVersion;

    public static long startTime;

    /**
     * When false, uncaughtException still writes the dump files but skips the trace log, the
     * onCrash notice, the upload and the chaining to defaultHandler.
     */
    public boolean handleEnabled = true;
    public CrashCallback callback;

    /**
     * Called by writeCrashFile after every attempt, including failed ones; the last argument is
     * true only when the file was fully written and closed.
     */
    public interface CrashCallback {
        void onCrashWritten(String dumpkey, Throwable tr, String dumpText, String attachInfo, File dumpFile, boolean logUploaded);
    }

    /**
     * Throws unless initDependence has already run.
     */
    public CrashHandler() {
        if (dependence == null)
            throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
    }

    public static AppConfig getDependence() {
        if (dependence == null) {
            throw new RuntimeException("call initCrashHandler(BaseDependence dependence) first !!");
        }

        return dependence;
    }

    /**
     * Lazily creates the instance; synchronized so two threads cannot create two instances.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context ctx) {
        startCrashHandler(ctx, System.currentTimeMillis());
    }

    public static void initDependence(AppConfig dependence) {
        CrashHandler.dependence = dependence;
    }

    /**
     * startTime and CrashClassifier.init are updated on every call, but the rest runs once,
     * guarded by initialized.
     */
    public void startCrashHandler(Context ctx, long startTime) {
        CrashHandler.startTime = startTime;
        CrashClassifier.init(ctx);

        if (!initialized) {
            initialized = true;

            versionName = "";
            buildCode = "";
            appFlags = 0;

            try {
                // "101" stays in place until the background task replaces it; if getChannel
                // throws, channel becomes "" and the device id is not refreshed by that task.
                channel = "101";
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        try {
                            setChannel(dependence.getChannel());
                            refreshDeviceId();
                        } catch (Exception e) {
                            setChannel("");
                        }
                        return null;
                    }
                }.execute();

                // The previous handler is saved before this one replaces it, so uncaughtException
                // can hand unreported crashes back to it.
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);

                versionName = dependence.getVersionName(ctx);
                buildCode = dependence.getVersionName(ctx);
                country = dependence.getCountry();

                ApplicationInfo info = ctx.getApplicationInfo();
                if (info != null) {
                    appFlags = info.flags;
                }
            } catch (Exception e) {
                // Reached if any step throws, which may be after this handler has already been
                // installed; versions and channel are then blanked.
                versionName = "";
                buildCode = "";
                channel = "";
            }

            AnrWatcher.getInstance().setAnrListener(new AnrWatcher.AnrListener() {
                @Override
                public void onAnr(String anrInfo, long dumpCost) {
                    // nextInt(100) returns 0 to 99, and only 0 to 4 pass, so about 5 in 100 ANRs
                    // are written, first to the anr dir and then copied to the temp dir under the
                    // tag "anr".
                    if (new Random().nextInt(100) < 5) {
                        String dump = writeAnrFromInstance(CrashHandler.this, anrInfo, dumpCost);
                        saveReportFor(CrashHandler.this, "anr", dump);
                    }
                }
            });
        }
    }

    public static String setChannel(String ch) {
        channel = ch;
        return ch;
    }

    /**
     * Wraps ex and runs it through the handler on the current thread. With async false only the
     * files are written and the call returns; with async true the full path runs, including upload
     * and chaining, and the wrapper is then rethrown.
     */
    public void handleException(Throwable ex, boolean async) {
        handleEnabled = async;
        RuntimeException savedException = new RuntimeException(ex);
        getInstance().uncaughtException(Thread.currentThread(), savedException);
        handleEnabled = true;
        if (async) {
            throw savedException;
        }
    }

    /**
     * Records the crash time, writes the dump and its temp copy, then, when handleEnabled,
     * notifies, maybe uploads, and calls either onCrashUploaded or the previous default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String msg = "crash!! " + dependence.getCrashInfo();
        logUncaught(thread, ex);

        dependence.setLastCrashTime(System.currentTimeMillis());

        String extraInfo = null;
        try {
            // Either every thread's stack (a thread line followed by tab-indented frames) or the
            // logcat tail is attached, never both. Any failure is swallowed, leaving extraInfo
            // null or partly built.
            if (CrashClassifier.needsAllThreadStacks(ex)) {
                Map<Thread, StackTraceElement[]> allStack = Thread.getAllStackTraces();
                extraInfo = "\n";
                for (Map.Entry<Thread, StackTraceElement[]> temp : allStack.entrySet()) {
                    extraInfo = extraInfo + temp.getKey().toString() + "\n";
                    for (StackTraceElement stack : temp.getValue()) {
                        extraInfo = extraInfo + "\t" + stack.toString() + "\n";
                    }
                }
            } else if (CrashClassifier.needsLogcat(ex)) {
                extraInfo = getLogcatDump();
            }
        } catch (Throwable t) {
        }

        // The same dump text goes to the dump dir under "crash_" and to the temp dir under the tag
        // "crash".
        String dump = writeCrashFile(ex, extraInfo);
        writeReport("crash", dump);

        if (handleEnabled) {
            notifyDependence();
        }

        boolean uploadSuc = false;
        isDebuggable();
        // The device id is refreshed only in non-debuggable builds and only while handling is
        // enabled.
        if (!isDebuggable() && handleEnabled) {
            refreshDeviceIdInstance();
        }

        if (handleEnabled) {
            // A dump key equal to this literal skips the upload and counts as uploaded, so the
            // default handler is not called for it.
            boolean ignore = !TextUtils.isEmpty(dumpKey) && "3992010516".equals(dumpKey);
            if (!ignore) {
                try {
                    long now = System.currentTimeMillis();
                    // Example: last upload at 0 and a crash at 300000 ms gives 300000, which is
                    // not above 600000, so there is no upload, uploadSuc stays false and the
                    // default handler runs. The time is stored after any attempt, whether or not
                    // it succeeded.
                    if (now - dependence.getLastUploadTime() > MIN_CRASH_UPLOAD_INTERVAL) {
                        boolean uploaded = dependence.uploadCrash(dependence.getContext().getApplicationContext(), dump, dumpKey);
                        dependence.setLastUploadTime(now);
                        uploadSuc = uploaded;
                    }
                } catch (Exception e) {
                }
            } else {
                uploadSuc = true;
            }
        }
        if (handleEnabled) {
            dependence.onCrashFinished();
            // 未上传时交给原来的默认处理器
            if (!uploadSuc) {
                if (defaultHandler != null && thread != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            } else {
                // After a successful upload the previous default handler is not called.
                dependence.onCrashUploaded();
            }
        }
    }

    public void refreshDeviceIdInstance() {
        initDeviceId();
    }

    public static void refreshDeviceId() {
        initDeviceId();
    }

    /**
     * Static wrappers so the anonymous ANR listener can reach these instance methods through an
     * explicit handler.
     */
    public static String writeAnrFromInstance(CrashHandler handler, String s, long dumpCost) {
        return handler.writeAnrReport(s, dumpCost);
    }

    public static void saveReportFor(CrashHandler handler, String tag, String dump) {
        handler.writeReport(tag, dump);
    }

    /**
     * The name has the form <yyyyMMdd_HHmmss>_<tag>_<versionName>_<dumpKey>.txt, so two reports
     * with the same tag in the same second overwrite each other.
     */
    public final void writeReport(String tag, String dump) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File f = new File(getTempDir());
        if (!f.exists()) {
            f.mkdirs();
        }
        File reportFile = new File(getTempDir() + timeStamp + "_" + tag + "_" + versionName + "_" + dumpKey + ".txt");
        // Pruning happens before the write and removes at most one file when more than 10 exist,
        // so the directory settles at 11 files: at 10 nothing is deleted and the write makes 11;
        // at 11 one is deleted and the write brings it back to 11.
        deleteOldestFile(reportFile);
        writeFile(reportFile, dump);
    }

    /**
     * Logs only when logging is enabled and handleEnabled is true. The local dumpKey shadows the
     * static field, so logging never changes the key used for reports.
     */
    public final void logUncaught(Thread thread, Throwable ex) {
        if (thread == null || ex == null || !dependence.isLogEnabled() || !handleEnabled)
            return;

        try {
            String dumpKey = "1000";
            try {
                dumpKey = CrashUtils.getDumpKey(ex);
            } catch (Exception e) {
            }
            FileLogger.log("UNEXC", "===== uncaughtException.TraceBegin:" + thread.toString() + " Msg:" + ex.getMessage() + " DumpKey:" + dumpKey + "=====");
            // Each link of the cause chain is printed in full, and printStackTrace already
            // includes nested causes, so a chain of two prints the inner trace twice.
            while (ex != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                PrintWriter writer = new PrintWriter(buf);
                ex.printStackTrace(writer);
                writer.flush();
                FileLogger.log("UNEXC", new String(buf.toByteArray()));
                ex = ex.getCause();
            }
        } catch (Throwable t) {
        } finally {
            // The end marker is logged even when the body throws.
            FileLogger.log("UNEXC", "===== uncaughtException.TraceEnd:" + thread.toString() + " =====");
        }
    }

    /**
     * Needs READ_LOGS; the main and system buffers are each read with a limit of 600 lines and
     * then trimmed by dumpLogcat.
     */
    public final String getLogcatDump() {
        if (dependence.getContext().getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
            String mainLog = dumpLogcat("-d -v threadtime -b main -t 600");
            String systemLog = dumpLogcat("-d -v threadtime -b system -t 600");
            return "****** MAIN LOG ******\n" + mainLog + "\n\n****** SYSTEM LOG ******" + systemLog;
        } else {
            return " UNABLE READ LOGCAT MESSAGE ";
        }
    }

    /**
     * logcat writes to a temp file in the cache dir, which is read back and deleted. Any failure
     * returns what was built so far, usually "".
     */
    public final String dumpLogcat(String param) {
        StringBuilder maxLine = new StringBuilder();
        ArrayList<String> res = new ArrayList<>();
        try {
            File cache = dependence.getContext().getApplicationContext().getCacheDir();
            File dst = new File(cache, "logcat_txt.temp");
            // Removes output from an earlier run so stale lines are not read if logcat writes
            // nothing.
            if (dst.exists()) {
                dst.delete();
            }

            try {
                String tempFile = dst.getAbsolutePath();
                String command = "logcat " + param + " -f " + tempFile;

                Process process = Runtime.getRuntime().exec(command);
                // Waits for logcat to finish, since -d makes it exit after dumping; reading
                // earlier could miss lines.
                process.waitFor();
                process.destroy();
            } catch (IOException ex) {

            }

            BufferedReader r = new BufferedReader(new FileReader(dst));
            String line;
            while ((line = r.readLine()) != null) {
                // The check runs before each add, so at most 301 lines are kept: at 301 lines the
                // oldest is dropped and the new one added, staying at 301.
                if (res.size() > 300) {
                    res.remove(0);
                }
                res.add(line);
            }
            r.close();
            dst.delete();

            for (String temp : res) {
                // Each kept line is tab-indented so it nests under the attachinfo section of the
                // crash report.
                maxLine.append("\t").append(temp).append("\n");
            }
        } catch (Throwable t) {
        }
        return maxLine.toString();
    }

    /**
     * Returns totalPss/dalvikPss/nativePss/otherPss/maxMemory/otherStats, for example
     * "52000/12000/20000/20000/268435456/1,2,3". PSS values are in kB and maxMemory is in bytes.
     */
    public static String getMemoryInfoString() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        StringBuffer MemooryCircle = new StringBuffer(128);
        try {

            //  通过反射获取otherStats字段
            Field field = info.getClass().getDeclaredField("otherStats");
            // otherStats is not public, so it is read by reflection; if the field is missing or
            // unreadable, the last part of the string is empty.
            field.setAccessible(true);
            int[] otherStats = (int[]) field.get(info);
            if (otherStats != null && otherStats.length > 0) {
                for (int i = 0; i < otherStats.length; i++) {
                    MemooryCircle.append(otherStats[i]);
                    if (i < otherStats.length - 1) {
                        MemooryCircle.append(',');
                    }
                }

            }
        } catch (Exception e) {

        }


        return info.getTotalPss() + "/" + ////内存的总大小。  //以kB为单位
                info.dalvikPss + "/" + ////内存中属于Dalvik堆的大小。//以kB为单位
                info.nativePss + "/" + ////内存中属于Native堆的大小。//以kB为单位
                info.otherPss + "/" + ////内存中属于其他堆的大小。 //以kB为单位
                Runtime.getRuntime().maxMemory() + "/" + ////以byte为单位
                MemooryCircle
                ;
    }

    /**
     * Counts entries in /proc/self/fd, one per open descriptor. Returns 0 when the path is
     * missing, -2 when it is not a directory and -1 on any exception, so negative values mark
     * failures, not counts.
     */
    public static int getOpenFdCount() {
        try {
            File fd = new File("/proc/self/fd");
            if (fd.exists()) {
                if (fd.isDirectory()) {
                    return fd.listFiles().length;
                }
                return -2;
            }
            return 0;

        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns matching files sorted by name in descending order, so newest comes first when names
     * differ only in their timestamp. Returns null when the dir is missing or nothing matches.
     */
    public File[] listFilesWithPrefix(String dir, final String prefix) {
        File[] reportFiles = null;
        File f = new File(dir);
        if (f.exists()) {
            String[] fileNames = f.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith(prefix);
                }
            });
            if (fileNames != null && fileNames.length != 0) {
                Arrays.sort(fileNames, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return rhs.compareTo(lhs);
                    }
                });

                reportFiles = new File[fileNames.length];
                for (int i = 0; i < fileNames.length; i++) {
                    reportFiles[i] = new File(withTrailingSeparator(dir) + fileNames[i]);
                }
            }
        }
        return reportFiles;
    }

    /**
     * Builds the report string and writes the same content to a new file in the dump dir. The file
     * gets the traces through printWriter while the string gets them through a buffer, so the two
     * stay in step.
     */
    public final String writeCrashFile(Throwable ex, String extraInfo) {
        String stacktrace = "";
        File file = null;
        boolean crashUploaded = false;
        FileWriter writer = null;
        try {
            File[] reportFiles = listFilesWithPrefix(getInstance().getDumpDir(), "crash_");
            // Keeps the three last-named crash files before the new one is added, leaving at most
            // four afterward.
            deleteOldFiles(false, reportFiles);
            try {
                // Sets the static dumpKey that writeReport, the upload and the callback all use
                // afterward.
                dumpKey = CrashUtils.getDumpKey(ex);
            } catch (Exception e) {
                dumpKey = "1000";
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            File f = new File(getDumpDir());
            if (!f.exists()) {
                f.mkdirs();
            }
            file = new File(getDumpDir() + "crash_" + versionName + "_"
                    + timeStamp + "_" + dumpKey + ".txt");

            writer = new FileWriter(file);
            stacktrace = buildReportInfo();
            stacktrace = stacktrace + "\n\n----exception localized message----\n";
            String es = ex.getLocalizedMessage();
            if (es != null) {
                stacktrace = stacktrace + es;
            }
            stacktrace = stacktrace + "\n\n----exception stack trace----\n";

            // Low storage overrides the key: 30 * 1024 * 1024 = 31457280 bytes. With 20 MiB free
            // after a storage-related exception, the text gets "65535" while the file name keeps
            // the key computed earlier.
            if (CrashClassifier.isStorageRelated(ex)) {
                long availableSpaceInBytes = getAvailableDataBytes();
                if (availableSpaceInBytes < (30 * 1024 * 1024)) {
                    dumpKey = "65535";
                }
            }

            writer.write(stacktrace);
            PrintWriter printWriter = new PrintWriter(writer);
            Throwable cause = ex;
            while (cause != null) {
                cause.printStackTrace(printWriter);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                PrintWriter w = new PrintWriter(buf);
                cause.printStackTrace(w);
                w.flush();
                stacktrace = stacktrace + new String(buf.toByteArray());
                stacktrace = stacktrace + "\n";

                cause = cause.getCause();
            }

            writer.write("-----dumpkey----");
            stacktrace = stacktrace + "-----dumpkey----";

            writer.write("\ndumpkey=" + dumpKey + "\n\n");
            stacktrace = stacktrace + "\ndumpkey=" + dumpKey + "\n\n";

            if (!TextUtils.isEmpty(extraInfo)) {
                String attach = "\n\n----attachinfo----\n" + extraInfo;
                stacktrace = stacktrace + attach;
                writer.write(attach);
            }

            // Closing printWriter also closes writer, since it wraps it; the second close has no
            // further effect.
            printWriter.close();
            writer.close();
            crashUploaded = true;
        } catch (Exception e) {
            crashUploaded = false;
            IoUtils.closeQuietly(writer);
            e.printStackTrace();
            Log.getStackTraceString(e);
        }

        if (callback != null) {
            callback.onCrashWritten(dumpKey, ex, stacktrace, extraInfo, file, crashUploaded);
        }

        return stacktrace;
    }

    /**
     * Prunes older anr_ files to the three last-named, then writes the report header followed by
     * the ANR text. The name carries dumpCost instead of a dump key. Returns "" if the failure
     * comes before the text is built.
     */
    public final String writeAnrReport(String s, long dumpCost) {
        String anrMsg = "";
        FileWriter writer = null;
        try {
            File[] reportFiles = listFilesWithPrefix(getAnrDir(), "anr_");
            deleteOldFiles(false, reportFiles);

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            File f = new File(getAnrDir());
            if (!f.exists()) {
                // mkdir creates only the last level, so the base dir must already exist or the
                // write fails and is swallowed.
                f.mkdir();
            }
            File file = new File(getAnrDir() + "anr_" + versionName + "_"
                    + timeStamp + "_" + dumpCost + ".txt");

            writer = new FileWriter(file);
            anrMsg = buildReportInfo();
            anrMsg = anrMsg + "\n\n";
            anrMsg = anrMsg + s;
            writer.write(anrMsg);
            writer.close();

        } catch (Exception e) {
            Log.getStackTraceString(e);
            IoUtils.closeQuietly(writer);
        }

        return anrMsg;
    }

    /**
     * Counts every file in the parent dir, whatever its tag, and deletes the one with the smallest
     * lastModified. The return value is always 0.
     */
    public final int deleteOldestFile(File file) {
        File dir = file.getParentFile();
        if (dir != null && dir.canWrite()) {
            File[] files = dir.listFiles();
            if (files.length > 10) { // 最多只允许存在10个
                long oldestDate = files[0].lastModified();
                File lastFile = files[0];
                for (int i = 1; i < files.length; i++) {
                    if (files[i].lastModified() < oldestDate) {
                        oldestDate = files[i].lastModified();
                        lastFile = files[i];
                    }
                }
                lastFile.delete();
            }
        }
        return 0;
    }

    /**
     * With deleteAll every file is removed. Otherwise files are sorted by name ascending and all
     * but the last three are deleted, for example five files give n = 2. Name order matches time
     * order only while the part before the timestamp (versionName) is the same.
     */
    public void deleteOldFiles(boolean deleteAll, File[] reportFiles) {
        if (reportFiles == null) return;
        if (deleteAll) {
            for (int i = 0; i < reportFiles.length; i++) {
                reportFiles[i].delete();
            }
        } else {
            if (reportFiles.length > 3) {
                Arrays.sort(reportFiles, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                int n = reportFiles.length - 3;
                for (int i = 0; i < n; i++) {
                    reportFiles[i].delete();
                }
            }
        }
    }

    /**
     * The path is computed once from getBaseDir and cached for later calls.
     */
    public String getDumpDir() {
        if (!dumpDirResolved) {
            dirPath = (dependence.getBaseDir() + DUMP_SUBDIR);
            dumpDirResolved = true;
        }

        return dirPath;
    }

    public final void notifyDependence() {
        dependence.onCrash();
    }

    private static final String DUMP_SUBDIR = "dump/";
    public static boolean dumpDirResolved;

    public String getTempDir() {
        if (!tempDirResolved) {
            tempDirPath = (dependence.getBaseDir() + TEMP_SUBDIR);

            tempDirResolved = true;
        }

        return tempDirPath;
    }

    private static final String ANR_SUBDIR = "anr/";

    /**
     * Not cached, unlike the dump and temp dirs, so each call asks getBaseDir again.
     */
    public static String getAnrDir() {
        return (dependence.getBaseDir() + ANR_SUBDIR);
    }


    /**
     * "a/b" becomes "a/b/", and "a/b/" is returned unchanged. Null or empty input gives the root
     * separator.
     */
    public final String withTrailingSeparator(String path) {
        if (path != null && path.length() > 0) {
            if (path.charAt(path.length() - 1) != File.separatorChar) {
                path += File.separatorChar;
            }
            return path;
        } else {
            return File.separator;
        }
    }

    /**
     * Free bytes on the data partition as available blocks times block size, for example 1000 *
     * 4096 = 4096000. Returns 0 when the path is missing or StatFs fails, which falls below
     * writeCrashFile's 30 MiB threshold.
     */
    public final long getAvailableDataBytes() {
        File path = Environment.getDataDirectory();
        if (path != null && path.exists()) {
            try {
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                return availableBlocks * blockSize;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Overwrites the file; IO errors are printed and swallowed, so callers cannot tell whether the
     * write succeeded.
     */
    public final void writeFile(File file, String data) {
        FileWriter fileReader = null;
        try {
            fileReader = new FileWriter(file);
            fileReader.write(data);
            fileReader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * appFlags is 0 until startCrashHandler reads the ApplicationInfo flags, so this returns false
     * before then.
     */
    public boolean isDebuggable() {
        return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Fetched once; a failure stores "", which is also non-null, so no later call tries again.
     */
    public static void initDeviceId() {
        try {
            if (imei == null) {
                imei = dependence.getDeviceId(dependence.getContext());
            }
        } catch (Exception e) {
            imei = "";
        }
    }

    /**
     * Also fetched once; a failure stores "-1" and is never retried.
     */
    public static void initSqliteVersion() {
        if (sqliteVersion != null) {
            return;
        }

        String ver;
        try {
            ver = dependence.getSqliteVersion();
        } catch (Throwable throwable) {
            ver = "-1";
        }

        sqliteVersion = ver;
    }

    /**
     * Builds key=value lines. Root counts the two root checks, so it ranges from 0 to 2. Device
     * fields come from android.os.Build, and runtime is the number of milliseconds since startTime.
     */
    public static String buildReportInfo() {
        int issue = 0;
        if (dependence.isRooted()) issue = issue + 1;
        if (dependence.isSuAvailable()) issue = issue + 1;

        Context ctx = dependence.getContext().getApplicationContext();

        String spaceinfo = "";
        // Written as free/total bytes, or left empty when no space info is returned.
        DiskSpaceInfo diskSpaceInfo = DiskSpaceUtils.getDataDirSpace();
        if (diskSpaceInfo != null) {
            spaceinfo = diskSpaceInfo.freeBytes + "/" + diskSpaceInfo.totalBytes;
        }
        // Fills imei and sqliteVersion lazily, so the header can be built before any other call
        // has set them.
        initDeviceId();
        initSqliteVersion();
        StringBuilder infoBuf = new StringBuilder();
        infoBuf.append("-----infromation----\n");
        infoBuf.append("me=").append(versionName).append("\n");
        infoBuf.append("codeme=").append(buildCode).append("\n");
        infoBuf.append("appflags=").append(String.valueOf(appFlags)).append("\n");
        infoBuf.append("debug=").append(String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)).append("\n");
        infoBuf.append("imei=").append(imei).append("\n");
        // The same imei value is written under two keys.
        infoBuf.append("aid=").append(imei).append("\n");
        infoBuf.append("board=").append(Build.BOARD).append("\n");
        infoBuf.append("bootloader=").append(Build.BOOTLOADER).append("\n");
        infoBuf.append("brand=").append(Build.BRAND).append("\n");
        infoBuf.append("cpu_abi=").append(Build.CPU_ABI).append("\n");
        infoBuf.append("cpu_abi2=").append(Build.CPU_ABI2).append("\n");
        infoBuf.append("device=").append(Build.DEVICE).append("\n");
        infoBuf.append("display=").append(Build.DISPLAY).append("\n");
        infoBuf.append("fingerprint=").append(Build.FINGERPRINT).append("\n");
        infoBuf.append("hardware=").append(Build.HARDWARE).append("\n");
        infoBuf.append("host=").append(Build.HOST).append("\n");
        infoBuf.append("id=").append(Build.ID).append("\n");
        infoBuf.append("manufacturer=").append(Build.MANUFACTURER).append("\n");
        infoBuf.append("model=").append(Build.MODEL).append("\n");
        infoBuf.append("product=").append(Build.PRODUCT).append("\n");
        infoBuf.append("radio=").append(Build.getRadioVersion()).append("\n");
        infoBuf.append("tags=").append(Build.TAGS).append("\n");
        infoBuf.append("type=").append(Build.TYPE).append("\n");
        infoBuf.append("user=").append(Build.USER).append("\n");
        infoBuf.append("codename=").append(Build.VERSION.CODENAME).append("\n");
        infoBuf.append("incremental=").append(Build.VERSION.INCREMENTAL).append("\n");
        infoBuf.append("release=").append(Build.VERSION.RELEASE).append("\n");
        infoBuf.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
        infoBuf.append("language=").append(Locale.getDefault().getLanguage()).append("\n");
        infoBuf.append("channel=").append(channel).append("\n");
        infoBuf.append("country=").append(country).append("\n");
        infoBuf.append("rom_info=").append(dependence.getRomInfo()).append("\n");
        infoBuf.append("live_uid=").append(dependence.getLiveUid()).append("\n");
        infoBuf.append("actnumber=").append(dependence.getActivityCount()).append("\n");
        infoBuf.append("foregact=").append(dependence.getForegroundActivity()).append("\n");
        infoBuf.append("actSequence=").append(dependence.getActivitySequence()).append("\n");
        infoBuf.append("meminfo=").append(getMemoryInfoString()).append("\n");
        infoBuf.append("nativefd=").append(getOpenFdCount()).append("\n");
        infoBuf.append("runtime=").append((System.currentTimeMillis() - startTime)).append("\n");
        infoBuf.append("Launcher=").append(dependence.getLauncher(ctx)).append("\n");
        infoBuf.append("Root=").append(Integer.toString(issue)).append("\n");
        infoBuf.append("storage=").append(spaceinfo).append("\n");
        infoBuf.append("procname=").append(dependence.getProcessName()).append("\n");
        infoBuf.append("timestamp=").append(System.currentTimeMillis()).append("\n");
        infoBuf.append("msver=").append(Integer.toString(dependence.getMsVersion())).append("\n");
        infoBuf.append("sqlite_ver=").append(sqliteVersion).append("\n");

        infoBuf.append("prodid=").append(ProductConfig.productId).append("\n");
        // No trailing newline here; the signature line below adds its own leading newline.
        infoBuf.append("dexnum=").append(DexInfo.dexSignature + "/" + DexInfo.dexFieldCount + "/" + DexInfo.dexMethodCount);

        SignatureHelper ph = new SignatureHelper();
        String[] sigArr = ph.getSignatures(ctx.getPackageName());
        // The signature is appended only when exactly two entries come back, and the second is
        // used.
        if (sigArr != null && sigArr.length == 2) {
            infoBuf.append("\n" + sigArr[1]);
        }

        return infoBuf.toString();
    }
}
