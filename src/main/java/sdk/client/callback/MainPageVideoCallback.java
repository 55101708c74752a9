package sdk.client.callback;

import android.os.Handler;

import com.app.common.common.AsyncActionCallback;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.LMVideoResponse;
import com.app.livesdk.LMVideoResponseCompleteListener;

/**
 * The feature list's answer to CalvaTraClient.fetchVideoList, handed to the listener on the
 * handler's thread: a failure as code -1 with the server's text, a success parsed.
 */
public class MainPageVideoCallback implements AsyncActionCallback {

    private final CalvaTraClient client;
    private final Handler handler;
    private final LMVideoResponseCompleteListener listener;

    public MainPageVideoCallback(CalvaTraClient client, Handler handler, LMVideoResponseCompleteListener listener) {
        this.client = client;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != RESULT_OK) {
                    LMVideoResponse response = new LMVideoResponse();
                    response.responseCode = -1;
                    listener.Complete(response, userData instanceof String
                            ? new Exception((String) userData) : new Exception("unknown"));
                } else {
                    listener.Complete(client.parseResult(userData), null);
                }
            }
        });
    }
}
