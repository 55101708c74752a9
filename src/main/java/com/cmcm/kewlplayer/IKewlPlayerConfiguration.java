/*
 * Read-only player tuning: buffer bounds, chasing switch, limits and threshold, reconnect count,
 * low-latency flag, keyed integer lookup.
 */
package com.cmcm.kewlplayer;

public interface IKewlPlayerConfiguration {

    int getMinBufferMs();

    float getMaxChasingSpeed();

    int getMaxBufferMs();

    int getValueForKey(String key);

    boolean isChasingEnabled();

    int getChasingThresholdMs();

    int getReconnectCount();

    boolean isLowLatencyMode();
}
