/*
 * Clears the owning entity's loading flag after a cancelled image fetch, without calling any load
 * callback.
 */
package com.app.game.eat;

public class CancelRunnable implements Runnable {

    public final ImageSubscriber imageSubscriber;

    public CancelRunnable(ImageSubscriber imageSubscriber) {
        this.imageSubscriber = imageSubscriber;
    }

    @Override
    public void run() {
        FoodEntity.setLoading(imageSubscriber.entity, false);
    }
}
