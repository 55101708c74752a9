package app.chatroom;

import android.app.Activity;

import com.app.livesdk.LinkliveSDK;

/**
 * Purchases the host makes itself (the custom-purchase config): the SDK hands the buy to the host's
 * paywall through the host interface, with where the purchase starts as its source.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void startPurchase(int source, Activity activity) {
        if (activity == null) {
            return;
        }
        LinkliveSDK.getInstance().getCalvaTraInterface().onBuyGoldWithOrderId(activity, source, 0, "");
    }
}
