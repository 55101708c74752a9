/*
 * Forwards the parcelable list under result_data to onUnreadO only when the code is 1; failures
 * are silent, so a caller waiting on onUnreadO sees no reply.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$9 extends ResultReceiver {
    public MsgStoreListener callback;

    protected DataController$9() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList rets = resultData.getParcelableArrayList("result_data");
            if (callback != null) {
                callback.onUnreadO(rets);
            }
        }
    }
}
