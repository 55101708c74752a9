/*
 * Runs after a failed image fetch. It calls the load callback's failure method if one was given,
 * then clears the entity's loading flag so another load can start.
 */
package com.app.game.eat;

public class FailureRunnable implements Runnable {

    public final ImageSubscriber imageSubscriber;

    public FailureRunnable(ImageSubscriber imageSubscriber) {
        this.imageSubscriber = imageSubscriber;
    }

    @Override
    public void run() {
        FoodEntity.LoadCallback callback = imageSubscriber.callback;
        if (callback != null) {
            callback.onLoadFailure();
        }
        FoodEntity.setLoading(imageSubscriber.entity, false);
    }
}
