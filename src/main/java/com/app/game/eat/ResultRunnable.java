/*
 * Applies a fetched image to its FoodEntity on the Handler thread. A static bitmap becomes the
 * sprite bitmap, keyed by the image URL. An animated image is stored, currentIndex advances and
 * its first frame is drawn at once.
 */
package com.app.game.eat;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public class ResultRunnable implements Runnable {

    public final ImageSubscriber imageSubscriber;
    public final DataSource source;

    public ResultRunnable(ImageSubscriber imageSubscriber, DataSource source) {
        this.imageSubscriber = imageSubscriber;
        this.source = source;
    }

    @Override
    public void run() {
        CloseableReference<CloseableImage> reference = (CloseableReference<CloseableImage>) source.getResult();
        // A null reference skips the success callback, but the loading flag below is still
        // cleared.
        if (reference != null) {
            CloseableImage image = reference.get();
            if (image != null) {
                if (image instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) image).getUnderlyingBitmap();
                    imageSubscriber.entity.setBitmap(bitmap);
                    imageSubscriber.entity.setKey(imageSubscriber.imageUrl);
                    imageSubscriber.entity.setLoaded(false);
                    imageSubscriber.entity.updateBounds();
                } else if (image instanceof CloseableAnimatedImage) {
                    FoodEntity.setAnimatedImage(imageSubscriber.entity, ((CloseableAnimatedImage) image).getImage());
                    // Only animated results advance currentIndex, so renderFrame keys frames by
                    // the path just loaded; static results leave the index unchanged.
                    FoodEntity.incrementIndex(imageSubscriber.entity);
                    imageSubscriber.entity.renderFrame();
                }
            }
            // Success is reported even when the image is null or neither static nor animated.
            FoodEntity.LoadCallback callback = imageSubscriber.callback;
            if (callback != null) {
                callback.onLoadSuccess();
            }
        }
        // Runs on every path through this method, so a new loadNextImage can start.
        FoodEntity.setLoading(imageSubscriber.entity, false);
    }
}
