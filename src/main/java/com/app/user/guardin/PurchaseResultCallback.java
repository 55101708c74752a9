/*
 * Forwards the purchase response, together with the renew flag chosen in the confirmation, to the
 * purchase dialog and stage group held by the request callback that sent the request.
 */
package com.app.user.guardin;

import androidx.annotation.Nullable;

import com.app.user.guardin.message.PurchaseData;

import app.http.request.ResultCallback;
import app.guard.purchase.GuardStageData;

public class PurchaseResultCallback implements ResultCallback<PurchaseData> {
    public final PurchaseRequestCallback requestCallback;
    public final boolean renew;

    public PurchaseResultCallback(PurchaseRequestCallback requestCallback, boolean renew) {
        this.requestCallback = requestCallback;
        this.renew = renew;
    }

    @Override
    public void onResult(int rstCode, @Nullable PurchaseData purchaseData) {
        GuardPurchaseDialog dialog = requestCallback.dialog;
        GuardStageData.StageGroup stageGroup = requestCallback.stageGroup;
        // The code and the body are passed on unchanged, including a null body.
        dialog.handlePurchaseResult(rstCode, renew, purchaseData, stageGroup);
    }
}
