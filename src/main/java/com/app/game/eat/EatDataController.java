/*
 * Keeps one shared controller for the food game: it stores the food list reply's version, ZIP link
 * and entries, downloads the food ZIP through DownloadUtil, unpacks each ZIP into its own
 * subfolder of an image directory, and fills each food's sorted .webp paths. Download and unzip
 * progress goes out to registered FoodDownloadListener objects, and the download and unzip
 * callback classes reach back into the controller through the static helpers. Two monitors split
 * the shared state: the instance itself guards the food list, version and link, while lock guards
 * the in-flight URL list and the listeners. It also relays upload and share results to one
 * OnUploadListener, keeps the last values for later reads, and sends the start, check and
 * game-over HTTP messages.
 */
package com.app.game.eat;

import android.text.TextUtils;
import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadUtil;
import com.app.common.download.UnzipFileUtil;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.io.FileUtils;
import com.app.common.util.MD5Util;
import com.app.game.eat.message.EatGameCheckMessage;
import com.app.game.eat.message.EatGameFoodListMessage;
import com.app.game.eat.message.EatGameOverMessage;
import com.app.game.eat.message.EatGameShareMessage;
import com.app.game.eat.message.EatGameStartMessage;
import com.app.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import app.game.eat.callback.FoodUnzipCallback;
import app.game.eat.callback.FoodZipDownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 吃货类型的数据控制器（单例）:<br>
 * <ul>
 * <li>下载 ZIP 资源</li>
 * <li>解压 ZIP</li>
 * <li>遍历图片文件</li>
 * </ul>
 */
public class EatDataController {

    /**
     * 上传视频的监听器
     */
    public interface OnUploadListener {

        void onUploadProgress(int progress);

        void onUploadResult(boolean success);

        void onShareUrlGenerated(EatGameShareMessage.Result result);

    }

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets threads that skip
     * the synchronized block see a fully built instance.
     */
    public static volatile EatDataController sInstance;
    /**
     * Copied from the food list reply's timeLen field in updateFoodList.
     */
    public int foodVersion;
    /**
     * A null or empty value makes isFoodExisted report false before anything on disk is checked;
     * getZipMd5 hashes this string.
     */
    public String foodZipUrl;
    /**
     * Guarded by synchronizing on this; updateFoodList refills this same list object rather than
     * assigning a new one.
     */
    public List<FoodEntity.FoodBean> foodList = new ArrayList<>();
    /**
     * Links of ZIPs from the start of their download to the end of unZipAll; it stays null until
     * the first downloadFoodZip call and is guarded by lock.
     */
    public ArrayList<String> downloadingUrls;
    /**
     * Guarded by lock; addDownloadListener filters duplicates by equals.
     */
    public List<FoodDownloadListener> downloadListeners = new ArrayList<>();
    /**
     * Monitor for downloadingUrls and downloadListeners, separate from the monitor on this that
     * guards the food data.
     */
    public final Object lock = new Object();

    // 录制完毕后进行上传，相关的变量
    public boolean videoReady;
    /**
     * At most one listener at a time; the upload and share fields below keep the last reported
     * values, so a listener set later can read them through the getters instead of waiting for a
     * callback.
     */
    public OnUploadListener uploadListener;
    public VidInfo vidInfo;
    public boolean uploadDone;
    public boolean uploadSuccess;
    public int uploadProgress;
    public boolean shareDone;
    public EatGameOverMessage.Result overResult;
    public boolean finished;
    public EatGameShareMessage.Result shareResult;

    public static EatDataController getInstance() {
        if (sInstance == null) {
            synchronized (EatDataController.class) {
                if (sInstance == null) {
                    sInstance = new EatDataController();
                }
            }
        }
        return sInstance;
    }

    // 以下静态方法供下载、解压回调使用
    public static void notifyDownloadListeners(EatDataController controller, int action, float percent,
                                               String zipUrl) {
        // These static helpers forward to the given instance so the download and unzip callback
        // classes can dispatch progress and reach the shared state.
        controller.dispatchDownloadListeners(action, percent, zipUrl);
    }

    public static ArrayList<String> downloadingUrlsOf(EatDataController controller) {
        return controller.downloadingUrls;
    }

    public static String imageDirPathOf(EatDataController controller) {
        return controller.getImageDirPath();
    }

    public static Object lockOf(EatDataController controller) {
        return controller.lock;
    }

