/*
 * Keeps one list of notifications per type, stored under "gcm-" plus the type string through the
 * read and write helpers inherited from PaperCache. Adding reads the type's current list, appends
 * to it and writes it back. Removing writes an empty list over the key.
 */
package com.quarenor.gcm.cache;

import com.quarenor.cache.nosql.PaperCache;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.gcm.FcmNotification;
import com.quarenor.gcm.Notification;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;

@Singleton public class FcmCacheImpl extends PaperCache implements FcmCache {

  private static final String KEY_CACHE = "gcm-";

  @Inject public FcmCacheImpl(final RxPaper paper) {
    super(paper);
  }

  @Override public Observable<List<Notification>> getNotificationsByType(String type) {
    return read(KEY_CACHE + type, new ArrayList<>());
  }

  @Override public Observable<Boolean> addNotification(final FcmNotification notification) {
    return read(KEY_CACHE + notification.getTypeString(), new ArrayList<FcmNotification>())
        .flatMap(new Func1<List<FcmNotification>, Observable<Boolean>>() {

          @Override public Observable<Boolean> call(List<FcmNotification> fcmNotifications) {
            // Appends to the list emitted by the read and then writes the whole list back, so the
            // write only starts once the read has emitted; the result is true when the written
            // list is non-empty.
            fcmNotifications.add(notification);
            return write(KEY_CACHE + notification.getTypeString(), 0,
                fcmNotifications).map(new Func1<List<FcmNotification>, Boolean>() {
              @Override public Boolean call(List<FcmNotification> fcmNotifications) {
                return !fcmNotifications.isEmpty();
              }
            });
          }
        });
  }

  @Override public Observable<Boolean> removeNotificationsByType(String type) {
    return write(KEY_CACHE + type, 0, new ArrayList<FcmNotification>()).map(
        new Func1<List<FcmNotification>, Boolean>() {
          @Override public Boolean call(List<FcmNotification> fcmNotifications) {
            // Reports true when the list emitted after the write is empty.
            return fcmNotifications.isEmpty();
          }
        });
  }
}
