package core.gui.room.action;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The co-host hang-up dialog's no button: the call goes on; the dialog closes by itself.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final CMVideoPlayerFragment fragment;

    public NegativeClickListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
