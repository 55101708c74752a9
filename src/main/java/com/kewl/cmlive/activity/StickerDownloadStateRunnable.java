package com.kewl.cmlive.activity;

import com.app.common.download.DownloadRequest;
import com.app.live.activity.UpLiveActivity;
import com.app.view.StickersItemView2;

/**
 * UpLiveActivity: a sticker download is running: its item shows the progress.
 */
public class StickerDownloadStateRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final DownloadRequest request;
    private final StickersItemView2 view;

    public StickerDownloadStateRunnable(UpLiveActivity activity, DownloadRequest request, StickersItemView2 view) {
        this.activity = activity;
        this.request = request;
        this.view = view;
    }

    @Override
    public void run() {
        view.setStatus(StickersItemView2.StickersStatus.DOWNLOADING);
        view.setDownloadProgress(request.getProgress());
    }
}
