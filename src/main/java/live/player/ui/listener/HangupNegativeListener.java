package live.player.ui.listener;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The co-host hang-up dialog's no button: the call goes on; the dialog closes by itself.
 */
public class HangupNegativeListener implements DialogInterface.OnClickListener {
    public final LVVideoPlayerFragment fragment;

    public HangupNegativeListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
