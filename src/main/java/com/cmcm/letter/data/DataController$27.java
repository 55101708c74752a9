/*
 * Returns one received message for the id held in databaseId. Result code 1 hands the BaseMessage
 * from result_data to onMessageReceived, and any other code hands null. The id is echoed in both
 * cases so the caller can match the reply.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

public class DataController$27 extends ResultReceiver {
    public int databaseId;
    public DataControllCb cb;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            BaseMessage baseMessage = (BaseMessage) resultData.getParcelable("result_data");
            this.cb.onMessageReceived(this.databaseId, baseMessage);
        } else {
            this.cb.onMessageReceived(this.databaseId, null);
        }
    }

    protected DataController$27() {
        super((Parcel) null);
    }
}
