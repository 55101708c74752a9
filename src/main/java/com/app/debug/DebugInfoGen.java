/*
 * Gathers diagnostic files into a staging folder on external storage and compresses it into
 * log.zip in the app storage directory. generateDebugInfo drives the run: prepareDebugInfoFolder
 * creates or empties the folder, and the app-log and SDK-log groups copy files into it. The
 * previous zip is then cleared, the folder is zipped and the folder is removed. Each copy helper
 * goes through FileUtils2.copyPath with an adapter whose onConflict returns 2. The only shared
 * state is a static timestamp that limits how often the IM log is copied.
 */
package com.app.debug;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.core.info.device.DeviceInfoUtils;
import app.logs.LogFileFinder;
import app.logs.ZipUtils;
import app.prefs.FileHelper;
import app.prefs.FileUtils;
import app.prefs.FileUtils2;
import app.prefs.PathUtils;
import app.context.AppState;
import app.im.chat.IMSessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DebugInfoGen {

    /**
     * Appended directly to the storage directory string; no separator is added here.
     */
    private static final String DEBUG_INFO_FOLDER_NAME = "_live_log_";
    private static final String FILES_DIR = "files";
    /**
     * Zero at class load, so the first copyCmimLog call in a process always copies.
     */
    private static long sLastCopyTs = 0;

    /**
     * Copies the system /data/anr directory into out as data.anr.
     */
    private static void copyANRLog(final String out) {
        FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
            @Override
            public int onConflict(File file) {
                return 2;
            }
        };

        FileUtils2.copyPath("/data/anr", PathUtils.withTrailingSeparator(out) + "data.anr", callback);
    }

    /**
     * Copies each entry whose name starts with linkv_ from the linkv directory into out. Nothing
     * happens if the directory is missing or has no matching entries.
     */
    private static void copyCMRtcSdkLog(final String out) {
        final String prefix = "linkv_";
        File linkvDir = FileHelper.getLinkvDir(AppState.getApplication());
        if (linkvDir != null && linkvDir.exists()) {
            File[] linkDirs = FileHelper.listFilesByPrefix(linkvDir.getPath(), prefix);
            if (linkDirs != null && linkDirs.length > 0) {
                for (int count = 0; count < linkDirs.length; count++) {
                    String file = linkDirs[count].getAbsolutePath();
                    // fileName keeps the leading '/' found by lastIndexOf.
                    String fileName = file.substring(file.lastIndexOf("/"));
                    FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                        @Override
                        public int onConflict(File file) {
                            return 2;
                        }
                    };
                    FileUtils2.copyPath(file, PathUtils.withTrailingSeparator(out) + fileName, callback);
                }
            }
        }
    }

    private static void copyCmimLog(final String out) {
        long currentTs = System.currentTimeMillis();
        // copy at most once every three minutes
        if (currentTs - sLastCopyTs > 180000L) {
            // The timestamp is stored before the path lookup, so a run that finds no log path
            // still blocks further copies for the full interval.
            sLastCopyTs = currentTs;
            String logPath = getCmimLogPath();
            if (TextUtils.isEmpty(logPath)) {
                LogHelper.d("CMIM", "cmim log path null");
                return;
            }

            String fixLogName = PathUtils.withTrailingSeparator(out) + "cmim.log";
            FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                @Override
                public int onConflict(File file) {
                    return 2;
                }
            };

            FileUtils2.copyPath(logPath, fixLogName, callback);
        }
    }

    /**
     * Copies numbered COS log files from each entry of a logs directory beside the app's external
     * files directory into out/cos.log.
     */
    private static void copyCosSdkLog(final String out) {
        File customLogHome = AppState.getApplication().getExternalFilesDir(null);
        if (customLogHome == null) {
            return;
        }

        String path = customLogHome.getAbsolutePath();
        // Example: /storage/x/files has length 16, so index = 16 - 1 - 5 = 10 and substring(0, 10)
        // is /storage/x, giving /storage/x/logs. A path that does not end in files is listed
        // unchanged.
        if (!TextUtils.isEmpty(path) && path.endsWith("files")) {
            int index = path.length() - 1 - FILES_DIR.length();
            if (index > 0) {
                path = path.substring(0, index) + "/logs";
                customLogHome = new File(path);
            }
        }

        // listFiles returns null when customLogHome is not a readable directory, which ends the
        // copy.
        File[] dirs = customLogHome.listFiles();
        if (dirs == null) {
            return;
        }
        for (File f : dirs) {
            File[] files = FileHelper.listFilesFiltered(f, "[0-9]*.COS.log", true, 64);
            if (files != null) {
                // The cos.log subfolder is only created once some entry yields a non-null file
                // list.
                File logDir = new File(PathUtils.withTrailingSeparator(out + "/cos.log"));
                if (!logDir.exists() || !logDir.isDirectory()) {
                    logDir.mkdirs();
                }
                for (int count = 0; count < files.length; count++) {
                    String file = files[count].getAbsolutePath();
                    String fileName = file.substring(file.lastIndexOf("/"));
                    // The entry's name is appended so that same-named files from different entries
                    // get different targets.
                    fileName += "_" + f.getName();
                    FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                        @Override
                        public int onConflict(File file) {
                            return 2;
                        }
                    };
                    FileUtils2.copyPath(file, PathUtils.withTrailingSeparator(out + "/cos.log") + fileName, callback);
                }
            }
        }
    }

    /**
     * Copies the dump and minidump directories under the storage directory; one callback serves
     * both copies.
     */
    private static void copyDump(final String out) {
        FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
            @Override
            public int onConflict(File file) {
                return 2;
            }
        };

        FileUtils2.copyPath(getLogPath(), PathUtils.withTrailingSeparator(out) + "dump", callback);

        FileUtils2.copyPath(getMiniDumpPath(), PathUtils.withTrailingSeparator(out) + "minidump", callback);
    }

    /**
     * Copies LogHelper's log home into out as op.log.
     */
    private static void copyOpLog(final String out) {
        FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
            @Override
            public int onConflict(File file) {
                return 2;
            }
        };

        FileUtils2.copyPath(
                LogHelper.getLogHome().getPath()
                , PathUtils.withTrailingSeparator(out) + "op.log",
                callback);
    }

    /**
     * Copies the logs found for two SDKs. When copyTail returns a file, that file is copied
     * instead, under the original name plus .cut, and is deleted after the copy.
     */
    private static void copyQavsdkLog(final String out) {
        LogFileFinder logFinder = LogFileFinder.INSTANCE;
        File[] logfiles = logFinder.findQavsdkLogs();
        File[] imlogfiles = logFinder.findImsdkLogs();
        for (int count = 0; count < logfiles.length; count++) {
            String fileName = logfiles[count].getName();
            String file = logfiles[count].getAbsolutePath();

            // copyTail is given the file and the value 5000000; a null result means the original
            // file is copied as it is.
            File cutOf = FileHelper.copyTail(logfiles[count], 5000000L);
            if (cutOf != null) {
                file = cutOf.getAbsolutePath();
                fileName += ".cut";
            }

            FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                @Override
                public int onConflict(File file) {
                    return 2;
                }
            };
            FileUtils2.copyPath(file, PathUtils.withTrailingSeparator(out) + fileName, callback);
            if (cutOf != null) {
                cutOf.delete();
            }
        }

        // The second list gets the same handling as the first.
        for (int count = 0; count < imlogfiles.length; count++) {
            String fileName = imlogfiles[count].getName();
            String file = imlogfiles[count].getAbsolutePath();

            File cutOf = FileHelper.copyTail(imlogfiles[count], 5000000L);
            if (cutOf != null) {
                file = cutOf.getAbsolutePath();
                fileName += ".cut";
            }

            FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                @Override
                public int onConflict(File file) {
                    return 2;
                }
            };
            FileUtils2.copyPath(file, PathUtils.withTrailingSeparator(out) + fileName, callback);
            if (cutOf != null) {
                cutOf.delete();
            }
        }
    }

    /**
     * Copies files matching zegoavlog, then digits, then .txt, from the external files directory
     * into out.
     */
    private static void copyZegoavLog(final String out) {
        File customLogHome = AppState.getApplication().getExternalFilesDir(null);
        final String prefix = "zegoavlog";
        final String postfix = "[0-9]*.txt";
        File[] files = FileHelper.listFilesFiltered(customLogHome, prefix + postfix,
                true, 64);
        if (files != null) {
            for (int count = 0; count < files.length; count++) {
                String file = files[count].getAbsolutePath();
                String fileName = file.substring(file.lastIndexOf("/"));
                FileUtils2.FileOpCallback.FileOpCallbackAdapter callback = new FileUtils2.FileOpCallback.FileOpCallbackAdapter() {
                    @Override
                    public int onConflict(File file) {
                        return 2;
                    }
                };
                FileUtils2.copyPath(file, PathUtils.withTrailingSeparator(out) + fileName, callback);
            }
        }
    }

    /**
     * Clears whatever is at the log.zip path before a new archive is written there. Nothing
     * happens when the storage directory is unknown or the path does not exist.
     */
    private static void deleteLastZipFile() {
        String ziPath = getLogZipPath();
        if (TextUtils.isEmpty(ziPath)) {
            return;
        }
        File zipFile = new File(ziPath);
        if (zipFile.exists()) {
            FileUtils.deleteChildren(zipFile);
        }
    }

    /**
     * Runs a full collection of both app logs and SDK logs.
     */
    public static void generateAllDebugInfo() {
        generateDebugInfo(true, true);
    }

    /**
     * Copies in this order: device info, logcat, ANR traces, dumps, op log, IM log. A null path
     * does nothing.
     */
    private static void generateAppLogData(String path) {
        if (path == null) return;

        generateLogInfo(path);

        generateLogcatData(path);

        copyANRLog(path);

        copyDump(path);

        copyOpLog(path);

        copyCmimLog(path);
    }

    /**
     * 生成调试日志压缩包
     *
     * @param upload 是否复制应用日志
     * @param includeSdkLog 是否复制SDK日志
     */
    public static void generateDebugInfo(boolean upload, boolean includeSdkLog) {
        String path = null;
        String logZipPath = null;

        try {
            // actual log dir
            path = prepareDebugInfoFolder();
            // Null when external storage is not mounted or the folder cannot be made a directory;
            // nothing is collected in that case.
            if (path == null) return;

            // copy app log, logcat, anr, dump etc.
            if (upload) {
                generateAppLogData(path);
            }

            // copy sdk log
            if (includeSdkLog) {
                generateSdkLog(path);
            }

            // Looks up the same path that prepareDebugInfoFolder returned. It is only set here, so
            // an exception thrown earlier skips the cleanup in finally and leaves the staging
            // folder in place.
            logZipPath = getDebugFolderPath();
            deleteLastZipFile();
            ZipUtils.zipFile(logZipPath, getLogZipPath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The staging folder is removed whether zipping succeeded or threw, so only the
            // archive remains.
            if (!TextUtils.isEmpty(logZipPath)) {
                File logZipFile = new File(logZipPath);
                if (logZipFile.exists()) {
                    FileUtils.deleteRecursively(logZipFile);
                }
            }
        }
    }

    /**
     * Writes DeviceInfoUtils.getDeviceInfo into device-info.txt under path, replacing any earlier
     * contents. Errors are printed and swallowed.
     */
    private static void generateLogInfo(String path) {
        try {
            String logInfoPath = PathUtils.withTrailingSeparator(path) + "device-info.txt";
            File logInfoFile = new File(logInfoPath);
            if (!logInfoFile.exists()) {
                logInfoFile.createNewFile();
            }

            // The writer is closed in finally even if the write throws.
            FileWriter fwriter = new FileWriter(logInfoFile);
            try {
                fwriter.write(DeviceInfoUtils.getDeviceInfo());
            } finally {
                fwriter.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void generateLogcatData(String path) {
        Context context = AppState.getApplication();
        // Without READ_LOGS granted, this step is skipped and no logcat.log is produced.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_LOGS) == PackageManager.PERMISSION_GRANTED) {
            try {
                // With -d, logcat dumps the buffer and exits. The process is waited for before
                // returning.
                Process process = Runtime.getRuntime().exec("logcat -v threadtime -d -f " + PathUtils.withTrailingSeparator(path) + "logcat.log");
                try {
                    process.waitFor();
                } finally {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see the interruption; the
                // finally block has already destroyed the process.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Copies in this order: the two SDK log lists, Zego logs, COS logs, then linkv entries. A null
     * path does nothing.
     */
    private static void generateSdkLog(String path) {
        if (path == null) return;

        copyQavsdkLog(path);

        copyZegoavLog(path);

        copyCosSdkLog(path);

        copyCMRtcSdkLog(path);
    }

    private static String getCmimLogPath() {
        return IMSessionManager.getInstance().getLogPath2();
    }

    /**
     * Returns null unless the external storage state is MEDIA_MOUNTED.
     */
    private static String getDebugFolderPath() {
        String extStorageState = Environment.getExternalStorageState();
        if (!extStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        return FileUtils.getStorageDirectory() + DEBUG_INFO_FOLDER_NAME;
    }

    private static String getLogPath() {
        return FileUtils.getStorageDirectory() + "dump/";
    }

    /**
     * Public so other code can locate the archive; returns null when FileUtils has no storage
     * directory.
     */
    public static String getLogZipPath() {
        String storageDir = FileUtils.getStorageDirectory();
        if (storageDir == null) return null;
        return storageDir + "log.zip";
    }

    private static String getMiniDumpPath() {
        return FileUtils.getStorageDirectory() + "minidump/";
    }

    private static String prepareDebugInfoFolder() {
        String path = getDebugFolderPath();
        if (path == null) {
            return null;
        }

        File logDir = new File(path);
        if (!logDir.exists()) {
            // mkdir creates only the last path element; if that fails, the isDirectory check below
            // returns null.
            logDir.mkdir();
        }
        if (!logDir.isDirectory()) {
            return null;
        }
        // Emptied on every run so the archive holds only files from this collection.
        FileUtils.deleteChildren(logDir);

        return path;
    }

}
