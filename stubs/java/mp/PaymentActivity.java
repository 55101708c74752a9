// Stand-in for the Fortumo payment activity (mp.*, not served): there is no carrier billing here,
// so each payment ends unpaid - the status broadcast reports MESSAGE_STATUS_FAILED.
package mp;

import android.app.Activity;
import android.content.Intent;

public class PaymentActivity extends Activity {
    public static final String ACTION_PAYMENT_STATUS_CHANGED = "mp.info.PAYMENT_STATUS_CHANGED";

    protected final void makePayment(PaymentRequest request) {
        Intent status = new Intent(ACTION_PAYMENT_STATUS_CHANGED);
        status.putExtra("billing_status", MpUtils.MESSAGE_STATUS_FAILED);
        status.putExtra("product_name", request.getProductName());
        status.putExtra("service_id", request.getServiceId());
        sendBroadcast(status, MpUtils.sBroadcastPermission);
    }
}
