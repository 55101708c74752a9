/*
 * Adapts the guard rank list reply to the handler thread. onResult wraps the code and data in a
 * GuardInfosResultTask and posts it, and the task uses the loader, refresh flag and listener kept
 * in these fields.
 */
package app.data.loader;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.homepage.data.DataResultListener;

import com.app.user.guardin.message.GuardInfos;

public class GuardInfosCallback implements ResultCallback {
    public final GuardInfosLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final DataResultListener<GuardInfos> resultCallback;

    public GuardInfosCallback(GuardInfosLoader loader, Handler handler, boolean refresh, DataResultListener<GuardInfos> resultCallback) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int code, Object data) {
        // Delivery is deferred: the posted task runs later on the handler's looper, not within
        // this call.
        this.handler.post(new GuardInfosResultTask(this, code, data));
    }
}
