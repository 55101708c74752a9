package com.app.game.leveltemplet;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

/**
 * Sets a template image, once loaded, as its view's background on the UI thread (a background
 * fills the view, so scaleType is kept only for the caller's record). A failed load leaves the view
 * as it was.
 */
public class ViewPreloadCallback implements ImageUtils.ImageLoadListener {
    public final LevelTempletSrcManager manager;
    public final View view;
    public final String path;
    public final int scaleType;

    public ViewPreloadCallback(LevelTempletSrcManager manager, View view, String path, int scaleType) {
        this.manager = manager;
        this.view = view;
        this.path = path;
        this.scaleType = scaleType;
    }

    @Override
    public void onLoadingComplete(String imageUri, View loadedView, final Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setBackground(new BitmapDrawable(view.getResources(), loadedImage));
            }
        });
    }

    @Override
    public void onLoadingFailed(String imageUri, View loadedView, ThrowableHolder failReason) {
    }
}
