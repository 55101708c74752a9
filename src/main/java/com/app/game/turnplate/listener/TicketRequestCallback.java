package com.app.game.turnplate.listener;

import com.app.common.common.AsyncActionCallback;
import com.app.game.turnplate.view.FentetraFreeDialog;
import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;

/**
 * The free-ticket answer of FentetraFreeDialog, on the dialog's handler: the loading overlay goes
 * down; a granted ticket closes the dialog and tells its caller, a refusal shows the failure toast.
 */
public class TicketRequestCallback implements AsyncActionCallback {
    private final FentetraFreeDialog owner;

    public TicketRequestCallback(FentetraFreeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int result, Object userData) {
        owner.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                owner.showLoading(false);
                if (result == RESULT_OK) {
                    owner.hide();
                    if (owner.callback != null) {
                        owner.callback.onTicketReceived();
                    }
                } else {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, 0);
                }
            }
        });
    }
}
