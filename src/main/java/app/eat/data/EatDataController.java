/*
 * Holds the shared state of the eat game behind a lazily created singleton: the food list from the
 * server, the food images on disk, downloads of the food zip, and upload and share results.
 * Requests go out through HttpManager, and a FoodListTask result is stored by updateFoodList.
 * isFoodDownloaded then checks the disk, and downloadFoodZip fetches, unpacks and reports to the
 * registered ScoreCallback listeners. Two monitors are used: the instance itself guards foodList,
 * while lock guards downloadingUrls and downloadListeners. Upload state is written by the on*
 * callbacks and read either through polling getters or through a single UploadListener.
 */
package app.eat.data;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.download.ZipUtil;
import app.core.base.file.FileUtils;
import app.live.config.Md5Utils;
import app.livegame.net.CheckGamesStatusTask;
import app.livegame.net.FoodListTask;
import app.livegame.net.GameOverTask;
import app.livegame.net.GameShareTask;
import app.livegame.net.GameStartTask;

import com.app.common.http.HttpManager;
import com.app.game.eat.FoodEntity;
import com.app.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EatDataController {

    public int foodListVersion;
    /**
     * Holds the zip URL from the last food list result; getFoodListUrl returns a hash of it rather
     * than the URL.
     */
    public String foodListSign;
    /**
     * Guarded by synchronized (this) and refilled in place by updateFoodList, so any holder of
     * this list object sees the new contents.
     */
    public List<FoodEntity.FoodBean> foodList = new ArrayList<>();
    public List<ScoreCallback> downloadListeners = new ArrayList<>();
    /**
     * URLs whose download or unzip is in progress; created on the first download and guarded by
     * lock, it keeps each URL to one running download.
     */
    public ArrayList<String> downloadingUrls;
    public boolean ready;
    public VidInfo vidInfo;
    public GameOverTask.GameOverResult videoTask;
    public boolean uploadSuccess;
    public boolean uploadFinished;
    public int uploadProgress;
    public UploadListener uploadListener;
    public GameShareTask.GameShareResult shareResult;
    public boolean shareUrlReady;

    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly constructed
     * instance.
     */
    public static volatile EatDataController instance;
    /**
     * Monitor for download bookkeeping, kept separate from the instance monitor that guards
     * foodList.
     */
    public final Object lock = new Object();

    /**
     * The unsynchronized read skips locking once the instance exists; the second check inside the
     * class lock stops two racing threads from each creating one.
     */
    public static EatDataController getInstance() {
        if (instance == null) {
            synchronized (EatDataController.class) {
                if (instance == null) {
                    instance = new EatDataController();
                }
            }
        }
        return instance;
    }

    // ================== Game data loading ==========================

    public void submitFoodRequest(ResultCallback cb) {
        // Only sends the request; the result arrives through cb, and updateFoodList is the method
        // that stores it.
        FoodListTask foodListTask = new FoodListTask(cb);
        HttpManager.getInstance().send(foodListTask);
    }

    public void submitShareRequest(ResultCallback cb, String eid, String sign) {
        GameOverTask task = new GameOverTask(cb, eid, sign);
        HttpManager.getInstance().send(task);
    }

    public void submitTaggedFoodRequest(ResultCallback cb, String sign3, String tag) {
        // The tag is set before send so it travels with the task to the callback.
        CheckGamesStatusTask checkTask = new CheckGamesStatusTask(cb, sign3);
        checkTask.setTag(tag);
        HttpManager.getInstance().send(checkTask);
    }

    public void submitCheckRequest(ResultCallback cb, String sign3) {
        GameStartTask task = new GameStartTask(cb, sign3);
        HttpManager.getInstance().send(task);
    }

    // ================== Food list was downloaded ==========================

    public void updateFoodList(FoodListTask.FoodListResult result) {
        // A null result leaves the previous list, version and sign untouched.
        if (result == null) {
            return;
        }
        // Version, sign and list change together under the instance monitor, so readers that also
        // lock this see them as one update; the version comes from result.timeLen and the sign
        // from result.zipUrl.
        synchronized (this) {
            foodListVersion = result.timeLen;
            foodListSign = result.zipUrl;
            foodList.clear();
            foodList.addAll(result.foods);
        }
    }

    public boolean isFoodDownloaded() {
        if (TextUtils.isEmpty(foodListSign)) {
            return false;
        }
        synchronized (this) {
            if (this.foodList == null || this.foodList.isEmpty()) {
                return false;
            }
            // getFoodImageDir creates the folder when it is absent, replacing a plain file at that
            // path.
            String folderPath = getFoodImageDir();
            File foodFolder = new File(folderPath);
            if (foodFolder.exists()) {
                if (foodFolder.isDirectory()) {
                    File[] files = foodFolder.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < this.foodList.size(); i++) {
                            FoodEntity.FoodBean foodBean = this.foodList.get(i);
                            if (foodBean != null) {
                                // Reads the disk again for each bean instead of using the cached
                                // mImagePath.
                                List<String> images = listFoodImages(foodBean.id);
                                if (images == null || images.isEmpty()) {
                                    LogHelper.d("EatGame", "EatDataController :: isFoodExisted() " + "Not have food id = " + foodBean.id);
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                } else if (foodFolder.isFile()) {
                    foodFolder.delete();
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds each bean's mImagePath from disk under the instance monitor; the list is cleared
     * first, so a missing or non-directory folder leaves that bean with no images.
     */
    public void traversalFoodFolder() {
        synchronized (EatDataController.this) {
            for (int i = 0; i < foodList.size(); i++) {
                FoodEntity.FoodBean foodBean = foodList.get(i);
                if (null == foodBean) {
                    continue;
                }
                String folderName = getFoodImageDir() + foodBean.id;
                File foodFolder = new File(folderName);
                foodBean.mImagePath.clear();
                if (foodFolder.exists()) {
                    if (foodFolder.isDirectory()) {
                        File[] files = foodFolder.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (null == file) {
                                    continue;
                                }
                                if (file.isFile() && !TextUtils.isEmpty(file.getName())
                                        && (file.getName().toLowerCase().endsWith(".webp"))) {
                                    foodBean.mImagePath.add(file.getAbsolutePath());
                                }
                            }
                            // Plain string sort of absolute paths, so 1.webp, 10.webp and 2.webp
                            // come out in the order 1, 10, 2, not numerically.
                            Collections.sort(foodBean.mImagePath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at most one download per URL; later callers for the same URL are only added as
     * listeners and receive the same result through dispatchDownloadProgress.
     */
    public void downloadFoodZip(String zipUrl, ScoreCallback downloadListener) {
        // Also makes sure the food image folder exists
        isFoodDownloaded();
        LogHelper.d("EatGame", "EatDataController :: downloadFoodZip() zipUrl = [" + zipUrl + "]");
        if (TextUtils.isEmpty(zipUrl))
            return;
        synchronized (lock) {
            // Registering comes before the duplicate check so a caller joining a running download
            // still gets its final callback.
            addDownloadListener(downloadListener);
            if (downloadingUrls != null && downloadingUrls.contains(zipUrl)) {
                return;
            }
            if (downloadingUrls == null) {
                downloadingUrls = new ArrayList<>();
            }
            downloadingUrls.add(zipUrl);
        }
        // request.getTag() is later passed to unzipAll as the folder that holds the extracted
        // files.
        DownloadInfo di = new DownloadInfo.Builder(zipUrl).setType("foodSrc").setUnzip(true).setDelZip(true).setPriority(3).build();
        // Download and unZip
        DownloadUtil.getInstance().sendDownloadMessageWithListener(di, new DownloadListener() {
            @Override
            public void onRequestUpdated(DownloadRequest request) {
                if (request.getDownloadStatus() == 2) {
                    // 1: still downloading
                    dispatchDownloadProgress(1, request.getProgress(), zipUrl);
                } else {
                    // Success hands off to unzipAll, which reports done or failed itself; a
                    // finished request without success reports failure with 100f.
                    if (request.isDownloadSuccess()) {
                        synchronized (lock) {
                            downloadingUrls.remove(zipUrl);
                        }
                        unzipAll(zipUrl, request.getTag());
                    } else if (request.isFinished()) {
                        synchronized (lock) {
                            downloadingUrls.remove(zipUrl);
                        }
                        // 3: failed
                        dispatchDownloadProgress(3, 100f, zipUrl);
                    }
                }
            }
        });
    }

    /**
     * Subfolders and non-.zip files in extractPath are deleted first, then the image folder is
     * wiped and each remaining file is unpacked into image/<name without .zip>. No listener is
     * called when extractPath is empty, missing or cannot be listed.
     */
    public final void unzipAll(String zipUrl, String extractPath) {
        if (TextUtils.isEmpty(extractPath))
            return;

        File extractFolder = new File(extractPath);
        if (extractFolder.exists() && extractFolder.isDirectory()) {
            File[] allUnzippedFiles = extractFolder.listFiles();
            if (allUnzippedFiles == null) {
                return;
            }

            // Delete invalid file and folder before unzip
            for (File unzippedFile : allUnzippedFiles) {
                if (unzippedFile != null && unzippedFile.exists()) {
                    if (unzippedFile.isDirectory()) {
                        FileUtils.delete(unzippedFile);
                    } else {
                        if (unzippedFile.isFile() && !TextUtils.isEmpty(unzippedFile.getName()) && !unzippedFile.getName().toLowerCase().endsWith(".zip")) {
                            unzippedFile.delete();
                        }
                    }
                }
            }

            // Listed again because the cleanup above changed the folder's contents.
            final File[] files = extractFolder.listFiles();
            if (files == null) {
                return;
            }
            final List<File> zipSuccessFiles = new ArrayList<>();
            // The image folder is emptied before unpacking so images from an earlier list do not
            // sit beside the new ones.
            clearFoodImageDir();
            for (final File zipFile : files) {
                ZipUtil.runUnzipTask(zipFile.getAbsolutePath(), getFoodImageDir() + getUnzipDirName(zipFile), new ZipUtil.UnzipTask.UnzipCallback() {
                    @Override
                    public void onError() {
                        // Removes the partial output folder of an archive that failed to unpack.
                        FileUtils.delete(new File(getFoodImageDir() + getUnzipDirName(zipFile)));
                    }

                    @Override
                    public void onSuccess() {
                        zipSuccessFiles.add(zipFile);
                    }

                    @Override
                    public boolean shouldDeleteSource() {
                        return true;
                    }
                }, 0);
            }
            // Success needs every listed file to be in zipSuccessFiles. For example, three zips
            // with one error give 2 != 3, so the image folder is cleared and failure is sent with
            // 0f; full success deletes the extract folder.
            if (zipSuccessFiles.size() == files.length) {
                // 0: done
                dispatchDownloadProgress(0, 100f, zipUrl);
                FileUtils.delete(extractFolder);
            } else {
                clearFoodImageDir();
                // 3: failed
                dispatchDownloadProgress(3, 0f, zipUrl);
            }
            // On the success path downloadFoodZip has already removed this URL, and removing an
            // entry that is absent changes nothing.
            synchronized (lock) {
                downloadingUrls.remove(zipUrl);
            }
        }
    }

    // ================== Game logic ==========================

    public void setReady(boolean status) {
        ready = status;
    }

    public void setPendingSkip(boolean pending) {
    }

    public void setVidInfo(VidInfo vid) {
        this.vidInfo = vid;
    }

    /**
     * Single receiver for upload events; the on* methods store each value before calling it, so a
     * listener set later can still read past events through the getters.
     */
    public interface UploadListener {
        void onShareUrl(GameShareTask.GameShareResult result);

        void onResult(boolean success);

        void onProgress(int progress);
    }

    public void setVideoTask(GameOverTask.GameOverResult task) {
        videoTask = task;
    }

    public VidInfo getVidInfo() {
        return vidInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public GameOverTask.GameOverResult getVideoTask() {
        return videoTask;
    }

    public int getFoodListVersion() {
        return foodListVersion;
    }

    /**
     * Returns the Md5Utils.md5String hash of the stored zip URL rather than the URL itself.
     */
    public String getFoodListUrl() {
        return Md5Utils.md5String(foodListSign);
    }

    /**
     * Builds a new list on each call holding the beans whose type is 1; the beans themselves are
     * shared, not copied.
     */
    public List<FoodEntity.FoodBean> getDefaultFoodList() {
        synchronized (this) {
            List<FoodEntity.FoodBean> defaultFoodList = new ArrayList<>();
            for (int i = 0; i < foodList.size(); i++) {
                FoodEntity.FoodBean foodBean = foodList.get(i);
                if (foodBean != null && foodBean.type == 1) {
                    defaultFoodList.add(foodBean);
                }
            }
            return defaultFoodList;
        }
    }

    /**
     * Returns a field-by-field copy of the first bean whose id matches, or null. mImagePath is the
     * same list object, so when traversalFoodFolder clears or refills it, the copy shows the
     * change.
     */
    public FoodEntity.FoodBean findFoodById(String id) {
        if (TextUtils.isEmpty(id))
            return null;

        FoodEntity.FoodBean tempFoodBean = null;
        synchronized (this) {
            for (int i = 0; i < foodList.size(); i++) {
                FoodEntity.FoodBean foodBean = foodList.get(i);
                if (foodBean != null && TextUtils.equals(id, foodBean.id)) {
                    tempFoodBean = new FoodEntity.FoodBean();
                    tempFoodBean.id = foodBean.id;
                    tempFoodBean.score = foodBean.score;
                    tempFoodBean.name = foodBean.name;
                    tempFoodBean.type = foodBean.type;
                    tempFoodBean.chance = foodBean.chance;
                    tempFoodBean.img = foodBean.img;
                    tempFoodBean.mImagePath = foodBean.mImagePath;
                    break;
                }
            }
        }
        return tempFoodBean;
    }

    /**
     * Listeners are called on a snapshot while lock is held, so a listener that removes itself
     * changes downloadListeners but not the list being iterated.
     */
    public final void dispatchDownloadProgress(int progress, float percent, String taskID) {
        synchronized (lock) {
            List<ScoreCallback> listeners = new ArrayList<>(downloadListeners);
            for (int i = 0; i < listeners.size(); i++) {
                ScoreCallback listener = listeners.get(i);
                if (listener != null) {
                    listener.onResult2(progress, percent, taskID);
                }
            }
        }
    }

    /**
     * Resolves <foodSrc download dir>/image/ and creates it on every call, replacing a plain file
     * of that name. The path ends in a separator, so callers append a food id or unzip name
     * directly.
     */
    public final String getFoodImageDir() {
        String imageDir = DownloadUtil.getInstance().getDownloadDirectory("foodSrc", false) + "image" + File.separator;
        File folder = new File(imageDir);
        if (folder.exists()) {
            if (folder.isFile()) {
                // Delete invalid file
                folder.delete();
                folder.mkdirs();
            }
            // Keep all the images
        } else {
            folder.mkdirs();
        }
        return imageDir;
    }

    public List<String> listFoodImages(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        String folderName = getFoodImageDir() + id;
        File folder = new File(folderName);
        List<String> foodImages = new ArrayList<>();
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.isFile() && !TextUtils.isEmpty(file.getName()) && (file.getName().toLowerCase().endsWith(".webp"))) {
                        foodImages.add(file.getAbsolutePath());
                    }
                }
                Collections.sort(foodImages);
            }
        }
        return foodImages;
    }

    /**
     * Strips a trailing .zip, ignoring case, at the last dot: pack.v2.ZIP becomes pack.v2, and
     * names without .zip come back unchanged. A null file or an empty name gives null.
     */
    public final String getUnzipDirName(File zipFilePath) {
        if (zipFilePath == null)
            return null;
        String unzipDirName = zipFilePath.getName();
        if (TextUtils.isEmpty(unzipDirName))
            return null;
        if (unzipDirName.toLowerCase().endsWith(".zip")) {
            unzipDirName = unzipDirName.substring(0, unzipDirName.lastIndexOf("."));
        }
        return unzipDirName;
    }

    /**
     * Deletes the image folder with everything in it and recreates it empty, returning the same
     * path as getFoodImageDir.
     */
    public final String clearFoodImageDir() {
        String imageDir = getFoodImageDir();
        File folder = new File(imageDir);
        if (folder.exists()) {
            if (folder.isFile()) {
                folder.delete();
            } else {
                FileUtils.delete(folder);
            }
        }
        folder.mkdirs();
        return imageDir;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public GameShareTask.GameShareResult getShareResult() {
        return shareResult;
    }

    public boolean isUploadFinished() {
        return uploadFinished;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * Clears the upload state along with the per-game video info, video task and ready flag; the
     * food list and downloads are kept.
     */
    public void reset() {
        LogHelper.d("EatGame", "EatDataController :: reset()");
        resetUploadState();
        this.vidInfo = null;
        this.videoTask = null;
        this.ready = false;
    }

    /**
     * Also drops uploadListener, so events after a reset only update the fields.
     */
    public void resetUploadState() {
        uploadProgress = 0;
        uploadSuccess = false;
        uploadFinished = false;
        uploadListener = null;
        shareResult = null;
        shareUrlReady = false;
    }

    public boolean hasDownloadingTasks() {
        synchronized (lock) {
            return downloadingUrls != null && !downloadingUrls.isEmpty();
        }
    }

    public boolean isDownloading(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        synchronized (lock) {
            return downloadingUrls != null && downloadingUrls.contains(url);
        }
    }

    public void onDestroy() {
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Ignores null and duplicates, so a listener passed to several downloadFoodZip calls is called
     * once per event.
     */
    public void addDownloadListener(ScoreCallback listener) {
        if (listener == null)
            return;
        synchronized (lock) {
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
            }
        }
    }

    public void removeDownloadListener(ScoreCallback listener) {
        if (listener == null)
            return;
        synchronized (lock) {
            if (downloadListeners.contains(listener)) {
                downloadListeners.remove(listener);
            }
        }
    }

    /**
     * The flags are written before the callback, so isUploadFinished and isUploadSuccess already
     * hold the result when the listener runs or when none is set.
     */
    public void onUploadResult(boolean success) {
        LogHelper.d("EatGame", "EatDataController :: onUploadResult() " + "success = [" + success + "] " + "mOnUploadListener == null ? " + (uploadListener == null));
        this.uploadSuccess = success;
        this.uploadFinished = true;
        if (uploadListener != null) {
            uploadListener.onResult(success);
        }
    }

    public boolean isShareUrlReady() {
        return shareUrlReady;
    }

    /**
     * shareUrlReady is set even for a null result, so isShareUrlReady means a result arrived, not
     * that it holds a URL.
     */
    public void onShareUrlGenerated(GameShareTask.GameShareResult result) {
        LogHelper.d("EatGame", "EatDataController :: onShareUrlGenerated() " + "result = [" + (result == null ? "null" : result.toString()) + "] " + "mOnUploadListener == null ? " + (uploadListener == null));
        this.shareResult = result;
        this.shareUrlReady = true;
        if (uploadListener != null) {
            uploadListener.onShareUrl(result);
        }
    }

    public void onUploadProgress(int progress) {
        this.uploadProgress = progress;
        if (uploadListener != null) {
            uploadListener.onProgress(progress);
        }
    }
}
