package common.live.room.actions;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.CMVideoPlayerFragment;
import com.app.live.activity.VideoEndInfo;

import app.net.callback.ResultCallback;
import app.video.topic.VideoStatusRequest;

/**
 * Posted when a live stream's playback ends: asks the server for the room's status, as the newest
 * player's status check does. An ended room (status 2) switches the page to its end state; the
 * check runs again 30 s after every answer while the live page stays shown.
 */
public class LiveStatusChecker implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public LiveStatusChecker(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mBaseHandler.removeCallbacks(fragment.mLiveStatusChecker);
        if (fragment.mVideoInfo == null || !fragment.mVideoInfo.isOnline() || !fragment.isActivityAlive()
                || fragment.mDimissState) {
            return;
        }
        HttpMsg msg = new VideoStatusRequest(fragment.mVideoInfo.getVideoId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code == 1 && result instanceof Integer && (Integer) result == 2) {
                    fragment.mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.switchToEndState(new VideoEndInfo(false, 2, 1), 5);
                        }
                    });
                }
                fragment.mBaseHandler.postDelayed(fragment.mLiveStatusChecker, 30000L);
            }
        });
        msg.setTag(fragment.getHttpMsgTag());
        HttpManager.getInstance().send(msg);
    }
}
