/*
 * Keeps the state of the downloaded guide resources in static fields. refreshState registers the
 * download source, then compares a stored md5 with an md5 of the folder's file names and a stored
 * version with the cloud-config version. isGuideReady combines that state with the cloud switch
 * from isNewUserGuideEnabled. getGuideDir supplies the folder for both the checks and
 * DefaultGuideManager.
 */
package com.cmcm.homepage.guide;

import android.text.TextUtils;

import com.cm.common.download.DownloadUtil;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.MD5Util;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.http.check.HostDefine;

import java.io.File;

public class GuideUtil {

    /**
     * Only refreshState writes this, so it reads 1 until refreshState has run.
     */
    public static int state = 1;   // 1未下载, 2已下载, 3文件有变化, 4有更新
    public static int localVersion; // 本地资源对应的版本号
    public static int remoteVersion;


    public static String getDownloadUrl() {
        return HostDefine.resolveHost("http://guide-res.example") + "/static/res/fixed/45/yindao.zip";
    }

    public static void refreshState() {
        if (DownloadUtil.getInstance().isFileExisted(getGuideDir())) { // 文件夹存在
            // 开始检查md5, 有无需要更新
            DownloadUtil.getInstance().addSource(GuideUtil.getDownloadUrl(), "guide", GuideUtil.getGuideDir());
            localVersion = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getGuideResVersion();
            remoteVersion = CloudConfigExtra.getInt(Integer.valueOf(2), "newuserguide", "version", 0);

            // For a folder holding "1.mp4" and "2.mp4", the names are joined as "1.mp42.mp4" and
            // hashed; adding, removing or renaming a file changes the md5 and gives state 3.
            boolean isMd5Equal = TextUtils.equals(ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getGuideResMd5(), getFilesMd5());
            if (!isMd5Equal) {  //md5值不同, 即文件有变化
                state = 3;
            } else {
                // A changed md5 wins over a version difference, so state 4 needs matching file
                // names and a local version below the remote one.
                if (localVersion < remoteVersion) {
                    state = 4;  // 有更新
                } else {
                    state = 2;  // 已下载
                }
            }
        } else {
            state = 1;  // 未下载
        }
    }

    public static boolean isNewUserGuideEnabled() {
        int show = CloudConfigExtra.getInt(Integer.valueOf(2), "newuserguide", "show", 0);
        return show == 1;
    }

    public static boolean isGuideReady() {
        if (isNewUserGuideEnabled()) {
            // State 4 still counts as ready, so the existing files play while an update is
            // pending.
            if (state == 2 || state == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "" for a missing or empty folder. Only names are hashed, not file contents, so a
     * replaced file with the same name keeps the same value.
     */
    public static String getFilesMd5() {
        File file = new File(getGuideDir());
        String filenames = "";
        if (file.exists()) {
            String[] names = file.list();
            if (names != null && names.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (String name : names) {
                    sb.append(name);
                }
                filenames = sb.toString();
            } else {
                return filenames;
            }
        }
        if (!TextUtils.isEmpty(filenames)) {
            return MD5Util.getStringMd5(filenames);
        }
        return "";
    }

    /**
     * 保存的目录
     */
    public static String getGuideDir() {
        return DownloadUtil.getInstance().getDownloadDir("guide", true);
    }

    public interface OnDownloadListener {

    }
}
