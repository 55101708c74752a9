package live.player.ui.callback;

import android.content.DialogInterface;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The watch-stop dialog's no button: the viewer stays; the dialog closes by itself.
 */
public class LiveQuitNegativeListener implements DialogInterface.OnClickListener {
    public final LVVideoPlayerFragment fragment;

    public LiveQuitNegativeListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