    public static void runUnZipAll(EatDataController controller, String zipUrl, String destDir) {
        controller.unZipAll(zipUrl, destDir);
    }

    public static String fileBaseNameOf(EatDataController controller, File file) {
        return controller.getFileBaseName(file);
    }

    /**
     * 获取解压后的食物图片资源路径
     *
     * @return 食物图片资源路径
     */
    public final String getImageDirPath() {
        // The foodSrc root is the same type that downloadFoodZip gives DownloadUtil; the trailing
        // separator lets callers append a food ID or ZIP base name directly.
        String path = DownloadUtil.getInstance().getFileRootDir(
                "foodSrc", false)
                + "image" + File.separator;
        File imageDir = new File(path);
        if (imageDir.exists()) {
            if (imageDir.isFile()) { // 文件被占用，先干掉再重新创建
                imageDir.delete();
                imageDir.mkdirs();
            }
        } else { // 没有就新建一个文件夹
            imageDir.mkdirs();
        }
        // The path is returned even when mkdirs fails, so callers learn of a missing folder only
        // when they list it.
        return path;
    }

    /**
     * 清空解压后的食物图片资源路径目录，并返回该路径
     *
     * @return 食物图片资源路径
     */
    public final String clearFoodImageDir() {
        // getImageDirPath has already created the folder, so this empties it and then creates it
        // again.
        String path = getImageDirPath();
        File imageDir = new File(path);
        if (imageDir.exists()) {
            if (imageDir.isFile()) { // 文件被占用，先干掉再重新创建
                imageDir.delete();
            } else {
                FileUtils.deleteDir(imageDir);
            }
        }
        imageDir.mkdirs();
        Log.d("EatLog", "EatDataController :: clearFoodImageDir() imageDir: " + imageDir);
        return path;
    }

