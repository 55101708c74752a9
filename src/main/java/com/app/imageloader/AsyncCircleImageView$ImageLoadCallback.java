/*
 * Receives one load's outcome for one AsyncCircleImageView and acts only if the URI still equals
 * the view's current imageUrl. Image changes are posted to the view's handler as SetBitmapTask or
 * SetDefaultResTask, while the optional LoadCallback is called directly, so it can fire before the
 * posted task has changed the view.
 */
package com.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.app.live.utils.ImageUtils;

import app.config.ThrowableHolder;

public class AsyncCircleImageView$ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final boolean needsAnimation;
    public final AsyncCircleImageView.LoadCallback loadCallback;
    public final int defaultRes;
    public final AsyncCircleImageView view;

    public AsyncCircleImageView$ImageLoadCallback(AsyncCircleImageView view, boolean needsAnimation, AsyncCircleImageView.LoadCallback loadCallback, int defaultRes) {
        this.view = view;
        this.needsAnimation = needsAnimation;
        this.loadCallback = loadCallback;
        this.defaultRes = defaultRes;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
        // Failure reports onLoadFinished, not onLoaded.
        if (imageUri.equals(AsyncCircleImageView.getImageUrl(this.view))) {
            AsyncCircleImageView.getBaseHandler(this.view).post(new AsyncCircleImageView$ImageLoadCallback$SetDefaultResTask(this));
            if (this.loadCallback != null) {
                this.loadCallback.onLoadFinished();
            }
        }
    }

    @Override
    public void onLoadingComplete(final String imageUri, View loadView, final Bitmap bitmap) {
        if (imageUri.equals(AsyncCircleImageView.getImageUrl(this.view))) {
            if (bitmap != null && imageUri.equals(AsyncCircleImageView.getImageUrl(this.view))) {
                AsyncCircleImageView.getBaseHandler(this.view).post(new AsyncCircleImageView$ImageLoadCallback$SetBitmapTask(this, bitmap, imageUri));
            }
            if (this.loadCallback != null) {
                // onLoaded is called even with a null bitmap, although no bitmap task is posted
                // then.
                this.loadCallback.onLoaded(bitmap);
            }
        }
    }
}
