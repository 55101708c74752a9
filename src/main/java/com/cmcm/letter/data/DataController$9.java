/*
 * Passes an updated unread list to onUnreadUpdated when the result code is 1, reading the
 * parcelable list under result_data. Other codes produce no call, and neither does a missing
 * callback.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.ArrayList;

public class DataController$9 extends ResultReceiver {
    public DataControllCb callback;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList groupInfos = resultData.getParcelableArrayList("result_data");
            if (this.callback != null) {
                this.callback.onUnreadUpdated(groupInfos);
            }
        }
    }

    protected DataController$9() {
        super((Parcel) null);
    }
}
