package live.room.player.callbacks;

import android.widget.Toast;

import com.app.livesdk.R;
import app.context.AppState;
import app.live.config.ToastUtils;
import com.app.live.activity.CMVideoPlayerFragment;

/**
 * A short video ended without a network: the viewer is told the replay can't go on, as the newest player does.
 */
public class NoNetworkRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public NoNetworkRunnable(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, Toast.LENGTH_SHORT);
    }
}
