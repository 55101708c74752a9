package com.app.game.leveltemplet;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * Shows a template image, once loaded, in its ImageView on the UI thread; scaleType is an
 * ImageView.ScaleType ordinal (out of range keeps the view's own). A failed load leaves the view as
 * it was.
 */
public class ImageViewPreloadCallback implements ImageUtils.ImageLoadListener {
    public final LevelTempletSrcManager manager;
    public final ImageView imageView;
    public final String path;
    public final int scaleType;

    public ImageViewPreloadCallback(LevelTempletSrcManager manager, ImageView imageView, String path, int scaleType) {
        this.manager = manager;
        this.imageView = imageView;
        this.path = path;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageView.ScaleType[] types = ImageView.ScaleType.values();
                if (scaleType >= 0 && scaleType < types.length) {
                    imageView.setScaleType(types[scaleType]);
                }
                imageView.setImageBitmap(loadedImage);
            }
        });
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
    }
}
