/*
 * FcmRepository that forwards each call straight to the injected FcmCache, adding no logic,
 * threading or error handling of its own.
 */
package com.quarenor.gcm;

import com.quarenor.gcm.cache.FcmCache;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Cache backed repository for fcm notifications
 */
public class FcmDataRepository implements FcmRepository {

    private final FcmCache cache;

    @Inject
    public FcmDataRepository(FcmCache cache)
    {
        this.cache = cache;
    }

    @Override
    public Observable<List<Notification>> getNotificationsByType(String type) {
        return cache.getNotificationsByType(type);
    }

    @Override
    public Observable<Boolean> addNotification(FcmNotification notification) {
        // Whatever Boolean the cache emits is passed through as is.
        return cache.addNotification(notification);
    }

    @Override
    public Observable<Boolean> removeNotificationsByType(String type) {
        return cache.removeNotificationsByType(type);
    }
}
