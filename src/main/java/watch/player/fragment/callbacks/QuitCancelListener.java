package watch.player.fragment.callbacks;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The watch-stop dialog's no button: the viewer stays; the dialog closes by itself.
 */
public class QuitCancelListener implements DialogInterface.OnClickListener {
    public final CMVideoPlayerFragment fragment;

    public QuitCancelListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
