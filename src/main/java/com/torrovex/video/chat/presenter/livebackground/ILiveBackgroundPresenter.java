/*
 * Presenter contract for placing top and bottom banner images in a chat room and switching them on
 * or off, where destroy is a no-op by default.
 */
package com.torrovex.video.chat.presenter.livebackground;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveBackgroundPresenter extends IViewPresenter {

    public void showBackground(String topUrl, String bottomUrl);

    public void setVisible(boolean visible);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void destroy() {
    }
}
