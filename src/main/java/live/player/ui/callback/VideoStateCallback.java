package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;

/**
 * The room's state answer of the single-form query (no forbid flag): handed to the main thread and
 * taken as VideoStateCallback2 takes a full answer.
 */
public class VideoStateCallback implements NetVideoStatUtils.VideoStatGetCallback {
    public final VideoStateCallback2 answer;
    public final LVVideoPlayerFragment fragment;

    public VideoStateCallback(LVVideoPlayerFragment fragment, String videoId, boolean needPlay) {
        this.fragment = fragment;
        this.answer = new VideoStateCallback2(fragment, videoId, needPlay);
    }

    @Override
    public void onGetVideoStat(final VideoDataInfo videoInfo) {
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoInfo != null) {
                    answer.onGetVideoSuccess(new NetVideoStatUtils.VideoQueryResult(0, videoInfo));
                } else {
                    answer.onGetVideoFailed(null);
                }
            }
        });
    }
}
