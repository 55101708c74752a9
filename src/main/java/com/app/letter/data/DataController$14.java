/*
 * Forwards a list reply to onMessagesJ: the parcelable list under result_data when the code is 1,
 * otherwise null, so a set listener hears back on every outcome.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$14 extends ResultReceiver {
    public MsgStoreListener callback;
    protected DataController$14() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList info = resultData.getParcelableArrayList("result_data");
            if (callback != null) {
                callback.onMessagesJ(info);
            }
        } else if (callback != null) {
            callback.onMessagesJ(null);
        }
    }
}
