package video.player.fragment.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The account refresh after the watch task (task 4) is reported: the refreshed account (saved
 * by the refresh) is shown in the chat layer's header on the main thread.
 */
public class AccountRefreshCallback implements AsyncActionCallback {
    public final LVVideoPlayerFragment fragment;

    public AccountRefreshCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != 1) {
            return;
        }
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.chatFragment != null && fragment.chatFragment.isAdded()) {
                    fragment.chatFragment.setHeaderData();
                }
            }
        });
    }
}
