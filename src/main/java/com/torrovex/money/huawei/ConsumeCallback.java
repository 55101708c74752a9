/*
 * Receives the answer to the server consume request that HWPayServer.consumeFinalWithServer
 * starts. On success it closes the reporter step and passes the raw message to
 * ConsumeResultRunnable on the activity's UI thread. Failures are reported through abortConsume on
 * the same server.
 */
package com.torrovex.money.huawei;

import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.recharge2.PayOrderApi;

public class ConsumeCallback implements PayOrderApi.OrderCallback {

    final HWPayServer payServer;
    final PayParameters parameters;
    final HuaweiParameter parameter;
    final PayFromServerCallBack back;

    public ConsumeCallback(HWPayServer payServer, PayParameters parameters, HuaweiParameter parameter,
                           PayFromServerCallBack callback) {
        this.payServer = payServer;
        this.parameters = parameters;
        this.parameter = parameter;
        this.back = callback;
    }

    @Override
    public void onResult(int result, Object message) {
        // A missing reporter, parameter object or caller callback ends the consume with step
        // 18101, before the result is looked at.
        if (payServer.mReporter == null || parameters == null || parameter == null || back == null) {
            payServer.abortConsume(1, 18101L, 18101L, 0, 0,
                    "[Consume ServerOrder] errorCode=" + result, null, parameters);
            return;
        }
        // Only result 1 counts as success. Any other value reports step 18003, with the server's
        // current code as ecode3.
        if (result == 1) {
            payServer.mReporter.endStep(true, 0, 0, 0, 0, null, null);
            payServer.mActivity.runOnUiThread(new ConsumeResultRunnable(this, message, result));
        } else {
            payServer.abortConsume(1, 18003L, 18003L, payServer.code, 0,
                    "[Consume ServerOrder] Result invalid", null, parameters);
        }
    }

}
