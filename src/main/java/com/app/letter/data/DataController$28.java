/*
 * Returns one BaseMessage: on code 1 the parcelable under result_data, otherwise null, goes to
 * onMessageK along with the msgType the creator set.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

public class DataController$28 extends ResultReceiver {
    public MsgStoreListener callback;
    public int msgType;
    protected DataController$28() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            BaseMessage info = resultData.getParcelable("result_data");
            callback.onMessageK(msgType, info);
        } else {
            callback.onMessageK(msgType, null);
        }
    }
}
