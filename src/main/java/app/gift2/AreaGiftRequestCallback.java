/*
 * Carries the context of one gift-list request (manager, key, listener, selection info, config,
 * vid, requested area, retry count and the new-data flag) so its result can be handled later. When
 * the network layer reports back, it wraps the outcome in an AreaGiftResultTask and posts it to
 * the main thread. That task reads these fields to update the manager's caches, notify the
 * listener or reissue the request.
 */
package app.gift2;

import com.app.livesdk.GiftSelectedInfo;

import app.common.thread.MainThreadExecutor;
import app.core.ConfigValues;
import app.net.callback.ResultCallback;

/**
 * The Class AreaGiftRequestCallback.
 */
public class AreaGiftRequestCallback implements ResultCallback {
    
    public final GiftListManager.AreaGiftListener listener;
    
    public final String key;
    
    public final GiftListManager manager;
    
    public final String vid;
    
    public final String area;
    
    /**
     * Starts at 0 from loadAreaGiftList and goes up by one on each reissue after a failure.
     */
    public final int retryCount;
    
    public final boolean callbackOnNewDataOnly;
    
    public final GiftSelectedInfo info;
    
    public final ConfigValues configValues;
    
    public AreaGiftRequestCallback(GiftListManager manager, String key, GiftListManager.AreaGiftListener listener,
                                   GiftSelectedInfo info, ConfigValues configValues, String vid, String area, int retryCount, boolean callbackOnNewDataOnly) {
        super();
        this.manager = manager;
        this.key = key;
        this.listener = listener;
        this.info = info;
        this.configValues = configValues;
        this.vid = vid;
        this.area = area;
        this.retryCount = retryCount;
        this.callbackOnNewDataOnly = callbackOnNewDataOnly;
    }
    
    /**
     * Does no work on the calling thread. All reads and writes of the manager's maps happen inside
     * the posted task on the main thread, which keeps them in the same order as
     * requestAreaGiftsInternal's own posted callbacks.
     */
    @Override
    public void onResult(int resultCode, Object result) {
        AreaGiftResultTask task = new AreaGiftResultTask(this, resultCode, result);
        MainThreadExecutor.post(task);
    }
}
