/*
 * Receives the image loader's result for one ScrollImageView request and posts it to the view's
 * handler as a runnable, carrying the requested URL and placeholder id.
 */
package com.app.dynamic.view.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {

    public final ScrollImageView imageView;
    public final String url;
    public final int placeholderResId;

    public ImageLoadCallback(ScrollImageView imageView, String url, int placeholderResId) {
        this.imageView = imageView;
        this.url = url;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        // A success for a URL other than this request's, or one arriving while the view is not
        // VISIBLE, is dropped without posting anything.
        if (TextUtils.equals(url, imageUri) && imageView.getVisibility() == View.VISIBLE) {
            //合理性校验
            ScrollImageView.getHandler(imageView).post(new ImageLoadedRunnable(this,loadedImage));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {

        ScrollImageView.getHandler(imageView).post(new ImageLoadFailedRunnable(this));

    }
}
