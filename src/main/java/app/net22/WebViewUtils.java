/*
 * Static WebView helpers: a main-thread guard, clearing of WebView Service Worker directories
 * under the app data directory on a supplied Executor, building and running JavaScript call
 * strings, and reducing URLs to scheme, authority and path. clearWebDataAsync decides from
 * AppState and HostConfig flags whether to clear. clearWebDataInBackground then finds the data
 * directory and passes it to clearServiceWorkers, which walks the tree and hands matching
 * directories to deleteRecursively.
 */
package app.net22;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.context.AppState;
import app.hostcheck.HostConfig;

import java.io.File;
import java.util.concurrent.Executor;

public class WebViewUtils {


    /**
     获取内部存储data目录
     */
    public static File getDataDir(Context context) {
        return getDataDirOf(context);
    }

    public static void clearWebData(File dataDir) {
        clearServiceWorkers(dataDir);
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Only the main thread can create web view.");
        }
    }

    public static void clearWebDataAsync(Executor executor, boolean force) {
        if (executor == null) {
            return;
        }

        if (!AppState.isUseWebClear()) {
            return;
        }

        // Clears when forced, when AppState's manual-clear flag is on, or when
        // HostConfig.isManualClear() is false; otherwise nothing happens. The background task
        // calls setManualClear(1) before clearing and setManualClear(0) if it fails.
        if (force) {
            clearWebDataInBackground(executor);
        } else if (AppState.isManualWebClearCash()) {
            clearWebDataInBackground(executor);
        } else if (!HostConfig.INSTANCE.isManualClear()) {
            clearWebDataInBackground(executor);
        }
    }

    public static void clearWebDataInBackground(Executor executor) {
        if (executor == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HostConfig.INSTANCE.setManualClear(1);

                    Context application = AppState.getApplication();
                    if (application == null) {
                        return;
                    }

                    File dataDir;
                    // From API 24 Context.getDataDir is used; earlier versions derive the
                    // directory from the files directory path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // API>=24  直接返回
                        dataDir = application.getDataDir();
                    } else {
                        dataDir = getDataDir(application);
                    }

                    clearWebData(dataDir);
                } catch (Exception e) {
                    HostConfig.INSTANCE.setManualClear(0);
                    AppState.log("CMWebView_Clear:exception =" + e.getMessage());
                }
            }
        });
    }


    /**
     * Files are deleted directly; directories are emptied depth-first and then removed, since
     * File.delete only removes empty directories. The closing delete also runs for a file already
     * deleted, and then just returns false.
     */
    public static void deleteRecursively(File target) {
        if (target == null || !target.exists()) {
            return;
        }

        if (target.isFile()) {
            AppState.log("CMWebView_Clear:delFile =" + target.getAbsolutePath());
            target.delete();
        } else if (target.isDirectory()) {
            File[] children = target.listFiles();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(children[i]);
            }
        }
        AppState.log("CMWebView_Clear:delDir =" + target.getAbsolutePath());
        target.delete();
    }


    /**
     清理 Service Worker 缓存
     */
    public static void clearServiceWorkers(File dataDir) {
        if (dataDir == null) {
            return;
        }

        if (!dataDir.exists()) {
            return;
        }

        if (!dataDir.isDirectory()) {
            return;
        }

        File[] files = dataDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File child = files[i];
            if (child.isDirectory()) {
                // Matching is on the full absolute path, so any directory whose path contains
                // "Service Worker" is removed whole and not descended into. Other directories are
                // searched recursively, and files are left alone.
                if (child.getAbsolutePath().contains("Service Worker")) {
                    AppState.log("CMWebView_Clear:Service Worker =" + child.getAbsolutePath());
                    deleteRecursively(child);
                } else {
                    clearServiceWorkers(files[i]);
                }
            }
        }
    }

    public static File getDataDirOf(Context application) {
        File filesDir = application.getFilesDir();
        if (filesDir == null) {
            return null;
        }

        AppState.log("CMWebView_Clear:filesDir =" + filesDir.getAbsolutePath());

        String filesPath = filesDir.getPath();
        if (!TextUtils.isEmpty(filesPath) && filesPath.contains("files")) {
            // Cuts at the last "files": "/data/data/x/files" gives "/data/data/x/"; a path without
            // "files" gives null.
            int index = filesPath.lastIndexOf("files");
            File dataDir = new File(filesPath.substring(0, index));
            AppState.log("CMWebView_Clear:dataDir =" + dataDir.getAbsolutePath());
            return dataDir;
        }

        return null;
    }

    /**
     生成调用js函数语句
     */
    public static String buildJsCall(String action, String... params) {
        // Parameters are joined with commas as given, without quoting or escaping.
        // buildJsCall("f", "1", "'a'") gives "javascript:f(1,'a');", no parameters give
        // "javascript:f();", and a null element appears as null.
        String args = "";
        if (params != null && params.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String value : params) {
                builder.append(value).append(",");
            }
            args = builder.toString();
            if (!TextUtils.isEmpty(args) && args.endsWith(",")) {
                args = args.substring(0, args.length() - 1);
            }
        }

        return "javascript:" + action + "(" + args + ");";
    }

    /**
     调用js代码
     */
    public static void evaluateJs(WebView webView, String action, ValueCallback<String> callback, String... params) {
        if (webView == null) {
            return;
        }

        String js = buildJsCall(action, params);
        // Before KitKat there is no evaluateJavascript, so the script is loaded as a URL and the
        // callback gets a fixed string at once instead of a result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(js);
            if (callback != null) {
                callback.onReceiveValue("not support callback");
            }
        } else {
            webView.evaluateJavascript(js, callback);
        }
    }



    /**
     去除url中的协议
     */
    public static String stripScheme(String url) {
        String newUrl = "";
        if (TextUtils.isEmpty(url)) {
            return newUrl;
        }
        try {
            Uri uri = Uri.parse(url);
            newUrl = Uri.EMPTY.buildUpon().authority(uri.getAuthority()).path(uri.getPath()).build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    public static String normalizeUrl(String url) {
        String newUrl = "";
        if (TextUtils.isEmpty(url)) {
            return newUrl;
        }
        try {
            Uri uri = Uri.parse(url);
            newUrl = Uri.EMPTY.buildUpon().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath()).build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }


}
