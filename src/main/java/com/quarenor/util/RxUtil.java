/*
 * Subscription helpers built on RxJava 1. takeNextAndUnsubscribe reduces an observable to at most
 * its first value, subscribing the source on the io scheduler, and autosubscribe applies it before
 * handing the stream to a subscriber, turning an unauthorized-api error into a thrown Error.
 */
package com.quarenor.util;

import android.content.Context;

import com.quarenor.exception.ApiUnAuthorizedException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class RxUtil {

    /**
     * The subscriber gets at most one value, or an error; with no observeOn applied, its callbacks
     * arrive on the thread that emits.
     */
    public static <T> void autosubscribe(Context applicationContext, Observable<T> observable, Subscriber<? super T> subscriber) {

        applicationContext.getApplicationContext();
        observable
                .compose(RxUtil.<T>takeNextAndUnsubscribe())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Only ApiUnAuthorizedException is escalated; other errors pass on to the
                        // subscriber's onError.
                        if (throwable instanceof ApiUnAuthorizedException) {
                            Timber.w("Bubbled Unauthorized Exception");
                            throw new Error("This should not be happening");
                        }

                    }

                })
                .subscribe(subscriber);

    }

    /**
     * Unsubscribes automatically when the first next has transferred.
     * This removes the possibility of double subscriptions.
     *
     * @return Using the source, and when the first value is returned return that value and unsubscribe.
     */
    public static <T> Observable.Transformer<T, T> takeNextAndUnsubscribe() {

        return (Observable.Transformer<T, T>) new Observable.Transformer<Observable, Observable>() {
            @Override
            public Observable call(final Observable observable) {

                // The BehaviorSubject relays the source's values and completion into the merge,
                // and its emission also stops source.takeUntil.
                final BehaviorSubject subject = BehaviorSubject.create();

                final Observable source = observable
                        .subscribeOn(Schedulers.io())
                        // On the first discovered value, transfer it by the subject further.
                        .doOnNext(new Action1() {
                            @Override
                            public void call(Object object) {

                                subject.onNext(object);
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {

                                subject.onCompleted();
                            }
                        });

                // take(1) keeps the first item from either branch and then unsubscribes both; an
                // empty source completes the subject so the merge can complete, and a source error
                // surfaces through the takeUntil branch.
                final Observable output = Observable.merge(source.takeUntil(subject), subject).take(1);

                return output;
            }
        };
    }
}
