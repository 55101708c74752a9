package live.player.ui.callback;

import android.text.TextUtils;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoEndInfo;

/**
 * The room's state answer (on the main thread), taken as the newest player takes it: a dismissed
 * or closed page ignores it; an answer for another room of a comma-separated query plays that
 * room; otherwise the room's info replaces the page's (its sources decrypted with the paid key)
 * and an ended, forbidden or source-less room goes to the end page, a live one refreshes the chat
 * layer. No answer ends the page when asked to (needPlay) or before the player started.
 */
public class VideoStateCallback2 implements NetVideoStatUtils.IQueryVideoCallback2 {
    public final LVVideoPlayerFragment fragment;
    public final String videoId;
    public final boolean needPlay;

    public VideoStateCallback2(LVVideoPlayerFragment fragment, String videoId, boolean needPlay) {
        this.fragment = fragment;
        this.videoId = videoId;
        this.needPlay = needPlay;
    }

    @Override
    public void onGetVideoSuccess(NetVideoStatUtils.VideoQueryResult watch) {
        LVVideoPlayerFragment f = fragment;
        if (f.mDimissState || !f.isActivityAlive() || f.isUserFinish) {
            return;
        }
        if (watch == null || watch.videoInfo == null) {
            onGetVideoFailed(null);
            return;
        }
        VideoDataInfo info = watch.videoInfo;
        VideoDataInfo old = f.mVideoInfo;
        // The room was live when the page opened and is not any more.
        boolean endedSinceOpen = old != null && old.isOnline() && !info.isOnline();
        String[] ids = videoId == null ? new String[0] : videoId.split(",");
        if (ids.length > 1 && !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(info.getVideoId())
                && !TextUtils.equals(ids[0], info.getVideoId())) {
            f.skipEndLive(info, ids);
            return;
        }
        if (!TextUtils.isEmpty(f.mPrivateKey)) {
            info.decryptVideoMutliSourcesPrivate(f.mPrivateKey);
            info.decryptSmallMutliSourcesPrivate(f.mPrivateKey);
        }
        f.setVideoInfo(info);
        f.vcallPlayEnable();
        if (info.isDelete()) {
            f.switchToEndState(new VideoEndInfo(false, 2, 3), 1);
        } else if (watch.forbidFlag == 1) {
            f.switchToEndState(new VideoEndInfo(false, 3, 3), 3);
        } else if (TextUtils.isEmpty(info.getVideosrc())) {
            f.switchToEndState(new VideoEndInfo(false, 0, 2), 2);
        } else if (endedSinceOpen) {
            f.switchToEndState(new VideoEndInfo(true, 0, 2), 2);
        } else if (f.chatFragment != null) {
            f.refreshChatInfo();
        }
    }

    @Override
    public void onGetVideoFailed(Exception e) {
        if (needPlay || !fragment.mStartPlayerAndChatRoomCalled) {
            fragment.switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }
}
