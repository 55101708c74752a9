package com.app.user.checkin.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.bo.StatusBO;

/**
 * Answer of the legacy status request: the raw answer is parsed into a StatusBO; the caller gets
 * 1 with it, or the failure code with null.
 */
public class CheckInStatusCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final AsyncActionCallback callBack;

    public CheckInStatusCallback(CheckInPresenter presenter, AsyncActionCallback callBack) {
        this.presenter = presenter;
        this.callBack = callBack;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK) {
            callBack.onResult(result, null);
            return;
        }
        StatusBO bo = presenter.parseStatusBO(userData instanceof String ? (String) userData : null);
        callBack.onResult(bo != null ? RESULT_OK : RESULT_FAILED, bo);
    }
}
