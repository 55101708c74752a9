/*
 * Base for repeated liveness checks over a tunnel: subclasses implement check(), an optional
 * heartbeat strategy gives the next delay and a detect strategy judges latency, and stop() clears
 * mRunning for check() to read.
 */
package com.app.network.checker.checker;

import com.app.network.checker.detect.DetectStrategy;
import com.app.network.checker.heartbeat.HeartbeatIntervalStrategy;
import com.app.network.checker.tunnel.BaseTunnel;

public abstract class BaseChecker<T extends BaseTunnel> {
    public T tunnel;
    public boolean mRunning;
    /**
     * Static: every constructor bumps this one shared counter, and getId returns its value at the
     * time of the call.
     */
    public static int sId = 0;
    public HeartbeatIntervalStrategy heartbeatStrategy;
    public DetectStrategy detectStrategy;

    public BaseChecker(T tunnel) {
        this.tunnel = tunnel;
        mRunning = true;
        sId++;
    }

    public abstract void check();

    public long getHeartbeatInterval() {
        if (heartbeatStrategy != null) {
            return heartbeatStrategy.getInterval();
        }

        // Zero stands for no interval when no strategy has been set.
        return 0L;
    }

    public int getId() {
        return sId;
    }

    public void setHeartbeatStrategy(HeartbeatIntervalStrategy strategy) {
        heartbeatStrategy = strategy;
    }

    public void stop(){
        mRunning=false;
    }

    public void setDetectStrategy(DetectStrategy detectStrategy) {
        this.detectStrategy = detectStrategy;
    }
}
