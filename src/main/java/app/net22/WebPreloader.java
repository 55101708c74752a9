/*
 * Loads queued URLs one at a time in an invisible 1x1 LiveWebView attached to container. For each
 * URL that loads successfully it stores the time in MMKV, under "PRELOAD_" plus the normalized
 * URL. preloadAll queues URLs and, when idle, starts the first one whose record is older than
 * expireHours. The progress listener installed by createWebView records the result on reaching 100
 * and loads the next valid URL, or calls reset once the queue is drained. enabled, context and
 * container must be set before preloading, and preload and preloadAll must run on the main thread.
 */
package app.net22;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.context.AppState;
import app.mmkv.MmkvStore;

import com.app.common.webview.LiveWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WebPreloader {
    public static final String logTag = "c";

    public LinkedList<String> urlQueue = new LinkedList<>();

    public String pendingUrl;

    public ViewGroup container;
    public LiveWebView webView;
    public Context context;

    public boolean enabled;
    /**
     * Set once the first load starts and cleared by reset; while true, preloadAll only adds to the
     * queue and the progress listener drains it.
     */
    public boolean loading;

    /**
     * Last reported progress; comparing against it makes the listener act only on the first report
     * of 100, not on repeats.
     */
    public int loadProgress;

    /**
     * 默认重复24小时
     */
    public int expireHours = 24;

    public WebPreloader() {
    }

    public static class SingletonHolder {
        public static final WebPreloader instance = new WebPreloader();

        public static WebPreloader getInstance() {
            return instance;
        }
    }

    public static WebPreloader getInstance() {
        return SingletonHolder.getInstance();
    }

    public final String nextValidUrl() {
        if (urlQueue == null || urlQueue.isEmpty()) {
            return "";
        }

        String url = WebViewUtils.normalizeUrl(urlQueue.pop());
        if (isExpired(url)) {
            return url;
        }

        return nextValidUrl();
    }

    public final void createWebView() {
        try {
            // If LiveWebView returns no view, nothing is attached; if adding to container throws,
            // webView stays assigned but unattached.
            webView = LiveWebView.getWebView(context);
            if (webView == null) {
                return;
            }
            webView.requestFocus();

            webView.setBackgroundColor(Color.TRANSPARENT);

            webView.setListener(new SimpleWebViewClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100 && loadProgress != 100) {
                        if (!TextUtils.isEmpty(pendingUrl)) {
                            // pendingUrl is already normalized, so the record is written under the
                            // same key that isPreloaded reads.
                            boolean success = webView.isLoadSuccessForUrl(pendingUrl);
                            if (success) {
                                recordTime(pendingUrl);
                            } else {
                                AppState.log(logTag + "__loadUrl failure, url=" + pendingUrl);
                            }
                        }

                        String newUrl = nextValidUrl();
                        if (!TextUtils.isEmpty(newUrl)) {
                            pendingUrl = newUrl;
                            try {
                                webView.loadUrl(newUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Draining the queue clears loading but keeps the WebView for the next
                            // preloadAll.
                            reset();
                        }
                    }
                    // Updated after the check, so the comparison above sees the previous value.
                    loadProgress = newProgress;
                }
            });

            // A 1x1 size plus INVISIBLE keeps the view attached, so it loads pages without being
            // seen.
            ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(1, 1);
            container.addView(webView, wrapContent);
            webView.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     页面是否已经预加载
     */
    public boolean isPreloaded(String originUrl) {
        if (!enabled) {
            return false;
        }

        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }

        // The stripped form only rejects inputs that yield neither authority nor path. The lookup
        // itself uses the normalized URL, and any stored time counts, however old.
        String url = WebViewUtils.stripScheme(originUrl);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The key uses the normalized URL, matching how records are written.
        long lastTime = MmkvStore.openDefault().getLong("PRELOAD_" + WebViewUtils.normalizeUrl(originUrl), 0L);

        return lastTime > 0;
    }

    public final boolean isExpired(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        long lastTime = MmkvStore.openDefault().getLong("PRELOAD_" + url, 0L);
        long now = System.currentTimeMillis();
        // 3600 * 1000
        if (now - lastTime > expireHours * 3600000) {
            return true;
        }
        return false;
    }

    /**
     加载
     */
    public void preload(String url) {
        WebViewUtils.checkMainThread();

        if (!enabled) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        List<String> urls = new ArrayList<>();
        urls.add(url);
        preloadAll(urls);
    }

    public void preloadAll(List<String> urls) {
        WebViewUtils.checkMainThread();

        if (!enabled) {
            return;
        }

        if (urls == null || urls.isEmpty()) {
            return;
        }

        urlQueue.addAll(urls);

        // While a load is running the new URLs just wait; the progress listener takes them in
        // order.
        if (loading) {
            return;
        }

        String url = nextValidUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (webView == null) {
            createWebView();
        }

        try {
            if (webView != null) {
                // loading is set only after loadUrl returns normally; if it throws, the URL
                // already taken from the queue is dropped and the preloader stays idle.
                webView.loadUrl(url);
                pendingUrl = url;
                loading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only in-memory state; stored timestamps and the WebView remain.
     */
    public final void reset() {
        urlQueue.clear();
        pendingUrl = null;
        loading = false;
        loadProgress = 0;
    }

    public final void recordTime(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }

        long now = System.currentTimeMillis();
        MmkvStore.openDefault().put("PRELOAD_" + originUrl, now);
    }

}
