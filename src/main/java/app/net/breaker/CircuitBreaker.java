/*
 * Trips once enough calls have been made and their average duration is above a limit. Callers pair
 * recordStart with recordResult around each call, and the single startNanos field holds one start
 * time at a time.
 */
package app.net.breaker;

import java.util.concurrent.TimeUnit;

public class CircuitBreaker implements CircuitBreakerPolicy {
    public long totalNanos;
    public long startNanos;
    public int failureCount;
    public int callCount;
    public int minCalls;
    public long maxAvgNanos;

    public static final long DEFAULT_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(3);

    public CircuitBreaker() {
        this(3, DEFAULT_TIMEOUT_NANOS);
    }

    public CircuitBreaker(int failCount, long timeoutNanos) {
        minCalls = failCount;
        maxAvgNanos = timeoutNanos;
    }

    @Override
    public void recordResult(boolean success) {
        totalNanos += System.nanoTime() - startNanos;
        if (!success) {
            failureCount++;
        }
    }

    @Override
    public void recordStart() {
        callCount++;
        startNanos = System.nanoTime();
    }

    /**
     * 请求次数达到下限且平均耗时超过阈值时返回 true
     */
    @Override
    public boolean isTripped() {
        // With the defaults, 3 calls totalling 10 s average about 3.33 s, which is above 3 s, so
        // the breaker trips; before the third call it never trips.
        return callCount >= minCalls && totalNanos / callCount > maxAvgNanos;
    }
}
