package com.app.sticker.config.request.http.task;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.show.pages.photo.camera.face.StickerManager;

/**
 * Sends StickerManager's sticker list request on the I/O pool; the manager's HttpMsgListener
 * takes the answer.
 */
public class HttpRequestTask implements Runnable {
    private final StickerManager manager;
    private final HttpMsg msg;

    public HttpRequestTask(StickerManager manager, HttpMsg msg) {
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public void run() {
        HttpManager.getInstance().send(msg);
    }
}
