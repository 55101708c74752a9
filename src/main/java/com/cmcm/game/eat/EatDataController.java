/*
 * Process-wide holder for the eat game's server data, food asset downloads and post-game upload
 * and share status. Requests go out through HttpManager with the caller's callback, and
 * updateFoodList stores the returned food list, zip URL and count under this object's monitor.
 * downloadFoodZip queues each zip URL once, tracking it in mPendingZipUrls under mLock. When the
 * downloaded path is a directory, unZipAll extracts its zips into the food image directory and
 * reports type 0 with 100 or type 3 with 0 to every registered listener. isFoodExisted,
 * traversalFoodFolder and listFoodImages then read the per-food .webp files from that directory,
 * and reset and resetState clear per-round flags between games.
 */
package com.cmcm.game.eat;

import android.text.TextUtils;
import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.download.DownloadInfo;
import com.cm.common.download.DownloadUtil;
import com.cm.common.download.UnzipFileUtil;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.io.FileUtils;
import com.cm.common.util.MD5Util;
import com.cmcm.game.eat.message.EatGameCheckMessage;
import com.cmcm.game.eat.message.EatGameFoodListMessage;
import com.cmcm.game.eat.message.EatGameOverMessage;
import com.cmcm.game.eat.message.EatGameShareMessage;
import com.cmcm.game.eat.message.EatGameStartMessage;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EatDataController {
    /**
     * Lazily created singleton; volatile plus the second null check inside the class lock lets
     * getInstance create exactly one instance even when threads race on the first call.
     */
    public static volatile EatDataController sInstance;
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

    /**
     * Current food list; updateFoodList, isFoodExisted, getDefaultFoodList, traversalFoodFolder
     * and findFoodById access it while holding this object's monitor, which is separate from
     * mLock.
     */
    public List<FoodEntity.FoodBean> mFoodList = new ArrayList<>();
    public String mFoodZipUrl;
    /**
     * Filled from the server result's timeLength field by updateFoodList.
     */
    public int mFoodCount;
    public boolean mRecording;
    public int mUploadState;
    public EatGameOverMessage.Result mOverResult;
    public boolean mOverFlag;
    public EatGameShareMessage.Result mShareResult;

    /**
     * Registered download listeners, touched only under mLock by addDownloadListener,
     * removeDownloadListener and notifyDownloadListeners.
     */
    public List<FoodDownloadListener> mDownloadListeners = new ArrayList<FoodDownloadListener>();
    public boolean mUploadSuccess;
    public boolean mUploadDone;
    public OnUploadListener mOnUploadListener;
    public boolean mShareDone;
    public VidInfo mVidInfo;
    public void onDestroy(){

    }
    public int getFoodCount() {
        return mFoodCount;
    }

    public EatGameOverMessage.Result getOverResult() {
        return mOverResult;
    }

    public boolean getOverFlag() {
        return mOverFlag;
    }

    public EatGameShareMessage.Result getShareResult() {
        return mShareResult;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    public void setOverFlag(boolean overFlag) {
        mOverFlag = overFlag;
    }

    public void setOverResult(EatGameOverMessage.Result overResult) {
        mOverResult = overResult;
    }

    /**
     * 请求食材列表
     */
    public void requestFoodList(AsyncActionCallback callback) {
        EatGameFoodListMessage message = new EatGameFoodListMessage(callback);
        HttpManager.getInstance().send(message);
    }

    public void requestGameStart(AsyncActionCallback callback, String itemId) {
        EatGameStartMessage message = new EatGameStartMessage(callback, itemId);
        HttpManager.getInstance().send(message);
    }

    public void requestGameOver(AsyncActionCallback callback, String score, String token) {
        EatGameOverMessage message = new EatGameOverMessage(callback, score, token);
        HttpManager.getInstance().send(message);
    }

    /**
     * The item id is attached to the request as its message tag rather than passed to the
     * constructor along with the token.
     */
    public void requestGameCheck(AsyncActionCallback callback, String token, String itemId) {
        HttpMsg message = new EatGameCheckMessage(callback, token);
        message.setTag(itemId);
        HttpManager.getInstance().send(message);
    }

    public void updateFoodList(EatGameFoodListMessage.Result result) {
        Log.d("xue", "EatDataController :: updateFoodList() params: result = [" + result + "]");
        // A null result is ignored and keeps the previous list, URL and count.
        if (result == null) {
            return;
        }
        // All three fields are replaced in one block under this monitor, so readers that also lock
        // this object never see a new URL paired with the old list.
        synchronized (this) {
            mFoodCount = result.timeLength;
            mFoodZipUrl = result.zipUrl;
            mFoodList.clear();
            mFoodList.addAll(result.foods);
        }
    }

    public void downloadFoodZip(String zipUrl, FoodDownloadListener listener) {
        Log.d("xue", "EatDataController :: downloadFoodZip() zipUrl = [" + zipUrl + "] isFoodExisted() = " + isFoodExisted());
        LogHelper.d("EatGame", "EatDataController :: downloadFoodZip() zipUrl = [" + zipUrl + "]");
        // An empty URL returns before the listener is registered, so that caller gets no callbacks
        // at all.
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        // The listener is registered even when the URL is already pending, so a later caller joins
        // the download in flight and hears its result.
        synchronized (mLock) {
            addDownloadListener(listener);
            if (mPendingZipUrls != null && mPendingZipUrls.contains(zipUrl)) {
                return;
            }
        }
        // The lock was released after the first check, so pending state is checked again; only the
        // caller that adds the URL here goes on to queue the download.
        synchronized (mLock) {
            if (null == mPendingZipUrls) {
                mPendingZipUrls = new ArrayList<>();
                mPendingZipUrls.add(zipUrl);
            } else if (!mPendingZipUrls.contains(zipUrl)) {
                mPendingZipUrls.add(zipUrl);
            } else {
                return;
            }
        }

        // Built with unzip and delete-zip flags set, priority 3 and type "foodSrc", the same type
        // getFoodImageDir uses for its base directory.
        final DownloadInfo info = new DownloadInfo.Builder(zipUrl)
                .setType("foodSrc").setUnzip(true).setDelZip(true).priority(3).build();

        // new download files
        DownloadUtil.getInstance().queueDownloadWithObserver(info, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                DownloadInfo aInfo = (DownloadInfo) observable;
                // The observer acts only on notifications whose DownloadInfo URL matches the one
                // queued here.
                if (info.url.equals(aInfo.url)) {
                    if (data instanceof File) { // download success
                        // Listeners get type 0 with 100 only from unZipAll, once every zip extracts.
                        Log.d("xue", "EatDataController :: update() params: path = [" + ((File) data).getAbsolutePath() + "]");
                        LogHelper.d("EatGame", "EatDataController :: downloadFoodZip() download zip finished.");
                        // unzip the downloaded files into the food image dir
                        unZipAll(zipUrl, ((File) data).getAbsolutePath());
                    } else {
                        // Any payload that is not a File is treated as failure: the image
                        // directory is wiped, the URL is unmarked so a later call can queue it
                        // again, and listeners get type 3 with progress 0.
                        Log.d("xue", "EatDataController :: update() params: data = [" + data + "]");
                        // clear cache
                        clearFoodImageDir();
                        synchronized (mLock) {
                            mPendingZipUrls.remove(zipUrl);
                        }
                        notifyDownloadListeners(3, 0, zipUrl);

                        LogHelper.d("EatGame", "EatDataController :: downloadFoodZip() download zip error  data = " + data);
                    }
                }
            }
        });
    }

    /**
     * 清除食物图片文件夹下的文件
     *
     * @return 返回清除后的目录
     */
    public final String clearFoodImageDir() {
        // Deletes whatever sits at the image path, either a stray file or the whole directory
        // tree, then recreates it as an empty directory and returns the path with its trailing
        // separator.
        final String imageDir = getFoodImageDir();
        File imageDirFile = new File(imageDir);
        if (imageDirFile.exists()) {
            if (imageDirFile.isFile()) {
                imageDirFile.delete();
            } else {
                // clear success or fail
                FileUtils.deleteDir(imageDirFile);
            }
        }
        imageDirFile.mkdirs();
        Log.d("xue", "EatDataController :: clearFoodImageDir() imageDir: " + imageDirFile);
        return imageDir;
    }

    /**
     * Calls every non-null listener in registration order while holding mLock; this class sends
     * type 0 with progress 100 for a finished extraction and type 3 with 0 for failure, with the
     * zip URL as path.
     */
    public final void notifyDownloadListeners(int type, float progress, String path) {
        synchronized (mLock) {
            for (int i = 0; i < mDownloadListeners.size(); i++) {
                FoodDownloadListener listener = mDownloadListeners.get(i);
                if (listener != null) {
                    listener.onProgress(type, progress, path);
                }
            }
        }
    }

    /**
     * URLs queued but not yet finished; null until the first download, and an entry is removed on
     * download failure or at the end of unZipAll.
     */
    public ArrayList<String> mPendingZipUrls;
    /**
     * Guards mPendingZipUrls and mDownloadListeners; the food list uses this object's monitor
     * instead.
     */
    public final Object mLock = new Object();

    /**
     * sources is the absolute path of the File the download observer delivered; the work below
     * runs only when that path is an existing directory.
     */
    public final void unZipAll(final String zipUrl, final String sources) {
        if (TextUtils.isEmpty(sources)) {
            return;
        }
        Log.d("xue", "EatDataController :: unZipAll() zipUrl = [" + zipUrl + "]");

        // 遍历文件夹delete无效文件
        File zipFilesDir = new File(sources);
        if (zipFilesDir.exists() && zipFilesDir.isDirectory()) {
            File[] allUnzippedFiles = zipFilesDir.listFiles();
            if (allUnzippedFiles == null) {
                Log.d("xue", "EatDataController :: unZipAll() allUnzippedFiles == null: zipUrl = [" + zipUrl + "]");
                return;
            }
            // Subdirectories and non-.zip files are deleted so that only archives remain; for
            // example, a folder holding a.zip, notes.txt and tmp/ is left with just a.zip.
            for (File f : allUnzippedFiles) {
                if (f == null || !f.exists()) {
                    continue;
                }
                if (f.isDirectory()) {
                    FileUtils.deleteDir(f);
                    Log.d("xue", "EatDataController :: unZipAll() params:  invalid file = [" + f + "]");
                } else if (f.isFile() && !TextUtils.isEmpty(f.getName()) && !f.getName().toLowerCase().endsWith(".zip")) {
                    f.delete();
                    Log.d("xue", "EatDataController :: unZipAll() params:  invalid file = [" + f + "]");
                }
            }

            // Listed again after the cleanup so the loop below sees only the remaining zips.
            File[] files = zipFilesDir.listFiles();// 取得文件夹中的所有数据
            if (files == null) {
                Log.d("xue", "EatDataController :: unZipAll() files == null: zipUrl = [" + zipUrl + "]");
                return;
            }
            final List<File> zipSuccessFiles = new ArrayList<File>();

            // The image directory is emptied before extraction so food from an earlier zip set
            // cannot mix with the new one.
            clearFoodImageDir();

            for (File file : files) {
                // Each archive extracts into a folder named after the zip without its extension,
                // e.g. 12.zip into image/12, which is the per-food folder that listFoodImages and
                // traversalFoodFolder read for food id 12.
                UnzipFileUtil.unzip(file.getAbsolutePath(), getFoodImageDir() + getZipFolderName(file), new UnzipFileUtil.UnzipCallback() {
                    @Override
                    public void onResult(boolean success, String err) {
                        if (success) {
                            zipSuccessFiles.add(file);
                        } else {
                            LogHelper.d("EatGame", "EatDataController :: unZipAll() unZip zip error. err = " + err);
                        }
                    }
                },0);
            }
            Log.d("xue", "EatDataController :: unZipAll() zipSuccessFiles.size = " + zipSuccessFiles.size() + " files.length = " + files.length);
            // Success needs one recorded result per listed zip, counting only callbacks that have
            // already run by this point. For example, 3 zips with 2 successes fails and clears the
            // directory again, while a folder with no zips gives 0 == 0 and reports success.
            if (zipSuccessFiles.size() == files.length) {
                notifyDownloadListeners(0, 100, zipUrl);

                // delete sources file
                FileUtils.deleteDir(zipFilesDir);
            } else {
                clearFoodImageDir();
                notifyDownloadListeners(3, 0, zipUrl);
            }
            // The URL is unmarked in both branches so a later downloadFoodZip call can queue it
            // again.
            synchronized (mLock) {
                mPendingZipUrls.remove(zipUrl);
            }
        }
    }

    /**
     * @return 返回食物文件的根目录
     */
    public final String getFoodImageDir() {
        // The path is the download directory for "foodSrc" plus "image" and a separator, so
        // callers append a food id or folder name directly. A plain file at that path is replaced
        // by a directory, and a missing directory is created on each call.
        final String imagePath = DownloadUtil.getInstance().getDownloadDir("foodSrc", false) + "image" + File.separator;
        File file = new File(imagePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return imagePath;
    }

    /**
     * 根据ZIP文件获取到解压缩后相应的文件夹名
     *
     * @param zipFile ZIP文件名
     * @return ZIP文件名去掉拓展名作为文件夹名
     */
    public final String getZipFolderName(File zipFile) {
        if (zipFile == null) {
            return null;
        }
        String fileName = zipFile.getName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The .zip check is case-insensitive and cuts at the last dot, so Pizza.ZIP gives Pizza.
        // Other names are returned whole, and a null file or empty name gives null.
        if (fileName.toLowerCase().endsWith(".zip")) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            return fileName;
        }
    }

    public boolean hasPendingDownloads() {
        synchronized (mLock) {
            return mPendingZipUrls != null && !mPendingZipUrls.isEmpty();
        }
    }

    /**
     * An empty URL is reported as not pending without taking the lock.
     */
    public boolean isZipPending(String zipUrl) {
        if (TextUtils.isEmpty(zipUrl)) {
            return false;
        }
        synchronized (mLock) {
            return mPendingZipUrls != null && mPendingZipUrls.contains(zipUrl);
        }
    }

    /**
     * Returns true only when a zip URL is known, the food list is non-empty, the image directory
     * has entries, and each non-null food has at least one .webp file in its folder; null entries
     * are skipped.
     */
    public boolean isFoodExisted() {
        if (TextUtils.isEmpty(mFoodZipUrl)) {
            return false;
        }
        synchronized (this) {
            if (mFoodList == null || mFoodList.isEmpty()) {
                return false;
            }
            final String imageDirPath = getFoodImageDir();
            File file = new File(imageDirPath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    final File[] files = file.listFiles();
                    // An empty image directory falls through to false, as does a missing one.
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < mFoodList.size(); i++) {
                            FoodEntity.FoodBean foodBean = mFoodList.get(i);
                            if (foodBean == null) {
                                continue;
                            }
                            final List<String> foodImageUrlList = listFoodImages(foodBean.id);
                            if (foodImageUrlList == null || foodImageUrlList.isEmpty()) {
                                Log.d("xue", "EatDataController :: isFoodExisted() Not have food id = " + foodBean.id);
                                LogHelper.d("EatGame", "EatDataController :: isFoodExisted() Not have food id = " + foodBean.id);
                                return false;
                            }
                        }
                        return true;
                    }
                } else if (file.isFile()) {
                    // A plain file at the image path is removed and the check still returns false.
                    file.delete();
                }
            }
        }
        return false;
    }

    /**
     * Null listeners and listeners already registered (compared by equals) are ignored, so each
     * listener is called once per notification.
     */
    public void addDownloadListener(FoodDownloadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLock) {
            if (!mDownloadListeners.contains(listener)) {
                mDownloadListeners.add(listener);
                Log.d("xue", "EatDataController :: addDownloadListener() params: listener = [" + listener + "]");
            }
        }
    }

    public void removeDownloadListener(FoodDownloadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mLock) {
            if (mDownloadListeners.contains(listener)) {
                mDownloadListeners.remove(listener);
                Log.d("xue", "EatDataController :: removeDownloadListener() params: listener = [" + listener + "]");
            }
        }
    }

    public void setVidInfo(VidInfo vidInfo) {
        this.mVidInfo = vidInfo;
    }

    public VidInfo getVidInfo() {
        return mVidInfo;
    }

    public interface OnUploadListener {
        void onUploadResult(boolean uploadSuccess);
    }

    /**
     * The result and done flag are stored before the single listener is called, so code that
     * attaches a listener later can still poll isUploadDone and isUploadSuccess.
     */
    public void onUploadResult(boolean uploadSuccess) {
        Log.d("xue", "EatDataController :: onUploadResult() params: success = [" + uploadSuccess + "] mOnUploadListener == null ? " + (mOnUploadListener == null));
        LogHelper.d("EatGame", "EatDataController :: onUploadResult() success = [" + uploadSuccess + "] mOnUploadListener == null ? " + (mOnUploadListener == null));
        mUploadSuccess = uploadSuccess;
        mUploadDone = true;
        if (mOnUploadListener != null) {
            mOnUploadListener.onUploadResult(uploadSuccess);
        }
    }

    public boolean isUploadDone() {
        return mUploadDone;
    }

    public boolean isUploadSuccess() {
        return mUploadSuccess;
    }

    /**
     * Replaces any earlier listener; resetState clears it.
     */
    public void setUploadListener(OnUploadListener onUploadListener) {
        this.mOnUploadListener = onUploadListener;
    }

    public boolean isShareDone() {
        return mShareDone;
    }

    public int getUploadState() {
        return mUploadState;
    }

    /**
     * Builds a new list holding only foods with type 1; the beans themselves are shared with
     * mFoodList.
     */
    public List<FoodEntity.FoodBean> getDefaultFoodList() {
        synchronized (this) {
            Log.d("xue", "EatDataController :: getDefaultFoodList() mFoodList.size(): " + mFoodList.size());
            List<FoodEntity.FoodBean> defaultFoodList = new ArrayList<>();
            for (int i = 0; i < mFoodList.size(); i++) {
                FoodEntity.FoodBean foodBean = mFoodList.get(i);
                Log.d("xue", "EatDataController :: getDefaultFoodList() foodBean id =  " + (foodBean == null ? "null" : foodBean.id + " path = " + foodBean.mImagePath));
                if (foodBean != null) {
                    if (foodBean.type == 1) { // 默认食材
                        defaultFoodList.add(foodBean);
                    }
                }
            }
            return defaultFoodList;
        }
    }

    /**
     * Hashes the zip URL string, not the contents of the downloaded file.
     */
    public String getFoodZipMd5() {
        return MD5Util.getMD5(mFoodZipUrl);
    }

    /**
     * Refreshes each food's mImagePath in place with the absolute paths of the .webp files in its
     * folder.
     */
    public void traversalFoodFolder() {
        Log.d("xue", "EatDataController :: traversalFoodFolder() mFoodList.size(): " + mFoodList.size());
        synchronized (this) {
            for (int i = 0; i < mFoodList.size(); i++) {
                FoodEntity.FoodBean foodBean = mFoodList.get(i);
                if (foodBean != null) {
                    final String foodDir = getFoodImageDir() + foodBean.id;
                    File foodFolder = new File(foodDir);
                    // Clearing first means a missing or empty folder leaves the food with no
                    // paths.
                    foodBean.mImagePath.clear();
                    if (foodFolder.exists() && foodFolder.isDirectory()) {
                        final File[] files = foodFolder.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file != null && file.isFile() && !TextUtils.isEmpty(file.getName()) && file.getName().toLowerCase().endsWith(".webp")) {
                                    foodBean.mImagePath.add(file.getAbsolutePath());
                                }
                            }
                            // Sorted as strings, so 10.webp comes before 2.webp.
                            Collections.sort(foodBean.mImagePath);
                            Log.d("xue", "EatDataController :: traversalFoodFolder() foodId = " + foodBean.id + " mImagePath = " + foodBean.mImagePath + " Thread = " + Thread.currentThread().getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as traversalFoodFolder but without touching any bean: null for an empty id, an
     * empty list when the folder is missing, and otherwise sorted absolute .webp paths.
     */
    public List<String> listFoodImages(String foodId) {
        if (TextUtils.isEmpty(foodId)) {
            return null;
        }
        final String foodDir = getFoodImageDir() + foodId;
        File foodFolder = new File(foodDir);
        List<String> realFileList = new ArrayList<>();
        if (foodFolder.exists() && foodFolder.isDirectory()) {
            final File[] files = foodFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null && file.isFile() && !TextUtils.isEmpty(file.getName()) && file.getName().toLowerCase().endsWith(".webp")) {
                        realFileList.add(file.getAbsolutePath());
                    }
                }
                Collections.sort(realFileList);
            }
        }
        return realFileList;
    }

    /**
     * Returns a new bean with the fields of the first matching food, or null for an empty id or no
     * match.
     */
    public FoodEntity.FoodBean findFoodById(String foodId) {
        if (TextUtils.isEmpty(foodId)) {
            return null;
        }
        FoodEntity.FoodBean foodBeanCopy = null;
        synchronized (this) {
            for (int i = 0; i < mFoodList.size(); i++) {
                FoodEntity.FoodBean foodBean = mFoodList.get(i);
                if (foodBean != null && TextUtils.equals(foodId, foodBean.id)) {
                    foodBeanCopy = new FoodEntity.FoodBean();
                    foodBeanCopy.id = foodBean.id;
                    foodBeanCopy.score = foodBean.score;
                    foodBeanCopy.name = foodBean.name;
                    foodBeanCopy.type = foodBean.type;
                    foodBeanCopy.chance = foodBean.chance;
                    foodBeanCopy.img = foodBean.img;
                    // mImagePath is the same list object, not a copy, so later traversalFoodFolder
                    // calls also change it in the returned bean.
                    foodBeanCopy.mImagePath = foodBean.mImagePath;
                    break;
                }
            }
            return foodBeanCopy;
        }

    }

    /**
     * Full reset between games: per-upload state via resetState, plus the recording flag, video
     * info and game-over data.
     */
    public void reset() {
        Log.d("xue", "EatDataController :: reset() params: ");
        LogHelper.d("EatGame", "EatDataController :: reset()");
        resetState();
        mRecording = false;
        mVidInfo = null;
        mOverResult = null;
        mOverFlag = false;
    }

    /**
     * Clears only upload and share state, including the upload listener, and leaves the food data
     * and game-over result intact.
     */
    public void resetState() {
        mUploadState = 0;
        mUploadSuccess = false;
        mUploadDone = false;
        mOnUploadListener = null;
        mShareResult = null;
        mShareDone = false;
    }
}
