/*
 * Abstract base that pairs a tunnel with heartbeat-interval and detect strategies, a running flag
 * and a unique id. Subclasses implement ping. stop only clears the flag, so ping has to check it.
 */
package com.cm.network.checker.checker;

import com.cm.network.checker.detect.DetectStrategy;
import com.cm.network.checker.heartbeat.HeartbeatIntervalStrategy;
import com.cm.network.checker.tunnel.BaseTunnel;

public abstract class BaseChecker<T extends BaseTunnel> {
    public static int sId;

    public T tunnel;
    public HeartbeatIntervalStrategy heartbeatStrategy;
    public boolean mRunning = false;
    public DetectStrategy detectStrategy;
    // Per-instance id, used as the heartbeat message "what"
    private final int mId;

    public BaseChecker(T tunnel) {
        this.tunnel = tunnel;
        mRunning = true;
        // The class lock gives concurrent constructions distinct ids; the first checker gets 1.
        synchronized (BaseChecker.class) {
            sId ++;
            mId = sId;
        }
    }

    public abstract void ping();

    /**
     * Returns 0 when no strategy is set, which HeartbeatHandler treats as "ping now".
     */
    public long getHeartbeatInterval() {
        return heartbeatStrategy != null ? heartbeatStrategy.nextIntervalNanos() : 0;
    }

    public int getId() {
        return mId;
    }

    public void setHeartbeatStrategy(HeartbeatIntervalStrategy strategy) {
        heartbeatStrategy = strategy;
    }

    public void stop() {
        mRunning = false;
    }

    public void setDetectStrategy(DetectStrategy detectStrategy) {
        this.detectStrategy = detectStrategy;
    }
}
