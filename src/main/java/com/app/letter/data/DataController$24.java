/*
 * Delivers the long under result_data to onTimeN whenever a bundle arrives, whatever the result
 * code; a null bundle produces no callback.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

public class DataController$24 extends ResultReceiver {
    public MsgStoreListener callback;

    protected DataController$24() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultData != null) {
            // Bundle.getLong yields 0 when the key is absent.
            long count = resultData.getLong("result_data");
            if (callback != null) {
                callback.onTimeN(count);
            }
        }
    }
}
