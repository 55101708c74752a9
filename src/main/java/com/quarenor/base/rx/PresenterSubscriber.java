package com.quarenor.base.rx;

import rx.Subscriber;

/**
 * A presenter's subscriber: errors go to onErrorHappened.
 */
public abstract class PresenterSubscriber<T> extends Subscriber<T> {
    protected final BaseMvpRxPresenter presenter;

    public PresenterSubscriber(BaseMvpRxPresenter presenter) {
        this.presenter = presenter;
    }

    public abstract void onErrorHappened(Throwable e);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onErrorHappened(e);
    }
}
