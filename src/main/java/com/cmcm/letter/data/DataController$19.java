/*
 * Reports an updated record for the user held in userId. Result code 1 reads a MessageRecord from
 * result_data and passes it to onRecordUpdated; other codes pass null. The record is unpacked only
 * when a callback is set.
 */
package com.cmcm.letter.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

public class DataController$19 extends ResultReceiver {
    public DataControllCb callback;
    /**
     * Echoed back unchanged with the record, so the callback can tell which user the reply belongs
     * to.
     */
    public String userId;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            if (this.callback != null) {
                MessageRecord record = (MessageRecord) resultData.getParcelable("result_data");
                this.callback.onRecordUpdated(this.userId, record);
                return;
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onRecordUpdated(this.userId, null);
        }
    }

    protected DataController$19() {
        super((Parcel) null);
    }
}
