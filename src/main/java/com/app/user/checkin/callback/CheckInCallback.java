package com.app.user.checkin.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.bo.CheckInBO;

/**
 * Answer of the legacy check-in request: the raw answer is parsed into a CheckInBO, a check-in
 * stores its date, and the caller gets 1 with the CheckInBO or the failure code with null.
 */
public class CheckInCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final AsyncActionCallback callBack;

    public CheckInCallback(CheckInPresenter presenter, AsyncActionCallback callBack) {
        this.presenter = presenter;
        this.callBack = callBack;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK) {
            callBack.onResult(result, null);
            return;
        }
        CheckInBO bo = presenter.parseCheckInBO(userData instanceof String ? (String) userData : null);
        if (bo == null) {
            callBack.onResult(RESULT_FAILED, null);
            return;
        }
        presenter.saveLatestCheckInDate();
        callBack.onResult(RESULT_OK, bo);
    }
}
