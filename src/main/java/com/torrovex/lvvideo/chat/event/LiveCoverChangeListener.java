/*
 * Forwards each LiveCoverChangeEvent given to onEventMainThread on to mCallback, and drops the
 * event when no callback is set.
 */
package com.torrovex.lvvideo.chat.event;

public class LiveCoverChangeListener {
    public EventCallBack mCallback;

    public LiveCoverChangeListener() {
    }

    public void onEventMainThread(LiveCoverChangeEvent event) {
        if (this.mCallback != null) {
            this.mCallback.onEvent(event);
        }

    }

    public static interface EventCallBack {
        void onEvent(Object event);
    }
}
