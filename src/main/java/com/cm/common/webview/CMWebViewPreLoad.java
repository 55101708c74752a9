/*
 * Loads a queue of URLs one at a time in a single hidden 1x1 WebView attached to the root view
 * given to init. preloadUrls appends to the queue, and if no run is active it starts one by
 * loading the first URL that is due again. After that, each time the page's progress reaches 100
 * the next due URL is loaded in the same WebView, until the queue runs out. When a page finishes
 * under its expected scheme+authority+path form, the current time is stored in global shared
 * preferences under "PRELOAD_" plus that form, and isExpired and isPreloaded read it back. Until
 * init runs, every entry point returns early, and preload and preloadUrls throw unless called on
 * the main thread.
 */
package com.cm.common.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CMWebViewPreLoad {
    private static final String TAG = CMWebViewPreLoad.class.getSimpleName();

    /**
     * FIFO queue of raw URLs, normalized only when popped; duplicates are not removed when URLs
     * are added.
     */
    private LinkedList<String> pendingUrls = new LinkedList<String>();
    /**
     * Normalized URL the WebView is loading now; onPageFinished compares against it before
     * recording a time.
     */
    private String currentUrl;
    /**
     * Window within which a recorded URL is skipped: 24 * 3600 * 1000 = 86,400,000 ms.
     */
    private int expireHours = 24;
    private CMWebView webView;
    private Context mContext;
    private ViewGroup mRootView;
    private int mProgress;
    /**
     * True while a queue run is in progress; URLs added during a run are picked up by the progress
     * callback instead of starting a second load.
     */
    private boolean loading;
    private boolean isInitialized;

    private CMWebViewPreLoad() {
    }

    public static CMWebViewPreLoad getInstance() {
        return CMWebViewPreLoad.InstanceHolder.instance;
    }

    /**
     * Gives the hidden WebViews their context and the view they are attached to; preloading
     * starts working from here.
     */
    public void init(ViewGroup rootView, Context context) {
        mRootView = rootView;
        mContext = context;
        isInitialized = true;
    }

    public void preload(final String url) {
        CMWebViewUtil.checkMainThread();

        if (!isInitialized) return;
        if (TextUtils.isEmpty(url)) return;

        List<String> list = new ArrayList<String>();
        list.add(url);
        preloadUrls(list);
    }

    private void recordPreloadTime(final String url) {
        if (TextUtils.isEmpty(url)) return;
        SharedPreferencesStore.getGlobal().put("PRELOAD_" + url, System.currentTimeMillis());
    }

    public void preloadUrls(final List<String> urls) {
        CMWebViewUtil.checkMainThread();

        if (!isInitialized) return;
        if (urls == null || urls.isEmpty()) return;
        pendingUrls.addAll(urls);
        // A run is active, so the URLs stay queued for the progress callback to pick up.
        if (loading) return;
        String url = popValidUrl();
        // An empty result means every queued URL was either recent or empty, so no WebView is
        // created.
        if (TextUtils.isEmpty(url)) return;
        // Each new run destroys any previous WebView and builds a fresh one.
        createWebView();
        try {
            if (webView != null) {
                webView.loadUrl(url);
                currentUrl = url;
                // loading is set only once a load has actually started; if the WebView could not
                // be created the flag stays false, so the next call can retry.
                loading = true;

                ApplicationDelegate.log(TAG + "__loadUrl, url=" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops and normalizes URLs until one is due, and discards the recent ones it passes over; for
     * example, with queue [a, b] where a finished two hours ago and b never did, a is dropped and
     * b is returned. Empty normalized URLs count as not due and are skipped as well.
     */
    private String popValidUrl() {
        String url;
        do {
            if (pendingUrls == null || pendingUrls.isEmpty()) {
                return "";
            }
            url = CMWebViewUtil.getSchemeAuthorityPath(pendingUrls.pop());
        } while (!isExpired(url));
        return url;
    }

    private void createWebView() {
        try {
            if (webView != null) {
                // The old view is detached from the root before it is destroyed, so the root never
                // holds a destroyed WebView.
                mRootView.removeView(webView);
                webView.destroy();
                webView = null;
            }
            webView = new CMWebView(mContext);
            webView.requestFocus();
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setListener(new CMWebViewListener() {

                @Override
                public void onPageStarted(WebView webView, String url) {
                    CMWebViewListener.super.onPageStarted(webView, url);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    CMWebViewListener.super.onReceivedError(webView, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    CMWebViewListener.super.onPageFinished(webView, url);

                    // The finished URL is normalized before comparing, so query or fragment
                    // differences still match, while a page that ends at a different path is not
                    // recorded.
                    if (TextUtils.equals(currentUrl, CMWebViewUtil.getSchemeAuthorityPath(url))) {
                        recordPreloadTime(currentUrl);
                    }
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    mProgress = newProgress;

                    // The next URL is chosen on full progress rather than in onPageFinished, so
                    // recording the time and advancing the queue happen in separate callbacks.
                    if (newProgress == 100) {
                        String url = popValidUrl();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                CMWebView cmWebView = CMWebViewPreLoad.this.webView;
                                if (cmWebView != null) {
                                    cmWebView.loadUrl(url);
                                    String oldUrl = CMWebViewPreLoad.this.currentUrl;
                                    CMWebViewPreLoad.this.currentUrl = url;

                                    ApplicationDelegate.log(TAG + "__loadUrl, url=" + url);
                                    ApplicationDelegate.log(TAG + "******onProgressChanged, " + newProgress + ", " + oldUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The queue is drained, so the next preloadUrls call starts a new run
                            // with a new WebView.
                            loading = false;
                        }
                    }
                }
            });
            // A 1x1 invisible view keeps the WebView in the hierarchy so it loads, without showing
            // anything.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
            mRootView.addView(webView, layoutParams);
            webView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the queue and run state only; the WebView and the stored preload times stay, so
     * isPreloaded still answers true for URLs loaded earlier.
     */
    public void reset() {
        ApplicationDelegate.log(TAG + "__reset");

        pendingUrls.clear();
        currentUrl = null;
        loading = false;
        mProgress = 0;
    }

    /**
     * True whenever any time was ever recorded for the URL's scheme+authority+path form, no matter
     * how old it is; it is false before init, or when the authority+path form is empty.
     */
    public boolean isPreloaded(final String url) {
        if (!isInitialized) return false;
        if (TextUtils.isEmpty(url)) return false;
        String path = CMWebViewUtil.getAuthorityPath(url);
        if (TextUtils.isEmpty(path)) return false;
        long preloadTime = SharedPreferencesStore.getGlobal().getLong("PRELOAD_" + CMWebViewUtil.getSchemeAuthorityPath(url), 0L);
        return preloadTime > 0;
    }

    private boolean isExpired(final String url) {
        if (TextUtils.isEmpty(url)) return false;

        int hours = expireHours;
        long preloadTime = SharedPreferencesStore.getGlobal().getLong("PRELOAD_" + url, 0L);
        // A URL with no record reads 0, so the elapsed time equals the current time and the URL
        // counts as expired, which means it gets loaded.
        if (System.currentTimeMillis() - preloadTime > hours * 3600 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The holder class creates the single instance the first time getInstance touches it.
     */
    private static class InstanceHolder {
        private static final CMWebViewPreLoad instance = new CMWebViewPreLoad();
    }
}
