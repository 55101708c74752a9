package live.video.chat.util.callback;

import com.torrovex.lvvideo.chat.util.DelayManager;

/**
 * DelayManager's scheduled update, posted scheduleUpdate's seconds later on the main thread: once
 * it has run the manager holds no pending update, so cancelUpdate has nothing left to remove.
 */
public class DelayUpdateRunnable implements Runnable {
    public final DelayManager manager;

    public DelayUpdateRunnable(DelayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.mUpdateRunnable == this) {
            manager.mUpdateRunnable = null;
        }
    }
}
