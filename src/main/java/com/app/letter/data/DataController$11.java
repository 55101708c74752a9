/*
 * Unpacks three ints from one reply bundle: the count from result_data, the user type echoed in
 * request_param and the follow status in request_follow, passed to onCountP in type, count, status
 * order.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

/**
 * Passes the user type, count and follow status to the listener on success only.
 */
public class DataController$11 extends ResultReceiver {
    public MsgStoreListener callback;

    protected DataController$11() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            int count = resultData.getInt("result_data");
            int userType = resultData.getInt("request_param");
            int status = resultData.getInt("request_follow");
            if (callback != null) {
                callback.onCountP(userType, count, status);
            }
        }
    }
}
