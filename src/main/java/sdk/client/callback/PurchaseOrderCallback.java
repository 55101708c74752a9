package sdk.client.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.GetOrderMessage;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;

/**
 * CalvaTraClient.onBuyGoldForSdk's order, on the main thread: the host completes the purchase
 * with the order id; the request flag is cleared first, so a failed order may be retried.
 */
public class PurchaseOrderCallback implements ResultCallback {

    private final CalvaTraClient client;
    private final Activity activity;
    private final int requestCode;
    private final int screenOrientation;

    public PurchaseOrderCallback(CalvaTraClient client, Activity activity, int requestCode, int screenOrientation) {
        this.client = client;
        this.activity = activity;
        this.requestCode = requestCode;
        this.screenOrientation = screenOrientation;
    }

    @Override
    public void onResult(final int result, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                client.mRequestPayOrder = false;
                if (result == 1 && obj instanceof GetOrderMessage.Result) {
                    client.getCalvaTraInterface().onBuyGoldWithOrderId(activity, requestCode,
                            screenOrientation, ((GetOrderMessage.Result) obj).orderId);
                } else {
                    LogHelper.d(CalvaTraClient.TAG, "onBuyGoldForSdk get orderId failed, result: " + result);
                }
            }
        });
    }
}
