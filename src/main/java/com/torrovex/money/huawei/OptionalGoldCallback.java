/*
 * Receives the answer to the delayed order query from consumeFinalWithOptionalGold and moves
 * handling onto the activity's UI thread. A result of 1 that carries a QueryOrderOptionalResult
 * goes to OptionalGoldSuccessRunnable, and any result other than 1 goes to
 * OptionalGoldFailRunnable.
 */
package com.torrovex.money.huawei;

import com.app.pay.requs.QueryOrderOptionalResult;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.recharge2.PayOrderApi;

public class OptionalGoldCallback implements PayOrderApi.OrderCallback {

    final HWPayServer payServer;
    final PayParameters parameters;
    final HuaweiParameter parameter;
    final PayFromServerCallBack back;

    public OptionalGoldCallback(HWPayServer payServer, PayParameters parameters, HuaweiParameter parameter,
                                PayFromServerCallBack callback) {
        this.payServer = payServer;
        this.parameters = parameters;
        this.parameter = parameter;
        this.back = callback;
    }

    @Override
    public void onResult(int result, Object message) {
        QueryOrderOptionalResult optionalResponse = null;
        PayOrderApi.OrderResponse orderResponse = null;

        // The message is unwrapped in two type-checked steps. A null message or one of another
        // type leaves both locals null.
        try {
            if (message instanceof PayOrderApi.OrderResponse) {
                orderResponse = (PayOrderApi.OrderResponse) message;
                if (orderResponse.result instanceof QueryOrderOptionalResult) {
                    optionalResponse = (QueryOrderOptionalResult) orderResponse.result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == 1) {
            // Result 1 without a usable query result reports 18102 with the server's current code,
            // and no runnable is posted.
            if (optionalResponse == null || orderResponse == null) {
                payServer.abortConsume(1, 18102L, 18102L, payServer.code,
                        0, "[Consume ServerOrder] Result invalid", null, parameters);
                return;
            }
            payServer.mActivity.runOnUiThread(new OptionalGoldSuccessRunnable(this, optionalResponse));
        } else {
            payServer.mActivity.runOnUiThread(new OptionalGoldFailRunnable(this));
        }

    }

}
