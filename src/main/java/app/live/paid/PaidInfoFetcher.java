/*
 * Sends the two paid-live requests, the description fetch and the password purchase, through the
 * shared HttpManager and reports each outcome to a PaidResultListener. The network callback is
 * reposted onto the Handler given at construction, so the listener runs on that Handler's thread,
 * and the Handler must be non-null by the time a response arrives. Each method reports success
 * only for code 1 with a result of its own request's result type, and passes that object along.
 * Every other outcome reports false with null, and a null listener simply receives nothing.
 */
package app.live.paid;

import android.os.Handler;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;

public class PaidInfoFetcher {
    public static final String TAG = "f";
    public Handler handler;

    public PaidInfoFetcher(Handler handler) {
        this.handler = handler;
    }

    public void fetchPaidInfo(String vid, final PaidResultListener callback) {
        String msg = "begin to send paid live fetch request, vid: " + vid;
        PaidDescRequest request = new PaidDescRequest(vid, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // Reposting moves the listener call off whatever thread delivered the response and
                // onto the Handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "paid live fetch request done, code: " + code + ", result: " +
                                result;
                        if (code == 1 && null != result
                                && result instanceof PaidDescRequest.PaidDescResult) {
                            PaidDescRequest.PaidDescResult paidDesc = (PaidDescRequest.PaidDescResult) result;
                            if (null != callback) {
                                callback.onResult(true, paidDesc);
                            }
                        } else {
                            if (null != callback) {
                                callback.onResult(false, null);
                            }
                        }
                    }
                });
            }
        });
        // The constructor has already signed and built the request, so it is sent straight away.
        HttpManager.getInstance().send(request);
    }


    public void requestPrivateKey(String vid, final PaidResultListener callback) {
        String msg = "begin to send pay request and get private key, vid: " + vid;
        PasswordRequest request = new PasswordRequest(vid, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "pay request done, code: " + code + ", result: " + result;
                        if (1 == code && null != result && result instanceof PasswordRequest.PasswordResult) {
                            PasswordRequest.PasswordResult passwordResult = (PasswordRequest.PasswordResult) result;
                            if (callback != null) {
                                callback.onResult(true, passwordResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(false, null);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * On success, result is a PaidDescResult or a PasswordResult depending on which method was
     * called; it is null whenever success is false.
     */
    public interface PaidResultListener {
        void onResult(boolean success, Object result);
    }
}
