package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;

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
        f.a.b.c_2.c().l(action);
    }
}
