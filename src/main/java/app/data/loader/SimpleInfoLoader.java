package app.data.loader;

import android.os.Handler;

import app.live.main.data.DataCallback;
import app.homepage.data.DataTask;
import app.fans.FansListLoader;
import fans.tag.GetMyFansRequest;

public class SimpleInfoLoader implements DataTask<GetMyFansRequest.FansListResult> {
    public String key;

    public SimpleInfoLoader(String key) {
        this.key = key;
    }

    @Override
    public void execute(boolean refresh, String tag, Handler handler, DataCallback<GetMyFansRequest.FansListResult> resultCallback) {
        // The result comes back through SimpleInfoCallback. It posts to the given handler, and a
        // null handler drops it.
        FansListLoader.loadFansList(this.key, 0, 5, new SimpleInfoCallback(this, handler, resultCallback, refresh));
    }
}
