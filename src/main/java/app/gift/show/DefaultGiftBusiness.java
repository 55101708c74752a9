/*
 * Fallback business that GiftBusiness.create picks for ordinary gifts; its start5 and onStop do
 * nothing.
 */
package app.gift.show;

public class DefaultGiftBusiness extends GiftBusiness {

    @Override
    public void onStop() {

    }

    @Override
    public void start5(Runnable endRunnable) {

    }


}
