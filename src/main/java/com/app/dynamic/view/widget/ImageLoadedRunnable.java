/*
 * Runs on the view's handler to apply a loaded bitmap: a null bitmap shows the callback's
 * placeholder, otherwise the bitmap feeds the panning draw path of a started view or plain
 * ImageView display.
 */
package com.app.dynamic.view.widget;

import android.graphics.Bitmap;

public class ImageLoadedRunnable implements Runnable {

    public final Bitmap bitmap;
    public final ImageLoadCallback callback;

    public ImageLoadedRunnable(ImageLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            // A started view draws loadedBitmap itself in onDraw, so it also needs the redraw loop
            // running.
            if (ScrollImageView.isStarted(callback.imageView)) {
                ScrollImageView.setLoadedBitmap(callback.imageView, bitmap);
                ScrollImageView.scheduleRedrawFor(callback.imageView);
            } else {
                callback.imageView.setImageBitmap(bitmap);
            }
        } else {
            callback.imageView.setImageResource(callback.placeholderResId);
        }
    }
}
