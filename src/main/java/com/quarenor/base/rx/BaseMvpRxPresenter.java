package com.quarenor.base.rx;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Mosby presenter that holds its Rx subscriptions and ends them when the view leaves for good.
 */
public class BaseMvpRxPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            subscriptions.clear();
        }
    }
}
