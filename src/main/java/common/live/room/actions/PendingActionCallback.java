package common.live.room.actions;

import com.app.live.activity.CMVideoPlayerFragment;
import de.greenrobot.event.EventBus;

/**
 * An event the page holds back until its UI is initialised (addToPending): once the pending
 * queue runs, the event goes out on the app's event bus, as the newest player's postEvent does.
 */
public class PendingActionCallback implements Runnable {
    public final CMVideoPlayerFragment fragment;
    public final Object action;

    public PendingActionCallback(CMVideoPlayerFragment fragment, Object action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(action);
    }
}
