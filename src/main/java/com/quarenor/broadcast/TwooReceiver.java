/*
 * Receives the app-package broadcasts and acts on each one by its action, compared
 * case-insensitively against string resources. The foreground and background actions send an
 * APP_STATE_CHANGE event with that state through ReactContextDecorator. The flush action runs
 * AnalyticsUseCase.flush and logs the outcome. A push notification builds a MainActivity intent
 * from the notification's URL and type and tracks receipt. It then stores the notification, builds
 * from the returned list, and posts one system notification under the builder's id.
 */
package com.quarenor.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import be.midelin.intentbuilder.Flow;

import com.quarenor.MassiveApplication;
import com.quarenor.R;
import com.quarenor.app.AnalyticsUseCase;
import com.quarenor.base.rx.BaseSubscriber;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.gcm.FcmNotification;
import com.quarenor.gcm.FcmUseCase;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.payment.PaymentDetailsUseCase;
import com.quarenor.proto.AppStateModel;
import com.quarenor.proto.EventEnum;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.user.UserUseCase;
import android.util.Pair;
import com.quarenor.util.PushNotificationBuilder;
import com.quarenor.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TwooReceiver extends BroadcastReceiver {

  @Inject AnalyticsUseCase analyticsUseCase;
  @Inject UrlNavigator urlNavigator;
  @Inject PaymentDetailsUseCase paymentDetailsUseCase;
  @Inject LocalUserConfig localUserConfig;
  @Inject FcmUseCase fcmUseCase;
  @Inject ReactContextDecorator contextDecorator;
  @Inject UserUseCase userUseCase;

  @Override public void onReceive(Context context, Intent intent) {
    Timber.i("onReceive > intent \"" + intent.getAction() + "\" received.");
    ((MassiveApplication) context.getApplicationContext()).getApplicationComponent().inject(this);

    // These are separate ifs rather than else-if, so every intent is tested against each action in
    // turn.
    if (intent.getAction().equalsIgnoreCase(context.getString(R.string.INTENT_APP_FOREGROUND))) {
      AppStateModel appStateModel = new AppStateModel();
      appStateModel.setInForeground(true);

      contextDecorator.sendEvent(EventEnum.APP_STATE_CHANGE, appStateModel);
    }

    if (intent.getAction().equalsIgnoreCase(context.getString(R.string.INTENT_APP_BACKGROUND))) {
      AppStateModel appStateModel = new AppStateModel();
      appStateModel.setInForeground(false);

      contextDecorator.sendEvent(EventEnum.APP_STATE_CHANGE, appStateModel);
    }

    if (intent.getAction().equalsIgnoreCase(context.getString(R.string.INTENT_FLUSH_ANALYTICS))) {
      // Errors from flush pass through BaseSubscriber.onError, so only errors other than
      // ApiUnAuthorizedException reach the logging handler below.
      RxUtil.autosubscribe(context,
          analyticsUseCase.flush(), new BaseSubscriber<Boolean>(context) {

            @Override public void onErrorHappened(Throwable e) {
              Timber.e(e, "can't flush.");
            }

            @Override public void onNext(Boolean t) {
              Timber.i("Flushed? " + t);
            }
          });
    }

    if (intent.getAction().equalsIgnoreCase(context.getString(R.string.INTENT_RECEIVED_PUSHNOTIFICATION))) {
      Bundle bundle = intent.getExtras();
      // Read with the same key that Broadcaster.broadcastGcmNotification writes.
      final FcmNotification notification = (FcmNotification) bundle.getSerializable("com.quarenor.intent.EXTRA_NOTIFICATION");
      final Intent runIntent = Flow.gotoMainActivity()
          .data(Uri.parse(notification.getUrl()))
          .action(Intent.ACTION_VIEW)
          .pushNotificationType(notification.getTypeString())
          .build(context);
      // With FLAG_ACTIVITY_CLEAR_TOP, opening the notification brings an existing MainActivity in
      // the task to the top and closes the activities above it.
      runIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // Receipt is tracked before storage and building, so it is counted even if building the
      // notification fails later.
      analyticsUseCase.trackReceivedPushNotification(notification.getTypeString());

      // subscribeOn and observeOn both use the io scheduler, so storing the notification and the
      // flatMap that builds it run off the main thread.
      RxUtil.autosubscribe(context,
          fcmUseCase.addNewNotificationAndGetList(notification)
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io())
              .flatMap(new Func1<List<com.quarenor.gcm.Notification>, Observable<Pair<Integer, android.app.Notification>>>() {
                @Override public Observable<Pair<Integer, android.app.Notification>> call(List<com.quarenor.gcm.Notification> fcmNotifications) {
                  // An empty list is turned into an error, so onErrorHappened logs it and no
                  // notification is posted.
                  if (fcmNotifications.size() == 0) {
                    return Observable.<Pair<Integer, android.app.Notification>>error(new Exception("No notifications"));
                  }

                  PushNotificationBuilder builder = new PushNotificationBuilder()
                      .from(context, runIntent, fcmNotifications);
                  // The builder's id becomes the notify id; posting again with an id already shown
                  // replaces that notification instead of adding a second one.
                  return Observable.just(new Pair<Integer, android.app.Notification>(builder.getId(), builder.build()));
                }
              }), new BaseSubscriber<Pair<Integer, android.app.Notification>>(context) {
        @Override public void onErrorHappened(Throwable e) {
          Timber.e(e, "Problem with creating push notification.");
        }

        @Override public void onNext(Pair<Integer, android.app.Notification> notification) {
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          // The parameter is the Pair: first holds the id and second the built
          // android.app.Notification.
          notificationManager.notify(notification.first, notification.second);
        }
      });
    }

  }
}
