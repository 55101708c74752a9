package live.player.ui.callback;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The watch-stop dialog went away: the fragment may build a new one on the next back press.
 */
public class QuitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final LVVideoPlayerFragment fragment;

    public QuitDialogDismissListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mDialogQuit = null;
    }
}
