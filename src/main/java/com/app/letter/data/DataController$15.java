/*
 * Forwards the list under result_data to onMessagesM on code 1 and null on any other code;
 * queryLatestMsgAsyn builds it and sets the callback before the request leaves.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$15 extends ResultReceiver {
    public MsgStoreListener callback;

    protected DataController$15() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            ArrayList info = resultData.getParcelableArrayList("result_data");
            callback.onMessagesM(info);
        } else {
            callback.onMessagesM(null);
        }
    }
}
