package app.data.loader;

import android.os.Handler;

import app.live.base.callback.ResultCallback;
import app.live.main.data.DataCallback;

import com.app.user.guardin.message.GuardInfos;

/**
 * Bundles loader, refresh flag and receiver so the posted task can finish the request.
 */
public class GuardInfosCallback implements ResultCallback {
    public final GuardInfosLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final DataCallback<GuardInfos> resultCallback;

    public GuardInfosCallback(GuardInfosLoader loader, Handler handler, boolean refresh, DataCallback<GuardInfos> resultCallback) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResult(int code, Object data) {
        // The handler must not be null, because it is used without a check.
        this.handler.post(new GuardInfosResultTask(this, code, data));
    }
}
