package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;

/**
 * UpLiveActivity: the answer to the live's video query sent when the gift subscription starts (the start push
 * was accepted): the live's video info is kept, handed to the viewer-card queries, the chat layer and the
 * activity's listeners; a failure schedules the gift refresh again.
 */
public class GiftStatCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public GiftStatCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1 && data instanceof VideoDataInfo) {
            VideoDataInfo info = (VideoDataInfo) data;
            activity.runOnUiThread(() -> {
                if (!UpLiveActivity.accessIsAlive(activity)) {
                    return;
                }
                UpLiveActivity.accessSetVideoInfo(activity, info);
                UpLiveActivity.accessUpdateDialogVideoId(activity, info);
                UpLiveActivity.accessBindVideoInfoToChat(activity);
                activity.dispatchVideoInfo(info);
            });
        } else {
            activity.runOnUiThread(() -> UpLiveActivity.accessResetGiftRefresh(activity));
        }
    }
}
