/*
 * Supplies heartbeat delays; onHeartbeatSent lets an implementation count sends between requests.
 */
package com.cm.network.checker.heartbeat;

public interface HeartbeatIntervalStrategy {
    long nextIntervalNanos();
    void onHeartbeatSent();
}
