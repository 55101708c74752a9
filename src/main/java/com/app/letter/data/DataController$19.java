/*
 * Answers a single-record query for one user: userId, set by the creator, is echoed back to
 * onRecordT together with the MessageRecord under result_data, or null when the code is not 1.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

public class DataController$19 extends ResultReceiver {
    public String userId;
    public MsgStoreListener callback;

    protected DataController$19() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            if (callback != null) {
                MessageRecord record = resultData.getParcelable("result_data");
                callback.onRecordT(userId, record);
            }
        } else {
            if (callback != null) {
                callback.onRecordT(userId, null);
            }
        }
    }
}
