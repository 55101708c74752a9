package com.app.user.checkin.callback;

import android.util.SparseArray;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.bo.StatusBO;

/**
 * Status answer for a CheckInPresenter.OnCheckInListener: a StatusBO is followed by the
 * experience list request, and the listener gets the status with the list (null when that fails);
 * any other answer gives the listener the outcome with no status. Loading (3) is skipped.
 */
public class CheckInListenerCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final CheckInPresenter.OnCheckInListener listener;

    public CheckInListenerCallback(CheckInPresenter presenter, CheckInPresenter.OnCheckInListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_LOADING) {
            return;
        }
        if (result == RESULT_OK && userData instanceof StatusBO) {
            final StatusBO statusBO = (StatusBO) userData;
            presenter.requestCheckInExp(new AsyncActionCallback() {
                @Override
                public void onResult(int expResult, Object expData) {
                    if (expResult == RESULT_LOADING) {
                        return;
                    }
                    listener.onCheckInResult(true, statusBO,
                            expResult == RESULT_OK ? (SparseArray<String>) expData : null);
                }
            });
            return;
        }
        listener.onCheckInResult(result == RESULT_OK, null, null);
    }
}
