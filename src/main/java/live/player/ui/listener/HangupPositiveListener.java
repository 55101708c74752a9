package live.player.ui.listener;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The co-host hang-up dialog's yes button: the viewer's call stops.
 */
public class HangupPositiveListener implements DialogInterface.OnClickListener {
    public final LVVideoPlayerFragment fragment;

    public HangupPositiveListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.vcallStop();
    }
}
