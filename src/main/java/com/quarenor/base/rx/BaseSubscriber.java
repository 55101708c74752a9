/*
 * Base for RxJava 1 subscribers that routes errors to onErrorHappened, but turns an
 * ApiUnAuthorizedException into an Error instead, and logs completion. split() returns an Action1
 * that feeds onNext and onError notifications into this subscriber and ignores completion
 * notifications.
 */
package com.quarenor.base.rx;

import android.content.Context;

import com.quarenor.exception.ApiUnAuthorizedException;

import rx.Notification;
import rx.Subscriber;
import rx.functions.Action1;

import timber.log.Timber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

  private Context context;

  public BaseSubscriber(Context context) {
    this.context = context;
  }

  public Action1<Notification<T>> split() {
    return new Action1<Notification<T>>() {
      @Override public void call(Notification<T> notification) {
        if (notification.isOnNext()) {
          onNext(notification.getValue());
        } else if (notification.isOnError()) {
          onError(notification.getThrowable());
        }
      }
    };
  }

  public abstract void onNext(T t);

  @Override public void onError(Throwable e) {
    if (e instanceof ApiUnAuthorizedException) {
      // Unauthorized API access crashes the app.
      throw new Error("This should not be happening");
    }

    onErrorHappened(e);
  }

  @Override public void onCompleted() {
    // For anonymous subclasses, such as those in TwooReceiver, getSimpleName() is empty, so the
    // line reads just " completed".
    Timber.i(getClass().getSimpleName()+" completed");
  }

  public abstract void onErrorHappened(Throwable e);

  public Context getContext() {
    return context;
  }
}
