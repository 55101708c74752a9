/*
 * Declares reactive storage of notifications grouped by type string: read a type's list, append
 * one notification, or clear a type.
 */
package com.quarenor.gcm.cache;

import com.quarenor.gcm.FcmNotification;
import com.quarenor.gcm.Notification;

import java.util.List;

import rx.Observable;

public interface FcmCache {

  Observable<List<Notification>> getNotificationsByType(String type);

  Observable<Boolean> addNotification(FcmNotification notification);

  Observable<Boolean> removeNotificationsByType(String type);
}
