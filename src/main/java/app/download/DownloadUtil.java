/*
 * Coordinates file downloads. Requests are posted as messages to one background handler thread,
 * which either reports a file already on disk at once or creates a DownloadRequest, stores it and
 * queues it with DownloadManager. DownloadManager reports back through onStatusChanged, which
 * unzips successful archives, records finished paths in the database and an in-memory path cache,
 * and posts update messages that the handler hands to the request's own listener or to the shared
 * listener list. Each URL maps to a per-type directory named by a key derived from the URL. init
 * must run before any other call.
 */
package app.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.core.base.file.FileUtils;
import app.common.thread.AppExecutors;
import app.context.AppState;
import app.download.db.DownloadDatabase;
import app.download.observer.DownloadTaskBase;
import app.live.config.Md5Utils;
import app.live.config.NamedHandlerThread;

/**
 * 下载util
 */
public class DownloadUtil
        implements DownloadTaskBase.StatusListener {

    /**
     * These are static and assigned only in init. Before init, the async methods drop their
     * messages because handler is null, and the methods that use dao or taskManager require init
     * to have run.
     */
    private static DownloadDatabase dao;
    private static DownloadManager taskManager;
    private static DownloadHandler handler;
    private static HandlerThread handlerThread;
    /**
     * Guarded by lock: dispatch holds the read lock while copying it, and add and remove hold the
     * write lock.
     */
    private static final ArrayList<DownloadListener> listeners = new ArrayList<>();
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private String appId;
    private static String baseDir;
    private static Context context;
    /**
     * Counts recordFileInfo calls since the last flush, duplicates included, and is reset to 0 by
     * flushInfoCache.
     */
    private volatile int writeCount;
    /**
     * Maps a URL to its resolved directory, for cacheable types only; an empty string value
     * records a known miss.
     */
    private ConcurrentHashMap<String, String> pathCache = new ConcurrentHashMap<>();
    /**
     * Holds pending file records keyed by URL until flushInfoCache saves them as a batch.
     */
    private ConcurrentHashMap<String, DownloadInfo2> infoMap = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final DownloadUtil INSTANCE = new DownloadUtil();

        static DownloadUtil getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    private DownloadUtil() {

    }

    public String getUserId() {
        return appId;
    }

    public static String getBaseDir() {
        return baseDir;
    }

    public static void setBaseDir(String baseDir) {
        DownloadUtil.baseDir = baseDir;
    }

    public static DownloadDatabase getDatabase() {
        return dao;
    }

    public static void recordFileList(String fileType, ArrayList<String> urlList) {
        DownloadCleaner.getInstance().registerUrls(fileType, urlList);
    }

    public DownloadDatabase getCacheManager() {
        return dao;
    }

    public DownloadManager getTaskManager() {
        return taskManager;
    }

    /**
     * Returns the cached or on-disk directory for the URL, or an empty string when none is found.
     */
    public String getExistingFilePath(String url, String fileType, String fileId,
            boolean isByUin) {
        Pair<Boolean, String> info = checkCachedFile(url, fileType, fileId, isByUin);
        if (info != null && info.first && !TextUtils.isEmpty(info.second)) {
            return info.second;
        }
        return "";
    }

    /**
     * Records the URL even when nothing was found; in that case the record's local path is the
     * empty string.
     */
    public String getFilePathAndRecord(String url, String fileType, String fileId,
            boolean isByUin) {
        String filePath = getExistingFilePath(url, fileType, fileId, isByUin);
        recordFileInfo(url, fileType, fileId, filePath);
        return filePath;
    }

    public String getFilePath(String url, String fileType, boolean isByUin) {
        return getFilePathAndRecord(url, fileType, "", isByUin);
    }

    /**
     * Looks for a 32-character key in the last path segment, between "md5_" and "_.zip", ignoring
     * case. For a name made of res_md5_, then 32 characters, then _.zip, "md5_" sits at index 4 so
     * start is 8, and "_.zip" is found at 40; 40 - 8 = 32, so the lowercased 32 characters are
     * returned. A name shorter than 41 characters gives an empty string, and so does one without
     * "md5_" (indexOf gives -1, so start is 3). Any exception also yields the empty string.
     */
    private String extractMd5FromUrl(String url) {
        String md5 = "";
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (fileName.length() < 40 + 1) {
                return md5;
            }
            String file = fileName.toLowerCase();
            final String FILTER = "md5_";
            final String SUFFIX = "_.zip";
            int start = file.indexOf(FILTER) + FILTER.length();
            int end = file.indexOf(SUFFIX);
            if (start >= FILTER.length() && (end - start == 32)) {
                md5 = file.substring(start, end);
            }
        } catch (Exception emsg) {
        }
        return md5;
    }

    /**
     * Uses the embedded key when the file name carries one, otherwise Md5Utils.md5String of the
     * whole URL, so the same URL always maps to the same directory name.
     */
    private String getFileKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileKey = extractMd5FromUrl(url);
        if (!TextUtils.isEmpty(fileKey)) {
            return fileKey;
        }
        return Md5Utils.md5String(url);
    }

    /**
     * Falls back to the computed directory when nothing is cached or on disk, so the caller always
     * gets a path; that per-URL directory itself is not created here.
     */
    public String getFileDirectory(String url, String fileType, boolean isByUin) {
        Pair<Boolean, String> info = checkCachedFile(url, fileType, isByUin);
        if (info == null || !info.first || TextUtils.isEmpty(info.second)) {
            return buildFileDirectory(url, fileType, isByUin);
        }
        return info.second;
    }

    /**
     * Builds <type dir><key> with a trailing separator. An empty fileType makes the type directory
     * empty, so the result is just the key and a separator.
     */
    private String buildFileDirectory(String url, String fileType, boolean isByUin) {
        String dir = getDownloadDirectory(fileType, isByUin);
        String fileKey = getFileKey(url);
        return dir + fileKey + File.separator;
    }

    /**
     * Picks the external or internal root from isByUin and makes sure <root><fileType>/ exists as
     * a directory, replacing a plain file of that name.
     */
    public String getDownloadDirectory(String fileType, boolean isByUin) {
        if (TextUtils.isEmpty(fileType)) {
            return "";
        }
        String dir = isByUin ? getExternalDir() + fileType + File.separator :
                getInternalDir() + fileType + File.separator;
        File fileDir = new File(dir);
        if (fileDir.exists()) {
            if (fileDir.isFile()) {
                fileDir.delete();
                fileDir.mkdirs();
            }
        } else {
            fileDir.mkdirs();
        }
        return dir;
    }

    public String getInternalDownloadDir() {
        return getInternalDir();
    }

    private DownloadRequest createTask(DownloadInfo info) {
        return createOrGetTask(info, null);
    }

    /**
     * Reuses a request the task manager already holds for this URL; only a new request gets an
     * output directory and is inserted into the database. The output directory comes from the
     * info's own value first, then alternateOutputDir, then the computed per-URL directory.
     */
    private DownloadRequest createOrGetTask(
            DownloadInfo info,
            String alternateOutputDir) {
        DownloadRequest task = taskManager.findByUrl(info.getDownloadUrl());
        String url = info.getDownloadUrl();
        // The temp file is <root>/tmp/<key>, so requests whose URLs share a key share a temp path.
        String tempFilePath = getTmpDir(info.isExtStorage()) + getFileKey(url);
        if (task == null) {
            if (TextUtils.isEmpty(info.getOutputDir())) {
                if (!TextUtils.isEmpty(alternateOutputDir)) {
                    info.setOutputDir(alternateOutputDir);
                } else {
                    info.setOutputDir(buildFileDirectory(url, info.getType(), info.isExtStorage()));
                }
            }
            task = new DownloadRequest(url, tempFilePath, info);
            dao.insertDownload(task);
        }
        // Applied to reused requests too, so a re-issued request restarts with a fresh retry count
        // and the current temp path.
        task.setPath(tempFilePath);
        task.setRetryCount(0);
        return task;
    }

    private String getInternalDir() {
        String path = context.getFilesDir().getAbsolutePath() + File.separator +  "download" +  File.separator;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Uses the app-specific external Downloads directory when storage is mounted or not removable
     * and the platform returns one. Otherwise it falls back to the same internal files/download
     * directory that getInternalDir uses.
     */
    private String getExternalDir() {
        String dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment
                .isExternalStorageRemovable()) {
            File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (external != null) {
                dir = external.getPath() + File.separator;
            }
        }

        if (dir == null) {
            dir = context.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;
        }
        File fileDir = new File(dir);
        if (fileDir.exists()) {
            if (fileDir.isFile()) {
                fileDir.delete();
                fileDir.mkdirs();
            }
        } else {
            fileDir.mkdirs();
        }
        return dir;
    }

    public String getExternalDownloadDir() {
        return getExternalDir();
    }

    private String getTmpDir(boolean isByUin) {
        String rootDir = isByUin ? getExternalDir() : getInternalDir();
        String path = rootDir + "tmp" + File.separator;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Call once before any other use. Only the application context is kept, so an Activity passed
     * in is not retained. This creates the database and task manager and starts the background
     * handler thread that runs every queued request and update.
     */
    public void init(Context context) {
        context = context.getApplicationContext();
        this.context = context;
        dao = new DownloadDatabase(context);
        taskManager = new DownloadManager();
        taskManager.setDatabase(dao);
        handlerThread = new NamedHandlerThread("DownloadUtil-H", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new DownloadHandler(handlerThread.getLooper());
    }

    /**
     * Only these three types are kept in pathCache. Switching on a String requires fileType to be
     * non-null.
     */
    private boolean isCacheableType(String fileType) {
        switch (fileType) {
            case "frameSrc":
            case "stickerSrc":
            case "engineSrc":
                return true;
            default:
                return false;
        }
    }

    public boolean hasPendingTask(String url) {
        return !TextUtils.isEmpty(url) && taskManager.getPendingTask(url) != null;
    }

    /**
     * Both url and fileType must be non-empty; otherwise the result is false without touching the
     * disk.
     */
    public boolean checkFileAvailable(String url, String fileType, String fileId,
            boolean isByUin) {
        if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
            return false;
        }
        Pair<Boolean, String> info = checkCachedFile(url, fileType, fileId, isByUin);
        return info != null && info.first;
    }

    public boolean checkFileAvailable(String url, String fileType, boolean isByUin) {
        return checkFileAvailable(url, fileType, "", isByUin);
    }

    /**
     * Checks the computed per-URL path on disk and returns it together with whether it holds data.
     */
    private Pair<Boolean, String> checkFileExisted(String url, String fileType, boolean isByUin) {
        if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
            return new Pair<>(false, "");
        }
        String filePath = buildFileDirectory(url, fileType, isByUin);
        boolean b = isFileNonEmpty(filePath);
        if (b) {
            String msg = "isFileExisted : true Url : " + url + " filePath : " + filePath;
        } else {
            String msg = "isFileExisted : false Url : " + url + " filePath : " + filePath;
        }
        return new Pair<>(b, filePath);
    }

    /**
     * A file counts when its length is nonzero, a directory when it has at least one entry. A
     * missing path, and a directory whose listFiles returns null, count as empty.
     */
    public boolean isFileNonEmpty(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.length() != 0;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            return files != null && files.length > 0;
        }
        return false;
    }

    /**
     * A cached entry answers without disk access, and this includes a cached miss, which keeps
     * returning false until the entry is removed or replaced after a successful download. After a
     * cache miss, the disk result is stored either way, but only for cacheable types, so other
     * types hit the disk each time.
     */
    public Pair<Boolean, String> checkCachedFile(String url, String fileType, String fileId,
            boolean isByUin) {
        if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
            return new Pair<>(false, "");
        }
        if (pathCache.containsKey(url)) {
            String localPath = pathCache.get(url);
            if (TextUtils.isEmpty(localPath)) {
                String msg = "isCacheFileExisted  false localPath : " + localPath + " Url : " + url;
                return new Pair<>(false, "");
            } else {
                String msg = "isCacheFileExisted  true localPath : " + localPath + " Url : " + url;
                return new Pair<>(true, localPath);
            }
        }
        Pair<Boolean, String> pair = checkFileExisted(url, fileType, isByUin);
        if (pair != null && pair.first) {
            putPathCache(fileType, url, pair.second);
            return pair;
        }
        putPathCache(fileType, url, "");
        return new Pair<>(false, "");
    }

    public Pair<Boolean, String> checkCachedFile(String url, String fileType, boolean isByUin) {
        return checkCachedFile(url, fileType, "", isByUin);
    }

    /**
     * Runs on the handler thread. A request with its own listener notifies only that listener, and
     * drops it once the request has succeeded, finished or been marked status 3 by cancelTask. A
     * request without its own listener is broadcast to every shared listener.
     */
    private void dispatchTask(DownloadRequest task) {
        DownloadListener listener = task.getListener();
        if (listener != null) {
            listener.onRequestUpdated(task);
            if (task.isDownloadSuccess() || task.isFinished()
                    || task.getDownloadStatus() == 3) {
                task.clearListener();
            }
        } else {
            // Listeners are called on a copy taken under the read lock, so they may add or remove
            // listeners from inside their callback. A listener exception stops delivery to the
            // listeners after it.
            lock.readLock().lock();
            ArrayList<DownloadListener> snapshot = new ArrayList<>(listeners);
            lock.readLock().unlock();
            try {
                for (DownloadListener listener1 : snapshot) {
                    listener1.onRequestUpdated(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancellation runs on the handler thread, so it is handled after any download message posted
     * earlier.
     */
    public void cancelTaskAsync(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(3, downloadUrl));
        }
    }

    /**
     * Only marks a pending request with status 3; a URL that is not pending is ignored.
     */
    private void cancelTask(String url) {
        DownloadRequest info = taskManager.getPendingTask(url);
        if (info != null) {
            info.setDownloadStatus(3);
        }
    }

    @Override
    public void onStatusChanged(int status, DownloadRequest request, int nParam1, Object obj) {
        if (status == 1) {
            sendTaskMessage(4, request);
            DownloadStats.onQueue(request.getDownloadUrl());
        } else if (status == 3) {
            logDebug("downloadObserver " + "END_DOWNLOAD ",
                    "nParam1= " + nParam1 + request.toString(), true);
            DownloadStats.onFinished(request.getDownloadUrl(),
                    nParam1 == 1000, request.getTotalSize());
            if (nParam1 == 1000) {
                if (request.isUnzip()) {
                    unzipTask(request);
                } else {
                    putPathCache(request.getDownloadInfo().getType(),
                            request.getDownloadUrl(), request.getDownloadInfo().getOutputDir());
                    DownloadDatabase database = DownloadUtil.getInstance().getCacheManager();
                    DownloadInfo2 downloadInfo2 = new DownloadInfo2.Builder(
                            request.getDownloadUrl()).setFileType(
                            request.getDownloadInfo().getType())
                            .setLocalPath(request.getDownloadInfo().getOutputDir())
                            .setFileId(request.getDownloadInfo().getId())
                            .build();
                    database.insertSource(downloadInfo2);
                    sendTaskMessage(4, request);
                }
            } else {
                sendTaskMessage(4, request);
            }
        } else if (status == 2) {
            sendTaskMessage(4, request);
        }
    }

    /**
     * Messages posted before init, or after the handler thread stops, are dropped silently.
     */
    private void sendTaskMessage(int msg, DownloadRequest downloadRequest) {
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(msg, downloadRequest));
        }
    }

    /**
     * Adding the same listener twice has no effect.
     */
    public void addListener(DownloadListener listener) {
        lock.writeLock().lock();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        lock.writeLock().unlock();
    }

    public void removePathCache(String url) {
        pathCache.remove(url);
    }

    public void setUserId(String currentMasterUin) {
        this.appId = currentMasterUin;
    }

    public void removeListener(DownloadListener listener) {
        lock.writeLock().lock();
        listeners.remove(listener);
        lock.writeLock().unlock();
    }

    public void recordFile(String url, String fileType, String localPath) {
        recordFileInfo(url, fileType, null, localPath);
    }

    /**
     * Synchronized so the counter and the map change together. Only the first record per URL is
     * kept until the next flush, but every call counts. Calls 1 to 10 only accumulate; the 11th
     * makes writeCount 11, which exceeds 10 and triggers a flush that resets it to 0.
     */
    private synchronized void recordFileInfo(String url, String fileType, String fileId,
            String localPath) {
        writeCount++;
        if (!infoMap.containsKey(url)) {
            DownloadInfo2 info2 = new DownloadInfo2.Builder(url).setLocalPath(localPath)
                    .setFileType(fileType)
                    .setFileId(fileId)
                    .build();
            infoMap.put(url, info2);
        }
        DownloadStats.onQueued(url);
        if (writeCount > 10) {
            flushInfoCache();
        }
    }

    /**
     * Copies the pending map and then clears it, so the pool task saves its own map while new
     * records collect in the emptied one. Records stay only in memory until a flush runs.
     */
    private void flushInfoCache() {
        ConcurrentHashMap<String, DownloadInfo2> copyMap = new ConcurrentHashMap<>();
        copyMap.putAll(infoMap);
        infoMap.clear();
        writeCount = 0;
        AppExecutors.runOnPool(new CacheSaveTask(copyMap));
    }

    /**
     * An empty localPath stores a negative result.
     */
    private void putPathCache(String fileType, String url, String localPath) {
        if (isCacheableType(fileType)) {
            pathCache.put(url, localPath);
        }
    }

    /**
     * For faceModel only, deletes the whole internal faceModel directory, not just this URL's
     * subdirectory, before a new download starts. Failures are printed and ignored.
     */
    private void clearModelCache(String fileType, String url) {
        try {
            if ("faceModel".equals(fileType)) {
                String outDir = getDownloadDirectory(fileType, false);
                FileUtils.deleteRecursively(new File(outDir));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearPathCache() {
        pathCache.clear();
    }

    /**
     * Detaches the request's own listener without stopping the download; later updates go to the
     * shared listeners through dispatchTask.
     */
    public void pauseTask(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        DownloadRequest task = taskManager.getPendingTask(key);
        if (task != null) {
            task.clearListener();
        }
    }

    public void deleteTaskAsync(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(5, url));
        }
    }

    /**
     * Does nothing unless the task manager knows a record for the URL. Otherwise it clears the
     * cached path, deletes the source and download rows, then removes the local path as a file or
     * a whole directory. Any failure is printed and stops the remaining steps.
     */
    private void deleteTask(String url) {
        DownloadInfo2 downloadInfo2 = taskManager.findInfoByUrl(url);
        if (downloadInfo2 != null) {
            pathCache.remove(url);
            try {
                dao.deleteSourceByUrl(url);
                dao.deleteDownloadByUrl(url);
                File file = new File(downloadInfo2.getLocalPath());
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the handler thread. An existing output is looked for first in the info's own output
     * directory, then through checkCachedFile; if one is found, the request is marked status 4 and
     * delivered at once without downloading. Otherwise a new request is queued with this object as
     * its status listener. Any exception is printed and swallowed, so the caller's listener then
     * receives nothing.
     */
    private void doDownloadTask(DownloadInfo info, DownloadListener listener) {
        try {
            if (info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
                return;
            }
            String url = info.getDownloadUrl();
            String fileType = info.getType();
            String fileId = info.getId();
            boolean isUnzip = info.isUnzip();
            boolean isFileExisted = false;
            String filePath = null;
            if (!TextUtils.isEmpty(info.getOutputDir()) && isFileNonEmpty(info.getOutputDir())) {
                isFileExisted = true;
            }
            if (!isFileExisted) {
                Pair<Boolean, String> pair = checkCachedFile(
                        url, fileType, fileId, info.isExtStorage());
                if(pair != null && pair.first){
                    filePath = pair.second;
                    isFileExisted = true;
                }
            }
            if (isFileExisted) {
                String msg = "DownloadUtil::doDownload FileExisted "
                        + fileType + " url " + url;
                // filePath is used only when the info has no output directory of its own; it stays
                // null when the match came from that directory.
                DownloadRequest task = createOrGetTask(info, filePath);
                task.setUnzipStatus(isUnzip ? 1 : 0);
                task.setDownloadStatus(4);
                task.setListener(listener);
                dispatchTask(task);
                return;
            }
            clearModelCache(fileType, url);
            DownloadStats.onStart(url, fileType, fileId);
            DownloadRequest task = createTask(info);
            task.setListener(listener);
            taskManager.enqueue(task, this);
            DownloadCleaner.getInstance().startShrink();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts the downloaded temp file into the output directory. The callbacks post their
     * updates through the handler, so listeners are still called on the handler thread whatever
     * thread ZipUtil calls back on.
     */
    private void unzipTask(final DownloadRequest request) {
        String path = request.getPath();
        final String url = request.getDownloadUrl();
        final String fileType = request.getDownloadInfo().getType();
        final boolean delzip = request.getDownloadInfo().isDelZip();
        final boolean bqme = request.getDownloadInfo().isBqme();
        final String unzipDir = request.getDownloadInfo().getOutputDir();
        ZipUtil.runUnzipTask(path, unzipDir, new ZipUtil.UnzipTask.UnzipCallback() {
            @Override
            public boolean shouldDeleteSource() {
                return delzip;
            }

            @Override
            public void onSuccess() {
                // The output directory becomes the request tag, and unzip status 1 marks success
                // before the update is posted.
                request.setTag(unzipDir);
                request.setUnzipStatus(1);
                updateTaskStatusOnHandler(DownloadUtil.this,
                        4, request);
                saveCacheEntry(DownloadUtil.this, fileType, url, unzipDir);
                DownloadDatabase database = DownloadUtil.getInstance()
                        .getCacheManager();
                DownloadInfo2 downloadInfo2 = new DownloadInfo2.Builder(url).setFileType(fileType)
                        .setLocalPath(unzipDir)
                        .setFileId(request.getDownloadInfo().getId()).build();
                database.insertSource(downloadInfo2);
                logDebugIfEnabled("doUnZip " + "onSuccess ",
                        "downloadPath= " + path
                                + " url= " + url
                                + " type= " + fileType
                                + " delzip= " + delzip
                                + " bqme= " + bqme, false);
            }

            @Override
            public void onError() {
                // Removes the downloaded temp file and marks unzip status 2. It still posts an
                // update so listeners learn the outcome, then reports event 2010.
                FileUtils.deleteRecursively(new File(path));
                request.setUnzipStatus(2);
                updateTaskStatusOnHandler(DownloadUtil.this, 4,
                        request);
                logDebugIfEnabled("doUnZip " + "onUnzipErr ",
                        "downloadPath= " + path
                                + " url= " + url
                                + " type= " + fileType
                                + " delzip= " + delzip
                                + " bqme= " + bqme, false);
                AppState.reportEvent(2010,
                                0, "onUnzipErr : "
                                        + " url " + url + " unzipDir " + unzipDir
                                        + " isServerDownloadResuming "
                                        + AppState.isDownloadResuming()
                                        + " delzip " + delzip
                                        + " bqme " + bqme);
            }
        }, bqme ? 1 : 0);
    }

    /**
     * Only an info with a non-empty URL is queued, as message 1; the download itself runs later on
     * the handler thread.
     */
    public void sendDownloadMessage(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(1, info));
        }
    }

    /**
     * The info and listener travel together as a Pair in message 2, so the handler can attach the
     * listener to the request.
     */
    public void sendDownloadMessageWithListener(DownloadInfo info, DownloadListener listener) {
        if (info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(
                    handler.obtainMessage(2, new Pair(info,
                            listener)));
        }
    }

    // Message codes: 1 download, 2 download with listener, 3 cancel, 4 dispatch update, 5 delete
    class DownloadHandler extends Handler {

        DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DownloadUtil.doDownload(DownloadUtil.this, (DownloadInfo) msg.obj, null);
                    break;
                case 2:
                    // Only sendDownloadMessageWithListener posts code 2, and always with this Pair
                    // shape.
                    Pair<DownloadInfo, DownloadListener> pair = (Pair<DownloadInfo, DownloadListener>) msg.obj;
                    DownloadUtil.doDownload(DownloadUtil.this, pair.first, pair.second);
                    break;
                case 4:
                    DownloadUtil.dispatchTaskOnHandler(DownloadUtil.this,
                            (DownloadRequest) msg.obj);
                    break;
                case 5:
                    DownloadUtil.deleteTaskOnHandler(DownloadUtil.this, (String) msg.obj);
                    break;
                case 3:
                    DownloadUtil.cancelTaskOnHandler(DownloadUtil.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves one batch detached by flushInfoCache through replaceSourcesBatch, run via
     * AppExecutors.runOnPool.
     */
    class CacheSaveTask implements Runnable {
        private ConcurrentHashMap<String, DownloadInfo2> infoMap;

        CacheSaveTask(ConcurrentHashMap<String, DownloadInfo2> infoMap) {
            this.infoMap = infoMap;
        }

        @Override
        public void run() {
            DownloadUtil.getDatabase().replaceSourcesBatch(infoMap);
        }
    }

    private static void logDebugIfEnabled(String tag, String content, boolean enabled) {
        logDebug(tag, content, enabled);
    }

    /**
     * These static bridges let the handler and the unzip callback reach private instance methods.
     */
    private static void deleteTaskOnHandler(DownloadUtil downloadUtil, String url) {
        downloadUtil.deleteTask(url);
    }

    private static void dispatchTaskOnHandler(DownloadUtil downloadUtil,
            DownloadRequest request) {
        downloadUtil.dispatchTask(request);
    }

    private static void doDownload(DownloadUtil downloadUtil, DownloadInfo info,
            DownloadListener listener) {
        downloadUtil.doDownloadTask(info, listener);
    }

    private static void cancelTaskOnHandler(DownloadUtil downloadUtil, String url) {
        downloadUtil.cancelTask(url);
    }

    /**
     * Writes to AppState.log only when enabled is true; logging failures are ignored.
     */
    private static void logDebug(String tag, String content, boolean enabled) {
        String message = "DownloadUtil::" + tag + " content " + content;
        if (enabled) {
            try {
                AppState.log("DownloadUtil::"
                        + tag + " content " + content);
            } catch (Exception emsg) {
            }
        }
    }

    private static void updateTaskStatusOnHandler(DownloadUtil downloadUtil, int msg,
            DownloadRequest downloadRequest) {
        downloadUtil.sendTaskMessage(msg, downloadRequest);
    }

    private static void saveCacheEntry(DownloadUtil downloadUtil, String fileType, String url,
            String localPath) {
        downloadUtil.putPathCache(fileType, url, localPath);
    }
}
