package com.app.image.fresco;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Hands a decoded image's bitmap to the caller through a one-slot array (a failure leaves it
 * empty). Subscribed on the caller's thread, it fills the slot before fetchDecodedImage's
 * subscribe returns when the image is at hand.
 */
public class BitmapArraySubscriber extends BaseBitmapDataSubscriber {
    public final Bitmap[] result;

    public BitmapArraySubscriber(Bitmap[] result) {
        this.result = result;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            result[0] = bitmap;
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        result[0] = null;
    }
}
