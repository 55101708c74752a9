/*
 * Flags a host as slow once enough pings have been timed and their mean cost exceeds a threshold.
 * start() and recordResult() must bracket each ping, because recordResult measures from the last
 * start().
 */
package com.app.network.checker.detect;

import java.util.concurrent.TimeUnit;

public class AverageValueDetectStrategy implements DetectStrategy{
    public static final long DEFAULT_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(3);

    public int count;
    public int failCount;
    public long totalCostNanos;
    public long startNanos;
    public long thresholdNanos;
    public int minCount;

    public AverageValueDetectStrategy() {
        // The defaults are at least three samples and a three-second mean.
        this(3, DEFAULT_TIMEOUT_NANOS);
    }

    public AverageValueDetectStrategy(int minCount, long thresholdNanos) {
        this.minCount = minCount;
        this.thresholdNanos = thresholdNanos;
    }

    @Override
    public void recordResult(boolean success) {
        long cost = System.nanoTime() - startNanos;
        totalCostNanos += cost;
        if (!success) {
            failCount++;
        }
    }

    @Override
    public boolean isSlow() {
        // 最小次数
        if (count >= minCount) {
            // Example: costs of 2 s, 3 s and 5 s give 10 s over a count of 3, about 3.33 s, which
            // is above the 3 s default, so the host is slow.
            long avg = totalCostNanos / count;
            if (avg > thresholdNanos) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        count++;
        startNanos = System.nanoTime();
    }

}
