/*
 * Manages downloads of resources keyed by url and type. It decides where each resource lives on
 * disk, checks whether it is already there, and otherwise hands a request to a DownloadThreadPool.
 * Public entry points post messages to one HandlerThread, whose DownloadHandler runs downloads,
 * cancels, observer notifications and deletions one at a time. The pool reports back through
 * onDownloadEvent; finished files are then optionally unzipped, their paths cached in localPaths
 * and recorded in the database, and observers are told by another message. init must run before
 * downloads or path lookups, since it sets the static context, database, pool and handler thread.
 */
package com.cm.common.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cm.common.download.db.DownloadDataBaseIml;
import com.cm.common.download.http.Download;
import com.cm.common.io.FileUtils;
import com.cm.common.run.BackgroundThreadPool;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.MD5Util;
import com.cmcm.http.check.HostDefine;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Used as a process-wide singleton through getInstance. It is also the listener that the pool
 * calls back for each request handleDownload enqueues.
 */
public class DownloadUtil implements Download.DownloadListener {
    public static final String TAG;
    /**
     * Set by init to the application context, so holding it statically does not keep an activity
     * alive.
     */
    public static Context mContext;
    /**
     * Process-wide observer list that is told about requests with no observer of their own;
     * guarded by mLock.
     */
    public static ArrayList<DownloadObserver> mObservers;
    public static DownloadDataBaseIml dataBase;
    public static DownloadThreadPool threadPool;
    public static HandlerThread handlerThread;
    public static DownloadHandler handler;
    /**
     * Guards mObservers: add and remove take the write lock, and notifyObservers only copies the
     * list under the read lock.
     */
    public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Sources gathered by recordSource that wait for the next batch write, keyed by url.
     */
    public ConcurrentHashMap<String, SourceInfo> sourceInfos = new ConcurrentHashMap();
    /**
     * Url to local path cache used by lookupFile. An empty value records a known miss so later
     * lookups skip the disk, and only cacheable types are stored.
     */
    public ConcurrentHashMap<String, String> localPaths = new ConcurrentHashMap();
    /**
     * Calls to recordSource since the last flush, repeated urls included.
     */
    public volatile int count;

    // 1: download, 2: download with observer, 3: cancel, 4: notify observers, 5: delete local file
    class DownloadHandler extends Handler {
        /**
         * Bound to the looper of handlerThread, so every message below runs on that one thread in
         * the order it was sent.
         */
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Unknown message codes are ignored.
         */
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    handleDownload((DownloadInfo) message.obj, null);
                    return;
                case 2:
                    // Code 2 carries the info and its observer together as a Pair in the single
                    // obj field.
                    Pair pair = (Pair) message.obj;
                    handleDownload((DownloadInfo) pair.first, (DownloadObserver) pair.second);
                    return;
                case 3:
                    handleCancel((String) message.obj);
                    return;
                case 4:
                    notifyObservers((DownloadRequest) message.obj);
                    return;
                case 5:
                    deleteLocalFile((String) message.obj);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Holder class: the singleton is built on the first getInstance call, and class initialization
     * makes sure that happens once across threads.
     */
    private static class InstanceHolder {
        public static final DownloadUtil instance = new DownloadUtil();
    }

    static {
        TAG = "DownloadUtil";
        mObservers = new ArrayList();
    }

    public DownloadUtil() {
    }

    /**
     * The host goes through HostDefine.resolveHost before the fixed path is appended.
     */
    public static String getSensemeModelUrl() {
        return HostDefine.resolveHost("http://esx.appvendor.example") + "/app/201905091506/gifts/resource_manage/SensemeModel_md5_e3e4b6f46d4b15041c3c6c0d8e880f8d_.zip";
    }

