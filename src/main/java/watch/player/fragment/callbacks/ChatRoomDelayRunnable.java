package watch.player.fragment.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted 850 ms after the player start: the chat room joins, unless the page has gone or is dismissed.
 */
public class ChatRoomDelayRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public ChatRoomDelayRunnable(CMVideoPlayerFragment fragment) {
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
