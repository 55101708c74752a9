package live.player.ui.listener;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The co-host hang-up dialog went away: the next request may build a new one.
 */
public class HangupDismissListener implements DialogInterface.OnDismissListener {
    public final LVVideoPlayerFragment fragment;

    public HangupDismissListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mDialogVCallQuit = null;
    }
}
