/*
 * Keeps one app-wide manager that turns remote video URLs into local cache-server URLs and runs
 * preloads in the background. Construction takes the application context and attaches a
 * BandwidthReporter to the cache server as its bandwidth listener. Each URL maps to one
 * PreloadTask whose volatile flag cancel sets; the task is handed to a PreloadRunnable on
 * AsyncTask's thread pool.
 */
package com.app.kewlplayer;

import android.content.Context;
import android.text.TextUtils;

import android.os.AsyncTask;

import video.cache.tasks.BandwidthReporter;
import video.cache.tasks.PreloadRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class VideoCacheMgr {
    public Context mContext;
    public LocalCacheServer cacheServer;
    public ConcurrentHashMap<String, PreloadTask> preloadTasks = new ConcurrentHashMap<>();
    public LocalCacheServer.BandwidthListener bandwidthListener = new BandwidthReporter(this);

    public String userAgent;

    public static VideoCacheMgr sInstance;

    public VideoCacheMgr(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in.
        mContext = context.getApplicationContext();
        cacheServer = LocalCacheServer.instance();
        cacheServer.bandwidthListener = bandwidthListener;
    }

    public static ConcurrentHashMap<String, PreloadTask> getPreloadTasks(VideoCacheMgr mgr) {
        return mgr.preloadTasks;
    }

    public static String getUserAgent(VideoCacheMgr mgr) {
        return mgr.userAgent;
    }

    public static VideoCacheMgr getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VideoCacheMgr.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheMgr(context);
                }
            }
        }
        return sInstance;
    }

    public String toLocalUrl(String url) {
        return cacheServer.convertUrl(url);
    }

    public void preload(final String url) {
        if (TextUtils.isEmpty(url)) return;
        // putIfAbsent followed by get makes repeated preloads of one URL share a task and its
        // cancel flag, though each call still starts a runnable.
        preloadTasks.putIfAbsent(url, new PreloadTask());
        final PreloadTask task = preloadTasks.get(url);
        AsyncTask.execute(new PreloadRunnable(this, url, task));
    }

    public void cancel(String url) {
        PreloadTask task = preloadTasks.get(url);
        if (task != null)
            task.cancelled = true;
    }

    public boolean isCached(String url) {
        return false;
    }

    public static class PreloadTask {
        public volatile boolean cancelled;
    }
}
