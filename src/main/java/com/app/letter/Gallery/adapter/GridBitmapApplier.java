/*
 * Main-thread step that puts a fetched grid thumbnail into the holder that asked for it.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

class GridBitmapApplier implements Runnable {
    private final GridBitmapLoader loader;
    private final Bitmap bitmap;

    public GridBitmapApplier(GridBitmapLoader loader, Bitmap bitmap) {

        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (loader.holder.rootView == null) {
            return;
        }
        // A recycled holder may now show another bean, so the bitmap is set only if the tag still
        // equals this uri; a null bitmap keeps the placeholder.
        if (loader.holder.thumbView.getTag() != null && loader.holder.thumbView.getTag().equals(loader.bean.uri)) {
            if (bitmap != null) {
                loader.holder.thumbView.setImageBitmap(bitmap);
            }
        }
    }
}
