package com.quarenor.analytics;

import rx.Observable;

/**
 * Collects analytics events and sends them in batches.
 */
public interface TrackerService {

    void addEvent(String category, String action, String label, int value);

    /** Sends the collected events; emits whether that succeeded. */
    Observable<Boolean> flush();
}
