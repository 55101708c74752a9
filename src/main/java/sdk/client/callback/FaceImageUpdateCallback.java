package sdk.client.callback;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.CalvaTraClient;

/**
 * CalvaTraClient.setUserHead's upload answer, handed to the caller on the main thread.
 */
public class FaceImageUpdateCallback implements AsyncActionCallback {

    private final CalvaTraClient client;
    private final CalvaTraClient.AsyncUserMsgCallback callback;

    public FaceImageUpdateCallback(CalvaTraClient client, CalvaTraClient.AsyncUserMsgCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result, userData);
                }
            }
        });
    }
}
