package com.app.live.player;

import com.app.live.activity.CMVideoPlayerFragment;

import app.live.GetBeamRequest;
import app.net.callback.ResultCallback;

/**
 * The beam layout answer of the CM player's position query, handled on the page's handler as the
 * newest player does: dropped when the page is dismissed, the video is no live, game or short
 * video, or the answer is for another video; otherwise kept, and applied at once when the UI is
 * ready (notifyUiInitialized applies it later otherwise).
 */
public class GetPositionCallback implements ResultCallback {
    public final CMVideoPlayerFragment.MultiBeamInit init;

    public GetPositionCallback(CMVideoPlayerFragment.MultiBeamInit init) {
        this.init = init;
    }

    @Override
    public void onResult(final int code, final Object result) {
        final CMVideoPlayerFragment fragment = init.getFragment();
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.mVideoInfo == null || fragment.isGameLive() || fragment.isShortVideo()
                        || !fragment.mVideoInfo.isOnline() || fragment.mDimissState) {
                    return;
                }
                if (!(result instanceof GetBeamRequest.GetBeamResult)) {
                    return;
                }
                GetBeamRequest.GetBeamResult beamResult = (GetBeamRequest.GetBeamResult) result;
                if (!fragment.mVideoInfo.getVideoId().equalsIgnoreCase(beamResult.vid)) {
                    return;
                }
                init.result = code;
                init.positionResult = beamResult;
                if (init.isUiInitialized && code != -1) {
                    init.notifyUiInitialized();
                }
            }
        });
    }
}
