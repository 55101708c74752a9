package app.live.config.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.LiveGetConfigMessage;

/**
 * LiveGetConfigMessage's own callback: the config is read from the raw answer in
 * onRawResultContent, so the result handed here is not used.
 */
public class GetConfigCallback implements AsyncActionCallback {
    private final LiveGetConfigMessage message;

    public GetConfigCallback(LiveGetConfigMessage message) {
        this.message = message;
    }

    @Override
    public void onResult(int result, Object userData) {
    }
}
