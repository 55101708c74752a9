package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.user.guide.ExitFollowClickListener;
import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * The follow prompt shown on leaving: follow runs the chat layer's follow and leaves, exit
 * leaves, close keeps the viewer in the room (the dialog dismisses itself).
 */
public class ExitFollowListener implements ExitFollowClickListener {
    public final LVVideoPlayerFragment fragment;

    public ExitFollowListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowClick() {
        if (fragment.chatFragment != null) {
            ((ChatFraBase) fragment.chatFragment).onFollowClicked();
        }
        fragment.reportWatchLiveDisconnect(0);
        fragment.quit();
    }

    @Override
    public void onExitClick() {
        fragment.reportWatchLiveDisconnect(0);
        fragment.quit();
    }

    @Override
    public void onCloseClick() {
    }
}
