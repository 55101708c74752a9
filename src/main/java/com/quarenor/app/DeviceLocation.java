package com.quarenor.app;

/**
 * A position of the device.
 */
public class DeviceLocation {
    private final double lat;
    private final double lng;

    public DeviceLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
