package live.player.ui.callback;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.LVVideoPlayerFragment;
import com.torrovex.lvvideo.chat.request.param.NewUserGuideMessage;

/**
 * The new-user guide query's answer: on success the page updates its watch-live guide for
 * whether the viewer is new (on the main thread); a failure changes nothing.
 */
public class NewUserGuideCallback implements AsyncActionCallback {
    public final LVVideoPlayerFragment fragment;

    public NewUserGuideCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result != 1 || !(data instanceof NewUserGuideMessage.Result)) {
            return;
        }
        final boolean isNew = ((NewUserGuideMessage.Result) data).isNew;
        fragment.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isActivityAlive()) {
                    fragment.updateWhatLiveGuideState(isNew);
                }
            }
        });
    }
}
