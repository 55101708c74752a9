package com.app.game.turnplate.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.app.game.turnplate.view.WheelView;
import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * The wheel's middle-ring image has loaded: it is kept and the wheel redraws on its thread. A failed
 * load keeps the plain sector colours.
 */
public class MiddleImageLoadListener implements ImageUtils.ImageLoadListener {
    public final WheelView wheel;

    public MiddleImageLoadListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        wheel.middleBitmap = loadedImage;
        wheel.post(wheel);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
