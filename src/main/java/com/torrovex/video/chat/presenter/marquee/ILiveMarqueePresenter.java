/*
 * Presenter contract for showing a chat message's content as a marquee, with destroy bound to the
 * lifecycle ON_DESTROY event.
 */
package com.torrovex.video.chat.presenter.marquee;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

import io.rong.imlib.model.MessageContent;

public interface ILiveMarqueePresenter extends IViewPresenter {

    public void showMessage(MessageContent messageContent);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
