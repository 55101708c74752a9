/*
 * Sends two kinds of HTTP request for a paid live video, both identified by a vid, through the
 * shared HttpManager instance. Each request carries a listener built from this manager and the
 * caller's PaidCallback, through which the outcome is reported. Both methods return right after
 * sending. mUiHandler only stores the handler given at construction.
 */
package com.app.live.pay;

import android.os.Handler;
import android.util.Log;

import com.app.common.http.HttpManager;

import app.live.callback.pay.PaidLiveFetchResultListener;
import app.live.callback.pay.PaidLiveKeyResultListener;

public class PaidLiveRequestManager {
    public static final String TAG = PaidLiveRequestManager.class.getSimpleName();

    public Handler mUiHandler;

    /**
     * Result contract: a boolean outcome plus an untyped payload.
     */
    public interface PaidCallback {
        void onResult(boolean result, Object object);
    }

    public PaidLiveRequestManager(Handler handler) {
        mUiHandler = handler;
    }

    public void fetchPrivateKey(String vid, PaidCallback paidCallback) {
        Log.d(TAG, "begin to send pay request and get private key, vid: " + vid);

        // The listener is given both this manager and the caller's callback.
        PaidLiveFetchPrivateKeyRequest privateKeyRequest = new PaidLiveFetchPrivateKeyRequest(vid, new PaidLiveKeyResultListener(this, paidCallback));
        HttpManager.getInstance().send(privateKeyRequest);
    }

    public void fetchPaidLive(String vid, PaidCallback paidCallback) {
        Log.d(TAG, "begin to send paid live fetch request, vid: " + vid);

        // Follows the same pattern as fetchPrivateKey, with a different request and listener type.
        PaidLiveFetchRequest paidLiveRequest = new PaidLiveFetchRequest(vid, new PaidLiveFetchResultListener(this, paidCallback));
        HttpManager.getInstance().send(paidLiveRequest);
    }
}
