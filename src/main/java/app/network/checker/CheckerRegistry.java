/*
 * Keeps one health checker per connection key in a concurrent map held by a lazily created
 * singleton. updateChecker builds a ping checker with backoff and circuit-breaker policies for
 * HTTP/2 connections and hands it to HeartbeatScheduler. A non-HTTP/2 update drops that key's
 * checker. removeCheckerByKey and clearAll stop checkers before dropping them; removeChecker only
 * drops the entry.
 */
package app.network.checker;

import app.net.NetworkModule;
import app.net.backoff.BackoffTimer;
import app.net.breaker.CircuitBreaker;
import app.net.heartbeat.Heartbeat;
import app.network.checker.health.HealthChecker;
import app.network.checker.health.PingChecker;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Protocol;

/**
 * ping checker registry.
 */
public class CheckerRegistry {
    public static CheckerRegistry instance;
    public Map<String, HealthChecker> checkers = new ConcurrentHashMap<>();

    public static CheckerRegistry getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new CheckerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * stopAll runs first so each checker's running flag is cleared. A check already queued then
     * does nothing when it fires.
     */
    public void clearAll() {
        stopAll();
        checkers.clear();
    }

    /**
     * Only HTTP/2 connections get a ping checker. One is created per key on first use and reused
     * afterwards. Each call schedules its next check. For other protocols an existing checker is
     * stopped and removed from the map.
     */
    public void updateChecker(String key, Protocol protocol, HttpUrl httpUrl) {
        HealthChecker checker = getChecker(key);
        if (protocol == Protocol.HTTP_2) {
            if (checker == null) {
                Heartbeat heartbeat = new Heartbeat(httpUrl.scheme(), httpUrl.host());
                checker = new PingChecker(heartbeat);

                // The base interval comes from NetworkModule.getPingTimeout in seconds, which is
                // 50 without a delegate.
                checker.setIntervalPolicy(new BackoffTimer(NetworkModule.getPingTimeout(), TimeUnit.SECONDS, 3));
                checker.setListener(new CircuitBreaker());
                putChecker(key, checker);
            }
            // This runs on every HTTP/2 update, for a new or an existing checker. The scheduler
            // removes a queued message for this checker before it queues a new one with
            // getInterval's delay.
            HeartbeatScheduler.getInstance().scheduleCheck(checker.getInterval(), checker);
        } else if (checker != null){
            removeCheckerByKey(key);
        }
    }


    public HealthChecker getChecker(String key) {
        return checkers.get(key);
    }

    public void putChecker(String key, HealthChecker checker) {
        checkers.put(key, checker);
    }

    /**
     * Matches by identity, not equals. It scans all entries and removes the last matching key. The
     * checker is not stopped here, unlike removeCheckerByKey.
     */
    public void removeChecker(HealthChecker checker) {
        Iterator<Map.Entry<String, HealthChecker>> iterator = checkers.entrySet().iterator();
        String findKey = null;
        while (iterator.hasNext()) {
            Map.Entry<String, HealthChecker> entry = iterator.next();
            if (entry.getValue() == checker) {
                findKey = entry.getKey();
            }
        }
        if (findKey != null) {
            checkers.remove(findKey);
        }
    }

    /**
     * Stopping first makes a pending check on that checker exit without pinging.
     */
    public void removeCheckerByKey(String key) {
        stopChecker(key);
        checkers.remove(key);
    }

    /**
     * Stops every checker but leaves the entries in the map.
     */
    public void stopAll() {

        for (Map.Entry<String, HealthChecker> entry : checkers.entrySet()) {
            entry.getValue().stop();
        }
    }

    public void stopChecker(String key) {
        HealthChecker checker = getChecker(key);
        if (checker != null) {
            checker.stop();
        }
    }
}
