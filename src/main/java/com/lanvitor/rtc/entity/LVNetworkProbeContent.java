package com.lanvitor.rtc.entity;

/**
 * The result of a network probe: the round-trip time in milliseconds.
 */
public class LVNetworkProbeContent {
    public int rtt;

    @Override
    public String toString() {
        return "LVNetworkProbeContent{rtt=" + rtt + "}";
    }
}
