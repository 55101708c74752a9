/*
 * Cache step shared by feed providers. Before a network fetch, a subclass calls loadFromCache. It
 * looks up an entry by method key in the cache manager chosen by the live gender parameter. It
 * then either posts the cached data through buildResult or registers a PendingCallback to receive
 * it later.
 */
package d.g.z0.v0.base;

import android.os.Handler;

import app.cache.CacheEntry;
import app.live.gender.LiveGenderHelper;
import com.app.homepage.presenter.HomePageDataMgr;

import d.g.z0.v0.data.FeedGroup;

public abstract class BaseRequest implements FeedProvider {

    /**
     * Uses the entry's expiredState as the feed type and marks the delivery as cached.
     */
    private void deliverCached(boolean refresh, CacheEntry entry, FeedCallback listener) {
        FeedGroup group = buildResult(refresh, entry.expiredState, entry.data);
        if (listener != null) {
            listener.deliverResult(refresh, group, true);
        }
    }

    /**-----------------------
     * 缓存可用时直接回调，缓存尚未就绪时订阅其结果，
     *
     * 这两种情况返回 true，否则返回 false
     *-----------------------*/
    public boolean loadFromCache(boolean refresh, String method, Handler mainHandler, FeedCallback callback) {
        CacheEntry entry = HomePageDataMgr.getInstance().getTipsManager(LiveGenderHelper.getLiveGenderSexParameter()).getValid(method);
        if (entry != null) {
            if (entry.isExpired()) {
                if (mainHandler != null) {
                    mainHandler.post(() -> deliverCached(refresh, entry, callback));
                }
                return true;
            }
            if (entry.isReady()) {
                entry.setListener(new PendingCallback(this, mainHandler, refresh, callback));
                return true;
            }
        }
        return false;
    }
}