    /**
     * Returns true only when a ZIP link is known, the food list is not empty, the image folder has
     * at least one entry, and every non-null food has at least one .webp file in its own
     * subfolder, as listFoodImages reports.
     */
    public boolean isFoodExisted() {
        if (TextUtils.isEmpty(foodZipUrl)) { // 没有食物 ZIP 的话，就不指望有图片的文件夹了
            return false;
        }
        synchronized (this) {
            if (foodList == null || foodList.isEmpty()) {
                return false;
            }
            String srcPath = getImageDirPath();
            File srcDir = new File(srcPath);
            if (srcDir.exists()) {
                if (srcDir.isDirectory()) {
                    File[] subFiles = srcDir.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        // 得检查所有的食物，看看各自对应的子图片文件夹里是否都有图片文件
                        for (int i = 0; i < foodList.size(); i++) {
                            FoodEntity.FoodBean bean = foodList.get(i);
                            if (bean != null) {
                                List<String> images = listFoodImages(bean.id);
                                if (images == null || images.isEmpty()) {
                                    Log.d("EatLog", "EatDataController :: isFoodExisted() Not have food id = "
                                            + bean.id);
                                    LogHelper.d("EatGame", "EatDataController :: isFoodExisted() Not have food id = "
                                            + bean.id);
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                } else if (srcDir.isFile()) {
                    // A plain file where the folder belongs is deleted and the answer stays false;
                    // the next getImageDirPath call creates the folder again.
                    srcDir.delete();
                }
            }
            return false;
        }
    }

    /**
     * Strips a trailing .zip in any letter case by cutting at the last dot: burger.ZIP gives
     * burger and a.b.zip gives a.b. Other names come back unchanged, and null or an empty name
     * gives null.
     */
    public final String getFileBaseName(File file) {
        if (file == null) {
            return null;
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (fileName.toLowerCase().endsWith(".zip")) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * 解压所有文件
     *
     * @param zipUrl  ZIP 资源链接
     * @param destDir 存放下载得到的 ZIP 文件的目录
     */
    public final void unZipAll(final String zipUrl, String destDir) {
        // Each ZIP in destDir is unpacked into the image folder under its base name, so a ZIP
        // named after a food ID fills the folder that listFoodImages and traverseFoodFolder read
        // for that food.
        if (TextUtils.isEmpty(destDir)) {
            return;
        }

        Log.d("EatLog", "EatDataController :: unZipAll() zipUrl = [" + zipUrl + "]");
        final File file = new File(destDir);
        // When destDir is missing or is not a directory, nothing is unpacked, no listener is told,
        // and zipUrl stays in downloadingUrls.
        if (file.exists() && file.isDirectory()) {
            // 注意：这里仅仅考虑了文件夹，没有考虑仅仅是个文件的情况
            final File[] allUnzippedFiles = file.listFiles();
            if (allUnzippedFiles == null) {
                Log.d("EatLog", "EatDataController :: unZipAll() allUnzippedFiles == null: zipUrl = ["
                        + zipUrl + "]");
                return;
            }

            // 剔除不合法的文件
            for (File invalidFile : allUnzippedFiles) {
                if (invalidFile == null || !invalidFile.exists()) {
                    continue;
                }
                if (invalidFile.isDirectory()) { // 文件夹，直接删掉
                    FileUtils.deleteDir(invalidFile);
                    Log.d("EatLog", "EatDataController :: unZipAll() params: " + " invalid file = [" + invalidFile + "]");
                } else if (invalidFile.isFile() && !TextUtils.isEmpty(invalidFile.getName())
                        && !invalidFile.getName().toLowerCase().endsWith(".zip")) {
                    // 不是 ZIP 结尾，也当做是无效资源，直接删除
                    invalidFile.delete();
                    Log.d("EatLog", "EatDataController :: unZipAll() params: " + " invalid file = [" + invalidFile + "]");
                }
            }

            // Listed again so the entries just deleted are gone and only .zip files remain to
            // unpack.
            final File[] files = file.listFiles();
            if (files == null) {
                Log.d("EatLog", "EatDataController :: unZipAll() files == null: zipUrl = ["
                        + zipUrl + "]");
                return;
            }

            final List<File> zipSuccessFiles = new ArrayList<>();
            clearFoodImageDir(); // 开始解压前，先把图片目录重新清空了
            // Every FoodUnzipCallback shares zipSuccessFiles; the check below counts the entries
            // it holds when this loop has finished.
            for (File sonFile : files) { // 遍历所有压缩包
                UnzipFileUtil.asyncUnzip(sonFile.getAbsolutePath(), getImageDirPath() + getFileBaseName(sonFile),
                        new FoodUnzipCallback(EatDataController.this, sonFile, zipSuccessFiles), 0);
            }

            Log.d("EatLog", "EatDataController :: unZipAll() zipSuccessFiles.size = " + zipSuccessFiles.size()
                    + " files.length = " + files.length);

            // With three ZIPs listed, three recorded entries give action 0 at 100 percent and the
            // ZIP folder is deleted; two of three empty the image folder before sending action 3
            // at 0 percent, so no partial image set is left.
            if (zipSuccessFiles.size() == files.length) { // 大小相等表示 ZIP 解压全部成功
                dispatchDownloadListeners(0, 100f, zipUrl); // 这里还是回调 100%，表示下载和解压都完成了
                FileUtils.deleteDir(file); // 删除存放 ZIP 文件的整个目录
            } else { // 只要有一个 ZIP 解压失败，那么认为全部解压失败
                clearFoodImageDir(); // 清空整个资源文件夹

                dispatchDownloadListeners(3, 0f, zipUrl);
            }

            synchronized (lock) {
                // Removing the link makes isDownloading return false and lets a later
                // downloadFoodZip call for the same URL start a new download.
                downloadingUrls.remove(zipUrl);
            }
        }
    }

    /**
     * 遍历食物图片文件夹，更新 {@code foodList} 内部的 mImagePath 信息
     */
    public void traverseFoodFolder() {
        Log.d("EatLog", "EatDataController :: traversalFoodFolder() " +
                "mFoodList.size(): " + foodList.size());
        synchronized (this) {
            for (int i = 0; i < foodList.size(); i++) {
                FoodEntity.FoodBean foodBean = foodList.get(i);
                if (foodBean != null) {
                    String imagePath = getImageDirPath() + foodBean.id;
                    File imageDir = new File(imagePath);
                    // Cleared first, so a food whose folder is missing or cannot be listed ends
                    // with an empty path list rather than stale paths.
                    foodBean.mImagePath.clear();
                    if (imageDir.exists() && imageDir.isDirectory()) {
                        File[] files = imageDir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file != null && file.isFile() &&
                                        !TextUtils.isEmpty(file.getName()) &&
                                        file.getName().toLowerCase().endsWith(".webp")) {
                                    foodBean.mImagePath.add(file.getAbsolutePath());
                                }
                            }
                            Collections.sort(foodBean.mImagePath); // 按路径名排序
                            Log.d("EatLog", "EatDataController :: traversalFoodFolder() " +
                                    "foodId = " + foodBean.id + " mImagePath = " + foodBean.mImagePath +
                                    " Thread = " + Thread.currentThread().getName());
                        }
                    }
                }
            }
        }
    }

    public int getFoodVersion() {
        return foodVersion;
    }

    public VidInfo getVidInfo() {
        return vidInfo;
    }

    public EatGameOverMessage.Result getOverResult() {
        return overResult;
    }

    public boolean isFinished() {
        return finished;
    }

    public EatGameShareMessage.Result getShareResult() {
        return shareResult;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public boolean isUploadDone() {
        return uploadDone;
    }

    public boolean isShareDone() {
        return shareDone;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    /**
     * 是否有 ZIP 资源正在下载中
     */
    public boolean hasDownloadingUrls() {
        synchronized (lock) {
            // Null, before the first download, counts as nothing in flight.
            return downloadingUrls != null && !downloadingUrls.isEmpty();
        }
    }

    public void setOverResult(EatGameOverMessage.Result result) {
        overResult = result;
    }

    /**
     * Clears only the upload and share state and detaches the listener; reset calls this and also
     * clears the video, game-over result and finished flag.
     */
    public void resetUploadState() {
        uploadProgress = 0;
        uploadSuccess = false;
        uploadDone = false;
        uploadListener = null;
        shareResult = null;
        shareDone = false;
    }

    public void reset() {
        Log.d("EatLog", "EatDataController :: reset() " +
                "params: ");
        LogHelper.d("EatGame", "EatDataController :: reset()");
        resetUploadState();
        videoReady = false;
        vidInfo = null;
        overResult = null;
        finished = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setVidInfo(VidInfo vidInfo) {
        this.vidInfo = vidInfo;
    }

    public void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }

    public void onShareUrlGenerated(EatGameShareMessage.Result result) {
        Log.d("EatLog", "EatDataController :: onShareUrlGenerated() " +
                "params: result = [" + (result == null ? "null" : result.toString()) + "] " +
                "mOnUploadListener == null ? " + (uploadListener == null));
        LogHelper.d("EatGame", "EatDataController :: onShareUrlGenerated() result = [" +
                (result != null ? result.toString() : "null") + "] " +
                "mOnUploadListener == null ? " + (uploadListener == null));
        // Stored before the listener call, so isShareDone and getShareResult give the same answer
        // whether or not a listener is set; the upload callbacks below follow the same order.
        this.shareResult = result;
        shareDone = true;

        if (this.uploadListener != null) {
            uploadListener.onShareUrlGenerated(result);
        }
    }

    public void onUploadProgress(int progress) {
        Log.d("EatLog", "EatDataController :: onUploadProgress() " +
                "params: progress = [" + progress + "] " +
                "mOnUploadListener == null ? " + (uploadListener == null));
        this.uploadProgress = progress;

        if (this.uploadListener != null) {
            uploadListener.onUploadProgress(progress);
        }
    }

    public void onUploadResult(boolean success) {
        Log.d("EatLog", "EatDataController :: onUploadResult() " +
                "params: success = [" + success + "] " +
                "mOnUploadListener == null ? " + (uploadListener == null));
        LogHelper.d("EatGame", "EatDataController :: onUploadResult() success = [" + success + "] " +
                "mOnUploadListener == null ? " + (uploadListener == null));
        this.uploadSuccess = success;
        uploadDone = true;

        if (this.uploadListener != null) {
            uploadListener.onUploadResult(success);
        }
    }

    public void setUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void onDestroy() {
    }

    /**
     * 更新食物列表。<strong>注意：</strong>这里不是真正的下载食物的 ZIP。
     *
     * @param result 食物列表数据
     */
    public void updateFoodList(EatGameFoodListMessage.Result result) {
        Log.d("EatLog", "EatDataController :: updateFoodList() " +
                "params: result = [" + result + "]");
        if (result == null) {
            return;
        }
        synchronized (this) {
            // The reply's timeLen becomes the food version.
            foodVersion = result.timeLen;
            foodZipUrl = result.zipUrl;

            // Emptied and refilled under the same monitor that isFoodExisted, traverseFoodFolder,
            // findFood and getDefaultFoodList take, so those readers do not see a half-filled list
            // from this method.
            foodList.clear();
            foodList.addAll(result.foods);
        }
    }

    /**
     * 判断一个指定的 ZIP 资源是否正在下载中
     *
     * @param zipUrl ZIP 资源链接
     * @return ZIP 资源链接对应的文件正在下载中
     */
    public boolean isDownloading(String zipUrl) {
        if (TextUtils.isEmpty(zipUrl)) {
            return false;
        }
        synchronized (lock) {
            if (downloadingUrls != null && downloadingUrls.contains(zipUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加一个监听器，用来监听 ZIP 下载、解压的进度
     *
     * @param listener ZIP 下载、解压的进度监听器
     */
    public void addDownloadListener(FoodDownloadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            // contains uses equals, so adding the same listener twice keeps one entry and it gets
            // each progress event once.
            if (!downloadListeners.contains(listener)) {
                downloadListeners.add(listener);
                Log.d("EatLog", "EatDataController :: addDownloadListener() params: listener = [" + listener + "]");
            }
        }
    }

    /**
     * 移除一个添加过的监听器
     *
     * @param listener ZIP 下载、解压的进度监听器
     */
    public void removeDownloadListener(FoodDownloadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            if (downloadListeners.contains(listener)) {
                downloadListeners.remove(listener);
                Log.d("EatLog", "EatDataController :: removeDownloadListener() params: listener = [" + listener + "]");
            }
        }
    }

    /**
     * 下载食物的 ZIP 资源
     *
     * @param zipUrl   ZIP 资源链接
     * @param listener 下载、解压 ZIP 资源的进度的监听器
     */
    public void downloadFoodZip(final String zipUrl, FoodDownloadListener listener) {
        // isFoodExisted runs here only to build the log text, yet it still takes the monitor on
        // this and scans the image folders.
        Log.d("EatLog", "EatDataController :: downloadFoodZip() zipUrl = [" +
                zipUrl + "] isFoodExisted() = " + isFoodExisted());
        LogHelper.d("EatGame", "EatDataController :: downloadFoodZip() zipUrl = [" +
                zipUrl + "]");

        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }

        synchronized (lock) {
            // The listener is added before the in-flight check, so a second caller for a URL
            // already downloading still gets that download's progress; Java monitors are
            // reentrant, so addDownloadListener can take lock again.
            addDownloadListener(listener);
            if (downloadingUrls != null && downloadingUrls.contains(zipUrl)) {
                return;
            }
        }

        // Checked again because another thread may add the same URL between the two synchronized
        // blocks; only the caller that adds it goes on to start the download.
        synchronized (lock) {
            if (downloadingUrls == null) {
                downloadingUrls = new ArrayList<>();
                downloadingUrls.add(zipUrl);
            } else if (!downloadingUrls.contains(zipUrl)) {
                downloadingUrls.add(zipUrl);
            } else {
                return;
            }
        }

        // Type foodSrc matches the root folder getImageDirPath builds on; the callback receives
        // this controller and the link.
        DownloadInfo downloadInfo = new DownloadInfo.Builder(zipUrl)
                .type("foodSrc")
                .unzip(true) // 下载得到 ZIP 资源后需要解压
                .delZip(true)
                .priority(3)
                .build();
        DownloadUtil.getInstance().download(downloadInfo, new FoodZipDownloadCallback(EatDataController.this, zipUrl));
    }

    /**
     * 获取 ZIP 资源链接的 MD5 信息
     *
     * @return ZIP 资源链接的 MD5 信息
     */
    public String getZipMd5() {
        // Hashes the link text, not the ZIP's content, so the value changes only when
        // updateFoodList stores a different link.
        return MD5Util.getMD5String(foodZipUrl);
    }

    /**
     * 分发下载、解压进度
     *
     * @param action  动作
     * @param percent 百分比进度。它的值在 0 ～ 100 之间，包含 0 和 100
     */
    public final void dispatchDownloadListeners(int action, float percent, String zipUrl) {
        // Listeners run while lock is held, so add, remove, isDownloading and downloadFoodZip
        // calls on other threads wait until every listener has returned.
        synchronized (lock) {
            for (int i = 0; i < downloadListeners.size(); i++) {
                FoodDownloadListener listener = downloadListeners.get(i);
                if (listener != null) {
                    listener.onProgress(action, percent, zipUrl);
                }
            }
        }
    }

    /**
     * 列出指定食物对应的所有 webp 图片文件（按路径排序）
     *
     * @param foodId 食物 ID
     * @return 食物图片文件路径
     */
    public List<String> listFoodImages(String foodId) {
        // A null or empty ID gives null while a missing folder gives an empty list; isFoodExisted
        // treats both as a food without images.
        if (TextUtils.isEmpty(foodId)) {
            return null;
        }
        String imagePath = getImageDirPath() + foodId;
        File imageDir = new File(imagePath);
        List<String> result = new ArrayList<>();
        if (imageDir.exists() && imageDir.isDirectory()) {
            File[] files = imageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.isFile() &&
                            !TextUtils.isEmpty(file.getName()) &&
                            file.getName().toLowerCase().endsWith(".webp")) {
                        result.add(file.getAbsolutePath());
                    }
                }
                Collections.sort(result); // 按路径名排序
            }
        }
        return result;
    }

    /**
     * 根据食物 ID 找到对应的食物实体
     *
     * @param foodId 食物 ID
     * @return 食物实体的副本，找不到时返回 null
     */
    public FoodEntity.FoodBean findFood(String foodId) {
        if (TextUtils.isEmpty(foodId)) {
            return null;
        }
        synchronized (this) {
            for (int i = 0; i < foodList.size(); i++) {
                FoodEntity.FoodBean foodBean = foodList.get(i);
                if (foodBean != null && TextUtils.equals(foodId, foodBean.id)) {
                    // The copy gets its own scalar fields, but mImagePath is the same list object,
                    // so a later traverseFoodFolder call also changes the paths seen through the
                    // copy.
                    FoodEntity.FoodBean result = new FoodEntity.FoodBean();
                    result.id = foodBean.id;
                    result.score = foodBean.score;
                    result.name = foodBean.name;
                    result.type = foodBean.type;
                    result.chance = foodBean.chance;
                    result.img = foodBean.img;
                    result.mImagePath = foodBean.mImagePath;
                    return result;
                }
            }
            return null;
        }
    }

    /**
     * 获取默认食物列表(type : 1)
     *
     * @return 默认食物列表(type : 1)
     */
    public List<FoodEntity.FoodBean> getDefaultFoodList() {
        synchronized (this) {
            Log.d("EatLog", "EatDataController :: getDefaultFoodList() " +
                    "mFoodList.size(): " + foodList.size());
            List<FoodEntity.FoodBean> result = new ArrayList<>();
            for (int j = 0; j < foodList.size(); j++) {
                FoodEntity.FoodBean foodBean = foodList.get(j);
                Log.d("EatLog", "EatDataController :: getDefaultFoodList() foodBean id =  " + (foodBean == null ? "null" : foodBean.id + " path = " + foodBean.mImagePath));
                // Only beans of type 1 are kept; the returned list is new, but it holds the same
                // bean objects as foodList.
                if (foodBean != null && foodBean.type == 1) {
                    result.add(foodBean);
                }
            }
            return result;
        }
    }

    /**
     * 开始游戏
     *
     * @param callback 异步响应回调
     */
    public void startGame(AsyncActionCallback callback, String videoPath) {
        EatGameStartMessage startMsg = new EatGameStartMessage(callback, videoPath);
        // The reply goes to callback; nothing is stored on the controller here.
        HttpManager.getInstance().send(startMsg);
    }

    /**
     * 请求最新食物列表
     *
     * @param callback 异步响应回调
     */
    public void requestFoodList(AsyncActionCallback callback) {
        EatGameFoodListMessage message = new EatGameFoodListMessage(callback);
        HttpManager.getInstance().send(message);
    }

    public void checkGame(AsyncActionCallback callback, String foodsId, String checkCode) {
        HttpMsg message = new EatGameCheckMessage(callback, foodsId);
        // checkCode is attached as the message tag, while foodsId goes to the message constructor.
        message.setTag(checkCode);
        HttpManager.getInstance().send(message);
    }

    public void sendGameOver(AsyncActionCallback callback,
                             String checkCode, String foodsCode) {
        EatGameOverMessage overMsg = new EatGameOverMessage(callback, checkCode, foodsCode);
        HttpManager.getInstance().send(overMsg);
    }
}
