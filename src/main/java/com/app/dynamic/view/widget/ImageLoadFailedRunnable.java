package com.app.dynamic.view.widget;

/**
 * Runs on the view's handler after a failed load: the view shows the placeholder passed to
 * loadImage.
 */
public class ImageLoadFailedRunnable implements Runnable {

    public final ImageLoadCallback callback;

    public ImageLoadFailedRunnable(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.imageView.setImageResource(callback.placeholderResId);
    }
}
