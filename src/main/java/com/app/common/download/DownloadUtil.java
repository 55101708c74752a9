/*
 * Manages file downloads for the app. Public calls post messages to a single handler thread, which
 * checks whether the target already exists on disk and then either reports it at once or builds a
 * DownloadRequest and hands it to a DownloadThreadPool. The pool reports back through
 * downloadObserver, which posts further messages so that observer callbacks run on that same
 * handler thread; finished archives may be unzipped first, and their final location is stored as a
 * SourceInfo row in the database. Local paths are built from a storage root, a type directory and
 * a key taken from the URL, and some types keep a per-URL path cache. Separately, lookups of file
 * locations are counted and written to the database in batches. init must run before anything
 * else.
 */
package com.app.common.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.app.check.HostDefine;
import com.app.common.download.http.Download;
import com.app.common.download.db.DownloadDataBaseIml;
import com.cm.common.download.SourceInfo;
import app.core.base.file.FileUtils;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.MD5Util;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide singleton that is also the listener passed to the thread pool for every enqueued
 * request, so all start, progress and end events come back through downloadObserver.
 */
public class DownloadUtil implements Download.DownloadListener {

    private static final String TAG = "DownloadUtil";

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;

    /**
     * Number of recordUsage calls since the last flush; flushSourceCache resets it to 0.
     */
    private volatile int downloadCount;

    public static final int DOWNLOAD_RETRY_TOTAL = 3;


    /**
     * Each type string is also the name of the subdirectory that getFileRootDir creates under the
     * storage root, so changing a value moves where files of that type are looked up and stored.
     */
    public static final String TYPE_ENGINE_SRC = "engineSrc";
    public static final String TYPE_FOOD_SRC = "foodSrc";
    public static final String TYPE_STICKER_SRC = "stickerSrc";
    public static final String TYPE_FRAME_SRC = "frameSrc";
    public static final String TYPE_MONSTER_FIGHTING = "monsterFightingRes";
    public static final String TYPE_FACE_MODEL = "faceModel";
    public static final String TYPE_MP3 = "mp3Src";
    public static final String TYPE_MUSIC = "Music";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_TRIVIA_GUIDE = "triviaGuide";
    public static final String TYPE_SHORT_VIDEO = "shareDownload";
    public static final String TYPE_TEMPLATE_GAME = "templateGame";
    public static final String TYPE_SPLASH_RES = "splashRes";
    public static final String TYPE_CHAT_RECORD_DIR = "chatRecord";



    /**
     * Holder idiom: the JVM creates the instance when this nested class is first loaded, which
     * happens on the first getInstance call, and class loading makes that creation thread-safe.
     */
    private static class DownloadUtilHolder {
        private static final DownloadUtil instance = new DownloadUtil();

        public static DownloadUtil getSingleton() {
            return instance;
        }
    }

    public static DownloadUtil getInstance() {
        return DownloadUtilHolder.getSingleton();
    }

    /**
     * Static accessor to the database that init creates; it returns null before init has run.
     */
    public static DownloadDataBaseIml getDataBase() {
        return downloadDataBase;
    }

    public static void addDelSrcList(String type, ArrayList<String> list) {
        SourceManager.getInstance().addSourceTypes(type, list);
    }

    /**
     * These fields are static but are filled by the instance method init. Until then they are
     * null, so the posting methods drop their requests and the path helpers that use appContext
     * cannot run.
     */
    private static Context appContext;
    private static DownloadDataBaseIml downloadDataBase;
    private static DownloadThreadPool threadPool;

    private static HandlerThread handlerThread;
    private static DownloadHandler handler;
    /**
     * Global observers, notified only for requests that have no observer of their own; all access
     * goes through lock.
     */
    private static ArrayList<DownloadObserver> observers = new ArrayList<>();
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Maps each URL to the first SourceInfo recorded for it since the last flush; later records
     * for the same URL only raise the counter.
     */
    private ConcurrentHashMap<String, SourceInfo> pendingSources = new ConcurrentHashMap<>();

    /**
     * Maps each URL to the local path found for it. An empty value means the file was looked for
     * and was absent. Only engine, frame and sticker types are stored here (see isCacheableType).
     */
    private ConcurrentHashMap<String, String> cachedPaths = new ConcurrentHashMap<>();

