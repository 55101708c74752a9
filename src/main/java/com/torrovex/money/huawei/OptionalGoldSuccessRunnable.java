/*
 * Applies a successful gold query on the UI thread. Only a positive total gold leads to any
 * action. The total is written to the user session, a RechargeStatus is filled from the query, and
 * the UI callback receives the new total. Then either a fresh order is created for an unconsumed
 * order, or the consume is closed as a success with the query result as its payload.
 */
package com.torrovex.money.huawei;

import com.app.pay.requs.QueryOrderOptionalResult;

import app.user.session.UserSession;
import app.recharge2.RechargeStatus;

public class OptionalGoldSuccessRunnable implements Runnable {

    final OptionalGoldCallback callback;
    final QueryOrderOptionalResult queryResult;

    public OptionalGoldSuccessRunnable( OptionalGoldCallback callback, QueryOrderOptionalResult queryResult) {
        this.callback = callback;
        this.queryResult = queryResult;
    }

    @Override
    public void run() {
        // Any missing piece, including the query result or the shared report object, reports
        // 15005.
        if (callback.payServer.mReporter == null || callback.parameters == null || callback.parameter == null ||
                callback.back == null || queryResult == null || callback.payServer.reportParameter == null) {
            callback.payServer.abortConsume(1, 15005L, 15005L,
                    0, 0, "consumeFinalWithOptionalGold is null150005", null,
                    callback.parameters);
            return;
        }
        // A total of 0 or less ends the run without any report.
        if (queryResult.mTotalGold > 0) {
            UserSession.getInstance().setNickname(String.valueOf(queryResult.mTotalGold));

            RechargeStatus status = new RechargeStatus();
            if (queryResult != null) {
                status.onCancel(queryResult.mOrderGold);
                status.onStateChanged(queryResult.mOptionalGold);
                status.onProgress(queryResult.mBindAwardGold);
                status.onMessage(queryResult.mBindAwardUrl);
            }
            int state = 0;
            // Repair-consume mode gives state 1; otherwise the state stays 0.
            if (callback.parameter.mIsRepairConsumeMode) {
                state = 1;
            }
            status.setState(state);

            if (callback.payServer.mUICallBack != null) {
                callback.payServer.mUICallBack.onRefreshCurrentGold(callback.parameters.getProductId(), queryResult.mTotalGold);
            }
            if (callback.parameter.getIsUnConsumesOrder()) {
                callback.payServer.createOrderFromServer(callback.parameters, callback.parameter, callback.payServer.mGroupId, callback.back);
            } else {
                // The repair flag goes into the shared report just before stopConsume sends it, so
                // it rides along with this success report.
                callback.payServer.reportParameter.setIsRepairConsumeMode(callback.parameter.mIsRepairConsumeMode);
                callback.payServer.stopConsume(true, callback.parameters.getProductId(), queryResult, 0, 0, 0, 0, 0, null, null);
            }
        }
    }
}
