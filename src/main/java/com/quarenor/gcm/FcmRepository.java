/*
 * Storage contract for notifications grouped by their type string, with each operation returned as
 * an Observable.
 */
package com.quarenor.gcm;

import java.util.List;

import rx.Observable;

public interface FcmRepository {

    Observable<List<Notification>> getNotificationsByType(String type);

    Observable<Boolean> addNotification(FcmNotification fcmNotification);

    Observable<Boolean> removeNotificationsByType(String type);
}
