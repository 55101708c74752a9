/*
 * Receives an asynchronous reply. When the result code is 1, it forwards the parcelable list
 * stored under result_data to onUnreadAppended. Any other code is ignored, and so is a missing
 * callback.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.ArrayList;

public class DataController$10 extends ResultReceiver {
    public DataControllCb cb;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            ArrayList datas = resultData.getParcelableArrayList("result_data");
            if (this.cb != null) {
                this.cb.onUnreadAppended(datas);
            }
        }
    }

    protected DataController$10() {
        super((Parcel) null);
    }
}
