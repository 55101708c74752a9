package app.data.loader;

import android.os.Handler;

import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;
import app.live.main.guard.GuardApi;

import com.app.user.guardin.message.GuardInfos;

public class GuardInfosLoader implements DataRequester<GuardInfos> {
    public String key;

    public GuardInfosLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<GuardInfos> resultCallback) {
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
