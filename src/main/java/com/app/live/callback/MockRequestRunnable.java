package com.app.live.callback;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The debug server's test account: the chat layer's request is simulated by a random delay, after
 * which the new-user guide runs as it does at once for other viewers (if the page is still alive).
 */
public class MockRequestRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public MockRequestRunnable(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.mDimissState) {
            return;
        }
        fragment.doNewUserGuide();
    }
}
