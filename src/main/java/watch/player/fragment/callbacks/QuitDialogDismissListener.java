package watch.player.fragment.callbacks;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The watch-stop dialog went away: the fragment may build a new one on the next back press.
 */
public class QuitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final CMVideoPlayerFragment fragment;

    public QuitDialogDismissListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mDialogQuit = null;
    }
}
