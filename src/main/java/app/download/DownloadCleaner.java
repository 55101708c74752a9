/*
 * Reclaims disk space used by downloads by pruning stored records and the files they point to.
 * startShrink gates a run through shouldShrink, which needs URLs registered via registerUrls, at
 * least ten days since the last run and at least 300 MB across the internal and external download
 * directories. It then runs shrinkCache and shrinkFiles on a pool thread. shrinkCache judges each
 * stored source with isRecordExpired against a copy of the shared static typeMap, while
 * shrinkFiles removes the paths of expired download tasks. Both catch their own exceptions, so a
 * failure only cuts a pass short.
 */
package app.download;

import android.text.TextUtils;

import app.live.config.SpUtils;
import app.context.AppState;
import app.core.base.file.FileUtils;
import app.common.thread.AppExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *@Description: 文件基础清理删除
 */

public class DownloadCleaner {
    public static final String LOG_TAG = "i";

    /**
     * The holder class creates the shared instance when it is first loaded, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final DownloadCleaner instance = new DownloadCleaner();

        public static DownloadCleaner getInstance() {
            return InstanceHolder.instance;
        }
    }

    public DownloadCleaner() {}

    public static DownloadCleaner getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Set by shouldShrink before its interval and size checks; while it is true, shouldShrink
     * returns false at once.
     */
    public boolean isShrinking = false;

    /**
     * Maps each registered URL to its type and is shared by all instances because it is static. A
     * registered URL keeps stickerSrc, engineSrc and frameSrc records from expiring, and while the
     * map is empty shouldShrink refuses to start a pass.
     */
    public static HashMap<String, String> typeMap = new HashMap<>();

