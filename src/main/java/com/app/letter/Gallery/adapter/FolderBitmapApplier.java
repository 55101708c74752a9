package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

/**
 * Shows a decoded folder cover on the main thread.
 */
class FolderBitmapApplier implements Runnable {
    private final FolderBitmapLoader loader;
    private final Bitmap bitmap;

    public FolderBitmapApplier(FolderBitmapLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A failed decode leaves the placeholder in place.
        if (bitmap != null && loader.holder.thumbView != null) {
            loader.holder.thumbView.setImageBitmap(bitmap);
        }
    }
}
