/*
 * Keeps one heartbeat checker per URL key in a concurrent map and drives the heartbeats through
 * HeartbeatHandler. enableHeartbeat is the entry point: for an HTTP/2 connection it creates and
 * caches an HttpChecker on first use and schedules its next ping, and for any other protocol it
 * stops and drops the cached checker. The stop and remove methods let callers end heartbeats one
 * URL at a time or all at once.
 */
package com.app.network.checker;

import com.app.network.NetworkModule;
import com.app.network.checker.checker.BaseChecker;
import com.app.network.checker.checker.HttpChecker;
import com.app.network.checker.detect.AverageValueDetectStrategy;
import com.app.network.checker.heartbeat.FixedHeartbeatIntervalStrategy;
import com.app.network.checker.tunnel.HttpTunnel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

public class CheckerManager {

    /**
     * volatile, so the double-checked getInstance publishes a fully constructed manager.
     */
    public static volatile CheckerManager sInstance;
    public Map<String, BaseChecker> mCache = new ConcurrentHashMap<>();

    /**
     * Locks on HeartbeatHandler.class, the same monitor HeartbeatHandler.getInstance uses, so the
     * two singletons are never created at the same time.
     */
    public static CheckerManager getInstance() {
        if (sInstance == null) {
            synchronized (HeartbeatHandler.class) {
                if (sInstance == null) {
                    sInstance = new CheckerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stops each cached checker but keeps all of them in the map; clear stops them and then
     * empties it.
     */
    public void stopAll() {
        for (Map.Entry<String, BaseChecker> entry : mCache.entrySet()) {
            entry.getValue().stop();
        }
    }

    public void putChecker(String url, BaseChecker checker) {
        mCache.put(url, checker);
    }

    public void clear() {
        stopAll();
        mCache.clear();
    }

    public BaseChecker getChecker(String url) {
        return mCache.get(url);
    }

    /**
     * Stops the checker before unmapping it; removeCheckerByValue, by contrast, only unmaps.
     */
    public void removeChecker(String url) {
        stopChecker(url);
        mCache.remove(url);
    }

    public void stopChecker(String url) {
        BaseChecker checker = getChecker(url);
        if (checker != null) {
            checker.stop();
        }
    }

    /**
     * The checker is built only on the first HTTP/2 call for url; later calls reuse it and only
     * reschedule. scheduleHeartbeat treats getHeartbeatInterval as nanoseconds and replaces any
     * pending ping for the same checker, so repeated calls do not stack pings.
     */
    public void enableHeartbeat(String url, Protocol proto, HttpUrl httpUrl) {
        BaseChecker checker = getChecker(url);
        if (proto == Protocol.HTTP_2) {
            // Add heartbeat
            if (checker == null) {
                checker = new HttpChecker(new HttpTunnel(httpUrl.scheme(), httpUrl.host()));
                checker.setHeartbeatStrategy(new FixedHeartbeatIntervalStrategy(NetworkModule.getHeartbeatIntervalSeconds(), TimeUnit.SECONDS, 3));
                checker.setDetectStrategy(new AverageValueDetectStrategy());
                putChecker(url, checker);
            }
            HeartbeatHandler.getInstance().scheduleHeartbeat(checker.getHeartbeatInterval(), checker);
        } else {
            // Stop heartbeat if exists
            if (checker != null) {
                removeChecker(url);
            }
        }
    }

    /**
     * Matches by reference, not by equals. If the same checker is stored under several URLs, only
     * the last key met in iteration is removed. The checker is not stopped.
     */
    public void removeCheckerByValue(BaseChecker checker) {
        Map<String, BaseChecker> cache = mCache;
        String key = null;
        for (Map.Entry entry : cache.entrySet()) {
            if (entry.getValue() == checker) {
                key = (String) entry.getKey();
            }
        }
        if (key != null) {
            cache.remove(key);
        }
    }
}
