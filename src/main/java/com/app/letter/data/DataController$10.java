/*
 * Receiver for a list reply: on code 1 the parcelable list under result_data goes to onUnreadR,
 * while any other code is dropped without telling the listener.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$10 extends ResultReceiver {
    public MsgStoreListener callback;

    protected DataController$10() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            ArrayList info = resultData.getParcelableArrayList("result_data");
            if (callback != null) {
                callback.onUnreadR(info);
            }
        }
    }
}
