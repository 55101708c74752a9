package core.gui.room.action;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The co-host hang-up dialog went away: the next request may build a new one.
 */
public class DismissListener implements DialogInterface.OnDismissListener {
    public final CMVideoPlayerFragment fragment;

    public DismissListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.mDialogVCallQuit = null;
    }
}
