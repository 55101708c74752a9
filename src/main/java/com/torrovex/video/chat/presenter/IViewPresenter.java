package com.torrovex.video.chat.presenter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.chat.ui.ChatRoomView;

public interface IViewPresenter extends IPageLifecycle {

    /**
     * 如果正在显示并且是主动操作，隐藏显示
     *
     * @param isManual 是否主动
     * @return 是否正在显示
     * Presenters without a panel of their own show nothing to hide: false.
     */
    default boolean hideIfShowing(boolean isManual) {
        return false;
    }

    /**
     * Binds the presenter to the room's root view and room context; both implementations here
     * always return false.
     */
    boolean attach(@NonNull View rootView, ChatRoomView liveContext);

    /**
     * Sub-presenters' destroy delegates here; the page lifecycle's default does the rest.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        IPageLifecycle.super.destroy();
    }

    /**
     * Removes what the presenter shows; presenters with nothing beyond destroy() keep it empty.
     */
    default void release() {
    }

}
