/*
 * Runs on the view's handler after a failed load and shows the request's default resource, or
 * clears the image when the default is 0.
 */
package com.app.imageloader;

public class AsyncCircleImageView$ImageLoadCallback$SetDefaultResTask implements Runnable {
    public final AsyncCircleImageView$ImageLoadCallback callback;

    public AsyncCircleImageView$ImageLoadCallback$SetDefaultResTask(AsyncCircleImageView$ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.defaultRes != 0) {
            callback.view.setImageResource(callback.defaultRes);
        } else {
            callback.view.setImageBitmap(null);
        }
    }
}
