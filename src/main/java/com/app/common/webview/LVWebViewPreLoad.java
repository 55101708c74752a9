/*
 * Preloads web pages one at a time in a hidden 1×1 WebView attached to a host view, and stores in
 * global shared preferences when each URL last loaded successfully. init supplies the root view
 * and context and must come before preLoad. preLoad queues URLs; when no run is active, it builds
 * a fresh WebView and loads the first URL that is due. The progress listener then drives the
 * chain: on each change to 100 it saves the finished URL's time, pulls the next due URL, and
 * resets state once the queue is empty. isPreLoaded reports whether a URL has ever been saved.
 */
package com.app.common.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * WebView预加载工具类<br>
 * 规则：<br>
 * 1、按照传入url顺序预加载，加载完当前的才能加载下一个<br>
 * <p>
 * <br>
 */

public class LVWebViewPreLoad {
    public final static String TAG = "LVWebViewPreLoad";
    public static final String KEY_PREFIX = "PRELOAD_";

    public Context mContext;
    public boolean isInitialized;
    /**
     * True from the first successful loadUrl of a run until reset; while set, preLoad only appends
     * to the queue.
     */
    public boolean isPreLoading;
    /**
     * The URL now loading, which is checked and saved when its progress reaches 100.
     */
    public String mLastUrl;
    /**
     * Last progress value seen, so a 100 is handled only when it follows a lower value, not on
     * repeated 100 callbacks.
     */
    public int mProgress;
    // url预加载间隔（小时），默认1天
    public int mUpdateInterval = 24;
    public ViewGroup mRootView;
    public LVWebView mWebView;
    /**
     * Raw URLs waiting to load, taken from the front. A duplicate is skipped if the earlier copy
     * was saved before the duplicate is popped.
     */
    public LinkedList<String> mUrls = new LinkedList<>();

    /**
     * The holder class is initialized on the first call, which creates the single instance then
     * and only once.
     */
    public static LVWebViewPreLoad getInstance() {
        return WebViewPreLoadHolder.instance;
    }

    private static class WebViewPreLoadHolder {
        public static final LVWebViewPreLoad instance = new LVWebViewPreLoad();
    }

    private LVWebViewPreLoad() {
    }

    /**
     * Pops URLs until one whose preload form passes needLoad. URLs that are not due are dropped
     * from the queue for good. An empty string means the queue ran out first.
     */
    private String getNextUrl() {
        String url;

        String tempUrl;
        while (true) {
            if (mUrls == null || mUrls.isEmpty()) {
                return "";
            }

            tempUrl = mUrls.pop();
            url = LVWebViewUtil.processUrlForPreload(tempUrl);
            if (needLoad(url)) {
                break;
            }
        }

        return url;
    }

