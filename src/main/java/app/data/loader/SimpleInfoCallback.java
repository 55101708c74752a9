/*
 * Moves a fans list reply onto the caller's handler by posting a SimpleInfoResultTask, which reads
 * only the listener and refresh flag stored in these fields.
 */
package app.data.loader;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.homepage.data.DataResultListener;
import fans.tag.GetMyFansRequest;

public class SimpleInfoCallback implements ResultCallback {
    public final Handler handler;
    public final DataResultListener<GetMyFansRequest.FansListResult> resultCallback;
    public final boolean refresh;

    public SimpleInfoCallback(SimpleInfoLoader loader, Handler handler, DataResultListener<GetMyFansRequest.FansListResult> resultCallback, boolean refresh) {
        this.handler = handler;
        this.resultCallback = resultCallback;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int code, Object data) {
        // With no handler the reply is dropped, and the listener never hears of it, not even
        // through the empty fallback.
        if (this.handler == null) {
            return;
        }
        this.handler.post(new SimpleInfoResultTask(this, code, data));
    }
}
