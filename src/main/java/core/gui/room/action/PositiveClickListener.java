package core.gui.room.action;

import android.content.DialogInterface;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The co-host hang-up dialog's yes button: the viewer's call stops.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final CMVideoPlayerFragment fragment;

    public PositiveClickListener(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.vcallStop();
    }
}
