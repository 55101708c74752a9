/*
 * Builds and cleans up the folders and file paths used while recording and editing short videos,
 * and holds the current edit's metadata. Path builders such as genAudioPath, genVideoPath,
 * genCoverPath and genScreenShotsDir start from a base folder (getTmpDirPath or getTmpCoverPath).
 * They append fixed subfolder names and an optional id, create the folders, and return the path.
 * mEditVideoInfo is the shared state: the getters and setters read and write its fields, and it
 * can be swapped whole or written to a Parcel. Deletion helpers empty temp folders or trim a clip
 * folder to six files, and subclasses supply saveToPref.
 */
package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;

import app.net.callback.BaseUtils;
import app.download.DownloadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses must set mContext before calling getTmpDirPath or any instance gen method that uses
 * it, because those dereference it directly.
 */
public abstract class BaseMediaHelper {
    private final static String TAG = BaseMediaHelper.class.getName();
    /**
     * Prefix of every name produced by genFileName.
     */
    public static final String VIDEO_FILE = "record_short_video_";
    /**
     * Requested from getExternalFilesDir in getTmpDirPath, so external temp files land in a folder
     * of this name.
     */
    public static final String DIR_TMP = "video_tmp";
    /**
     * Used in getTmpCoverPath, both as the external files folder name and as the subfolder
     * appended to the cache fallbacks.
     */
    public static final String DIR_COVER_TMP = "cover_tmp";
    public static final String DIR_BGM = "bgm";
    public static final String DIR_COVER = "covers";
    public static final String DIR_SCREENSHOTS = "screenshots";
    public static final String DIR_AUDIO_SPICE = "audio_spice";
    public static final String DIR_VIDEO_SPICE = "video_spice";
    public static final String DIR_PUBLIC = "record";
    public static final String DIR_EDIT = "edit";
    public static final String DIR_CUT = "cut";
    public static final String DIR_SOUND_EFFECT = "sound_effect";
    public static final String DIR_COVER_ANIMATION = "cover_animation";
    public static final String NAME_VOICE_TMP_SUFFIX = "_voice_tmp";
    public static final String NAME_BGM_TMP_SUFFIX = "_bgm_tmp";
    public static final String DIR_REC = "rec";
    public static final String DIR_GAME_REC = "game_rec";
    //倒放视频路径
    public static final String DIR_REVERSE = "video_reverse";

    public static final String DIR_WATERMARK = "watermark";

    /**
     * Public and unset here; it must be non-null before instance path methods run.
     */
    public Context mContext;
    private MediaPlayerController mediaPlayerController = new MediaPlayerController();
    /**
     * Every duration, size and path accessor below delegates to this object, so replacing it with
     * setEditVideoInfo changes what they all return.
     */
    public EditVideoInfo mEditVideoInfo = new EditVideoInfo();
    private KsyRecordClientConfig mRecordConfig;

    public abstract void saveToPref();

    /**
     * Deletes files under the cover temp path but leaves its folders in place. It returns false
     * only when an exception escapes, and true when the folder is missing.
     */
    public static boolean delCoverFiles(Context context) {
        try {
            String coverPath = getTmpCoverPath(context);
            File cover = new File(coverPath);
            if (cover.isDirectory() && cover.exists()) {
                deleteAllFiles(cover);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Recurses depth-first and deletes only regular files, so the folder tree itself survives;
     * listFiles returning null (unreadable or not a folder) makes the call a no-op.
     */
    private static void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                } else {
                    if (f.exists()) {
                        LogHelper.d(TAG, "----- del file -----path : " + f.getAbsolutePath());
                        try {
                            // File.delete reports most failures by returning false, which is not
                            // checked; the catch only covers thrown exceptions such as
                            // SecurityException.
                            f.delete();
                        } catch (Exception e) {
                            LogHelper.d(TAG, "----- del file exception -----path : " + f.getAbsolutePath());
                        }
                    }
                }
            }
    }

    private boolean makeDirs(String dirPath) {
        File newDir = new File(dirPath);
        // mkdirs returns false when the folder already exists, so isDirectory is what makes an
        // existing folder count as success.
        boolean isSuccess = newDir.mkdirs() || newDir.isDirectory() ? true : false;
        if (!isSuccess) {
            LogHelper.d(TAG, "----- makeDirs fail -----path : " + newDir.getAbsolutePath());
        }
        return isSuccess;
    }

