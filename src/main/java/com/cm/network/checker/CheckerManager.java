/*
 * Keeps one heartbeat checker per hostname in a lazily created singleton. updateChecker is the
 * entry point: for an HTTP/2 connection it creates a checker if none exists (an HttpChecker with a
 * fixed-interval heartbeat and an averaging detect strategy), stores it and schedules its next
 * ping on HeartbeatHandler; for any other protocol it stops and removes the existing one. Stopping
 * only clears a checker's running flag, so a ping that is already queued becomes a no-op.
 * HttpChecker removes itself through removeCheckerInstance when it drops a connection.
 */
package com.cm.network.checker;

import com.cm.network.NetworkModule;
import com.cm.network.checker.checker.BaseChecker;
import com.cm.network.checker.checker.HttpChecker;
import com.cm.network.checker.detect.AverageValueDetectStrategy;
import com.cm.network.checker.heartbeat.FixedHeartbeatIntervalStrategy;
import com.cm.network.checker.tunnel.HttpTunnel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

public class CheckerManager {
    /**
     * Keyed by hostname; the concurrent map lets iteration run while pings on other threads remove
     * entries.
     */
    public Map<String, BaseChecker> mCache = new ConcurrentHashMap<>();
    public static volatile CheckerManager sInstance;

    /**
     * Double-checked creation; the volatile field makes a fully built instance visible to other
     * threads.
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

    public BaseChecker getChecker(String key) {
        return mCache.get(key);
    }

    /**
     * Stops before removing so a ping already queued for this checker sees it as not running.
     */
    public void removeChecker(String key) {
        stopChecker(key);
        mCache.remove(key);
    }

    public void stopChecker(String key) {
        BaseChecker checker = getChecker(key);
        if (checker != null) {
            checker.stop();
        }
    }

    public void stopAll() {
        for (Map.Entry<String, BaseChecker> entry : mCache.entrySet()) {
            entry.getValue().stop();
        }
    }

    public void putChecker(String key, BaseChecker checker) {
        mCache.put(key, checker);
    }

    public void clear() {
        stopAll();
        mCache.clear();
    }

    /**
     * Every HTTP/2 call reschedules; scheduleChecker cancels any pending message with the same
     * checker id, so repeated calls replace the pending ping instead of stacking pings.
     */
    public void updateChecker(String hostname, Protocol protocol, HttpUrl httpUrl) {
        BaseChecker checker = getChecker(hostname);

        if (protocol == Protocol.HTTP_2) {
            if (checker == null) {
                HttpTunnel tunnel = new HttpTunnel(httpUrl.scheme(), httpUrl.host());
                checker = new HttpChecker(tunnel);
                // The ping timeout value, read as seconds, becomes the fixed heartbeat interval.
                checker.setHeartbeatStrategy(new FixedHeartbeatIntervalStrategy(NetworkModule.getPingTimeout(), TimeUnit.SECONDS, 3));
                checker.setDetectStrategy(new AverageValueDetectStrategy());
                putChecker(hostname, checker);
            }

            HeartbeatHandler.getInstance().scheduleChecker(checker.getHeartbeatInterval(), checker);
        } else {
            if (checker != null) {
                removeChecker(hostname);
            }
        }
    }

    /**
     * Matches by identity, not equals; if the same instance were stored under several keys only
     * the last key found is removed. The checker is not stopped here.
     */
    public void removeCheckerInstance(BaseChecker checker) {
        Map<String, BaseChecker> caches = mCache;
        String key = null;
        for (Map.Entry<String, BaseChecker> entry : caches.entrySet()) {
            if (entry.getValue() == checker) {
                key = entry.getKey();
            }
        }

        if (key != null) {
            caches.remove(key);
        }

    }
}
