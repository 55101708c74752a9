package video.live.player.callback;

import android.app.Activity;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.livesdk.CalvaTraClient;
import com.torrovex.video.chat.activity.VideoSmallManager;

import java.util.List;

/**
 * The small floating video window's taps, as the newest player takes them: a tap tells the host
 * and closes the screens opened over this player (the bottom one stays); closing does nothing
 * more.
 */
public class VideoClickListener implements VideoSmallManager.FloatActionListener {
    public final LVVideoPlayerFragment fragment;

    public VideoClickListener(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFloatClick() {
        CalvaTraClient.getInstance().getCalvaTraInterface().onClickLiveStreamWindow(fragment.getContext());
        Activity host = fragment.getActivity();
        if (host == null) {
            return;
        }
        String localClassName = host.getLocalClassName();
        List<Activity> list = app.core.AppLifecycleTracker.getInstance().getActivityList();
        for (int i = list.size() - 1; i > 0; i--) {
            Activity activity = list.get(i);
            if (activity.getLocalClassName().equals(localClassName)) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public void onFloatClose() {
    }
}
