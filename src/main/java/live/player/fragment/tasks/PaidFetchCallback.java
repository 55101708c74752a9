package live.player.fragment.tasks;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveRequestManager;

/**
 * The paid room's fetch answer, handled on the page's handler: a successful result is kept (the
 * next check reuses it) and handled; a failure, a gone page or no result changes nothing.
 */
public class PaidFetchCallback implements PaidLiveRequestManager.PaidCallback {
    public final LVVideoPlayerFragment fragment;

    public PaidFetchCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final boolean result, final Object object) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive() || !result || !(object instanceof PaidLiveFetchRequest.Result)) {
                    return;
                }
                fragment.mPaidFetchResult = (PaidLiveFetchRequest.Result) object;
                fragment.handleFetchPaidResult(object);
            }
        });
    }
}