    // Takes the md5 out of a file name of the form ..._md5_<32 chars>_.zip
    public final String extractMd5FromUrl(String url) {
        try {
            // Keeps only the last path segment; a url without a slash gives lastIndexOf -1, so the
            // whole string is kept.
            String lowerCase = url.substring(url.lastIndexOf("/") + 1, url.length());
            // 41 is the shortest name that can match: 4 for md5_, 32 for the hash and 5 for _.zip.
            if (lowerCase.length() >= 41) {
                String lowerCase2 = lowerCase.toLowerCase();
                // Adding 4 steps past md5_; if the marker is absent, indexOf gives -1, the sum is
                // 3, and the check below rejects it.
                int indexOf = lowerCase2.indexOf("md5_") + 4;
                int indexOf2 = lowerCase2.indexOf("_.zip");
                // Only a run of exactly 32 characters between the markers counts; e.g. md5_ at
                // index 10 gives a start of 14, which needs _.zip at index 46.
                if (indexOf >= 4 && indexOf2 - indexOf == 32) {
                    return lowerCase2.substring(indexOf, indexOf2);
                }
            }
        } catch (Exception unused) {
        }
        // A null url or any other exception also ends here with the empty string.
        return "";
    }

    /**
     * Gives the key used in local and temp file names. It is the md5 embedded in the url's file
     * name when there is one, otherwise the MD5Util hash of the whole url, and empty for an empty
     * url.
     */
    public final String getUrlMd5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String extractMd5FromUrl = extractMd5FromUrl(str);
        if (!TextUtils.isEmpty(extractMd5FromUrl)) {
            return extractMd5FromUrl;
        }
        return MD5Util.getMD5(str);
    }

    /**
     * True only for frameSrc, engineSrc and stickerSrc. Each hashCode case is confirmed with
     * equals, so a colliding string falls through to -1. A null type throws from hashCode.
     */
    public final boolean isCacheableType(String str) {
        int i;
        switch (str.hashCode()) {
            case -1644984009:
                if (str.equals("frameSrc")) {
                    i = 0;
                    break;
                }
            case -1195419801:
                if (str.equals("stickerSrc")) {
                    i = 2;
                    break;
                }
            case 600640578:
                if (str.equals("engineSrc")) {
                    i = 1;
                    break;
                }
            default:
                i = -1;
                break;
        }
        if (i == 0 || i == 1 || i == 2) {
            return true;
        }
        return false;
    }

    /**
     * True while the pool still holds a queued request for the url.
     */
    public boolean isDownloading(String str) {
        if (TextUtils.isEmpty(str) || threadPool.getQueuedRequest(str) == null) {
            return false;
        }
        return true;
    }

    public static void registerSources(String str, ArrayList<String> arrayList) {
        SourceManager.getInstance().addSourceTypes(str, arrayList);
    }

