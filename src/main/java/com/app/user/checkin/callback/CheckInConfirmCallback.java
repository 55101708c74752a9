package com.app.user.checkin.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;

/**
 * Answer of the sign-in request: a check-in result stores the check-in date; the caller gets the
 * code and the CheckInResult.
 */
public class CheckInConfirmCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final AsyncActionCallback callBack;

    public CheckInConfirmCallback(CheckInPresenter presenter, AsyncActionCallback callBack) {
        this.presenter = presenter;
        this.callBack = callBack;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK && userData instanceof CheckInResult) {
            presenter.saveLatestCheckInDate();
        }
        if (callBack != null) {
            callBack.onResult(result, userData instanceof CheckInResult ? userData : null);
        }
    }
}