    /**
     * 生成音频编辑临时文件路径
     */
    public String genAudioPath(String bgmId, String fileName, boolean isWav) {
        // Example: bgmId "42", fileName "a", isWav false gives <tmp>/audio_spice/42/a.tmp; a null
        // or empty bgmId drops the id folder.
        String dir = getTmpDirPath() + File.separator + DIR_AUDIO_SPICE;
        if (!TextUtils.isEmpty(bgmId)) {
            dir = dir + File.separator + bgmId;
        }
        // Only the folder is created; the file itself is left for the caller to write, and a
        // failed makeDirs is logged but still returns the path.
        makeDirs(dir);
        String suffix = isWav ? ".wav" : ".tmp";
        return dir + File.separator + fileName + suffix;
    }

    /**
     * 生成Bgm存储路径
     */
    public String genBgmStorageDir(String musicId) {
        // DIR_BGM is appended straight onto the download folder string with no separator added
        // here, then musicId becomes the last folder.
        String dir = DownloadUtil.getInstance().getDownloadDirectory(
                Environment.DIRECTORY_MUSIC, true) + DIR_BGM + File.separator + musicId;
        makeDirs(dir);
        return dir;
    }

    /**
     * Result is <cover temp>/covers/<name>.jpg, with the covers folder created first.
     */
    public String genCoverPath(String name) {
        String dir = getTmpCoverPath(mContext) + File.separator + DIR_COVER;
        makeDirs(dir);
        return dir + File.separator + name + ".jpg";
    }

    public String genFileName() {
        // Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        long current = System.currentTimeMillis();
        String timeStamp = sdf.format(new Date(current));
        // Millisecond part 0–999 with no zero padding, so 7 ms yields "-7", not "-007"; two calls
        // in the same millisecond give the same name.
        long l = current % 1000;
        return VIDEO_FILE + timeStamp + "-" + l;
    }

    public String genOutputFilePath() {
        // No folder is created here, unlike the other gen methods.
        String path = BaseUtils.getFilesDirectory(DIR_PUBLIC).getPath()
                + File.separator + genFileName() + ".mp4";
        String msg = "genOutputFilePath: path = " + path;
        return path;
    }

    /**
     * Unlike the other builders, the result ends with a separator, so callers append a bare file
     * name. Example: bgmId "7" gives <cover temp>/screenshots/7/.
     */
    public String genScreenShotsDir(String bgmId) {
        String dir = getTmpCoverPath(mContext) + File.separator + DIR_SCREENSHOTS
                + File.separator;
        if (!TextUtils.isEmpty(bgmId)) {
            dir = dir + bgmId + File.separator;
        }

        makeDirs(dir);
        return dir;
    }

    /**
     * 生成视频编辑临时文件路径
     */
    public String genVideoPath(String bgmId, String fileName, String suffix) {
        String dir = getTmpDirPath() + File.separator + DIR_VIDEO_SPICE;
        if (!TextUtils.isEmpty(bgmId)) {
            dir = dir + File.separator + bgmId;
        }
        makeDirs(dir);
        // suffix must include its dot: fileName "clip" with ".ts" gives clip.ts, with "ts" gives
        // clipts, and null or empty gives clip.mp4.
        return dir + File.separator + fileName + (TextUtils.isEmpty(suffix) ? ".mp4" : suffix);
    }

    public String getAudioPath() {
        return mEditVideoInfo.mAudioPath;
    }

    public String getBgmLocalPath() {
        return mEditVideoInfo.mBgmLocalPath;
    }

    public String getCoverPath() {
        return mEditVideoInfo.mCoverPath;
    }

    public long getDurationMs() {
        return mEditVideoInfo.durationMs;
    }

    public void setDurationMs(long durationMs) {
        mEditVideoInfo.durationMs = durationMs;
    }

    public int getHeight() {
        return mEditVideoInfo.height;
    }

    public MediaPlayerController getMediaPlayerController() {
        return mediaPlayerController;
    }

    public String getOriginalAudioPath() {
        return mEditVideoInfo.mOriginalAudioPath;
    }

    public String getOutputPath() {
        return mEditVideoInfo.mOutputPath;
    }

    public KsyRecordClientConfig getRecordConfig() {
        return mRecordConfig;
    }

    public void setRecordConfig(KsyRecordClientConfig mRecordConfig) {
        this.mRecordConfig = mRecordConfig;
    }

    public String getTmpDirPath() {
        // "/" is returned only when no storage folder can be found; delFiles checks for it before
        // deleting.
        String cachePath = "/";
        boolean state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Internal cache is chosen only when external storage is both unmounted and removable; an
        // unmounted non-removable volume still takes the external branch below.
        if (!state && Environment.isExternalStorageRemovable()) {
            if (mContext.getCacheDir() != null) {
                cachePath = mContext.getCacheDir().getPath();
            }
        } else {
            File tmp = mContext.getExternalFilesDir(DIR_TMP);
            if (tmp == null) {
                // This fallback is the external cache root itself with no DIR_TMP subfolder, so
                // delFiles would then clear the whole external cache.
                tmp = mContext.getExternalCacheDir();
                if (tmp != null) {
                    cachePath = tmp.getPath();
                }
            } else {
                cachePath = tmp.getPath();
            }
        }
        return cachePath;
    }

