/*
 * Delivers a batch of appended messages. Result code 1 passes the parcelable list under
 * result_data to onMessagesAppended. Any other code reports null instead, so the caller still
 * learns that the request ended without data.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.ArrayList;

public class DataController$14 extends ResultReceiver {
    public DataControllCb callback;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList followInfos = resultData.getParcelableArrayList("result_data");
            if (this.callback != null) {
                this.callback.onMessagesAppended(followInfos);
            }
        } else {
            this.callback.onMessagesAppended(null);
        }
    }

    protected DataController$14() {
        super((Parcel) null);
    }
}
