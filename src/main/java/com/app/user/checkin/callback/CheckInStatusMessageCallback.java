package com.app.user.checkin.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInInfo;

/**
 * Answer of the status request: the caller gets the code and the CheckInInfo that the message
 * parsed.
 */
public class CheckInStatusMessageCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final AsyncActionCallback callBack;

    public CheckInStatusMessageCallback(CheckInPresenter presenter, AsyncActionCallback callBack) {
        this.presenter = presenter;
        this.callBack = callBack;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (callBack != null) {
            callBack.onResult(result, userData instanceof CheckInInfo ? userData : null);
        }
    }
}