    /**
     * Records the type for every URL in the list; a repeated URL takes the type from the latest
     * call. An empty type or a null or empty list changes nothing.
     */
    public void registerUrls(String type, ArrayList<String> urls) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            typeMap.put(urls.get(i), type);
        }
    }

    /**
     * 删除被误删文件夹下面的相信记录
     */
    public final void shrinkFiles() {
        try {
            DownloadManager taskManager = DownloadUtil.getInstance().getTaskManager();
            // Each expired task's path is removed from disk, as a single file or a whole directory
            // tree; a path that no longer exists is skipped.
            ArrayList<DownloadRequest> tasks = taskManager.findExpired();
            if (tasks != null && !tasks.isEmpty()) {
                for (DownloadRequest task : tasks) {
                    File file = new File(task.getPath());
                    if (file.exists()) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            FileUtils.deleteDir(file);
                        }
                    }
                }
                // The expired download records are cleared only when at least one expired task was
                // found; a null or empty list skips this call.
                DownloadUtil.getInstance().getCacheManager().deleteExpiredDownloads();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startShrink() {
        // shouldShrink runs on the calling thread, so its size scan of both download directories
        // blocks the caller; only the deletions move to the pool.
        if (shouldShrink()) {
            AppExecutors.runOnPool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // shrinkCache runs first, and because both methods catch their own
                        // exceptions, shrinkFiles still runs after a failing shrinkCache.
                        shrinkCache();
                        shrinkFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Removes the folder that holds the local file, then drops the URL's entry from DownloadUtil's
     * path cache. The stored record is left alone; in shrinkCache the existence check that follows
     * finds the file gone and deletes the record. Nothing happens when the path is missing or
     * names a directory.
     */
    public final void clearSourceData(DownloadInfo2 info) {
        if (info == null) {
            return;
        }
        File file = new File(info.getLocalPath());
        if (file.exists() && file.isFile()) {
            String Stag = LOG_TAG + "_" + info.getDownloadUrl();
            String Scontent = "  clearSourceData   DownLoadUrl : " + info.getDownloadUrl() + "  Path : " + info.getLocalPath();
            logDebug("shrinkFiles delete ", " type= " + info.getFileType() + " name " + info.getLocalPath());
            // The parent of the file is deleted, so for a file at dir/x/a.png the whole dir/x
            // folder goes, along with anything else inside it.
            FileUtils.deleteDir(new File(file.getParent()));
            DownloadUtil.getInstance().removePathCache(info.getDownloadUrl());
        }
    }

    /**
     * Walks every stored source once against a copy of typeMap taken at the start, so URLs
     * registered during the pass don't change the verdicts.
     */
    public final void shrinkCache() {
        try {
            ArrayList<DownloadInfo2> sources = DownloadUtil.getInstance().getTaskManager().findAllInfos();
            HashMap<String, String> tmp = new HashMap<>();
            tmp.putAll(typeMap);
            if (sources != null && !sources.isEmpty()) {
                for (DownloadInfo2 source : sources) {
                    if (source != null) {
                        // Expired records are deleted from storage before their files, and the
                        // path cache entry is removed only when a file or folder was actually
                        // found.
                        if (isRecordExpired(source.getFileType(), source.getDownloadUrl(), source.getUpdateTime(), tmp)) {
                            // 删除文件记录
                            DownloadUtil.getInstance().getCacheManager().deleteSource(source);
                            //如果删除文件记录后 该文件仍然存在，那么删除文件和文件夹
                            File file = new File(source.getLocalPath());
                            if (file.exists()) {
                                String Stag = LOG_TAG + "_" + source.getDownloadUrl();
                                String Scontent = "  clearSourceData   DownLoadUrl : " + source.getDownloadUrl() + "  Path : " + source.getLocalPath();
                                logDebug("shrinkFiles delete ", " type= " + source.getFileType() + " name " + file.getName());
                                if (file.isFile()) {
                                    file.delete();
                                } else {
                                    FileUtils.deleteDir(file);
                                }
                                DownloadUtil.getInstance().removePathCache(source.getDownloadUrl());
                            }
                        } else {
                            // 过期的音乐也要删除
                            if (System.currentTimeMillis() - source.getUpdateTime() > 20 * 24 * 60 * 60 * 1000L &&
                                    "Music".equals(source.getFileType())) {
                                clearSourceData(source);
                            }
                            File file = new File(source.getLocalPath());
                            // 如果文件不存在，那么就从db中删除记录
                            if (!file.exists()) {
                                // 删除文件记录
                                DownloadUtil.getInstance().getCacheManager().deleteSource(source);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides expiry from the type and from the age of version, which shrinkCache passes as the
     * update time in milliseconds. monsterFightingRes, guide, shareDownload and chatRecord expire
     * after 20 days. stickerSrc, engineSrc and frameSrc expire after 5 days (432,000,000 ms), but
     * only if the URL is absent from typeMap2. webpSrc and videoSrc expire at any age, and an
     * empty or unknown type never does. Example: a frameSrc record updated 6 days ago is expired
     * unless its URL was registered.
     */
    public final boolean isRecordExpired(String fileType, String downloadUrl, long version, HashMap<String, String> typeMap2) {
        if (TextUtils.isEmpty(fileType)) {
            return false;
        }
        boolean expired = false;
        switch (fileType) {
            case "monsterFightingRes":
            case "guide":
            case "shareDownload":
            case "chatRecord":
                if (System.currentTimeMillis() - version > 20 * 24 * 60 * 60 * 1000L) {
                    expired = true;
                }
                break;
            case "stickerSrc":
            case "engineSrc":
            case "frameSrc":
                if (System.currentTimeMillis() - version > 5 * 24 * 60 * 60 * 1000L && !typeMap2.containsKey(downloadUrl)) {
                    expired = true;
                }
                break;
            case "webpSrc":
            case "videoSrc":
                expired = true;
                break;
            default:
                expired = false;
                break;
        }
        return expired;
    }

    /**
     * Prefixes the message with DownloadUtil:: and swallows any logging failure, so a cleanup pass
     * is not aborted by it.
     */
    public final void logDebug(String tag, String content) {
        try {
            AppState.log("DownloadUtil::" + tag + " content " + content);
        } catch (Exception ex) {
        }
    }

    /**
     * Apart from the exception path, returns true only when no pass is flagged as running, at
     * least one URL is registered, the stored last-run time is ten or more days old, the internal
     * download path is not a plain file and both directories together hold at least 300 MB. On
     * that success path the current time is saved as the new last-run time.
     */
    public final boolean shouldShrink() {
        if (isShrinking) {
            return false;
        }
        if (typeMap.isEmpty()) {
            return false;
        }
        isShrinking = true;
        try {
            SpUtils spUtils = SpUtils.getInstance("download_file");
            // A missing timestamp defaults to 0, so on the first run the interval is the full
            // current time and passes the ten-day check.
            long shrinkTime = spUtils.getLong("last_download_file_shrink_time", 0L);
            long interval = System.currentTimeMillis() - shrinkTime;
            // 10天
            long day = 10 * 24 * 3600000L;
            logDebug("shrinkFiles", " interval= " + interval + " day= " + day);
            String SContent = "interval : " + interval;
            if (interval < day) {
                return false;
            }
            long size_byte = 0;
            File file = new File(DownloadUtil.getInstance().getInternalDownloadDir());
            File fileChild = new File(DownloadUtil.getInstance().getExternalDownloadDir());
            // The external directory counts only if it exists, while the internal directory's size
            // is always added.
            if (fileChild.exists()) {
                size_byte = 0 + FileUtils.getDirSize(fileChild);
            }
            if (file.isFile()) {
                return false;
            }
            size_byte += FileUtils.getDirSize(file);
            // 300 MB is 314,572,800 bytes; for example, 120 MB external plus 200 MB internal makes
            // 320 MB and passes.
            long maxSize = 300 * 1024 * 1024L;
            String content = "DownloadUtil::shrinkFiles size_byte " + size_byte + " max size " + maxSize;
            logDebug("shrinkFiles", " size_byte= " + size_byte + " max size " + maxSize);
            if (size_byte < maxSize) {
                return false;
            }
            SpUtils.getInstance("download_file").putLong3("last_download_file_shrink_time", System.currentTimeMillis());
        } catch (Exception e) {
            // An exception in any check falls through to return true, so a failing scan still lets
            // the pass run.
            e.printStackTrace();
        }
        return true;
    }
}
