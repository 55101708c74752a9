package watch.player.fragment.callbacks;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The watch-stop dialog's yes button: the disconnect is reported as the viewer's own and the room is left.
 */
public class QuitConfirmListener implements DialogInterface.OnClickListener {
    public final CMVideoPlayerFragment fragment;

    public QuitConfirmListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.reportWatchLiveDisconnect(0);
        fragment.quit();
    }
}
