package com.cmcm.kewlplayer;

import android.content.Context;
import android.text.TextUtils;

import c.k.m.t;
import c.k.m.v;

import com.cm.common.common.AsyncTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton of Video Cache Manager.
 * Call {@link #toProxyUrl(String)} to change an original video url to the local
 * proxy url of {@link LocalCacheServer} and use it in the media player.
 * The server tries to get cached data of the original video url; if it is not cached,
 * the stream is read from the network.
 * Call {@link #startCache(String)} to start a cache task and {@link #cancelCache(String)} to cancel it.
 */
public class VideoCacheMgr {

    /**
     * volatile, so a cancel set on one thread is seen by the task running on another.
     */
    public static class CacheTask{
        public volatile boolean cancelled;
    }

    public Context mContext;

    public String cacheDir;
    public LocalCacheServer server;
    public ConcurrentHashMap<String, CacheTask> pendingTasks = new ConcurrentHashMap<>();
    public LocalCacheServer.BandwidthListener bandwidthListener = new v(this);

    public static VideoCacheMgr sInstance;

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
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

    public VideoCacheMgr(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        server = LocalCacheServer.instance();
    }

    public String toProxyUrl(String originUrl) {
        return server.convertUrl(originUrl);
    }

    public void startCache(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return;
        }
        // At most one CacheTask per URL. putIfAbsent returns the task already present, or null
        // when this call added the new one.
        CacheTask pending = pendingTasks.putIfAbsent(originUrl, new CacheTask());
        AsyncTask.execute(new t(this, originUrl, pending));
    }

    public void cancelCache(String originUrl) {
        // Only raises the flag. URLs with no pending task are ignored.
        CacheTask task = pendingTasks.get(originUrl);
        if (task != null) {
            task.cancelled = true;
        }
    }

    public boolean isCached(String originUrl) {
        return false;
    }
}