    public String getVideoPath() {
        return mEditVideoInfo.mVideoPath;
    }

    public int getWidth() {
        return mEditVideoInfo.width;
    }

    public long getWrittenVideoNum() {
        return mEditVideoInfo.writtenVideoNum;
    }

    /**
     * Deletes all files under the temp directory.
     */
    public void delFiles() {
        // Logs the caller's stack trace so each bulk delete can be traced to its origin.
        LogHelper.d(TAG, "----- delFiles -----" + Log.getStackTraceString(new Throwable()));
        String dirPath = getTmpDirPath();
        File dir = new File(dirPath);
        // The "/" guard skips the no-storage fallback; files are removed recursively but folders
        // stay.
        if (!"/".equals(dirPath) && dir.isDirectory() && dir.exists()) {
            deleteAllFiles(dir);
        }
    }

    /**
     * Deletes every listed file whose path is not in pathList. Paths are built as dirPath + name
     * with no separator, so dirPath needs a trailing separator to match. Example: dirPath "/v/",
     * files a.mp4 and b.mp4, list ["/v/a.mp4"] deletes only b.mp4.
     */
    private void deleteNotExist(String dirPath, ArrayList<String> pathList, File files[]) {
        for (int i1 = 0; i1 < files.length; i1++) {
            if (files[i1] != null) {
                String filePath = dirPath + files[i1].getName();
                boolean hasExist = false;
                for (int i2 = 0; i2 < pathList.size(); i2++) {
                    if (filePath.equals(pathList.get(i2))) {
                        hasExist = true;
                    }
                }
                if (!hasExist) {
                    // File.delete removes a folder only if it is empty.
                    files[i1].delete();
                }
            }
        }
    }

