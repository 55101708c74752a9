/*
 * Collects the app's log files, zips them and uploads the archive through a process-wide
 * singleton. startUpload claims the uploading flag under lock and, when the network is available,
 * starts an UploadThread; the public static accessors let such helpers call collectLogFiles and
 * zipAndUpload, read the lock and set the flag. collectLogFiles gathers today's SDK logs, the
 * first crash log, and cmim and zegoavlog files, trimming large ones to their last 5,000,000
 * bytes. zipAndUpload names the archive from the user id or the Android ID.
 */
package com.cm.crash;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import crash.upload.support.CrashLogConfig;
import crash.upload.support.ImLogCallbackImpl;
import crash.upload.support.UploadThread;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.KNetUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RecordLogUploader {
    /**
     * Eagerly created singleton that getInstance returns.
     */
    public static RecordLogUploader instance = new RecordLogUploader();
    public ImLogCallback logCallback = new ImLogCallbackImpl(this);
    /**
     * Guards the uploading flag in startUpload; helpers reach it through lockOf.
     */
    public Object lock = new Object();
    public String mUserId;
    /**
     * True while an upload is claimed; startUpload returns early while it is set.
     */
    public Boolean uploading = Boolean.valueOf(false);

    public interface ImLogCallback {
        File getLogFileDir();
    }

    public static RecordLogUploader getInstance() {
        return instance;
    }

    // Static accessors used by the helper classes of the uploader.
    public static File[] collectLogFilesOf(RecordLogUploader uploader) {
        return uploader.collectLogFiles();
    }

    public static Object lockOf(RecordLogUploader uploader) {
        return uploader.lock;
    }

    public static void zipAndUploadWith(RecordLogUploader uploader, File[] files, String rootPath, String uploadKey, String zipSeed) {
        uploader.zipAndUpload(files, rootPath, uploadKey, zipSeed);
    }

    /**
     * Sets uploading directly without taking lock and returns the value given.
     */
    public static Boolean setUploading(RecordLogUploader uploader, Boolean uploading) {
        uploader.uploading = uploading;
        return uploading;
    }

    /**
     * Claiming the flag under lock lets at most one call start a thread while the flag stays set.
     * With no network the claim is undone at once, so a later call can try again. test, zipSufix
     * and diff go to UploadThread unchanged.
     */
    public void startUpload(boolean test, String zipSufix, long diff) {
        synchronized (this.lock) {
            if (this.uploading.booleanValue()) {
                return;
            }
            this.uploading = Boolean.valueOf(true);
        }
        if (KNetUtils.isNetworkAvailable()) {
            new UploadThread(this, "AbsLogUploader_startUploadDumpFiles", diff, test, zipSufix).start();
        } else {
            synchronized (this.lock) {
                this.uploading = Boolean.valueOf(false);
            }
        }
    }

    /**
     * Name is a fixed prefix, three underscores, the user id, three underscores, zipSeed and
     * ".zip"; with no user id set, the URL-encoded Android ID takes its place. Example: user id 42
     * and seed abc give a name ending "___42___abc.zip".
     */
    public final String buildZipName(String zipSeed) {
        NewsLog.Log("5555");
        String aid = URLEncoder.encode(SystemUtils.getAndroidID(ApplicationDelegate.getApplication()));
        String userId = this.mUserId;
        if (TextUtils.isEmpty(userId)) {
            userId = aid;
        }
        return "mobileduba___" + userId + "___" + zipSeed + ".zip";
    }

    /**
     * Places "record_res.zip" under rootPath; a null rootPath yields null, which makes
     * zipAndUpload do nothing.
     */
    public final String buildZipPath(String rootPath) {
        if (rootPath != null) {
            return FileUtils.addSlash(rootPath) + "record_res.zip";
        }
        return rootPath;
    }

    /**
     * Zips files to the archive under rootPath and uploads it with uploadKey and the fallback IP.
     * On success it deletes the uploaded files except those whose names start with "cmim" or
     * "UIPro". Empty input or a null path does nothing.
     */
    public final void zipAndUpload(File[] files, String rootPath, String uploadKey, String zipSeed) {
        if (files != null && files.length != 0) {
            NewsLog.Log("1111");
            String zipPath = buildZipPath(rootPath);
            NewsLog.Log("2222");
            if (zipPath != null) {
                File zipFile = new File(zipPath);
                // Removes any archive left from an earlier run before zipping.
                zipFile.delete();
                NewsLog.Log("3333");
                if (ZipHelper.zipFiles(files, zipFile)) {
                    NewsLog.Log("4444");
                    NewsLog.Log("5555");
                    String zipName = buildZipName(zipSeed);
                    NewsLog.Log("6666");
                    if (UploadFile.upload(zipName, uploadKey, zipFile, ConflictCommons.getFallbackIp())) {
                        NewsLog.Log("7777");
                        LogFileUtils.deleteOldLogs(true, files);
                    }
                }
                NewsLog.Log("8888");
                NewsLog.Log("upload zip " + zipFile.getAbsolutePath());
                // The archive is removed whether zipping and uploading succeeded or not.
                zipFile.delete();
            }
        }
    }

    public final File[] collectLogFiles() {
        // Today's QAVSDK and imsdk logs are looked up by exact names ending in a yyyyMMdd date,
        // keeping at most one each.
        String sdk_video_mediacore_path = Commons.getFileSavePath() + "imsdklogs" + File.separator;
        File packageSdkDir = new File(sdk_video_mediacore_path);
        String _date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Log.d("devdev", _date);
        String QAVLOG = "QAVSDK_" + _date + ".log";
        String IMLOG = "imsdk_" + _date + ".log";
        File[] qavFiles = LogFileUtils.listLatestFiles(packageSdkDir, QAVLOG, true, 1);
        File[] imFiles = LogFileUtils.listLatestFiles(packageSdkDir, IMLOG, true, 1);
        File[] crashFiles = LogFileUtils.listFilesWithPrefix(CrashLogConfig.getInstance().getLogPath(), "crash_");
        Application application = ApplicationDelegate.getApplication();
        // Up to five zegoavlog text files are added without trimming; up to 64 cmim logs come from
        // the callback's directory.
        File[] binderFiles = LogFileUtils.listLatestFiles(application.getExternalFilesDir(null), "zegoavlog[0-9]*.txt", true, 5);
        File[] listLatestFiles = this.logCallback != null ? LogFileUtils.listLatestFiles(this.logCallback.getLogFileDir(), "cmim.[0-9]*.log", true, 64) : null;
        List<File> out = new ArrayList();
        File qavFile = null;
        if (qavFiles != null && qavFiles.length > 0) {
            qavFile = qavFiles[0];
            // A log over 5,000,000 bytes is replaced by a .cut copy of its last 5,000,000 bytes;
            // if the copy fails, that log is left out.
            if (qavFile.length() > 5000000) {
                qavFile = LogFileUtils.copyLastBytes(qavFile, 5000000);
            }
        }
        File crashFile = null;
        if (crashFiles != null && crashFiles.length > 0) {
            crashFile = crashFiles[0];
            if (crashFile.length() > 5000000) {
                crashFile = LogFileUtils.copyLastBytes(crashFile, 5000000);
            }
        }
        if (listLatestFiles != null && listLatestFiles.length > 0) {
            for (int i = 0; i < listLatestFiles.length; i++) {
                File file = listLatestFiles[i];
                if (file != null) {
                    if (file.length() > 5000000) {
                        file = LogFileUtils.copyLastBytes(file, 5000000);
                    }
                    if (file != null) {
                        out.add(file);
                    }
                }
            }
        }
        if (qavFile != null) {
            out.add(qavFile);
        }
        if (crashFile != null) {
            out.add(crashFile);
        }
        if (imFiles != null && imFiles.length > 0) {
            File imFile = imFiles[0];
            if (imFile.length() > 5000000) {
                imFile = LogFileUtils.copyLastBytes(imFile, 5000000);
            }
            if (imFile != null) {
                out.add(imFile);
            }
        }
        if (binderFiles != null && binderFiles.length > 0) {
            out.addAll(Arrays.asList(binderFiles));
        }
        // Order is cmim logs, QAV log, crash log, IM log, then zegoavlog files; the array may be
        // empty but never null.
        return (File[]) out.toArray(new File[0]);
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
