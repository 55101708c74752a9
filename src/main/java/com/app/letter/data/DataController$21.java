/*
 * Receiver for a paged record query that holds its listener only weakly, so a pending reply does
 * not keep it alive. database, param, page and offset are echoed to onRecordL with the
 * MessageRecord, or null on failure; if the listener has been collected, the reply is dropped.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.lang.ref.WeakReference;

public class DataController$21 extends ResultReceiver {
    public int database;
    public int page;
    public int offset;
    public String param;
    public WeakReference<MsgStoreListener> callback;

    protected DataController$21() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            if (callback != null && callback.get() != null) {
                MessageRecord info = resultData.getParcelable("result_data");
                callback.get().onRecordL(database, param, page, offset, info);
            }
        } else {
            if (callback != null && callback.get() != null) {
                callback.get().onRecordL(database, param, page, offset, null);
            }
        }
    }
}
