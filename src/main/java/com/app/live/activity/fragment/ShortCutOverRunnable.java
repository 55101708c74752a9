/*
 * Finishes a cover screenshot job on the fragment's handler. Loading is hidden first. On success
 * the animation may play and the effect bar is set up; on failure the tips and sound effect bar
 * are shown.
 */
package com.app.live.activity.fragment;

import android.view.View;

public class ShortCutOverRunnable implements Runnable {
    public final boolean success;
    public final CoverCallback callback;

    public ShortCutOverRunnable(
            CoverCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }
    @Override
    public void run() {
        callback.fragment.hideLoading();
        if (success) {
            if (callback.playAnimation) {
                callback.fragment.playCoverAnimation();
            }
            callback.fragment.setupEffectBar();
            return;
        }
        callback.fragment.setLoadingVisibility(View.VISIBLE);
        String.format("generateShortCutOver2: success = false");
    }
}
