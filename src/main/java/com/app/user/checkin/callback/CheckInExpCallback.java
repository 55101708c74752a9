package com.app.user.checkin.callback;

import android.util.SparseArray;

import com.app.common.common.AsyncActionCallback;
import com.app.user.checkin.presenter.CheckInPresenter;

/**
 * Answer of the experience list request: the raw answer is parsed into the seven days' values;
 * the caller gets 1 with them, or the failure code with null.
 */
public class CheckInExpCallback implements AsyncActionCallback {
    public final CheckInPresenter presenter;
    public final AsyncActionCallback callBack;

    public CheckInExpCallback(CheckInPresenter presenter, AsyncActionCallback callBack) {
        this.presenter = presenter;
        this.callBack = callBack;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK) {
            callBack.onResult(result, null);
            return;
        }
        SparseArray<String> expList = presenter.parseExpList(userData instanceof String ? (String) userData : null);
        callBack.onResult(expList != null ? RESULT_OK : RESULT_FAILED, expList);
    }
}
