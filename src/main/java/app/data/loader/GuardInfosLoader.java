/*
 * Fetches one page of the guard rank list for the given key and routes the typed reply into a
 * GuardInfosCallback. That callback's posted task calls parseGuardInfos to cast the data back to
 * GuardInfos.
 */
package app.data.loader;

import android.os.Handler;

import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;
import app.http.request.ResultCallback;

import com.app.user.guardin.message.GuardInfos;
import com.app.user.guardin.message.GuardRequest;

public class GuardInfosLoader implements DataRequester<GuardInfos> {
    public String key;

    public GuardInfosLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<GuardInfos> resultCallback) {
        // Built before the request so the anonymous typed callback below can forward to it,
        // widening GuardInfos to the Object expected by the untyped callback.
        final GuardInfosCallback callback = new GuardInfosCallback(this, handler, refresh, resultCallback);
        // The profile's guard card shows up to three guards: the first page of the guard rank list.
        GuardRequest.INSTANCE.rankList(this.key, 1, 3, new ResultCallback<GuardInfos>() {
            @Override
            public void onResult(int code, GuardInfos result) {
                callback.onResult(code, result);
            }
        });
    }

    public GuardInfos parseGuardInfos(boolean refresh, int code, Object data) {
        return (GuardInfos) data;
    }
}