    private DownloadUtil() {

    }

    /**
     * Initializes the component. Must be called before any other methods used.
     */
    public void init(Context context) {
        // The application context is kept rather than the caller's context, so the static field
        // outlives any activity that calls init.
        appContext = context.getApplicationContext();
        downloadDataBase = new DownloadDataBaseIml(appContext);
        threadPool = new DownloadThreadPool();
        threadPool.setDatabase(downloadDataBase);
        // One background looper runs every download, pause, delete and notify message in order, so
        // those steps never run at the same time as each other.
        handlerThread = new HandlerThread("Download manager thread");
        handlerThread.start();
        handler = new DownloadHandler(handlerThread.getLooper());
    }

    public DownloadDataBaseIml getDownloadDataBase() {
        return downloadDataBase;
    }

    public DownloadThreadPool getDownloadThreadPool() {
        return threadPool;
    }

    /**
     * Posts what=1, and the request is built later on the handler thread. The call is silently
     * ignored for null info, an empty URL, or before init.
     */
    public void download(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownLoadUrl())) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(1, downloadInfo);
            handler.sendMessage(message);
        }
    }

    /**
     * Same as download, but what=2 carries the observer in a Pair; that observer then receives
     * this request's updates instead of the global observers.
     */
    public void download(DownloadInfo downloadInfo, DownloadObserver observer) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownLoadUrl())) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(2,
                    new Pair<>(downloadInfo, observer));
            handler.sendMessage(message);
        }
    }

    /**
     * Posts what=5; deleteTaskFiles does the work on the handler thread.
     */
    public void del(String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(5,
                    downLoadUrl);
            handler.sendMessage(message);
        }
    }

    /**
     * Posts what=3; only a request the pool still holds is affected (see pauseRequest).
     */
    public void pause(String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(3,
                    downLoadUrl);
            handler.sendMessage(message);
        }
    }


    /**
     * Records a use with no file id. Because of recordUsage's parameter order, id becomes the
     * SourceInfo local path.
     */
    public void usageStats(String url, String type, String id) {
        recordUsage(url, type, null, id);
    }

    /**
     * Synchronized so that the counter update, the check-then-put on the pending map and a
     * possible flush happen as one step per call. Example: ten calls leave downloadCount at 10
     * with nothing saved; the eleventh raises it to 11, which exceeds 10, so all pending entries
     * are flushed. The SourceInfo takes biId as its local path and biType as its file id.
     */
    private synchronized void recordUsage(String url, String type, String biType, String biId) {
        downloadCount++;
        if (!pendingSources.containsKey(url)) {
            final SourceInfo downloadTask = new SourceInfo.Builder(url).setLocalPath(biId).setType(type).setFileId(biType).build();
            pendingSources.put(url, downloadTask);
        }

        // The use is reported on every call, even when the URL is already pending.
        DownloadStatistics.reportFileUse(url);
        if (downloadCount > 10) {
            flushSourceCache();
        }
    }

    /**
     * Copies the pending entries into a new map before clearing, so the background save works on
     * its own snapshot while new records fill the emptied map.
     */
    private void flushSourceCache() {
        ConcurrentHashMap<String, SourceInfo> tempSources = new ConcurrentHashMap<>();
        tempSources.putAll(pendingSources);
        pendingSources.clear();
        downloadCount = 0;

        // The database write runs on the shared IO pool, off the caller's thread.
        BackgroundThreadPool.executeIoTask(new SourceRunnable(tempSources));
    }

    /**
     * Adds an observer at most once; registering a duplicate is ignored.
     */
    public void registerObserver(DownloadObserver observer) {
        lock.writeLock().lock();
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        lock.writeLock().unlock();
    }

    public void unRegisterObserver(DownloadObserver observer) {
        lock.writeLock().lock();
        observers.remove(observer);
        lock.writeLock().unlock();
    }

    /**
     * Detaches the per-request observer directly on the calling thread, without going through the
     * handler. Nothing happens if the pool has no queued request for the URL.
     */
    public void clearObserver(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        DownloadRequest downloadRequest = threadPool.getQueuedRequest(downloadUrl);
        if (downloadRequest != null) {
            downloadRequest.releaseDownloadObserver();
        }
    }

    private class SourceRunnable implements Runnable {

        ConcurrentHashMap<String, SourceInfo> sources;

        public SourceRunnable(ConcurrentHashMap<String, SourceInfo> sources) {
            this.sources = sources;
        }

        @Override
        public void run() {
            getDataBase().saveSources(sources);
        }

    }

    /**
     * Messages are handled one at a time in posting order, so a pause or delete posted after a
     * download is processed after that download has been set up.
     */
    private class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // download without a dedicated observer
                case 1: {
                    doDownload((DownloadInfo) msg.obj, null);
                    break;
                }
                // download with a dedicated observer
                case 2: {
                    // The raw Pair cast is unchecked; the what=2 sender always puts a DownloadInfo
                    // first and the caller's observer, which may be null, second.
                    Pair pair = (Pair<DownloadInfo, DownloadObserver>) msg.obj;
                    doDownload((DownloadInfo) pair.first, (DownloadObserver) pair.second);
                    break;
                }
                // pause
                case 3: {
                    pauseRequest((String) msg.obj);
                    break;
                }
                // notify observers
                case 4: {
                    DownloadRequest downloadRequest = (DownloadRequest) msg.obj;
                    notifyObservers(downloadRequest);
                    break;
                }
                // delete
                case 5: {
                    deleteTaskFiles((String) msg.obj);
                    break;
                }
            }
        }
    }

    /**
     * Sets status 3 on the queued request. Status 3 is also one of the states after which
     * notifyObservers releases a dedicated observer.
     */
    private void pauseRequest(String downloadUrl) {
        DownloadRequest request = threadPool.getQueuedRequest(downloadUrl);
        if (request != null) {
            request.setDownloadStatus(3);
        }
    }

    /**
     * Acts only when the pool knows a SourceInfo for the URL. It then clears the cached path and
     * both database rows, and deletes the stored local path as a single file or as a whole
     * directory. Exceptions are printed and swallowed, so a failed database delete skips the file
     * removal.
     */
    private void deleteTaskFiles(String downloadKey) {
        SourceInfo downloadTask = threadPool.getSourceInfoByUrl(downloadKey);
        if (downloadTask != null) {
            removeDownloadCache(downloadKey);
            try {
                downloadDataBase.deleteDownloadByUrl(downloadKey);
                downloadDataBase.deleteSourceByUrl(downloadKey);
                File dFile = new File(downloadTask.getLocalPath());
                if (dFile.exists()) {
                    if (dFile.isFile()) {
                        dFile.delete();
                    } else {
                        FileUtils.deleteDir(dFile);
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }


    /**
     * Chooses between reporting an existing result and starting a download. A non-empty file or
     * directory at a caller-given output dir counts as present; otherwise isFilePathExisted checks
     * the cache and the default path for the URL's key. Example: no output dir, sticker type, and
     * the default path holds files; localPath becomes that path, and the request is reported with
     * status 4 without any network access.
     */
    private void doDownload(DownloadInfo downloadInfo, DownloadObserver downloadObserver) {
        try {
            if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownLoadUrl())) {
                return;
            }
            String downloadKey = downloadInfo.getDownLoadUrl();
            String type = downloadInfo.getType();
            String id = downloadInfo.getId();
            boolean unzip = downloadInfo.isUnzip();
            boolean fileExisted = false;
            String localPath = null;
            boolean outPutDirExists = false;
            if (!TextUtils.isEmpty(downloadInfo.getOutputDir())) {
                outPutDirExists = isFileExists(downloadInfo.getOutputDir());
            }
            if (outPutDirExists) {
                fileExisted = true;
            }
            if (!fileExisted) {
                // id is passed along, but the path lookup does not use it.
                Pair<Boolean, String> localPair = isFilePathExisted(downloadKey, type, id, downloadInfo.isExtStorage());
                if (localPair != null && localPair.first == true) {
                    fileExisted = true;
                    localPath = localPair.second;
                }
            }
            if (fileExisted) {
                Log.d(TAG, "DownloadUtil::doDownload FileExisted " + type + " url " + downloadKey);
                // Even for an existing file, a request is created or reused (a new one is also
                // inserted into the database) so observers get their usual DownloadRequest.
                // notifyObservers is called directly because this code already runs on the handler
                // thread.
                DownloadRequest downloadRequest = createOrUpdateRequest(downloadInfo, localPath);
                downloadRequest.setUnZipStatus(unzip ? 1 : 0);
                downloadRequest.setDownloadStatus(4);
                downloadRequest.setDownloadObserver(downloadObserver);
                notifyObservers(downloadRequest);
            } else {
                // For the face-model type, the whole type directory is cleared before every new
                // download, so earlier models do not stay on disk next to the new one.
                deleteOldFaceModel(type, downloadKey);
                DownloadStatistics.postTask(downloadKey, type, id);
                DownloadRequest downloadRequest = createRequest(downloadInfo);
                downloadRequest.setDownloadObserver(downloadObserver);
                // Passing this instance as the listener routes the pool's events back to
                // downloadObserver.
                threadPool.enqueue(downloadRequest, DownloadUtil.this);
                // Each new enqueue also asks SourceManager to clear old source data in the
                // background.
                SourceManager.getInstance().clearSourceDataAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * bizId is not used; the whole type root is removed, after getFileRootDir has created it if it
     * was missing.
     */
    private void deleteOldFaceModel(String type, String bizId) {
        try {
            if (TYPE_FACE_MODEL.equals(type)) {
                String filePath = getFileRootDir(type, false);
                File dir = new File(filePath);
                FileUtils.deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DownloadRequest createRequest(final DownloadInfo downloadInfo) {
        return createOrUpdateRequest(downloadInfo, null);
    }

    /**
     * Reuses the pool's request for the same URL when one exists, so repeated downloads of a URL
     * share one request and its status. Only a newly made request gets a default output dir (the
     * given local path, else root/type/key/) and is inserted into the database. In both cases the
     * temp path is reset to root/tmp/<key> and the retry count to 0.
     */
    private DownloadRequest createOrUpdateRequest(final DownloadInfo downloadInfo, String localPath) {
        DownloadRequest downloadRequest = threadPool.getRequestByUrl(downloadInfo.getDownLoadUrl());
        final String downloadKey = downloadInfo.getDownLoadUrl();

        String tmpPath = getTmpDir(downloadInfo.isExtStorage()) + getFileKey(downloadKey);
        if (downloadRequest == null) {
            if (TextUtils.isEmpty(downloadInfo.getOutputDir())) {
                if (!TextUtils.isEmpty(localPath)) {
                    downloadInfo.setOutputDir(localPath);
                } else {
                    downloadInfo.setOutputDir(buildFilePath(downloadKey, downloadInfo.getType(), downloadInfo.isExtStorage()));
                }
            }

            downloadRequest = new DownloadRequest(downloadKey, tmpPath, downloadInfo);
            downloadDataBase.insertDownload(downloadRequest);
        }

        downloadRequest.setPath(tmpPath);
        downloadRequest.setRetryCount(0);
        return downloadRequest;
    }

    /**
     * Called by the pool on its own threads. Each branch posts what=4, so observers are invoked on
     * the handler thread and never on a pool thread. nAction 1 also records the start time.
     */
    @Override
    public void downloadObserver(final int nAction, final DownloadRequest downloadRequest, final int nParam1, final Object nParam2) {
        // 1: download started
        if (nAction == 1) {
            sendRequestMessage(4, downloadRequest);
            DownloadStatistics.recordStartTs(downloadRequest.getDownLoadUrl());
        // 3: download ended, nParam1 == 1000 means completed
        } else if (nAction == 3) {
            log("downloadObserver END_DOWNLOAD ", "nParam1= " + nParam1 + downloadRequest.toString());
            DownloadStatistics.recordEndTs(downloadRequest.getDownLoadUrl(), nParam1 == 1000, downloadRequest.getTotalSize());
            // On success with unzip, the notify waits until the unzip callback finishes. Otherwise
            // the output dir is cached and stored as the source row before observers are notified.
            if (nParam1 == 1000) {
                if (downloadRequest.isUnzip()) {
                    unzipDownload(downloadRequest);
                } else {
                    cacheLocalPath(downloadRequest.getDownloadInfo().getType(), downloadRequest.getDownLoadUrl(), downloadRequest.getDownloadInfo().getOutputDir());
                    getInstance().getDownloadDataBase().replaceSource(
                            new SourceInfo.Builder(downloadRequest.getDownLoadUrl()).setType(downloadRequest.getDownloadInfo().getType()).setLocalPath(downloadRequest.getDownloadInfo().getOutputDir()).setFileId(downloadRequest.getDownloadInfo().getId()).build()
                    );
                    sendRequestMessage(4, downloadRequest);
                }
            } else {
                // A failed end (nParam1 other than 1000) is reported without touching the cache or
                // the database.
                sendRequestMessage(4, downloadRequest);
            }
        } else if (nAction == 2) {
            // Forward progress updates to the observers
            sendRequestMessage(4, downloadRequest);
        }
    }

    /**
     * Non-cacheable types are never stored, so their lookups always go to disk.
     */
    private void cacheLocalPath(String type, String url, String localPath) {
        if (isCacheableType(type)) {
            cachedPaths.put(url, localPath);
        }

    }

    /**
     * Only the engine, frame and sticker types take part in the path cache.
     */
    private boolean isCacheableType(String downloadType) {
        switch (downloadType) {
            case TYPE_ENGINE_SRC:
            case TYPE_FRAME_SRC:
            case TYPE_STICKER_SRC:
                return true;
            default:
                return false;
        }
    }


    /**
     * Reads everything the callback needs from the request up front. The archive at the temp path
     * is extracted into the output dir. bqme selects the unzip mode, passed as 1 or 0, and delZip
     * decides through deleteZipOnSuccess whether the archive is removed after a successful unzip.
     */
    private void unzipDownload(final DownloadRequest request) {
        final String downloadPath = request.getPath();
        final String url = request.getDownLoadUrl();
        final String type = request.getDownloadInfo().getType();
        final boolean delZip = request.getDownloadInfo().isDelZip();
        final boolean bqme = request.getDownloadInfo().isBqme();
        final String unzipDir = request.getDownloadInfo().getOutputDir();
        UnzipFileUtil.asyncUnzip(downloadPath, unzipDir, new UnzipFileUtil.UnzipLibraryRunnable.UnzipCallBack() {
            @Override
            public boolean deleteZipOnSuccess() {
                return delZip;
            }

            @Override
            public void onSuccess() {
                // Unzip status 1, together with the cached dir and the source row, marks the
                // content as ready; the notify is posted before the database write.
                request.setUnZipDir(unzipDir);
                request.setUnZipStatus(1);
                cacheLocalPath(type, url, unzipDir);
                sendRequestMessage(4, request);
                getInstance().getDownloadDataBase().replaceSource(
                        new SourceInfo.Builder(url).setType(type).setLocalPath(unzipDir).setFileId(request.getDownloadInfo().getId()).build()
                );
                logInfo("doUnZip onSuccess ", "downloadPath= " + downloadPath + " url= " + url + " type= " + type + " delzip= " + delZip + " bqme= " + bqme);
            }

            @Override
            public void onUnzipErr() {
                // Removes what is at the downloaded archive's temp path, then sets unzip status 2
                // and notifies observers of the failure.
                FileUtils.deleteDir(new File(downloadPath));
                request.setUnZipStatus(2);
                sendRequestMessage(4, request);
                logInfo("doUnZip onUnzipErr ", "downloadPath= " + downloadPath + " url= " + url + " type= " + type + " delzip= " + delZip + " bqme= " + bqme);
                ApplicationDelegate.bugTrace(2010, 0,
                        "onUnzipErr :  url " + url + " unzipDir " + unzipDir + " isServerDownloadResuming "
                                + ApplicationDelegate.isDownloadResuming() + " delzip " + delZip + " bqme " + bqme);
            }
        }, bqme ? 1 : 0);

    }

    /**
     * Drops the message before init or once the handler thread has stopped.
     */
    private void sendRequestMessage(int code, DownloadRequest request) {
        if (handler != null && handlerThread.isAlive()) {
            Message message = handler.obtainMessage(code, request);
            handler.sendMessage(message);
        }

    }

    /**
     * A request's own observer takes precedence: when one is set, the global list is not notified
     * for that request. The own observer is released once the request succeeds, fails or has
     * status 3, so it gets no updates after that.
     */
    private void notifyObservers(DownloadRequest downloadRequest) {
        DownloadObserver observer = downloadRequest.getDownloadObserver();
        if (observer != null) {
            observer.onDownloadStateChanged(downloadRequest);
            if (downloadRequest.isDownloadSuccess() || downloadRequest.isDownloadError() || downloadRequest.getDownloadStatus() == 3)
                downloadRequest.releaseDownloadObserver();
        } else {
            lock.readLock().lock();
            ArrayList<DownloadObserver> snapshot = new ArrayList<>(observers);
            lock.readLock().unlock();
            try {
                // Observers are called on a copy taken under the read lock, so they may add or
                // remove observers from inside their callback. An exception from one observer
                // ends the loop, so observers after it miss this update.
                for (DownloadObserver observ : snapshot) {
                    observ.onDownloadStateChanged(downloadRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * True while the pool holds a queued request for the URL; the disk is not checked.
     */
    public boolean isDownloading(String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            return false;
        } else return threadPool.getQueuedRequest(downLoadUrl) != null;

    }

    /**
     * Delegates with an empty id; nId takes no part in the lookup.
     */
    public boolean isFileExisted(String downLoadUrl, String type, boolean extStorage) {
        return isFileExisted(downLoadUrl, type, "", extStorage);
    }

    public boolean isFileExisted(String downLoadUrl, String type, String nId, boolean extStorage) {
        if (TextUtils.isEmpty(type)
                || TextUtils.isEmpty(downLoadUrl)) {
            return false;
        }
        Pair<Boolean, String> existPair = isFilePathExisted(downLoadUrl, type, nId, extStorage);
        return (existPair != null && existPair.first);
    }

    public Pair<Boolean, String> isFilePathExisted(String downLoadUrl, String type, boolean extStorage) {
        return isFilePathExisted(downLoadUrl, type, "", extStorage);
    }

    /**
     * Looks in cachedPaths first. A non-empty entry answers true with that path, and an empty
     * entry answers false without checking the disk. On a miss it checks root/type/key/ and caches
     * the result for cacheable types. Example: sticker URL with the directory missing returns
     * (false, "") and stores "", so later calls answer false until a finished download overwrites
     * the entry or the cache is cleared.
     */
    public Pair<Boolean, String> isFilePathExisted(String downLoadUrl, String type, String nId, boolean extStorage) {
        if (TextUtils.isEmpty(type)
                || TextUtils.isEmpty(downLoadUrl)) {
            return new Pair<>(false, "");
        }
        if (cachedPaths.containsKey(downLoadUrl)) {
            String localCacheFile = cachedPaths.get(downLoadUrl);
            if (!TextUtils.isEmpty(localCacheFile)) {
                Log.d("FileDownload", "isCacheFileExisted  true localPath : " + localCacheFile + " Url : " + downLoadUrl);
                return new Pair<>(true, localCacheFile);
            } else {
                Log.d("FileDownload", "isCacheFileExisted  false localPath : " + localCacheFile + " Url : " + downLoadUrl);
                return new Pair<>(false, "");
            }
        } else {
            Pair<Boolean, String> localPair = checkLocalFile(downLoadUrl, type, extStorage);
            if (localPair != null && localPair.first) {
                cacheLocalPath(type, downLoadUrl, localPair.second);
                return localPair;
            } else {
                cacheLocalPath(type, downLoadUrl, "");
                return new Pair<>(false, "");
            }
        }

    }

    /**
     * The second value is the default path even when nothing exists there.
     */
    private Pair<Boolean, String> checkLocalFile(String downLoadUrl, String type, boolean extStorage) {

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(downLoadUrl)) {
            return new Pair<>(false, "");
        }
        String filePath = buildFilePath(downLoadUrl, type, extStorage);
        boolean exists = isFileExists(filePath);
        if (exists) {
            Log.d("FileDownload", "isFileExisted : true Url : " + downLoadUrl + " filePath : " + filePath);
        } else {
            Log.d("FileDownload", "isFileExisted : false Url : " + downLoadUrl + " filePath : " + filePath);
        }
        return new Pair<>(exists, filePath);
    }

    public String getFileDir(String downLoadUrl, String type, boolean extStorage) {
        return getFileDir(downLoadUrl, type, "", extStorage);
    }

    /**
     * Returns the existing path, or an empty string, and records the lookup; recordUsage receives
     * nId as the file id and the found path, possibly empty, as the local path.
     */
    public String getFileDir(String downLoadUrl, String type, String nId, boolean extStorage) {
        String filePath = getExistingFilePath(downLoadUrl, type, nId, extStorage);
        recordUsage(downLoadUrl, type, nId, filePath);
        return filePath;
    }

    private String getExistingFilePath(String downLoadUrl, String type, String nId, boolean extStorage) {
        Pair<Boolean, String> localPair = isFilePathExisted(downLoadUrl, type, nId, extStorage);
        if (localPair != null && localPair.first && !TextUtils.isEmpty(localPair.second)) {
            return localPair.second;
        } else {
            return "";
        }
    }

    /**
     * Unlike getFileDir, records nothing and falls back to the default root/type/key/ path, which
     * may not exist yet.
     */
    public String getFileNoRecordDir(String downLoadUrl, String type, boolean extStorage) {
        Pair<Boolean, String> localPair = isFilePathExisted(downLoadUrl, type, extStorage);
        if (localPair != null && localPair.first && !TextUtils.isEmpty(localPair.second)) {
            return localPair.second;
        } else {
            return buildFilePath(downLoadUrl, type, extStorage);
        }
    }

    /**
     * Builds root/type/ with a trailing separator and makes sure it is a directory: it is created
     * if missing, and a plain file with that name is replaced by a directory. An empty type gives
     * an empty string.
     */
    public String getFileRootDir(String type, boolean extStorage) {
        if ((TextUtils.isEmpty(type))) {
            return "";
        }
        String filePath = "";
        if (extStorage) {
            filePath = getExternalRootDir() + type + File.separator;
        } else {
            filePath = getInternalRootDir() + type + File.separator;
        }
        File userDir = new File(filePath);
        if (!userDir.exists()) {
            userDir.mkdirs();
        } else {
            if (userDir.isFile()) {
                userDir.delete();
                userDir.mkdirs();
            }
        }
        return filePath;
    }

    /**
     * Example: stickerSrc on internal storage gives <filesDir>/download/stickerSrc/<key>/. The
     * type directory is created here, but the key directory is not.
     */
    private String buildFilePath(String downLoadUrl, String type, boolean extStorage) {
        String fileNameKey = getFileKey(downLoadUrl);
        StringBuilder sb = new StringBuilder();
        sb.append(getFileRootDir(type, extStorage));
        sb.append(fileNameKey);
        sb.append(File.separator);
        return sb.toString();
    }


    /**
     * 如果是server的下载地址，url格式是包含文件md5关键字的
     */
    private String getFileKey(String downLoadUrl) {
        // Prefers the 32-character hash embedded in the file name, so the same file served from
        // different hosts or paths maps to the same directory; any other URL is keyed by the MD5
        // of the whole URL string.
        if (TextUtils.isEmpty(downLoadUrl)) {
            return "";
        }
        String md5 = extractMd5FromUrl(downLoadUrl);
        if (!TextUtils.isEmpty(md5)) {
            return md5;
        } else {
            return MD5Util.getMD5String(downLoadUrl);
        }
    }

    /**
     * Only the part after the last slash is examined, and it must be at least 41 characters long
     * (4 + 32 + 5). Example: res_MD5_0123456789abcdef0123456789abcdef_.zip is lowercased; md5_ is
     * found at 4, so a = 8, and _.zip at 40, and 40 - 8 = 32, so the lowercase middle is returned.
     * A missing md5_ gives a = -1 + 4 = 3, which is below 4, so the result is empty; exceptions
     * also yield empty.
     */
    private String extractMd5FromUrl(String downLoadUrl) {
        String MD5_KEY = "md5_";
        String MD5_PRE = "_.zip";
        String result = "";
        try {
            int slashIndex = downLoadUrl.lastIndexOf("/");
            String fileName = downLoadUrl.substring(slashIndex + 1, downLoadUrl.length());
            if (fileName.length() < (MD5_KEY.length() + 32 + MD5_PRE.length())) {
                return result;
            }
            fileName = fileName.toLowerCase();
            int a = fileName.indexOf(MD5_KEY) + MD5_KEY.length();
            int b = fileName.indexOf(MD5_PRE);
            if (a < MD5_KEY.length() || (b - a) != 32) {
                return result;
            }
            result = fileName.substring(a, b);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Swaps the host by plain text replacement across the whole URL string, so every occurrence of
     * the host text changes, not just the authority. A malformed URL or an empty host returns the
     * input unchanged.
     */
    public String getNewHostUrl(String downLoadUrl, String newHost) {

        try {
            URL url = new URL(downLoadUrl);
            String host = url.getHost();
            if (TextUtils.isEmpty(host)) {
                return downLoadUrl;
            }
            String str = downLoadUrl;
            str = str.replace(host, newHost);
            return str;
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return downLoadUrl;
    }

    /**
     * Only a non-empty file, or a directory with at least one entry, counts as present. A
     * zero-length file, an empty directory, or listFiles returning null all give false.
     */
    public boolean isFileExists(String filePath) {
        boolean fileExists = false;
        File resultFile = new File(filePath);
        if (resultFile.exists()) {
            if (resultFile.isFile()) {
                if (resultFile.length() != 0) {
                    fileExists = true;
                }
            } else if (resultFile.isDirectory()) {
                File[] dirFiles = resultFile.listFiles();
                if (dirFiles != null && dirFiles.length > 0) {
                    fileExists = true;
                }
            }
        }
        return fileExists;
    }

    public String getExtStorageDir() {
        return getExternalRootDir();
    }

    public String getInternalStorageDir() {
        return getInternalRootDir();
    }

    /**
     * Uses the app's external Downloads folder when storage is mounted or not removable and that
     * folder is available. Otherwise it falls back to the same files/download/ directory as
     * internal storage, so external and internal paths can coincide. A plain file at the chosen
     * path is replaced by a directory.
     */
    private String getExternalRootDir() {
        String dir = null;
        File sdcardDir = null;
        // The below logic will make file under external storage only if it was
        // accessible
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (sdCardExist || !Environment.isExternalStorageRemovable()) {
            sdcardDir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (sdcardDir != null) {
                dir = sdcardDir.getPath() + File.separator;
            }
        }
        if (dir == null) {
            dir = appContext.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;
        }
        File userDir = new File(dir);
        if (!userDir.exists()) {
            userDir.mkdirs();
        } else {
            if (userDir.isFile()) {
                userDir.delete();
                userDir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Always <filesDir>/download/, and it is created on each call if missing.
     */
    private String getInternalRootDir() {
        String dir = "";
        dir = appContext.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;

        File userDir = new File(dir);
        if (!userDir.exists() || !userDir.isDirectory()) {
            userDir.mkdirs();
        }
        return dir;

    }

    /**
     * Temp files for all types share root/tmp/; createOrUpdateRequest appends the URL key to this
     * directory.
     */
    private String getTmpDir(boolean extStorage) {
        String dir = "";
        if (extStorage) {
            dir = getExternalRootDir() + "tmp" + File.separator;
        } else {
            dir = getInternalRootDir() + "tmp" + File.separator;
        }
        File userDir = new File(dir);
        if (!userDir.exists() || !userDir.isDirectory()) {
            userDir.mkdirs();
        }
        return dir;
    }


    /**
     * Saves any pending usage records now instead of waiting for the counter, then forgets all
     * cached paths.
     */
    public void onTerminate() {
        flushSourceCache();
        clearDownloadCache();
    }

    public void clearDownloadCache() {
        cachedPaths.clear();
    }

    /**
     * The next lookup for this URL goes back to disk.
     */
    public void removeDownloadCache(String downloadUrl) {
        cachedPaths.remove(downloadUrl);
    }

    /**
     * The host comes from HostDefine at call time; the rest of the path is fixed.
     */
    public static String FACE_MODEL_URL() {
        return HostDefine.hostStoreLivelinkVNet() + "/appglb/201905091506/gifts/resource_manage/SensemeModel_md5_e3e4b6f46d4b15041c3c6c0d8e880f8d_.zip";
    }

    private static void logInfo(String title, String msg) {
        log(title, msg);
    }

    /**
     * Any exception from ApplicationDelegate.log is swallowed, so a logging failure cannot break a
     * download or unzip callback.
     */
    private static void log(String title, String msg) {
        try {
            ApplicationDelegate.log("DownloadUtil::" + title + " content " + msg);
        } catch (Exception e) {
        }
    }

}
