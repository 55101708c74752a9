/*
 * Parses the consume response body on the UI thread and decides how the order ends. Statuses 200
 * and 50 take the paths that call consumesOrder on the caller's callback. A missing body, an
 * unparsable body or any other status is reported as a failed consume step.
 */
package com.torrovex.money.huawei;

import android.text.TextUtils;

import com.app.util.UaHelper;
import com.google.gson.Gson;

public class ConsumeResultRunnable implements Runnable {

    final ConsumeCallback callback;
    final Object message;
    final int result;

    public ConsumeResultRunnable(ConsumeCallback callback, Object message, int result) {
        this.callback = callback;
        this.message = message;
        this.result = result;
    }


    @Override
    public void run() {
        // The same fields are checked again because this runs later, on the UI thread. A failure
        // here reports step 15003.
        if (callback.payServer.mReporter == null || callback.parameters == null || callback.parameter == null || callback.back == null) {
            callback.payServer.abortConsume(1, 15003L,
                    15003L, 0, 0, "createOrderFromServer is null150003", null,
                    callback.parameters);
            return;
        }

        // A null or empty message is step 18001, and the message text carries the original result
        // number.
        if (message == null || TextUtils.isEmpty(message.toString())) {
            callback.payServer.abortConsume(1, 18001L, 18001L, 0, 0,
                    "[Consume ServerOrder] errorCode=" + result, null, callback.parameters);
            return;
        }
        Gson gson = new Gson();
        HWPurchaseResult purchaseResult = null;
        // A parse failure is swallowed and leaves purchaseResult null. That falls through to the
        // 18002 branch, which reports errorCode=0.
        try {
            purchaseResult = gson.fromJson(message.toString(), HWPurchaseResult.class);
        } catch (Exception e) {
        }
        // Example: the body {"status":200} with no data object tracks the success page event and
        // then calls consumesOrder. The body {"status":500} reports 18002 with errorCode=500.
        if (purchaseResult != null && purchaseResult.getStatus() == 200) {
            UaHelper.getInstance(callback.payServer.mActivity).trackEventOpen("recharge_success_page", null);
            if (callback.payServer.mUICallBack != null && purchaseResult.getData() != null) {
                purchaseResult.getData().grantGold();
                throw null;
            }
            callback.back.consumesOrder();
        } else if (purchaseResult != null && purchaseResult.getStatus() == 50) {
            callback.back.consumesOrder();
        } else {
            callback.payServer.abortConsume(1, 18002L, 18002L, callback.payServer.code, 0,
                    "[Consume ServerOrder] errorCode=" + (purchaseResult != null ? purchaseResult.getStatus() : 0),
                    null, callback.parameters);
        }
    }
}
