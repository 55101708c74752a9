package com.torrovex.video.chat.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.chat.ui.PageLifecycleHelper;

/**
 * A live-room presenter that follows the page's lifecycle: destroy() runs on ON_DESTROY. The
 * default does nothing (PageLifecycleHelper); presenters override it to release their views.
 */
public interface IPageLifecycle extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    default void destroy() {
        PageLifecycleHelper.$default$destroy(this);
    }
}