    /**
     * Removes direct children only; non-empty subfolders stay because File.delete cannot remove
     * them, and a missing folder is a no-op.
     */
    public void deleteFilesInDir(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            File fileList[] = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                return;
            }
            for (int i1 = 0; i1 < fileList.length; i1++) {
                if (fileList[i1] != null) {
                    fileList[i1].delete();
                }
            }
        }
    }

    /**
     * Acts only when the folder holds more than six entries, then keeps the first six pathList
     * entries and deletes every file not in them. pathList is changed in place. Example: 8 files
     * and 8 paths trims the list to 6 and deletes the two files whose paths were dropped.
     */
    public void deleteLastFile(String dirPath, ArrayList<String> pathList) {
        File file = new File(dirPath);
        if (file.exists()) {
            File fileList[] = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                return;
            }
            if (fileList.length > 6) {
                for (int i1 = 6; i1 < fileList.length; i1++) {
                    // Guarded so a list of six or fewer is left alone, yet deleteNotExist still
                    // runs and removes files missing from the list.
                    if (pathList.size() > 6) {
                        pathList.remove(6); //删除新拍摄的文件
                    }
                }
                deleteNotExist(dirPath, pathList, fileList);
            }
        }
    }

    /**
     * Drops (file count − 6) entries from the front of pathList, then deletes files no longer
     * listed, keeping the six newest. Example: 9 files removes the first 3 list entries. If
     * pathList holds fewer entries than that, remove(0) throws IndexOutOfBoundsException.
     */
    public void deleteStartFile(String dirPath, ArrayList<String> pathList) {
        File file = new File(dirPath);
        if (file.exists()) {
            File fileList[] = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                return;
            } else if (fileList.length > 6) {
                for (int i1 = 0; i1 < fileList.length - 6; i1++) {
                    pathList.remove(0);
                }
                deleteNotExist(dirPath, pathList, fileList);
            }
        }
    }

    /**
     * Returns the live object, so caller changes show through every accessor here.
     */
    public EditVideoInfo getEditVideoInfo() {
        return mEditVideoInfo;
    }

    /**
     * A null value makes each delegating getter and setter throw NullPointerException.
     */
    public void setEditVideoInfo(EditVideoInfo mEditVideoInfo) {
        this.mEditVideoInfo = mEditVideoInfo;
    }

    public void setWidth(int width) {
        mEditVideoInfo.width = width;
    }

    public void setVideoPath(String mVideoPath) {
        mEditVideoInfo.mVideoPath = mVideoPath;
    }

    public void setAudioPath(String mAudioPath) {
        mEditVideoInfo.mAudioPath = mAudioPath;
    }

    public void setCoverPath(String mCoverPath) {
        mEditVideoInfo.mCoverPath = mCoverPath;
    }

    public void setOriginalAudioPath(String path) {
        mEditVideoInfo.mOriginalAudioPath = path;
    }

    public void setWrittenVideoNum(long num) {
        mEditVideoInfo.writtenVideoNum = num;
    }

    public void setOutputPath(String outputPath) {
        mEditVideoInfo.mOutputPath = outputPath;
    }

    public void setBgmLocalPath(String bgmLocalPath) {
        mEditVideoInfo.mBgmLocalPath = bgmLocalPath;
    }

    public void setHeight(int height) {
        mEditVideoInfo.height = height;
    }

    public void setMediaPlayerController(MediaPlayerController mediaPlayerController) {
        this.mediaPlayerController = mediaPlayerController;
    }

    /**
     * @return short video cover temp files path
     */
    public static String getTmpCoverPath(Context context) {
        // Same storage choice as getTmpDirPath but for covers; it is static so callers without an
        // instance can use it.
        String coverPath = "/";
        boolean state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!state && Environment.isExternalStorageRemovable()) {
            if (context.getCacheDir() != null) {
                coverPath = context.getCacheDir().getPath() + File.separator + DIR_COVER_TMP;
            }
        } else {
            File directory = context.getExternalFilesDir(DIR_COVER_TMP);
            if (directory != null) {
                coverPath = directory.getPath();
            } else {
                directory = context.getExternalCacheDir();
                if (directory != null) {
                    coverPath = directory.getPath() + File.separator + DIR_COVER_TMP;
                }
            }
        }
        return coverPath;
    }

    /**
     * selected 1, 2, 3 maps to widths 480, 720, 1088; any other value falls back to 720.
     */
    public static int getVidWidthConfig(int selected) {
        int width = 720;
        switch (selected) {
            case 1:
                width = 480;
                break;
            case 2:
                width = 720;
                break;
            case 3:
                width = 1088;
                break;
        }
        return width;
    }

    /**
     * selected 1, 2, 3 maps to heights 720, 1280, 1920; any other value gives 1088, so an unknown
     * index pairs width 720 with height 1088 rather than 1280.
     */
    public static int getVidHeightConfig(int selected) {
        int height = 1088;
        switch (selected) {
            case 1:
                height = 720;
                break;
            case 2:
                height = 1280;
                break;
            case 3:
                height = 1920;
                break;
        }
        return height;

    }

    /**
     * Only 1 and 3 change the result (4 and 6); 2 and every other value give 5.
     */
    public static int getQuality(int selected) {
        int quality = 5;
        switch (selected) {
            case 1:
                quality = 4;
                break;
            case 3:
                quality = 6;
                break;
        }
        return quality;
    }

    /**
     * String fields start as "" so getters return non-null until set, though a null written to a
     * Parcel reads back as null.
     */
    public static class EditVideoInfo implements Parcelable {
        public String mVideoPath = "";
        public String mCoverPath = "";
        public String mAudioPath = "";
        public String mOriginalAudioPath = ""; //原始视频中携带的人声和背景音乐
        public String mOutputPath = "";
        public String mBgmLocalPath = "";
        /**
         * Numeric fields default to 0 until set.
         */
        public long durationMs;
        public int width;
        public int height;
        public long writtenVideoNum;

        public EditVideoInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mVideoPath);
            dest.writeString(mCoverPath);
            dest.writeString(mAudioPath);
            dest.writeString(mOriginalAudioPath);
            dest.writeString(mOutputPath);
            dest.writeString(mBgmLocalPath);
            dest.writeLong(this.durationMs);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeLong(this.writtenVideoNum);
        }

        public EditVideoInfo(Parcel in) {
            this.mVideoPath = in.readString();
            this.mCoverPath = in.readString();
            this.mAudioPath = in.readString();
            this.mOriginalAudioPath = in.readString();
            this.mOutputPath = in.readString();
            this.mBgmLocalPath = in.readString();
            this.durationMs = in.readLong();
            this.width = in.readInt();
            this.height = in.readInt();
            this.writtenVideoNum = in.readLong();
        }

        /**
         * Android requires this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Creator<EditVideoInfo> CREATOR = new Creator<EditVideoInfo>() {
            @Override
            public EditVideoInfo createFromParcel(Parcel source) {
                return new EditVideoInfo(source);
            }

            @Override
            public EditVideoInfo[] newArray(int size) {
                return new EditVideoInfo[size];
            }
        };
    }
}
