package com.app.player.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * The video cover's preload: a usable image becomes the blurred loading background (as the
 * captured snapshot does); a failed load keeps the default cover already shown.
 */
public class CoverPreloadCallback implements ImageUtils.ImageLoadListener {
    public final CMVideoPlayerFragment fragment;

    public CoverPreloadCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!fragment.isActivityAlive()) {
            return;
        }
        Bitmap background = fragment.blurLoadingBg(loadedImage);
        if (background != null) {
            fragment.initLoadingBackgroudView(background);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
