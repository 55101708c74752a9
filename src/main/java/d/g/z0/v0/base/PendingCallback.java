/*
 * Cache listener registered by loadFromCache. On success it builds the FeedGroup on the notifying
 * thread and posts the delivery to the handler, marked as cached.
 */
package d.g.z0.v0.base;

import android.os.Handler;

import app.cache.CacheListener;
import d.g.z0.v0.data.FeedGroup;

public final class PendingCallback implements CacheListener {

    public final BaseRequest base;

    public final Handler handler;

    public final boolean refresh;

    public final FeedCallback listener;

    public PendingCallback(BaseRequest base, Handler handler, boolean refresh, FeedCallback listener) {
        this.base = base;
        this.handler = handler;
        this.refresh = refresh;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object source) {
        FeedGroup group = base.buildResult(refresh, 0 ,source);
        // With no handler or no listener, the built group is dropped.
        if (handler == null || listener == null) {
            return;
        }
        handler.post(() -> listener.deliverResult(refresh, group, true));
    }
}
