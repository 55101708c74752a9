/*
 * Forwards a sync time to onSyncTime. It ignores the result code and acts whenever a bundle is
 * present, reading result_data as a long, which is 0 when the key is absent.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

public class DataController$24 extends ResultReceiver {
    public DataControllCb callback;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultData != null) {
            long resTime = resultData.getLong("result_data");
            if (this.callback != null) {
                this.callback.onSyncTime(resTime);
            }
        }
    }

    protected DataController$24() {
        super((Parcel) null);
    }
}
