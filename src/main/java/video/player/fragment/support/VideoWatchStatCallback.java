package video.player.fragment.support;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;

import app.net.callback.ResultCallback;
import app.video.topic.ForbidStatusRequest;

/**
 * The watch report's answer, as the newest player takes it: a failed report is sent again after
 * 5 s; the room's forbid status goes to the screen's pending actions, and joining someone else's
 * live room or recording is posted to the recommendation data.
 */
public class VideoWatchStatCallback implements ResultCallback {
    public final LVVideoPlayerFragment fragment;

    public VideoWatchStatCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object objParam) {
        if (result != 1 || !(objParam instanceof ForbidStatusRequest.ForbidStatus)) {
            fragment.mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.reportWatchAndQueryContribute();
                }
            }, 5000L);
            return;
        }
        fragment.addToPending(objParam);
        VideoDataInfo info = fragment.mVideoInfo;
        if (info != null && (info.isStatusZero() || info.isRecording())
                && !info.getUserId().equals(AccountManager.getInst().getCurrentUserId())) {
            fragment.mPostUtil.postJion(info.getCodeC(), info.getCodeD(), info.getExtraText(), info.getVid(),
                    "jion and impression");
        }
    }
}
