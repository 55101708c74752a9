package watch.player.fragment.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.pay.PaidLiveRequestManager;

/**
 * The paid-room query's answer (already on the page's handler): a successful answer goes to
 * handleFetchPaidResult while the page is alive; a failure or an empty answer changes nothing,
 * as in the newest player.
 */
public class PaidQueryCallback implements PaidLiveRequestManager.PaidCallback {
    public final CMVideoPlayerFragment fragment;

    public PaidQueryCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (!fragment.isActivityAlive() || result == null || !success) {
            return;
        }
        fragment.handleFetchPaidResult(result);
    }
}
