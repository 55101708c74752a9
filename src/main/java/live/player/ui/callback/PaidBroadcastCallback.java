package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.pay.PaidLiveRequestManager;

/**
 * The paid-room query's answer (already on the page's handler): a successful answer goes to
 * handleFetchPaidResult while the page is alive; a failure or an empty answer changes nothing,
 * as in the newest player.
 */
public class PaidBroadcastCallback implements PaidLiveRequestManager.PaidCallback {
    public final LVVideoPlayerFragment fragment;

    public PaidBroadcastCallback(LVVideoPlayerFragment fragment) {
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
