package com.quarenor.location;

import com.quarenor.app.DeviceLocation;

import rx.Observable;

/**
 * The device's position.
 */
public interface LocationService {
    /** Emits the newest position the device knows, or null when it knows none. */
    Observable<DeviceLocation> getQuicklyWithFallbackToLastKnown();
}
