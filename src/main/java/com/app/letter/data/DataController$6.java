/*
 * Weakly held user lookup reply: on code 1 the UserInfo under result_data goes to onUserU with the
 * database and param the creator set, otherwise null does. A collected or unset listener gets
 * nothing, so the receiver never keeps its caller alive.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.MsgStoreListener;

import java.lang.ref.WeakReference;

public class DataController$6 extends ResultReceiver {
    public String param;
    public int database;
    public WeakReference<MsgStoreListener> callback;

    protected DataController$6() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            UserInfo info = resultData.getParcelable("result_data");
            if (callback != null && callback.get() != null) {
                callback.get().onUserU(database, info, param);
            }
        } else {
            if (callback != null && callback.get() != null) {
                callback.get().onUserU(database, null, param);
            }
        }
    }
}
