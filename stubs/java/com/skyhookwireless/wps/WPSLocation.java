package com.skyhookwireless.wps;

/** Stand-in for a Skyhook location fix. */
public class WPSLocation {
    private double latitude, longitude, altitude, bearing, speed, hpe;
    private long time;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    public double getBearing() { return bearing; }
    public double getSpeed() { return speed; }
    public double getHPE() { return hpe; }
    public long getTime() { return time; }
}
