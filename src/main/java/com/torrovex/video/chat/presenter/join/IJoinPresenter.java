/*
 * Contract for presenters that queue chatroom join messages, show a video join popup for a single
 * message and run that popup's exit animation; destroy is bound to the lifecycle ON_DESTROY event
 * and defers to IViewPresenter.
 */
package com.torrovex.video.chat.presenter.join;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;
import com.live.immsgmodel.JoinChatroomMsgContent;

public interface IJoinPresenter extends IViewPresenter {
    public abstract void enqueueJoinMsg(JoinChatroomMsgContent content);

    public abstract void showVideoJoinView(JoinChatroomMsgContent content);

    void startFinishAnimation();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        IViewPresenter.super.destroy();
    }
}
