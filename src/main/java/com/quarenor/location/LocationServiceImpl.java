package com.quarenor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quarenor.app.DeviceLocation;

import java.util.concurrent.Callable;

import rx.Observable;
import timber.log.Timber;

/**
 * The device's position from the platform's location providers: the newest fix any of them holds.
 */
public class LocationServiceImpl implements LocationService {
    private final LocationManager locationManager;

    public LocationServiceImpl(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Observable<DeviceLocation> getQuicklyWithFallbackToLastKnown() {
        return Observable.fromCallable(new Callable<DeviceLocation>() {
            @Override
            public DeviceLocation call() {
                Location best = null;
                for (String provider : locationManager.getProviders(true)) {
                    try {
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null && (best == null || location.getTime() > best.getTime())) {
                            best = location;
                        }
                    } catch (SecurityException e) {
                        Timber.w("No location permission for " + provider);
                    }
                }
                return best == null ? null : new DeviceLocation(best.getLatitude(), best.getLongitude());
            }
        });
    }
}
