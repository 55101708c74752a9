/*
 * Starts the paid-live network calls. Each method builds the signed request for vid, wraps this
 * manager and the caller's PaidCallback in a request callback, and queues the request on the
 * shared HttpManager. Results come back through PaidCallback.onResult.
 */
package com.cmcm.live.pay;

import android.os.Handler;
import android.util.Log;

import app.live.pay.callback.PaidFetchCallback;
import app.live.pay.callback.PrivateKeyFetchCallback;

import com.cm.common.http.HttpManager;

public class PaidLiveRequestManager {
    public static final String TAG = PaidLiveRequestManager.class.getSimpleName();

    public interface PaidCallback {
        void onResult(boolean success, Object data);
    }

    public Handler mUiHandler;

    public PaidLiveRequestManager(Handler handler) {
        mUiHandler = handler;
    }

    /**
     * Sends the password request, whose reply may also flag that the user lacks gold.
     */
    public void fetchPrivateKey(String vid, PaidCallback callback) {
        Log.d(TAG, "begin to send pay request and get private key, vid: " + vid);

        PaidLiveFetchPrivateKeyRequest request = new PaidLiveFetchPrivateKeyRequest(vid,
                new PrivateKeyFetchCallback(this, callback));
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends the request for the description, price and password.
     */
    public void fetchPaidLive(String vid, PaidCallback callback) {
        Log.d(TAG, "begin to send paid live fetch request, vid: " + vid);

        PaidLiveFetchRequest request = new PaidLiveFetchRequest(vid,
                new PaidFetchCallback(this, callback));
        HttpManager.getInstance().send(request);
    }

}
