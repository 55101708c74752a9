/*
 * Collects log files whose names start with linkv_ from the directory LVFileUtils.getLinkvDir
 * returns, zips them into a tmp subfolder, and sends the zip through S3Uploader.uploadToS3.
 * Results are pairs of a code and a string. Codes -1, -2 and -3 mean no directory, no matching
 * files, or no tmp folder could be made. Otherwise it returns the uploader's pair, or null when an
 * exception is thrown before the upload returns. Only on code 0 are the tmp files and folder
 * deleted. One shared instance is created at class load and returned by getInstance.
 */
package app.rtc.impl.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.utils.LVFileUtils;
import com.lanvitor.rtc.internal.utils.LVTimeUtils;
import com.app.CalvaTraCommonFlavor;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploader {
    public static final String TAG = "f";
    public static LogUploader instance = new LogUploader();

    /**
     * A null or empty path becomes the separator alone; otherwise a separator is appended only if
     * missing, e.g. /data/logs becomes /data/logs/ and /data/logs/ stays unchanged.
     */
    public static String withTrailingSeparator(String path) {
        return TextUtils.isEmpty(path) ? File.separator :
                path.charAt(path.length() - 1) == File.separatorChar ? path : path + File.separatorChar;
    }

    public static LogUploader getInstance() {
        return instance;
    }

    /**
     * Returns null, not an empty array, when the directory is missing, cannot be listed or has no
     * matching names.
     */
    public static File[] listLogFiles(String path, FilenameFilter filter) {
        File dir = new File(path);
        if (dir.exists()) {
            String[] files = dir.list(filter);
            if (files != null && files.length != 0) {
                // Sorts names in descending lexical order, e.g. linkv_b before linkv_a.
                Arrays.sort(files, (o1, o2) -> {
                    return o2.compareTo(o1);
                });
                File[] fileArray = new File[files.length];
                for(int i = 0; i < files.length; ++i) {
                    // Joins the directory and each name with exactly one separator.
                    fileArray[i] = new File(withTrailingSeparator(path) + files[i]);
                }

                return fileArray;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public Pair<Integer, String> uploadLog(Context context, Map<String, String> extraInfo) {
        Logging.d(TAG, "startUploadLog: method called.");
        File logDir = LVFileUtils.getLinkvDir(context);
        Pair<Integer, String> result = null;
        if (logDir != null && logDir.exists()) {
            File[] logFiles = listLogFiles(logDir.getPath(), (dir, filename) -> {
                return filename.startsWith("linkv_");
            });
            if (logFiles != null && logFiles.length != 0) {
                try {
                    String zipFileName = "linkv_" + CalvaTraCommonFlavor.getDeviceId() + "_" + LVTimeUtils.getDate() + LVTimeUtils.getTime() + ".zip";
                    // The tmp folder's name does not match the linkv_ filter, so it and any zips
                    // left in it are never added to a new archive.
                    File tmpDir = new File(withTrailingSeparator(logDir.getPath()) + "tmp");
                    // A mkdirs failure counts only when the folder still does not exist
                    // afterwards.
                    if (!tmpDir.exists() && !tmpDir.mkdirs()) {
                        Logging.e(TAG, "startUploadLog: create dir failed, dir: " + tmpDir.getAbsolutePath());
                        return new Pair<>(-3, null);
                    }

                    File file = new File(withTrailingSeparator(tmpDir.getAbsolutePath()) + zipFileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // Try-with-resources closes the zip stream even when copying fails;
                    // FileOutputStream truncates any existing file of the same name.
                    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
                    // One 1048576-byte buffer is reused for every file copied.
                    byte[] byteBuffer = new byte[1048576];
                    File[] fileArr = logFiles;
                    int fileCount = logFiles.length;

                    for(int i = 0; i < fileCount; ++i) {
                        File logFile = fileArr[i];
                        // Entries use bare file names, so the archive has no folders.
                        ZipEntry zipEntry = new ZipEntry(logFile.getName());
                        // A file that cannot be opened throws before its entry is added, and the
                        // outer catch then abandons the whole upload.
                        try (FileInputStream fis = new FileInputStream(logFile)) {
                        out.putNextEntry(zipEntry);

                        int len;
                        while((len = fis.read(byteBuffer)) != -1) {
                            out.write(byteBuffer, 0, len);
                        }
                        }
                        out.closeEntry();
                    }

                    // finish writes the zip's central directory before the stream is closed.
                    out.finish();
                    }
                    Logging.d(TAG, "startUploadLog: create zip file success, path: " + file.getAbsolutePath());
                    // The upload runs synchronously, so this call blocks through both network
                    // steps in S3Uploader.
                    result = S3Uploader.uploadToS3(LVJNIBridge.getLogUploadUrl(), "", file, extraInfo);
                    Logging.d(TAG, "startUploadLog: upload zip file result: " + result);
                    // Cleanup happens only on code 0; on any other code the zip stays in tmp, and
                    // the next run writes a new zip beside it.
                    if (result.first == 0) {
                        File[] tmpFileArr = tmpDir.listFiles();
                        File[] tmpFiles = tmpFileArr;
                        int tmpFileCount = tmpFileArr.length;

                        for(int i = 0; i < tmpFileCount; ++i) {
                            File tempFile = tmpFiles[i];
                            tempFile.delete();
                        }

                        // File.delete removes a directory only once it is empty, so this runs
                        // after its files are deleted.
                        tmpDir.delete();
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, and the caller gets whatever result
                    // held at that point, which is null if upload had not returned.
                    Logging.e(TAG, "startUploadLog: ", e);
                }
                return result;
            } else {
                Logging.e(TAG, "startUploadLog: log file does not exist.");
                return new Pair<>(-2, null);
            }
        } else {
            Logging.e(TAG, "startUploadLog: log dir does not exist.");
            return new Pair<>(-1, null);
        }
    }
}
