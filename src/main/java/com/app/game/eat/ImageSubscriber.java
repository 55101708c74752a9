/*
 * Receives Fresco callbacks for one FoodEntity image load and posts each outcome to the given
 * Handler. There ResultRunnable, FailureRunnable or CancelRunnable updates the entity on the
 * Handler's thread, using the entity, URL and optional callback kept here.
 */
package com.app.game.eat;

import android.os.Handler;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public class ImageSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

    public final FoodEntity entity;
    public final Handler handler;
    public final String imageUrl;
    public final FoodEntity.LoadCallback callback;

    public ImageSubscriber(FoodEntity entity, Handler handler, String imageUrl, FoodEntity.LoadCallback callback) {
        this.entity = entity;
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
        FoodEntity.getClassName();
    }

    @Override
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // The data source is passed on, so its result is read later on the Handler thread.
        handler.post(new ResultRunnable(this, dataSource));
    }

    @Override
    public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        FoodEntity.getClassName();
        handler.post(new FailureRunnable(this));
    }

    @Override
    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
        FoodEntity.getClassName();
        handler.post(new CancelRunnable(this));
    }
}
