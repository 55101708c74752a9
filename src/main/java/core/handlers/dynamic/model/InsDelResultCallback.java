package core.handlers.dynamic.model;

import android.util.Log;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.model.InsDelUploadMessage;

/**
 * The feed-delete request's own callback: the server's answer (RESULT_OK for status 200) is only
 * logged with the feed it was for.
 */
public class InsDelResultCallback implements AsyncActionCallback {
    private final InsDelUploadMessage message;

    public InsDelResultCallback(InsDelUploadMessage message) {
        this.message = message;
    }

    @Override
    public void onResult(int result, Object userData) {
        Log.d("InsDelUploadMessage", "feed " + message.feedId + " delete result " + result);
    }
}
