/*
 * Gives the wait before the next heartbeat: a fixed 900 ms during warmup, then the configured
 * interval, or 0 when no unit is set.
 */
package com.cm.network.checker.heartbeat;

import java.util.concurrent.TimeUnit;

public class FixedHeartbeatIntervalStrategy implements HeartbeatIntervalStrategy {

    public long mInterval;
    public TimeUnit unit;
    public int warmupCount;
    public int mCount;

    public FixedHeartbeatIntervalStrategy(long interval, TimeUnit unit, int warmupCount) {
        this.mInterval = interval;
        this.unit = unit;
        this.warmupCount = warmupCount;
        this.mCount = 0;
    }

    @Override
    public long nextIntervalNanos() {
        // mCount advances only through onHeartbeatSent; with warmupCount 2, the intervals asked
        // for before the first two sends are 900 ms.
        if (mCount < warmupCount) {
            return TimeUnit.MILLISECONDS.toNanos(900);
        }

        return unit == null ? 0 : unit.toNanos(mInterval);
    }

    @Override
    public void onHeartbeatSent() {
        mCount++;
    }
}
