/*
 * Helpers for WebView work: a main-thread guard, removal of stored Service Worker data, and
 * stripping of URL parts. clearWebViewCache checks the executor and two ApplicationDelegate
 * switches, then hands off to clearWebViewCacheImpl. That method runs on the executor, records the
 * clear in HostPreference, finds the app data directory and passes it to deleteServiceWorkerFile.
 * That walk removes whole any directory whose path contains "Service Worker" and searches other
 * directories further. processUrl and processUrlForPreload both rebuild a URI from parsed parts
 * and differ only in whether the scheme is kept.
 */
package com.app.common.webview;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.app.check.HostPreference;
import com.app.common.runtime.ApplicationDelegate;

import java.io.File;
import java.util.concurrent.Executor;

public class LVWebViewUtil {

    /**
     * Public, static and mutable, so any caller can change it; it starts as true.
     */
    public static boolean IS_MANUAL_CLEARED_WEB_CACHE = true;

    public static void checkMainThread() {
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so such threads are rejected too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Only the main thread can create web view."
            );
        }
    }

    /**
     * A null executor or a disabled web-clear switch returns at once. forceClear skips the
     * preference check. Otherwise clearing runs when ApplicationDelegate asks for a manual clear
     * or HostPreference reports no clear recorded.
     */
    public static void clearWebViewCache(Executor executor, boolean forceClear) {
        if (executor == null) {
            return;
        }

        if (!ApplicationDelegate.isUseWebClear()) {
            return;
        }

        if (forceClear) {   //强制清理
            clearWebViewCacheImpl(executor);
        } else if (ApplicationDelegate.isManualWebClearCash() || !HostPreference.INSTANCE.getManualClearWebviewCash()) {   //根据需要清理,需要清理、未清理
            clearWebViewCacheImpl(executor);
        }
    }

    public static void clearWebViewCacheImpl(Executor executor) {
        if (executor == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is set to 1 before deleting and reset to 0 only if an exception
                    // escapes, so a failed run leaves the next non-forced call free to try again.
                    HostPreference.INSTANCE.setManualClearWebviewCash(1);

                    ContextWrapper contextWrapper = ApplicationDelegate.getApplication();
                    if (contextWrapper != null) {
                        // Context.getDataDir exists from API 24; older releases derive the
                        // directory from getFilesDir through getDataDir below. That may return
                        // null, which deleteServiceWorkerFile ignores.
                        final File dataDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? contextWrapper.getDataDir() : getDataDir(contextWrapper);
                        deleteServiceWorkerFile(dataDir);
                    }
                } catch (Exception e) {
                    HostPreference.INSTANCE.setManualClearWebviewCash(0);
                    ApplicationDelegate.log("CMWebView_Clear:exception =" + e.getMessage());
                }
            }
        });
    }

    /**
     * Removes children before the directory itself because File.delete fails on a non-empty
     * directory; the closing log and delete also run for plain files.
     */
    public static void deleteFile(File f) {
        if (f == null || !f.exists()) {
            return;
        }

        if (f.isFile()) {
            ApplicationDelegate.log("CMWebView_Clear:delFile =" + f.getAbsolutePath());
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }

        ApplicationDelegate.log("CMWebView_Clear:delDir =" + f.getAbsolutePath());
        f.delete();
    }


    /**
     * 清理的过程中，删除serviceworker文件里面的存储数据
     */
    public static void deleteServiceWorkerFile(File newFile) {
        // Only directories are examined and plain files are left alone. A matching child directory
        // is deleted whole, and any other is searched recursively, so matches at any depth are
        // found.
        if (newFile != null && newFile.exists() && newFile.isDirectory()) {
            File[] files = newFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                File child = files[i];
                if (child.isDirectory()) {
                    String name = child.getAbsolutePath();
                    if (name.contains("Service Worker")) {
                        ApplicationDelegate.log("CMWebView_Clear:Service Worker =" + child.getAbsolutePath());
                        deleteFile(child);
                    } else {
                        deleteServiceWorkerFile(files[i]);
                    }
                }
            }
        }
    }

    /**
     * 对于低于API 24 的，通过context的getFileDir得到的路径，然后解析可得data目录的路径
     */
    public static File getDataDir(Context context) {
        // Example: "/data/data/com.example/files" becomes "/data/data/com.example/". lastIndexOf
        // cuts at the final "files", the files directory itself. Returns null when getFilesDir is
        // null, its path is empty, or it has no "files" part.
        File data = context.getFilesDir();

        if (data == null) {
            return null;
        }

        ApplicationDelegate.log("CMWebView_Clear:filesDir =" + data.getAbsolutePath());

        String path = data.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (path.contains("files")) {
            int index = path.lastIndexOf("files");
            data = new File(path.substring(0, index));
            ApplicationDelegate.log("CMWebView_Clear:dataDir =" + data.getAbsolutePath());
            return data;
        }

        return null;
    }


    /**
     * 得到去除参数的URL
     */
    public static String processUrl(String url) {
        String cleanUrl = "";
        if (TextUtils.isEmpty(url)) {
            return cleanUrl;
        }

        //去除参数
        try {
            Uri parseUri = Uri.parse(url);
            Uri cleanUri = Uri.EMPTY.buildUpon().authority(parseUri.getAuthority()).path(parseUri.getPath()).build();
            cleanUrl = cleanUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cleanUrl;
    }

    /**
     * 预加载的URL处理
     */
    public static String processUrlForPreload(String url) {
        String cleanUrl = "";
        if (TextUtils.isEmpty(url)) {
            return cleanUrl;
        }

        //去除参数
        try {
            Uri parseUri = Uri.parse(url);
            Uri cleanUri = Uri.EMPTY.buildUpon().scheme(parseUri.getScheme()).authority(parseUri.getAuthority()).path(parseUri.getPath()).build();
            cleanUrl = cleanUri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cleanUrl;
    }
}
