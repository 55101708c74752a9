package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted 850 ms after the player start: the chat room joins, unless the page has gone or is dismissed.
 */
public class DelayedStartRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public DelayedStartRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.isFinish2() || fragment.act == null || fragment.act.isFinishing()
                || fragment.getDismissState()) {
            return;
        }
        fragment.initChatRoom();
    }
}
