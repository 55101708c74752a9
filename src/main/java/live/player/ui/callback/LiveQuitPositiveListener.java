package live.player.ui.callback;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The watch-stop dialog's yes button: the disconnect is reported as the viewer's own and the room is left.
 */
public class LiveQuitPositiveListener implements DialogInterface.OnClickListener {
    public final LVVideoPlayerFragment fragment;

    public LiveQuitPositiveListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.reportWatchLiveDisconnect(0);
        fragment.quit();
    }
}
