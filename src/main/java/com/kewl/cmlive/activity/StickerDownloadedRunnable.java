package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.app.view.StickersItemView2;

/**
 * UpLiveActivity: a sticker finished downloading: its item stops showing progress and is applied.
 */
public class StickerDownloadedRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final StickersItemView2 view;

    public StickerDownloadedRunnable(UpLiveActivity activity, StickersItemView2 view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setStatus(StickersItemView2.StickersStatus.NORMAL);
        activity.selectSticker(view.getData());
    }
}
