/*
 * Gathers log files whose names start with "linkv_" from the SDK directory, packs them into one
 * zip inside a tmp subdirectory, and posts it with the given params to the upload URL on a
 * background thread. uploadLogs checks its inputs synchronously and returns whether the work was
 * started, not whether the upload succeeded. The zipping, upload and cleanup run in a new thread
 * holding the class lock, so overlapping calls run one after another.
 */
package com.lanvitor.rtc.internal.network;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.utils.LVFileUtils;
import com.lanvitor.rtc.internal.utils.LVTimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LVUploadManager {

    public static final String TAG = "LVUploadManager";
    /**
     * Captured once when the class initializes, so a later setUseTestEnv call does not change
     * where logs go.
     */
    public static final String uploadUrl = LVNetHelper.getUploadUrl();
    /**
     * Eagerly created instance handed out by getInstance.
     */
    public static LVUploadManager instance = new LVUploadManager();
    public volatile boolean uploading = false;

    public static LVUploadManager getInstance() {
        return instance;
    }

    /**
     * zip the log files and upload them on a background thread
     * @param context context
     * @param params params sent with the upload
     * @return whether the upload was started
     */
    public boolean uploadLogs(Context context, Map<String, String> params) {
        Logging.d(TAG, "startUploadLog: method called.");
        File file = LVFileUtils.getLinkvDir(context);
        if (file == null || !file.exists()) {
            Logging.e(TAG, "startUploadLog: log dir does not exist.");
            return false;
        }

        // Files come back sorted by name in descending order, or as null when none match.
        File[] logFiles = listLogFiles(file.getPath(), (dir, name) -> name.startsWith("linkv_"));
        if (logFiles == null || logFiles.length == 0) {
            Logging.e(TAG, "startUploadLog: log file does not exist.");
            return false;
        }

        // The true returned below only means this thread was started; failures inside are logged
        // and not reported to the caller.
        new Thread(() -> {
            // Holding the class lock serializes uploads, so two threads never write into or empty
            // the same tmp directory at once.
            synchronized (LVUploadManager.class) {
            try {
                String fileName = "linkv_" + LVTimeUtils.getDate() + "_" + LVTimeUtils.getTime() + ".zip";
                File dir = new File(addSlash(file.getPath()) + "tmp");
                if (!dir.exists() && !dir.mkdirs()) {
                    Logging.e(TAG, "startUploadLog: create dir failed, dir: " + dir.getAbsolutePath());
                    return;
                }

                File zipFile = new File(addSlash(dir.getAbsolutePath()) + fileName);
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }

                // On an IOException the partial zip is deleted and the exception rethrown to the
                // outer catch, which logs it, so no upload is attempted.
                try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile))) {
                // One 1 MiB buffer is reused for every file.
                byte[] data = new byte[1024 * 1024];
                int count;
                for (File logFile : logFiles) {
                    ZipEntry zipEntry = new ZipEntry(logFile.getName());
                    try (FileInputStream fis = new FileInputStream(logFile)) {
                    zipOutputStream.putNextEntry(zipEntry);
                    while ((count = fis.read(data)) != -1) {
                        zipOutputStream.write(data, 0, count);
                    }
                    }
                    zipOutputStream.closeEntry();
                }
                zipOutputStream.finish();
                } catch (IOException e) {
                    zipFile.delete();
                    throw e;
                }
                Logging.d(TAG, "startUploadLog: create zip file success, path: " + zipFile.getAbsolutePath());
                // The result is only logged; cleanup below runs whether the upload succeeded or
                // not.
                boolean result = LVFileUploader.upload(uploadUrl, "", zipFile, params);
                Logging.d(TAG, "startUploadLog: upload zip file result: " + result);
                // Everything in tmp is deleted, including zips left from earlier runs; the
                // directory itself can only be removed once it is empty.
                File[] deleteList = dir.listFiles();
                for (File deleteFile : deleteList) {
                    deleteFile.delete();
                }
                dir.delete();
            } catch (Exception e) {
                Logging.e(TAG, "startUploadLog: ", e);
            }
            }
        }).start();
        return true;
    }

    /**
     * A null or empty path yields just the separator; "/a/logs" becomes "/a/logs/", and "/a/logs/"
     * is returned unchanged.
     */
    public static String addSlash(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        return path.charAt(path.length() - 1) == File.separatorChar ? path : path + File.separatorChar;
    }

    /**
     * Returns null when the directory is missing, listing fails, or nothing matches; otherwise
     * names are in reverse lexicographic order, so "linkv_2" comes before "linkv_1".
     */
    public static File[] listLogFiles(String logPath, FilenameFilter filter) {
        File logFile = new File(logPath);
        if (logFile.exists()) {
            String[] files = logFile.list(filter);
            if (files != null && files.length != 0) {
                Arrays.sort(files, (o1, o2) -> o2.compareTo(o1));
                File[] fileList = new File[files.length];
                for (int i = 0; i < files.length; i++) {
                    fileList[i] = new File(addSlash(logPath) + files[i]);
                }
                return fileList;
            }
        }
        return null;
    }

}
