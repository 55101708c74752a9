/*
 * Handles a failed gold query on the UI thread. An unconsumed order goes back through
 * createOrderFromServer; otherwise the consume is closed as a failure, but only when a UI callback
 * exists.
 */
package com.torrovex.money.huawei;

public class OptionalGoldFailRunnable implements Runnable {

    final OptionalGoldCallback callback;

    public OptionalGoldFailRunnable(OptionalGoldCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any missing piece, including the shared report object, reports 15006.
        if (callback.payServer.mReporter == null || callback.parameters == null || callback.parameter == null
                || callback.back == null || callback.payServer.reportParameter == null) {
            callback.payServer.abortConsume(1, 15006L, 15006L,
                    0, 0, "consumeFinalWithOptionalGold is null150006", null,
                    callback.parameters);
            return;
        }
        if (callback.parameter.getIsUnConsumesOrder()) {
            // The group id passed is the server's stored field, which is empty once any create
            // answer has arrived.
            callback.payServer.createOrderFromServer(callback.parameters, callback.parameter, callback.payServer.mGroupId, callback.back);
        } else if (callback.payServer.mUICallBack != null) {
            callback.payServer.reportParameter.setIsRepairConsumeMode(callback.parameter.mIsRepairConsumeMode);
            callback.payServer.stopConsume(false, callback.parameters.getProductId(), null, 0, 0, 0, 0, 0, null, null);

        }
    }

}