    /**
     * A plain file counts only when it is non-empty, and a directory only when it lists at least
     * one entry. A missing path or an unlistable directory gives false.
     */
    public boolean isFileExisted(String str) {
        File file = new File(str);
        if (file.exists()) {
            if (file.isFile()) {
                if (file.length() != 0) {
                    return true;
                }
                return false;
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles == null || listFiles.length <= 0) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels on the handler thread, after any messages already queued, by setting status 3 there.
     * The call is dropped silently before init or once the thread has died.
     */
    public void postCancel(String str) {
        if (!TextUtils.isEmpty(str) && handler != null && handlerThread.isAlive()) {
            Handler handler = DownloadUtil.handler;
            handler.sendMessage(handler.obtainMessage(3, str));
        }
    }

    /**
     * After removal, the next lookupFile checks the disk again, even for a url whose miss had been
     * remembered.
     */
    public void removeCachedPath(String str) {
        this.localPaths.remove(str);
    }

    /**
     * Wipes the whole faceModel type directory before a fresh download of that type; other types
     * are left alone.
     */
    public final void clearFaceModelDir(String str, String str2) {
        try {
            if ("faceModel".equals(str)) {
                FileUtils.deleteDirectory(new File(getDownloadDir(str, false)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write lock so the list never changes while notifyObservers copies it under the read lock.
     * An observer added twice is kept once.
     */
    public void addObserver(DownloadObserver downloadObserver) {
        this.mLock.writeLock().lock();
        if (!mObservers.contains(downloadObserver)) {
            mObservers.add(downloadObserver);
        }
        this.mLock.writeLock().unlock();
    }

    /**
     * Takes the write lock so a copy made in notifyObservers never sees a half-changed list.
     */
    public void removeObserver(DownloadObserver downloadObserver) {
        this.mLock.writeLock().lock();
        mObservers.remove(downloadObserver);
        this.mLock.writeLock().unlock();
    }

    /**
     * Passes the arguments to recordSource as url, type and local path, with no file id.
     */
    public void addSource(String str, String str2, String str3) {
        recordSource(str, str2, null, str3);
    }

    /**
     * Path the resource would occupy, e.g. <root>stickerSrc/<md5>/. Computing it creates the type
     * directory as a side effect.
     */
    public final String buildFilePath(String str, String str2, boolean z) {
        return getDownloadDir(str2, z) + getUrlMd5(str) + File.separator;
    }

    /**
     * Returns the found local path or an empty string; unlike getLocalFilePath, it never falls
     * back to the computed path.
     */
    public final String getCachedFilePath(String str, String str2, String str3, boolean z) {
        Pair lookupFile = lookupFile(str, str2, str3, z);
        if (lookupFile == null || !((Boolean) lookupFile.first).booleanValue() || TextUtils.isEmpty((CharSequence) lookupFile.second)) {
            return "";
        }
        return (String) lookupFile.second;
    }

    /**
     * Only the three cacheable types are remembered, so other types are looked up on disk each
     * time.
     */
    public final void cacheLocalPath(String str, String str2, String str3) {
        if (isCacheableType(str)) {
            this.localPaths.put(str2, str3);
        }
    }

    /**
     * Posts the info to the handler thread. A null info, an empty url, or a handler thread that is
     * not started or has died drops the call with no signal.
     */
    public void queueDownload(DownloadInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getDownloadUrl()) && handler != null && handlerThread.isAlive()) {
            Handler handler = DownloadUtil.handler;
            handler.sendMessage(handler.obtainMessage(1, info));
        }
    }

    /**
     * Like queueDownload, but the observer travels with the info; once set on the request, it gets
     * that request's updates instead of the global observers.
     */
    public void queueDownloadWithObserver(DownloadInfo info, DownloadObserver observer) {
        if (info != null && !TextUtils.isEmpty(info.getDownloadUrl()) && handler != null && handlerThread.isAlive()) {
            Handler handler = DownloadUtil.handler;
            handler.sendMessage(handler.obtainMessage(2, new Pair(info, observer)));
        }
    }

    /**
     * Runs on the handler thread for message codes 1 and 2.
     */
    public final void handleDownload(DownloadInfo downloadInfo, DownloadObserver downloadObserver) {
        try {
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
                String downloadUrl = downloadInfo.getDownloadUrl();
                String type = downloadInfo.getType();
                String str = downloadInfo.getId();
                boolean isUnzip = downloadInfo.isUnzip();
                String outputDir = null;
                int isFileExisted;
                // An explicit output dir that already has content counts as done, without
                // consulting the cache.
                if (!TextUtils.isEmpty(downloadInfo.getOutputDir()) && isFileExisted(downloadInfo.getOutputDir())) {
                    isFileExisted = 1;
                } else {
                    isFileExisted = 0;
                }
                // Otherwise lookupFile checks the cache, the disk and the fallback host. A hit
                // supplies the path createRequest uses when the info has no output dir.
                if (isFileExisted == 0) {
                    Pair lookupFile = lookupFile(downloadUrl, type, str, downloadInfo.isExtStorage());
                    if (lookupFile != null && ((Boolean) lookupFile.first).booleanValue()) {
                        outputDir = (String) lookupFile.second;
                        isFileExisted = 1;
                    }
                }
                // Already present: nothing is downloaded. The request is marked status 4 with the
                // unzip flag copied over, and observers are told at once on this thread.
                if (isFileExisted != 0) {
                    Log.d(TAG, "DownloadUtil::doDownload FileExisted " + type + " url " + downloadUrl);
                    DownloadRequest createRequest = createRequest(downloadInfo, outputDir);
                    createRequest.setUnzipStatus(isUnzip ? 1 : 0);
                    createRequest.setDownloadStatus(4);
                    createRequest.setObserver(downloadObserver);
                    notifyObservers(createRequest);
                    return;
                }
                // For a fresh download, the faceModel directory is wiped first. The request is
                // then queued with this object as the listener for onDownloadEvent.
                clearFaceModelDir(type, downloadUrl);
                DownloadStatistics.reportInfo(downloadUrl, type, str);
                DownloadRequest newRequest = newRequest(downloadInfo);
                newRequest.setObserver(downloadObserver);
                threadPool.enqueue(newRequest, this);
                SourceManager.getInstance().clearSourceDataAsync();
            }
        } catch (Exception e) {
            // Any exception is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Sets status 3 on the queued request; notifyObservers treats that status as the point to
     * detach the request's own observer. A url the pool does not hold is ignored.
     */
    public final void handleCancel(String str) {
        DownloadRequest queuedRequest = threadPool.getQueuedRequest(str);
        if (queuedRequest != null) {
            queuedRequest.setDownloadStatus(3);
        }
    }

    /**
     * Detaches the observer on the calling thread without changing the status. The download goes
     * on, and later updates go to the global observers.
     */
    public void cancelRequest(String str) {
        if (!TextUtils.isEmpty(str)) {
            DownloadRequest queuedRequest = threadPool.getQueuedRequest(str);
            if (queuedRequest != null) {
                queuedRequest.clearObserver();
            }
        }
    }

    public final DownloadRequest newRequest(DownloadInfo downloadInfo) {
        return createRequest(downloadInfo, null);
    }

    /**
     * Called by the pool. Event 1 notifies and reports a start, event 2 only notifies, and event 3
     * ends the download; other events are ignored. Notifications go through sendRequestMessage, so
     * observers run on the handler thread.
     */
    @Override
    public void onDownloadEvent(int i, DownloadRequest downloadRequest, int i2, Object obj) {
        if (i == 1) {
            sendRequestMessage(4, downloadRequest);
            DownloadStatistics.reportStart(downloadRequest.getDownloadUrl());
        } else if (i == 3) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("nParam1= ");
            stringBuilder2.append(i2);
            stringBuilder2.append(downloadRequest.toString());
            logMessage("downloadObserver" + " " + "END_DOWNLOAD ", stringBuilder2.toString());
            DownloadStatistics.reportDownload(downloadRequest.getDownloadUrl(), i2 == 1000, downloadRequest.getTotalSize());
            // Result code 1000 is the one that leads to caching. Any other code just notifies with
            // the request as the pool left it.
            if (i2 == 1000) {
                // A zipped result is recorded and announced only from the unzipDownload callbacks.
                if (downloadRequest.isUnzip()) {
                    unzipDownload(downloadRequest);
                } else {
                    // The path is cached before the notify message is sent, so a lookup made from
                    // an observer's callback already finds it.
                    cacheLocalPath(downloadRequest.getDownloadInfo().getType(), downloadRequest.getDownloadUrl(), downloadRequest.getDownloadInfo().getOutputDir());
                    getInstance().getDataBase().replaceSource(new SourceInfo.Builder(downloadRequest.getDownloadUrl()).setType(downloadRequest.getDownloadInfo().getType()).setLocalPath(downloadRequest.getDownloadInfo().getOutputDir()).setFileId(downloadRequest.getDownloadInfo().getId()).build());
                    sendRequestMessage(4, downloadRequest);
                }
            } else {
                sendRequestMessage(4, downloadRequest);
            }
        } else if (i == 2) {
            sendRequestMessage(4, downloadRequest);
        }
    }

    /**
     * Dropped when the handler thread is not running, in which case observers hear nothing of the
     * event.
     */
    public final void sendRequestMessage(int i, DownloadRequest downloadRequest) {
        if (handler != null && handlerThread.isAlive()) {
            Handler handler = DownloadUtil.handler;
            handler.sendMessage(handler.obtainMessage(i, downloadRequest));
        }
    }

    /**
     * Reuses the pool's request for the same url when there is one; only a new request is inserted
     * into the database.
     */
    public final DownloadRequest createRequest(DownloadInfo downloadInfo, String str) {
        DownloadRequest requestByUrl = threadPool.getRequestByUrl(downloadInfo.getDownloadUrl());
        String downloadUrl = downloadInfo.getDownloadUrl();
        // Temp download target, e.g. <root>tmp/<md5>, with no trailing separator.
        String str2 = getTmpDir(downloadInfo.isExtStorage()) + getUrlMd5(downloadUrl);
        if (requestByUrl == null) {
            // An output dir the caller set wins, then the found path str, then the computed type
            // path.
            if (TextUtils.isEmpty(downloadInfo.getOutputDir())) {
                if (TextUtils.isEmpty(str)) {
                    downloadInfo.setOutputDir(buildFilePath(downloadUrl, downloadInfo.getType(), downloadInfo.isExtStorage()));
                } else {
                    downloadInfo.setOutputDir(str);
                }
            }
            requestByUrl = new DownloadRequest(downloadUrl, str2, downloadInfo);
            dataBase.insertDownload(requestByUrl);
        }
        // Runs for reused requests too: the temp path is recomputed for the current storage
        // choice, and the retry counter starts over.
        requestByUrl.setPath(str2);
        requestByUrl.setRetryCount(0);
        return requestByUrl;
    }

    /**
     * Unzips the temp file into the output dir. On success, the zip is optionally deleted, the
     * path cached and recorded, and observers notified. On failure, the temp path is removed, the
     * status set to 1005 and observers notified. Values are copied into finals first because the
     * anonymous callback captures them.
     */
    public final void unzipDownload(DownloadRequest downloadRequest) {
        final DownloadRequest downloadRequest2 = downloadRequest;
        final String path = downloadRequest.getPath();
        final String downloadUrl = downloadRequest.getDownloadUrl();
        final String type = downloadRequest.getDownloadInfo().getType();
        final boolean isDelZip = downloadRequest.getDownloadInfo().isDelZip();
        final boolean isBqme = downloadRequest.getDownloadInfo().isBqme();
        final String outputDir = downloadRequest.getDownloadInfo().getOutputDir();
        UnzipFileUtil.runUnzip(path, outputDir, new UnzipFileUtil.UnZipCallback() {
            public void onSuccess() {
                if (isDelZip) {
                    try {
                        new File(path).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DownloadUtil.getInstance().cacheLocalPath(type, downloadUrl, outputDir);
                DownloadUtil.getInstance().getDataBase().replaceSource(new SourceInfo.Builder(downloadUrl).setType(type).setLocalPath(outputDir).setFileId(downloadRequest2.getDownloadInfo().getId()).build());
                DownloadUtil.this.sendRequestMessage(4, downloadRequest2);
            }

            public void onFailed() {
                DownloadUtil.logMessage("onFailed", type + " onFailed");
                try {
                    // If deleting throws, the status is not set and no notification is sent.
                    FileUtils.deleteDirectory(new File(path));
                    downloadRequest2.setDownloadStatus(1005);
                    DownloadUtil.this.sendRequestMessage(4, downloadRequest2);
                } catch (Exception unused) {
                }
            }
        }, isBqme);
    }

    /**
     * Swaps every occurrence of the host text, since String.replace is not limited to the host
     * part. A url that does not parse or has no host comes back unchanged.
     */
    public String replaceHost(String url, String host) {
        try {
            String oldHost = new URL(url).getHost();
            if (!TextUtils.isEmpty(oldHost)) {
                return url.replace(oldHost, host);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return url;
    }

    /**
     * A request with its own observer notifies only that observer, never the global list.
     */
    public final void notifyObservers(DownloadRequest downloadRequest) {
        DownloadObserver observer = downloadRequest.getObserver();
        if (observer != null) {
            observer.onDownloadUpdate(downloadRequest);
            // The own observer is detached once the request is ready to unzip, finished, or set to
            // status 3 by a cancel. Later messages for that request then go to the global list.
            if (downloadRequest.isReadyToUnzip() || downloadRequest.isFinished()) {
                downloadRequest.clearObserver();
            } else if (downloadRequest.getDownloadStatus() == 3) {
                downloadRequest.clearObserver();
            }
        } else {
            this.mLock.readLock().lock();
            ArrayList<DownloadObserver> snapshot = new ArrayList<>(mObservers);
            this.mLock.readLock().unlock();
            try {
                // Observers are called on a copy taken under the read lock, so they may add or
                // remove observers from inside their callback.
                Iterator it = snapshot.iterator();
                while (it.hasNext()) {
                    ((DownloadObserver) it.next()).onDownloadUpdate(downloadRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs for message code 5. It finds the source through the pool, removes its source and
     * download rows, then deletes the local file or directory. A url the pool does not know is
     * ignored, and errors are printed.
     */
    public final void deleteLocalFile(String str) {
        SourceInfo sourceInfoByUrl = threadPool.getSourceInfoByUrl(str);
        if (sourceInfoByUrl != null) {
            try {
                dataBase.deleteSourceByUrl(str);
                dataBase.deleteDownloadByUrl(str);
                File file = new File(sourceInfoByUrl.getLocalPath());
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        FileUtils.deleteDirectory(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats as DownloadUtil::<tag> content <text>; any failure while logging is swallowed.
     */
    public static void logMessage(String str, String str2) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DownloadUtil::");
            stringBuilder.append(str);
            stringBuilder.append(" content ");
            stringBuilder.append(str2);
            ApplicationDelegate.log(stringBuilder.toString());
        } catch (Exception unused) {
        }
    }

    public static DownloadUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Internal root <files dir>/download/, created if missing. Unlike getDownloadDir, it does not
     * remove a plain file in its place.
     */
    public final String getRootDir() {
        String absolutePath = mContext.getFilesDir().getAbsolutePath();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(absolutePath);
        stringBuilder.append(File.separator);
        stringBuilder.append("download");
        stringBuilder.append(File.separator);
        absolutePath = stringBuilder.toString();
        File file = new File(absolutePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return absolutePath;
    }

    /**
     * Looks up the local path, giving an empty string when absent, and records the source with no
     * file id.
     */
    public String getFilePath(String filename, String value, boolean z) {
        return downloadFile(filename, value, "", z);
    }

    /**
     * Returns the existing local path if found, otherwise the path the resource would be stored
     * at, which need not exist yet.
     */
    public String getLocalFilePath(String str, String str2, boolean z) {
        Pair findExistingFile = findExistingFile(str, str2, z);
        if (findExistingFile != null && ((Boolean) findExistingFile.first).booleanValue() && !TextUtils.isEmpty((CharSequence) findExistingFile.second)) {
            return (String) findExistingFile.second;
        }
        return buildFilePath(str, str2, z);
    }

    /**
     * getLooper waits until the started thread has prepared its looper, so the handler can be
     * built right after start.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        dataBase = new DownloadDataBaseIml(mContext);
        threadPool = new DownloadThreadPool();
        threadPool.setDatabase(dataBase);
        handlerThread = new HandlerThread("Download manager thread");
        handlerThread.start();
        handler = new DownloadHandler(handlerThread.getLooper());
    }

    /**
     * Passes an empty file id to isFileAvailable.
     */
    public boolean isFileDownloaded(String filePath, String downloadUrl, boolean isReadOnly) {
        return isFileAvailable(filePath, downloadUrl, "", isReadOnly);
    }

    /**
     * Looks only at the computed type path on disk. The returned path is that computed path
     * whether or not it exists, or empty for empty arguments.
     */
    public final Pair<Boolean, String> checkFileExisted(String filename, String value, boolean z) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(filename)) {
            return new Pair(Boolean.valueOf(false), "");
        }
        String buildFilePath = buildFilePath(filename, value, z);
        if (isFileExisted(buildFilePath)) {
            Log.d("FileDownload", "isFileExisted : true Url : " + filename + " filePath : " + buildFilePath);
            return new Pair(Boolean.valueOf(true), buildFilePath);
        }
        Log.d("FileDownload", "isFileExisted : false Url : " + filename + " filePath : " + buildFilePath);
        return new Pair(Boolean.valueOf(false), buildFilePath);
    }

    public Pair<Boolean, String> findExistingFile(String str, String str2, boolean z) {
        return lookupFile(str, str2, "", z);
    }

    public DownloadDataBaseIml getDataBase() {
        return dataBase;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    /**
     * Builds <root><type>/ on external or internal storage and makes sure it is a directory,
     * deleting a plain file of that name. An empty type gives an empty string.
     */
    public String getDownloadDir(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String rootDir;
        if (z) {
            rootDir = getExternalDownloadDir();
        } else {
            rootDir = getInternalDownloadDir();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(rootDir);
        stringBuilder.append(str);
        stringBuilder.append(File.separator);
        rootDir = stringBuilder.toString();
        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
        }
        return rootDir;
    }

    public String getExternalDownloadDir() {
        return getStorageDir();
    }

    public String getInternalDownloadDir() {
        return getRootDir();
    }

    // Prefers the app's external download dir, falls back to internal storage
    public final String getStorageDir() {
        // External storage is tried when it is mounted or built in. getExternalFilesDir can still
        // return null, which leads to the internal fallback below.
        String str = null;
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (externalFilesDir != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(externalFilesDir.getPath());
                stringBuilder.append(File.separator);
                str = stringBuilder.toString();
            }
        }
        if (str == null) {
            String absolutePath = mContext.getFilesDir().getAbsolutePath();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(absolutePath);
            stringBuilder2.append(File.separator);
            stringBuilder2.append("download");
            stringBuilder2.append(File.separator);
            str = stringBuilder2.toString();
        }
        // A plain file at the chosen path is replaced by a directory.
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
        }
        return str;
    }

    // Collects sources and writes them to the database in batches of more than 10
    public final synchronized void recordSource(String str, String str2, String str3, String str4) {
        // Counted before the duplicate check, so repeated urls still move toward a flush. The
        // eleventh call since the last flush writes the batch and resets the count to 0.
        this.count++;
        // A url that is already pending keeps its first entry.
        if (!this.sourceInfos.containsKey(str)) {
            this.sourceInfos.put(str, new SourceInfo.Builder(str).setLocalPath(str4).setType(str2).setFileId(str3).build());
        }
        DownloadStatistics.reportFinish(str);
        if (this.count > 10) {
            flushSources();
        }
    }

    /**
     * Moves the pending map into a copy and clears it before the background write, so sources
     * recorded meanwhile go to the next batch. Its call in recordSource holds the object lock.
     */
    public final void flushSources() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        concurrentHashMap.putAll(this.sourceInfos);
        this.sourceInfos.clear();
        this.count = 0;
        BackgroundThreadPool.execute(new SourceFlushTask(concurrentHashMap));
    }

    /**
     * Temp directory <root>tmp/ under the chosen storage, created if missing; createRequest names
     * each download in it by url key.
     */
    public final String getTmpDir(boolean externalStorage) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(externalStorage ? getExternalDownloadDir() : getInternalDownloadDir());
        stringBuilder.append("tmp");
        stringBuilder.append(File.separator);
        String stringBuilder2 = stringBuilder.toString();
        File file = new File(stringBuilder2);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return stringBuilder2;
    }

    /**
     * Records the source even on a miss, with an empty local path.
     */
    public String downloadFile(String filePath, String downloadUrl, String fileId, boolean isReadOnly) {
        String filePath1 = getCachedFilePath(filePath, downloadUrl, fileId, isReadOnly);
        recordSource(filePath, downloadUrl, fileId, filePath1);
        return filePath1;
    }

    /**
     * True only when both arguments are non-empty and lookupFile reports the file present. The
     * lookup also fills the path cache as a side effect.
     */
    public boolean isFileAvailable(String filePath, String downloadUrl, String source, boolean isReadOnly) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        Pair lookupFile = lookupFile(filePath, downloadUrl, source, isReadOnly);
        if (lookupFile == null || !(Boolean) lookupFile.first)
            return false;
        return true;
    }

    // Checks the path cache first, then the disk, then for cacheable types the path of the url on the fallback host
    public Pair<Boolean, String> lookupFile(String filePath, String downloadUrl, String source, boolean isReadOnly) {
        // Here filePath acts as the url, hashed and used as the cache key, and downloadUrl acts as
        // the type, matching how handleDownload passes them.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(filePath)) {
            return new Pair(Boolean.valueOf(false), "");
        }
        String localPath;
        Pair<Boolean, String> checkFileExisted;
        // A cached empty string is a remembered miss and returns false without touching the disk.
        if (this.localPaths.containsKey(filePath)) {
            localPath = (String) this.localPaths.get(filePath);
            if (TextUtils.isEmpty(localPath)) {
                Log.d("FileDownload", "isCacheFileExisted  false localPath : " + localPath + " Url : " + filePath);
                return new Pair(Boolean.valueOf(false), "");
            }
            Log.d("FileDownload", "isCacheFileExisted  true localPath : " + localPath + " Url : " + filePath);
            return new Pair(Boolean.valueOf(true), localPath);
        }
        checkFileExisted = checkFileExisted(filePath, downloadUrl, isReadOnly);
        if (checkFileExisted != null && ((Boolean) checkFileExisted.first).booleanValue()) {
            cacheLocalPath(downloadUrl, filePath, (String) checkFileExisted.second);
        } else if (!isCacheableType(downloadUrl) || filePath.contains("cms.appvendor.example")) {
            cacheLocalPath(downloadUrl, filePath, "");
            checkFileExisted = new Pair(Boolean.valueOf(false), "");
        } else {
            // Second try: the same type directory under the key of the url with its host swapped.
            // A hit is cached under the original url.
            checkFileExisted = checkFileExisted(replaceHost(filePath, "cms.appvendor.example"), downloadUrl, isReadOnly);
            if (checkFileExisted == null || !((Boolean) checkFileExisted.first).booleanValue()) {
                cacheLocalPath(downloadUrl, filePath, "");
            } else {
                cacheLocalPath(downloadUrl, filePath, (String) checkFileExisted.second);
            }
        }
        return checkFileExisted;
    }

    /**
     * Writes one batch from flushSources on a background thread. Its map is a private copy, so new
     * records never change it.
     */
    private class SourceFlushTask implements Runnable {
        public ConcurrentHashMap<String, SourceInfo> sources;

        public SourceFlushTask(ConcurrentHashMap<String, SourceInfo> concurrentHashMap) {
            this.sources = concurrentHashMap;
        }

        @Override
        public void run() {
            DownloadUtil.dataBase.saveSources(this.sources);
        }
    }
}
