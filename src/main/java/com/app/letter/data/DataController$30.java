/*
 * Receives a page of users by reference: the bundle holds only a ListCache key, which is used to
 * take the list out of ListCache and hand it to onUserListH with the page and offset set by the
 * creator. Failure gives a null list.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.data.ListCache;
import app.data.MsgStoreListener;

import java.util.ArrayList;

public class DataController$30 extends ResultReceiver {
    public MsgStoreListener callback;
    public int page;
    public int offset;

    protected DataController$30() {
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback != null) {
            if (resultCode == 1) {
                String key = resultData.getString("result_data");
                ArrayList rets = ListCache.remove(key);
                callback.onUserListH(page, offset, rets);
            } else {
                callback.onUserListH(page, offset, null);
            }
        }
    }
}
