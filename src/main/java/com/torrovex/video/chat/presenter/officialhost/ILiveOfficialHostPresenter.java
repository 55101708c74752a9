/*
 * Declares what a presenter for the official-host info card must provide: whole-card visibility,
 * follow-control visibility, and a destroy hook tied to ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.officialhost;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveOfficialHostPresenter extends IViewPresenter {

    void setVisible(boolean isVisible);

    void setFollowVisible(boolean isVisible);

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        IViewPresenter.super.destroy();
    }
}
