package com.app.game.turnplate.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.app.game.turnplate.view.WheelView;
import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * The wheel's outer-ring image has loaded: it is kept and the wheel redraws on its thread. A failed
 * load keeps the plain ring.
 */
public class LargeImageLoadListener implements ImageUtils.ImageLoadListener {
    public final WheelView wheel;

    public LargeImageLoadListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        wheel.largeBitmap = loadedImage;
        wheel.post(wheel);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
