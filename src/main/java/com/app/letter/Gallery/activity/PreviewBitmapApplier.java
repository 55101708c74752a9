package com.app.letter.Gallery.activity;

import android.graphics.Bitmap;

/**
 * Shows a decoded preview page on the main thread.
 */
class PreviewBitmapApplier implements Runnable {
    private final PreviewBitmapLoader loader;
    private final Bitmap bitmap;

    public PreviewBitmapApplier(PreviewBitmapLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A failed decode leaves the page's own image in place.
        if (bitmap != null && loader.view != null) {
            loader.view.setImageBitmap(bitmap);
        }
    }
}
