package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.view.StickersItemView2;

/**
 * UpLiveActivity: a sticker download failed: its item stops showing progress.
 */
public class StickerDownloadErrorRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final StickersItemView2 view;

    public StickerDownloadErrorRunnable(UpLiveActivity activity, StickersItemView2 view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setStatus(StickersItemView2.StickersStatus.DOWNLOAD_FAIL);
    }
}
