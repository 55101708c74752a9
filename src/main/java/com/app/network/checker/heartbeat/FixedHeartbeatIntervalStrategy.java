/*
 * Returns a short 900 ms interval until warmupCount heartbeats have been counted. After that it
 * returns the configured interval in nanoseconds, or zero when no unit is set.
 */
package com.app.network.checker.heartbeat;

import java.util.concurrent.TimeUnit;

public class FixedHeartbeatIntervalStrategy implements HeartbeatIntervalStrategy {
    public long mInterval;

    public TimeUnit unit;

    // 默认心跳开启渐进方式的次数
    public int warmupCount;

    // 当期的心跳次数
    public int mCount;

    public FixedHeartbeatIntervalStrategy(long interval, TimeUnit unit, int warmupCount) {
        this.mInterval = interval;
        this.unit = unit;
        this.warmupCount = warmupCount;
        mCount = 0;
    }

    @Override
    public void onHeartbeat() {
        mCount++;
    }

    @Override
    public long getInterval() {
        if (mCount < warmupCount) {
            // Example: with warmupCount 3 this gives 900,000,000 ns until mCount reaches 3, and
            // after that 30 SECONDS gives 30,000,000,000.
            return TimeUnit.MILLISECONDS.toNanos(900);
        }

        return unit == null ? 0L : unit.toNanos(mInterval);
    }
}
