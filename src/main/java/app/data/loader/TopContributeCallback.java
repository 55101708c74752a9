/*
 * Hands a top contributors reply to the caller's handler by posting a TopContributeResultTask,
 * which reads the loader, listener and refresh flag kept in these fields.
 */
package app.data.loader;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.homepage.data.DataResultListener;

import com.torrovex.video.chat.request.param.RequestTopContributeList;

public class TopContributeCallback implements ResultCallback {
    public final TopContributeLoader loader;
    public final Handler handler;
    public final DataResultListener<RequestTopContributeList.Result> resultCallback;
    public final boolean refresh;

    public TopContributeCallback(TopContributeLoader loader, Handler handler, DataResultListener<RequestTopContributeList.Result> resultCallback, boolean refresh) {
        this.loader = loader;
        this.handler = handler;
        this.resultCallback = resultCallback;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int code, Object data) {
        // Without a handler the reply is discarded, so the listener receives nothing, not even the
        // empty fallback result.
        if (this.handler != null) {
            this.handler.post(new TopContributeResultTask(this, code, data));
        }
    }
}
