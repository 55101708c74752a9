package cn.zenbedex.android.core.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Listens for location updates while the collector reads the last fixes; keeps the newest fix,
 * starting from the one it is given (or none).
 */
public class LocationUpdateListener implements LocationListener {
    private Location lastLocation;

    public LocationUpdateListener(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
