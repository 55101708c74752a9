/*
 * Counts successful heartbeats and gives the delay before the next one.
 */
package com.app.network.checker.heartbeat;

public interface HeartbeatIntervalStrategy {
    void onHeartbeat();

    long getInterval();
}
