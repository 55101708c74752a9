/*
 * Holds per-stream playback statistics that refreshQuality fills and the manager reports to
 * listeners.
 */
package com.app.record.record;

public class PlayStreamQuality {
    public int quality;
    public double akbps;
    public long vkbps;
    public double vdecFps;
    public double vrndFps;
    public long pktLostRate;
    public int delay;
}
