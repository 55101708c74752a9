/*
 * Tracks and refreshes the downloaded new-user guide video package through static state.
 * refreshStatus compares a stored MD5 of the output directory's file names, and a stored version,
 * against the current directory and the cloud version, then sets resStatus. downloadResZip fetches
 * and unzips the package whenever the status is not 2. It first clears the old directory when that
 * directory exists but is stale. isResReady requires the cloud show switch to be on and the status
 * to be 2 or 4.
 */
package com.app.homepage.guide;

import android.text.TextUtils;

import com.app.check.HostDefine;
import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadUtil;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.MD5Util;
import com.app.crash.ServiceConfigManager;

import app.core.base.file.FileUtils;

import java.io.File;

public class GuideUtil {
    /**
     * Two more values are set in this class: 3 means the directory's name hash differs from the
     * stored hash, and 4 means the stored version is below the cloud version.
     */
    public static int resStatus = 1;//1 未下载到最新资源 2 已经下载到最新资源
    public static int cloudVersion;
    public static int localResVersion;

    /**
     * The optional directory wipe and the download request both run on an IO pool thread. The
     * observer maps success to onUnzipSuccess, and maps failure to onDownloadError when the status
     * is 5 or onUnzipError otherwise.
     */
    public static void downloadRes(String url, final OnDownloadListener listener, final boolean clearOld) {
        final DownloadObserver observer = new DownloadObserver() {
            @Override
            public final void onDownloadStateChanged(DownloadRequest request) {
                if (request.isDownloadSuccess()) {
                    if (listener != null) {
                        listener.onUnzipSuccess();
                    }
                } else if (request.isDownloadError()) {
                    if (request.getDownloadStatus() == 5) {
                        if (listener != null) {
                            listener.onDownloadError();
                        }
                    } else {
                        if (listener != null) {
                            listener.onUnzipError();
                        }
                    }
                    try {
                        // Runs after the listener call, so the status is already updated before
                        // this cleanup.
                        new File(request.getUnZipDir()).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        BackgroundThreadPool.executeIoTask(new Runnable() {
            @Override
            public final void run() {
                if (clearOld) {
                    try {
                        FileUtils.deleteDir(new File(getOutputFilePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DownloadInfo downloadInfo = new DownloadInfo.Builder(url)
                        .outputDir(getOutputFilePath())
                        .extStorage(true)
                        .priority(2)
                        .unzip(true)
                        .delZip(true)//解压后自动删除zip文件
                        .type("guide")
                        .build();

                DownloadUtil.getInstance().download(downloadInfo, observer);
            }
        });

    }

    public static void downloadResZip() {
        // Status 2 means the package is current, so nothing is downloaded. Statuses 3 and 4 pass
        // clearOld as true and wipe the old directory first, while status 1 downloads into the
        // directory as it is.
        if (resStatus == 1 || resStatus == 3 || resStatus == 4) {
            downloadRes(sResUrl(), new OnDownloadListener() {
                @Override
                public final void onDownloadError() {
                    setResStatus(1);
                }

                @Override
                public final void onUnzipError() {
                    setResStatus(3);
                }

                @Override
                public final void onUnzipSuccess() {
                    // The stored MD5 is computed from the freshly unzipped file names, so a later
                    // refreshStatus compares like with like. The cloud version is read again here
                    // and stored both in memory and in ServiceConfigManager.
                    String md5 = getLocalResMd5();
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setGuideResMD5(md5);
                    setResStatus(2);
                    setCloudVersion(CloudConfigExtra.getIntValue(2, "newuserguide", "version", 0));
                    setLocalResVersion(getCloudVersion());
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setGuideResVersion(getCloudVersion());
                }
            }, resStatus == 4 || resStatus == 3);
        }
    }

    public static String getOutputFilePath() {
        return DownloadUtil.getInstance().getFileRootDir("guide", true);
    }

    /**
     * 该接口判断资源是否准备完毕
     */
    public static boolean isResReady() {
        if (!isFunctionOpen()) {
            return false;
        }
        // Status 4 counts as ready, so an older but intact package can still be played.
        return resStatus == 2 || resStatus == 4;
    }

    /**
     * 判断新用户引导功能是否打开
     *
     * @return true 打开 false 不打开
     */
    public static boolean isFunctionOpen() {
        // Only a config value of exactly 1 enables the feature; the default of 0 disables it.
        int show = CloudConfigExtra.getIntValue(2, "newuserguide", "show", 0);
        if (show != 1) {
            return false;
        }
        return true;
    }

    public static int getCloudVersion() {
        return cloudVersion;
    }

    public static String sResUrl() {
        return HostDefine.hostStoreLivelinkVNet() + "/static/res/fixed/45/yindao.zip";
    }

    public static int setCloudVersion(int i) {
        cloudVersion = i;
        return cloudVersion;
    }

    public static int setLocalResVersion(int i) {
        localResVersion = i;
        return localResVersion;
    }

    public static void refreshStatus() {
        // The hash is checked before the version. Example: matching hashes with stored version 3
        // and cloud version 5 give status 4. A hash mismatch gives 3 whatever the versions are,
        // and a missing directory gives 1.
        if (DownloadUtil.getInstance().isFileExists(getOutputFilePath())) {
            DownloadUtil.getInstance().usageStats(sResUrl(), "guide", getOutputFilePath());
            localResVersion = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getGuideResVersion();
            cloudVersion = CloudConfigExtra.getIntValue(2, "newuserguide", "version", 0);
            String cloudMd5 = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getGuideResMD5();
            String localMd5 = getLocalResMd5();
            if (!TextUtils.equals(cloudMd5, localMd5)) {
                resStatus = 3;
            } else if (localResVersion < cloudVersion) {
                resStatus = 4;
            } else {
                resStatus = 2;
            }
        } else {
            resStatus = 1;
        }
    }

    public static int setResStatus(int i) {
        resStatus = i;
        return resStatus;
    }

    /**
     * Hashes the concatenated file names of the output directory, not the file contents, so adding
     * or renaming a file changes the result but editing one does not. Returns an empty string when
     * the directory is missing or empty. The File.list order is used as returned, without sorting.
     */
    public static String getLocalResMd5() {
        StringBuilder sb = new StringBuilder();
        File file = new File(getOutputFilePath());
        String s = "";
        if (file.exists()) {
            String files[] = file.list();
            if (files == null || files.length == 0) {
                return s;
            }
            for (String f : files) {
                sb.append(f);
            }
            s = sb.toString();
        }
        if (!TextUtils.isEmpty(s)) {
            s = MD5Util.getMD5String(s);
        }

        return s;
    }

    public interface OnDownloadListener {
        void onDownloadError();

        void onUnzipError();

        void onUnzipSuccess();
    }
}
