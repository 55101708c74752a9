/*
 * Declares the contract for the For You recommendation entry: opening, auto-showing, toggling the
 * entry button, checking eligibility, and a destroy hook tied to ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.recommend;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveRecommendPresenter extends IViewPresenter {

    void openForYou();

    void autoShowForYou();

    void setForYouVisible(boolean isVisible);

    void hideForYouSwitch();

    boolean canShowForYou();

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        IViewPresenter.super.destroy();
    }
}
