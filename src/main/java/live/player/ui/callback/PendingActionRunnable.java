package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import de.greenrobot.event.EventBus;

/**
 * An event the page holds back until its UI is initialised (addToPending): once the pending
 * queue runs, the event goes out on the app's event bus, as the newest player's postEvent does.
 */
public class PendingActionRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;
    public final Object action;

    public PendingActionRunnable(LVVideoPlayerFragment fragment, Object action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(action);
    }
}
