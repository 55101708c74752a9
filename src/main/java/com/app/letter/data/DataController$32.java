/*
 * Hands over a per-user list by reference: the key under result_data takes the list from ListCache
 * and passes it to onUserListX with userId. Other codes give null, and nothing happens without a
 * callback.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.ListCache;
import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$32 extends ResultReceiver {
    public String userId;
    public MsgStoreListener callback;

    protected DataController$32() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            if (resultCode == 1) {
                String key = resultData.getString("result_data");
                ArrayList rets = ListCache.remove(key);
                callback.onUserListX(userId, rets);
            } else {
                callback.onUserListX(userId, null);
            }
        }
    }
}
