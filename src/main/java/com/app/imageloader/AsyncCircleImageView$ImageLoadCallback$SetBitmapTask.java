/*
 * Applies a loaded bitmap to an AsyncCircleImageView on the view's handler, only if the bitmap is
 * non-null and its URL is still the view's current URL, so a late result for an earlier request is
 * dropped. When the request asked for animation, the view's shared fade animation is restarted
 * first; the bitmap itself is set only while the view is VISIBLE.
 */
package com.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

public class AsyncCircleImageView$ImageLoadCallback$SetBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final String url;
    public final AsyncCircleImageView$ImageLoadCallback callback;

    public AsyncCircleImageView$ImageLoadCallback$SetBitmapTask(AsyncCircleImageView$ImageLoadCallback callback, Bitmap bitmap, String url) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.bitmap != null && this.url.equals(AsyncCircleImageView.getImageUrl(this.callback.view))) {
            AsyncCircleImageView$ImageLoadCallback imageLoadCallback = this.callback;
            if (imageLoadCallback.needsAnimation) {
                Animation animation = AsyncCircleImageView.getAlphaAnimation(imageLoadCallback.view);
                // The view keeps a single animation object, so a running one is cancelled before
                // it restarts.
                if (animation.hasStarted()) {
                    animation.cancel();
                }
                imageLoadCallback.view.startAnimation(animation);
            }
            if (callback.view.getVisibility() == View.VISIBLE) {
                callback.view.setImageBitmap(bitmap);
            }
        }
    }
}
