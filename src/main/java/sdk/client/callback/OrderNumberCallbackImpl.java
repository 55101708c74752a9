package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.GetOrderMessage;
import com.app.livesdk.MatchUriUtils;
import com.app.user.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;

/**
 * CalvaTraClient.getOrderNumber's answer, on the main thread: the order id on success (reported
 * as recharge step 1 of page 201), the server's "msg" with "-1" for a text answer; the
 * single-flight flag is cleared either way.
 */
public class OrderNumberCallbackImpl implements ResultCallback {

    private final CalvaTraClient client;
    private final CalvaTraClient.OrderNumberCallback callback;

    public OrderNumberCallbackImpl(CalvaTraClient client, CalvaTraClient.OrderNumberCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(final int result, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == 1 && obj instanceof GetOrderMessage.Result) {
                    String orderId = ((GetOrderMessage.Result) obj).orderId;
                    callback.onOrderResult(result, null, orderId);
                    MatchUriUtils.reportRecharge(201, 1, orderId,
                            AccountManager.getInst().getAccountInfo().gold, "0");
                } else if (obj instanceof String) {
                    try {
                        String desp = new JSONObject((String) obj).optString("msg");
                        callback.onOrderResult(result, desp, "-1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                client.isGetOrderIng = false;
            }
        });
    }
}
