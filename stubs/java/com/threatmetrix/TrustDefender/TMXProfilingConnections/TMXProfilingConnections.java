package com.threatmetrix.TrustDefender.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for ThreatMetrix's connection settings of a profiling: timeout and retries.
 */
public class TMXProfilingConnections {
    long connectionTimeoutMs;
    int retryTimes;

    public TMXProfilingConnections setConnectionTimeout(long timeout, TimeUnit unit) {
        connectionTimeoutMs = unit.toMillis(timeout);
        return this;
    }

    public TMXProfilingConnections setRetryTimes(int times) {
        retryTimes = times;
        return this;
    }
}
