package com.quarenor.system.event;

import com.quarenor.model.busevents.BusEvent;
import com.quarenor.model.busevents.CommStartedEvent;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The app's event buses, one per kind of traffic. COMM also keeps the ids of the API requests
 * that have started and not yet ended (a CommStartedEvent opens one; the finished, error or
 * offline event of the same id closes it), for the progress indicator.
 */
public enum Bus {
    COMPONENT,
    COMM,
    DIALOG,
    LOCATION,
    CONNECTIVITY;

    private final EventBus mEventBus = new EventBus();

    private final Set<Integer> mPending = new HashSet<Integer>();

    public void register(Object subscriber) {
        if (!mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }

    public void post(Object event) {
        if (event instanceof BusEvent) {
            synchronized (mPending) {
                if (event instanceof CommStartedEvent) {
                    mPending.add(((BusEvent) event).requestId);
                } else {
                    mPending.remove(((BusEvent) event).requestId);
                }
            }
        }
        mEventBus.post(event);
    }

    public boolean hasAPendingRequest() {
        synchronized (mPending) {
            return !mPending.isEmpty();
        }
    }

    public boolean hasPendingRequests() {
        return hasAPendingRequest();
    }

    public void clearPending() {
        synchronized (mPending) {
            mPending.clear();
        }
    }
}
