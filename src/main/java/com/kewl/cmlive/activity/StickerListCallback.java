package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;
import com.torrovex.lvvideo.chat.msgcontent.AnchorStickerListMessage;
import java.util.List;

/**
 * UpLiveActivity: the anchor sticker list's answer: the list is kept and shown in the open sticker dialog; a failure lets the next opening ask again.
 */
public class StickerListCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public StickerListCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result != 1 || !(data instanceof AnchorStickerListMessage.Result)) {
            UpLiveActivity.accessStickerListRequested(activity).set(false);
            return;
        }
        List list = ((AnchorStickerListMessage.Result) data).stickers;
        activity.runOnUiThread(() -> {
            UpLiveActivity.accessSetStickerList(activity, list);
            UpLiveActivity.accessUpdateStickerList(activity, list);
        });
    }
}
