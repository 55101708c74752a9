package com.app.live.callback;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.livesdk.ChatFraSdk;

/**
 * The chat layer's panel states handed to the page's scroll layout, as the newest player maps
 * them (prepared: gift panel, error: task list, start: speak guide, pause: input panel,
 * complete and share visibility: share panel).
 */
public class PlayerDelegate implements ChatFraSdk.CMVideoPlayerDelegate {
    public final CMVideoPlayerFragment fragment;

    public PlayerDelegate(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerPrepared(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.setGiftFragmentShow(isShow);
        }
    }

    @Override
    public void onPlayerError(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.setTaskListShow(isShow);
        }
    }

    @Override
    public void onPlayerStart(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.onSpeakGuideShow(isShow);
        }
    }

    @Override
    public void onPlayerPause(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.setInputFragmentShow(isShow);
        }
    }

    @Override
    public void onPlayerComplete(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.setShareFragmentShow(isShow);
        }
    }

    @Override
    public void onShareVisibilityChanged(boolean isShow) {
        if (fragment.scrollFrameLayout != null) {
            fragment.scrollFrameLayout.setShareFragmentShow(isShow);
        }
    }
}
