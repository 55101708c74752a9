/*
 * Times probes and reports unhealthy once enough have run and their mean latency exceeds a
 * threshold; each recordResult measures from the latest start, so start and recordResult calls
 * must alternate.
 */
package com.cm.network.checker.detect;

import java.util.concurrent.TimeUnit;

public class AverageValueDetectStrategy implements DetectStrategy {

    public static final long DEFAULT_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(3);

    public long startNanos;
    public long totalNanos;
    public int count;
    public int minCount;
    public int failCount;
    public long thresholdNanos;

    public AverageValueDetectStrategy() {
        this(3, DEFAULT_TIMEOUT_NANOS);
    }

    public AverageValueDetectStrategy(int count, long avgTimeNanos) {
        this.minCount = count;
        this.thresholdNanos = avgTimeNanos;
    }

    @Override
    public void recordResult(boolean success) {
        totalNanos += System.nanoTime() - startNanos;
        if (!success) {
            failCount++;
        }
    }

    @Override
    public boolean isUnhealthy() {
        // The average is total time over starts: with minCount 3, threshold 3 s and 12 s total
        // after 3 starts, 12/3 = 4 s > 3 s, so unhealthy.
        return count >= minCount && (totalNanos / count) > thresholdNanos;
    }

    @Override
    public void start() {
        count++;
        startNanos = System.nanoTime();
    }

}
