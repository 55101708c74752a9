/*
 * Requests the fans list for the given key, passing 0 and 5 to FansListLoader, and hands the reply
 * to a SimpleInfoCallback carrying the handler, listener and refresh flag.
 */
package app.data.loader;

import android.os.Handler;

import app.homepage.data.DataResultListener;
import app.homepage.data.DataRequester;
import app.fans.FansListLoader;
import fans.tag.GetMyFansRequest;

public class SimpleInfoLoader implements DataRequester<GetMyFansRequest.FansListResult> {
    public String key;

    public SimpleInfoLoader(String key) {
        this.key = key;
    }

    @Override
    public void request(boolean refresh, String tag, Handler handler, DataResultListener<GetMyFansRequest.FansListResult> resultCallback) {
        FansListLoader.loadFansList(this.key, 0, 5, new SimpleInfoCallback(this, handler, resultCallback, refresh));
    }
}
