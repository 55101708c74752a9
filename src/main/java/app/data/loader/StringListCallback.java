/*
 * Bridges a badge image reply to the handler thread. onResult posts a StringListResultTask holding
 * the code and data, and the task later uses the loader, refresh flag and listener kept in these
 * fields.
 */
package app.data.loader;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.homepage.data.DataResultListener;

import java.util.List;

public class StringListCallback implements ResultCallback {
    public final StringListLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final DataResultListener<List<String>> resultCallback;

    public StringListCallback(StringListLoader loader, Handler handler, boolean refresh, DataResultListener<List<String>> resultCallback) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int code, Object data) {
        // Results arrive on the handler's thread, not on the thread that delivered the network
        // reply.
        this.handler.post(new StringListResultTask(this, code, data));
    }
}
