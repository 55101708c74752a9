/*
 * Confirmation listener for the purchase dialog. It keeps the purchase dialog, the chosen stage
 * group and the ids captured when the confirmation opened, and on confirm it sends the purchase
 * request for the group's current item.
 */
package com.app.user.guardin;

import com.app.live.utils.CommonsSDK;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.guardin.message.PurchaseData;

import app.http.request.ResultCallback;
import app.guard.purchase.GuardStageData;

public class PurchaseRequestCallback implements PurchaseDialog.ConfirmListener {
    public final GuardPurchaseDialog dialog;
    public final GuardStageData.StageGroup stageGroup;
    public final String uid;
    public final String roomId;

    public PurchaseRequestCallback(GuardPurchaseDialog dialog,
                            GuardStageData.StageGroup stageGroup,
                            String uid,
                            String roomId) {
        this.dialog = dialog;
        this.stageGroup = stageGroup;
        this.uid = uid;
        this.roomId = roomId;
    }

    @Override
    public void onConfirm(boolean renew) {
        // Repeat taps within the rapid-click window are ignored, so one tap sends one request.
        if (CommonsSDK.isRapidClick()) {
            return;
        }
        String stageId = stageGroup.getCurrentItem().getStageId();
        // Passing this object lets the result callback reach the dialog and the group.
        ResultCallback<PurchaseData> callback = new PurchaseResultCallback(this, renew);
        GuardRequest.INSTANCE.purchase(uid, stageId, roomId, renew, callback);
    }
}
