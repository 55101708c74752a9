package watch.player.fragment.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;
import com.app.user.guide.ExitFollowClickListener;
import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * The follow prompt shown on leaving: follow runs the chat layer's follow and leaves, exit
 * leaves, close keeps the viewer in the room (the dialog dismisses itself).
 */
public class ExitFollowCallback implements ExitFollowClickListener {
    public final CMVideoPlayerFragment fragment;

    public ExitFollowCallback(CMVideoPlayerFragment fragment) {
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
