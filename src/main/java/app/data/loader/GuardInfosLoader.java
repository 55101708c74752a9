package app.data.loader;

import android.os.Handler;

import app.live.main.data.DataCallback;
import app.homepage.data.DataTask;
import app.live.main.guard.GuardApi;

import com.app.user.guardin.message.GuardInfos;

public class GuardInfosLoader implements DataTask<GuardInfos> {
    public String key;

    public GuardInfosLoader(String key) {
        this.key = key;
    }

    @Override
    public void execute(boolean refresh, String tag, Handler handler, DataCallback<GuardInfos> resultCallback) {
        GuardApi.GuardInfoRequest.request(this.key, new GuardInfosCallback(this, handler, refresh, resultCallback));
    }

    /**
     * This only casts. Data must be a GuardInfos or null, otherwise a ClassCastException is thrown
     * inside the result task.
     */
    public GuardInfos parseGuardInfos(boolean refresh, int code, Object data) {
        return (GuardInfos) data;
    }
}
