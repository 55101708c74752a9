/*
 * Unpacks a status reply. On result code 1 it reads three ints from the bundle (result_data,
 * request_param and request_follow) and passes them in that order to onStatusChanged. Other codes
 * produce no call, and the callback field must be set before the reply arrives.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

public class DataController$11 extends ResultReceiver {
    public DataControllCb callback;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            int result = resultData.getInt("result_data");
            int orderType = resultData.getInt("request_param");
            int follow = resultData.getInt("request_follow");
            if (this.callback != null) {
                this.callback.onStatusChanged(result, orderType, follow);
            }
        }
    }

    protected DataController$11() {
        super((Parcel) null);
    }
}