    /**
     * A new WebView is created for every preload run; the previous one is removed and destroyed.
     * If creation throws, mWebView stays null.
     */
    private void initializeWebView() {
        try {
            if (mWebView != null) {
                mWebView.destroyWebView();
                mWebView = null;
            }
            mWebView = new LVWebView(mContext);
            mWebView.requestFocus();
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setListener(new LVWebViewListener() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    // Only the change to 100 is handled; mProgress is updated after this block, at
                    // the end of the callback.
                    if (progress == 100 && mProgress != 100) {
                        if (!TextUtils.isEmpty(mLastUrl)) {
                            // Only a successful load gets a timestamp; a failed URL is not retried
                            // within this run.
                            if (mWebView.isLoadSuccessForUrl(mLastUrl)) {
                                // 本地状态更新
                                saveLoadedUrl(mLastUrl);
                            } else {
                                ApplicationDelegate.log(TAG + "__loadUrl failure, url=" + mLastUrl);
                            }
                        }
                        // 实现自动递归加载效果
                        String nextUrl = getNextUrl();
                        if (!TextUtils.isEmpty(nextUrl)) {// 一直递归，加载完为止
                            ApplicationDelegate.log(TAG + "__loadUrl, url=" + nextUrl);
                            mLastUrl = nextUrl;
                            try {
                                mWebView.loadUrl(nextUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 加载结束后，需要reset状态
                            reset();
                        }
                    }
                    mProgress = progress;
                }
            });

            // Attached at 1×1 pixels and set INVISIBLE, so the WebView sits in the host layout
            // without being seen.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
            mRootView.addView(mWebView, params);
            mWebView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean needLoad(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean need;
        long time = SharedPreferencesStore.getGlobal().getLong(KEY_PREFIX + url, 0);
        // A URL is due when its stored time is older than mUpdateInterval hours: the default 24
        // gives 24×60×60×1000 = 86,400,000 ms. A missing key reads as 0, so a URL never saved is
        // always due. The 60L keeps the product in long arithmetic.
        need = System.currentTimeMillis() - time > mUpdateInterval * 60L * 60 * 1000;
        return need;
    }

    private void saveLoadedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The key is KEY_PREFIX plus the preload form of the URL, the same key that needLoad and
        // isPreLoaded read.
        SharedPreferencesStore.getGlobal().put(KEY_PREFIX + url, System.currentTimeMillis());
    }

    /**
     * Calling init again replaces the host view and context that later WebViews are created with.
     */
    public void init(@NonNull ViewGroup viewGroup,@NonNull Context context) {
        ApplicationDelegate.log(TAG + "__init");
        mRootView = viewGroup;
        mContext = context;
        isInitialized = true;
    }

    /**
     * True once any timestamp is stored for the preload form of this URL, however old it is. The processUrl
     * result is only checked for emptiness.
     */
    public boolean isPreLoaded(String url) {
        // 如果未初始化，则认为未加载
        if (!isInitialized) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TextUtils.isEmpty(LVWebViewUtil.processUrl(url))) {
            return false;
        }

        return SharedPreferencesStore.getGlobal().getLong(KEY_PREFIX + LVWebViewUtil.processUrlForPreload(url), 0) > 0;
    }

    /**
     * The value is in hours and is read on every needLoad call, so a change applies to URLs not
     * yet popped. A value of 0 makes any URL with an earlier timestamp due.
     */
    public void setUpdateInterval(int mUpdateInterval) {
        this.mUpdateInterval = mUpdateInterval;
    }

    public void preLoad(String url) {
        LVWebViewUtil.checkMainThread();

        // 如果未初始化，则不做预加载
        if (!isInitialized) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        List<String> urls = new ArrayList<>();
        urls.add(url);
        preLoad(urls);
    }

    public void preLoad(List<String> urls) {
        LVWebViewUtil.checkMainThread();

        // 如果未初始化，则不做预加载
        if (!isInitialized) {
            return;
        }

        if (urls == null || urls.isEmpty()) {
            return;
        }

        // URLs are queued even while a run is active; the running chain reaches them as each page
        // finishes.
        mUrls.addAll(urls);
        if (isPreLoading) {
            return;
        }
        String nextUrl = getNextUrl();
        if (TextUtils.isEmpty(nextUrl)) {
            return;
        }

        // If creation fails, mWebView is null and nothing loads, but the URL popped above is
        // already gone from the queue.
        initializeWebView();
        try {
            if (mWebView != null) {
                mWebView.loadUrl(nextUrl);
                // isPreLoading is set only after loadUrl returns without throwing, so a start that
                // fails lets the next preLoad call begin again.
                mLastUrl = nextUrl;
                isPreLoading = true;
                ApplicationDelegate.log(TAG + "__loadUrl, url=" + nextUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends a run: pending URLs are dropped and the next preLoad builds a new WebView. The current
     * WebView is not destroyed here; initializeWebView does that at the start of the next run.
     */
    public void reset() {
        ApplicationDelegate.log(TAG + "__reset");
        mUrls.clear();
        mLastUrl = null;
        isPreLoading = false;
        mProgress = 0;
    }
}
